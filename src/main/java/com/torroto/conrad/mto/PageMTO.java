package com.torroto.conrad.mto;

import com.torroto.jsoupselector.selector.SelectorRule;

import java.util.ArrayList;
import java.util.List;

/**
 * Per-page selector configuration. Collection fields are created up front and filled through their
 * getters. The nested MTOs start null and must be set, as MTOGenerator does for each one.
 */
public class PageMTO {
    /**
     * There is no setter and MTOGenerator adds nothing, so this serializes as an empty array.
     */
    private final List<ControlUrlMTO> controlUrls = new ArrayList<ControlUrlMTO>();
    /**
     * CategoryMTO and its child list of categories
     */
    private CategoryMTO categories;
    /**
     * Url template for redirection.
     */
    private String clickUrl;

    /**
     * MTO for product detail pages
     */
    private ProductListMTO productDetail;
    /**
     * MTO for list of products
     */
    private ProductListMTO products;
    /**
     * MTO for sorting
     */
    private CategoryMTO sorting;
    /**
     * MTO for refinements and filters
     */
    private RefinementGroupMTO refinements;

    /**
     * Selectors for the title of the page
     */
    private final List<SelectorRule> title = new ArrayList<>();
    /**
     * Selectors for the url of the next page.
     */
    private final List<SelectorRule> nextPage = new ArrayList<>();

    public CategoryMTO getCategories() {
        return categories;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public List<ControlUrlMTO> getControlUrls() {
        return controlUrls;
    }

    public List<SelectorRule> getNextPage() {
        return nextPage;
    }

    public ProductListMTO getProductDetail() {
        return productDetail;
    }

    public ProductListMTO getProducts() {
        return products;
    }

    public RefinementGroupMTO getRefinements() {
        return refinements;
    }

    public CategoryMTO getSorting() {
        return sorting;
    }

    public List<SelectorRule> getTitle() {
        return title;
    }

    public void setCategories(CategoryMTO categories) {
        this.categories = categories;
    }

    /**
     * Stored as given; this class does not fill in %s.
     */
    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setProductDetail(ProductListMTO productDetail) {
        this.productDetail = productDetail;
    }

    public void setProducts(ProductListMTO products) {
        this.products = products;
    }

    public void setRefinements(RefinementGroupMTO refinements) {
        this.refinements = refinements;
    }

    public void setSorting(CategoryMTO sorting) {
        this.sorting = sorting;
    }

}
