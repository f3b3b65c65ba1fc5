/*
 * Mutable product transfer object. It gathers identity, descriptive text, URLs, rating and
 * checkout flag, loosely typed manufacturer and specs values, and collections of promotions,
 * offers, searchable items and parsed media split by kind. Every collection is final, created
 * empty and has no setter, so it is filled through the live instance its getter returns. Scalar
 * fields are set individually and returned as set.
 */
package com.torroto.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductDto {

    /**
     * Raw-typed lists, so their element types are not checked by the compiler.
     */
    private final List promotions = new ArrayList();
    private final List offers = new ArrayList();
    /**
     * Maps a string key to a raw list; created empty and filled only through getSearchableItems.
     */
    private final Map<String, List> searchableItems = new HashMap();

    /**
     * One list per media kind (images, audios, videos, texts), each holding ParsedMedia entries.
     */
    private final List<ParsedMedia> allImages = new ArrayList<>();
    private final List<ParsedMedia> allAudios = new ArrayList<>();
    private final List<ParsedMedia> allVideos = new ArrayList<>();
    private final List<ParsedMedia> allTexts = new ArrayList<>();

    private String add2BasketUrl;
    /**
     * Plain flag read through isBolCheckoutSupported; it defaults to false.
     */
    private boolean bolCheckoutSupported;
    private String category;
    private String description;
    private String ean;

    private String id;
    /**
     * Typed as Object, like specs below, so any value can be stored and callers must cast it when
     * reading.
     */
    private Object manufacturer;
    private String productUrl;
    /**
     * A string rather than a number; nothing here parses it.
     */
    private String rating;
    private String reviewUrl;
    private Object specs;
    private String subTitle;

    private String title;

    public ProductDto(){
    }

    public String getAdd2BasketUrl() {
        return add2BasketUrl;
    }

    public List<ParsedMedia> getAllAudios() {
        return allAudios;
    }

    public List<ParsedMedia> getAllImages() {
        return allImages;
    }

    public List<ParsedMedia> getAllTexts() {
        return allTexts;
    }

    public List<ParsedMedia> getAllVideos() {
        return allVideos;
    }

    public String getCategory() {
        return category;
    }

    public String getDescription() {
        return description;
    }

    public String getEan() {
        return ean;
    }

    public String getId() {
        return id;
    }

    public Object getManufacturer() {
        return manufacturer;
    }

    public List getOffers() {
        return offers;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public List getPromotions() {
        return promotions;
    }

    public String getRating() {
        return rating;
    }

    public String getReviewUrl() {
        return reviewUrl;
    }

    public Map<String, List> getSearchableItems() {
        return searchableItems;
    }

    public Object getSpecs() {
        return specs;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public boolean isBolCheckoutSupported() {
        return bolCheckoutSupported;
    }


    public void setAdd2BasketUrl(String add2BasketUrl) {
        this.add2BasketUrl = add2BasketUrl;
    }
    public void setBolCheckoutSupported(boolean bolCheckoutSupported) {
        this.bolCheckoutSupported = bolCheckoutSupported;
    }
    public void setCategory(String category) {
        this.category = category;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public void setEan(String ean) {
        this.ean = ean;
    }
    public void setId(String id) {
        this.id = id;
    }
    public void setManufacturer(Object manufacturer) {
        this.manufacturer = manufacturer;
    }
    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }
    public void setRating(String rating) {
        this.rating = rating;
    }
    public void setReviewUrl(String reviewUrl) {
        this.reviewUrl = reviewUrl;
    }
    public void setSpecs(Object specs) {
        this.specs = specs;
    }
    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
    public void setTitle(String title) {
        this.title = title;
    }


}
