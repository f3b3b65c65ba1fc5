/*
 * Describes how to extract one product's detail page: a root cssQuery rule list supplied at
 * construction, one list of SelectorRule per product attribute, and an optional nested SpecsMTO.
 * Each list may hold several rules; the class only stores them and applies none.
 */
package com.torroto.euroflorist.mto;

import com.torroto.jsoupselector.selector.SelectorRule;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailMTO {

    /**
     * Protected, so subclasses and classes in this package can reach these lists directly;
     * accessories and cssQuery below are private and reachable only through getters.
     */
    protected final List<SelectorRule> id = new ArrayList<>();
    protected final List<SelectorRule> title = new ArrayList<>();
    protected final List<SelectorRule> subTitle = new ArrayList<>();
    protected final List<SelectorRule> imageUrl = new ArrayList<>();
    protected final List<SelectorRule> rating = new ArrayList<>();
    protected final List<SelectorRule> availability = new ArrayList<>();
    protected final List<SelectorRule> price = new ArrayList<>();
    protected final List<SelectorRule> listPrice = new ArrayList<>();
    protected final List<SelectorRule> description = new ArrayList<>();
    private final List<SelectorRule> accessories = new ArrayList<>();
    /**
     * Stored as the caller's list reference, with no copy or null check, so later changes to that
     * list show up here.
     */
    private final List<SelectorRule> cssQuery;
    /**
     * The only field with a setter; it stays null until setSpecs runs, and the generator never
     * calls it.
     */
    private SpecsMTO specs;

    public ProductDetailMTO(List<SelectorRule> cssQuery) {
        this.cssQuery = cssQuery;
    }

    public List<SelectorRule> getAccessories() {
        return this.accessories;
    }

    public List<SelectorRule> getAvailability() {
        return this.availability;
    }

    public List<SelectorRule> getCssQuery() {
        return this.cssQuery;
    }

    public List<SelectorRule> getDescription() {
        return this.description;
    }

    public List<SelectorRule> getId() {
        return this.id;
    }

    public List<SelectorRule> getImageUrl() {
        return this.imageUrl;
    }

    public List<SelectorRule> getListPrice() {
        return this.listPrice;
    }

    public List<SelectorRule> getPrice() {
        return this.price;
    }

    public List<SelectorRule> getRating() {
        return this.rating;
    }

    public SpecsMTO getSpecs() {
        return this.specs;
    }

    public List<SelectorRule> getSubTitle() {
        return this.subTitle;
    }

    public List<SelectorRule> getTitle() {
        return this.title;
    }

    public void setSpecs(SpecsMTO specs) {
        this.specs = specs;
    }
}
