/*
 * Describes how to extract a product listing: a root cssQuery rule list given at construction, one
 * list of rules per product field, and hasNextPage rules. Holds data only; no list is copied,
 * checked or applied here.
 */
package com.torroto.euroflorist.mto;

import com.torroto.jsoupselector.selector.SelectorRule;

import java.util.ArrayList;
import java.util.List;

public class ProductListMTO {

    protected final List<SelectorRule> id = new ArrayList<>();
    protected final List<SelectorRule> title = new ArrayList<>();
    protected final List<SelectorRule> subTitle = new ArrayList<>();
    protected final List<SelectorRule> imageUrl = new ArrayList<>();
    protected final List<SelectorRule> rating = new ArrayList<>();
    protected final List<SelectorRule> availability = new ArrayList<>();
    protected final List<SelectorRule> price = new ArrayList<>();
    protected final List<SelectorRule> listPrice = new ArrayList<>();
    /**
     * Private, unlike the protected field lists above, and reached only through getHasNextPage,
     * which returns the live list.
     */
    private final List<SelectorRule> hasNextPage = new ArrayList<>();
    /**
     * Kept exactly as passed in, so a null argument is accepted and getCssQuery returns null.
     */
    private final List<SelectorRule> cssQuery;

    public ProductListMTO(List<SelectorRule> cssQuery) {
        this.cssQuery = cssQuery;
    }

    public List<SelectorRule> getAvailability() {
        return this.availability;
    }

    public List<SelectorRule> getCssQuery() {
        return this.cssQuery;
    }

    public List<SelectorRule> getHasNextPage() {
        return this.hasNextPage;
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

    public List<SelectorRule> getSubTitle() {
        return this.subTitle;
    }

    public List<SelectorRule> getTitle() {
        return this.title;
    }
}
