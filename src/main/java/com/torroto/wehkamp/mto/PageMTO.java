/*
 * The top-level description of a site's pages, holding page-wide rule lists, URL strings and the
 * nested category, product, refinement and sorting descriptors. The list fields are created empty
 * and filled in place through their getters. The nested objects and strings stay null until their
 * setters run, and Gson omits null fields by default, so an unset descriptor is simply absent from
 * the JSON.
 */
package com.torroto.wehkamp.mto;

import com.torroto.jsoupselector.selector.SelectorRule;

import java.util.ArrayList;
import java.util.List;

public class PageMTO {

    /**
     * Assigned in the constructor rather than inline, but either way it is never null. Callers can
     * add to it right after construction.
     */
    private final List<ControlUrlMTO> controlUrls;
    private final List<SelectorRule>  nextPage       = new ArrayList<SelectorRule>();
    private final List<SelectorRule>  title          = new ArrayList<SelectorRule>();
    private final List<SelectorRule>  searchNotFound = new ArrayList<SelectorRule>();
    private final List<SelectorRule>  newProducts    = new ArrayList<SelectorRule>();

    private String                    clickUrl;
    private String                    searchUrl;
    /**
     * Only setProductsPerPage changes it. The JSON key follows this field name, productPerPage,
     * and the value is written as 0 if the setter is never called.
     */
    private int                       productPerPage;
    private CategoryMTO               categories;
    private CategoryMTO               campaign;
    private MiniProductMTO            miniProducts;
    private MaxMinRefinementMTO       maxMinRefinementMto;
    private ProductMTO                productDetail;
    /**
     * productDetail and products share one type. The generator fills products with rules for list
     * pages and productDetail with rules for a single product page.
     */
    private ProductMTO                products;
    private RefinementGroupMTO        sorting;

    private RefinementGroupMTO        refinements;

    public PageMTO() {
        controlUrls = new ArrayList<>();
    }

    public CategoryMTO getCampaign() {
        return campaign;
    }

    public CategoryMTO getCategories() {
        return categories;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public List<ControlUrlMTO> getControlUrls() {
        return controlUrls;
    }

    public MaxMinRefinementMTO getMaxMinRefinementMto() {
        return maxMinRefinementMto;
    }

    public MiniProductMTO getMiniProducts() {
        return miniProducts;
    }

    public List<SelectorRule> getNewProducts() {
        return newProducts;
    }

    public List<SelectorRule> getNextPage() {
        return nextPage;
    }

    public ProductMTO getProductDetail() {
        return productDetail;
    }

    public int getProductPerPage() {
        return productPerPage;
    }

    public ProductMTO getProducts() {
        return products;

    }

    public RefinementGroupMTO getRefinements() {
        return refinements;
    }

    public List<SelectorRule> getSearchNotFound() {
        return searchNotFound;
    }

    public String getSearchUrl() {
        return searchUrl;
    }

    public RefinementGroupMTO getSorting() {
        return sorting;
    }

    public List<SelectorRule> getTitle() {
        return title;
    }

    public void setCampaign(CategoryMTO campaign) {
        this.campaign = campaign;
    }

    public void setCategories(CategoryMTO categories) {
        this.categories = categories;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setMaxMinRefinementMto(MaxMinRefinementMTO maxMinRefinementMto) {
        this.maxMinRefinementMto = maxMinRefinementMto;
    }

    public void setMiniProducts(MiniProductMTO miniProducts) {
        this.miniProducts = miniProducts;
    }

    public void setProductDetail(ProductMTO productDetail) {
        this.productDetail = productDetail;
    }

    public void setProducts(ProductMTO products) {
        this.products = products;
    }

    /**
     * The setter's name differs from the field and getter ("Products" against "Product"). Gson
     * reads the field directly, so this name has no effect on the output.
     */
    public void setProductsPerPage(int productPerPage) {
        this.productPerPage = productPerPage;
    }

    public void setRefinements(RefinementGroupMTO refinements) {
        this.refinements = refinements;
    }

    public void setSearchUrl(String searchUrl) {
        this.searchUrl = searchUrl;
    }

    public void setSorting(RefinementGroupMTO sorting) {
        this.sorting = sorting;
    }
}
