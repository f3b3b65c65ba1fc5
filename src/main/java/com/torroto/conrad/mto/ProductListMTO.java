package com.torroto.conrad.mto;

import com.torroto.jsoupselector.selector.SelectorRule;

import java.util.ArrayList;
import java.util.List;

/**
 * Selector rules for product elements. The same type serves both product lists and single detail
 * pages. Lists a page does not use, such as subTitle, stay empty and serialize as empty arrays.
 */
public class ProductListMTO {
    /**
     * List of SelectorRules to select availability status of the product from HTML document.
     */
    protected final List<SelectorRule> availability = new ArrayList<>();
    /**
     * Container List of SelectorRules, it helps to select elements of the products. Only
     * elements which are in this List will be processed by the other rules.
     */
    private final List<SelectorRule> cssQuery;
    /**
     * List of SelectorRules to get description.
     */
    protected final List<SelectorRule> description = new ArrayList<>();
    /**
     * List of SelectorRules to get Id.
     */
    protected final List<SelectorRule> id = new ArrayList<>();
    /**
     * List of SelectorRules to get image url.
     */
    protected final List<SelectorRule> imageUrl = new ArrayList<>();
    /**
     * List of SelectorRules to select the list price before discount.
     */
    protected final List<SelectorRule> listPrice = new ArrayList<>();
    /**
     * List of SelectorRules to select price.
     */
    protected final List<SelectorRule> price = new ArrayList<>();
    /**
     * List of SelectorRules to get rating.
     */
    protected final List<SelectorRule> rating = new ArrayList<>();
    /**
     * MTOGenerator sets this only for the detail page. Product lists leave it null, so Gson omits
     * it.
     */
    private SpecsMTO specs;

    /**
     * List of SelectorRules to select sub title.
     */
    protected final List<SelectorRule> subTitle = new ArrayList<>();
    /**
     * List of SelectorRules to select title.
     */
    protected final List<SelectorRule> title = new ArrayList<>();

    /**
     * Stores the caller's container list itself, so rules the caller adds later still take effect.
     */
    public ProductListMTO(List<SelectorRule> cssQuery) {
        this.cssQuery = cssQuery;
    }

    public List<SelectorRule> getAvailability() {
        return availability;
    }

    public List<SelectorRule> getCssQuery() {
        return cssQuery;
    }

    public List<SelectorRule> getDescription() {
        return description;
    }

    public List<SelectorRule> getId() {
        return id;
    }

    public List<SelectorRule> getImageUrl() {
        return imageUrl;
    }

    public List<SelectorRule> getListPrice() {
        return listPrice;
    }

    public List<SelectorRule> getPrice() {
        return price;
    }

    public List<SelectorRule> getRating() {
        return rating;
    }

    public SpecsMTO getSpecs() {
        return specs;
    }

    public List<SelectorRule> getSubTitle() {
        return subTitle;
    }

    public List<SelectorRule> getTitle() {
        return title;
    }

    public void setSpecs(SpecsMTO specs) {
        this.specs = specs;
    }

}
