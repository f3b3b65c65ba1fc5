/*
 * Serializable state of one page: its title, its URLs and the paging flags, plus the products,
 * categories, campaign entries, refinements and sorting options shown on it, and an optional
 * single product detail. The five lists are final and filled through their getters. The scalar
 * values are set one at a time, and none of them is derived from another.
 */
package com.torroto.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PageModel implements Serializable
{
    /**
     * Campaign entries use RefinementModel, the same type as the categories list.
     */
    private final List<RefinementModel> campaign = new ArrayList<RefinementModel>();
    private final List<RefinementModel> categories = new ArrayList<RefinementModel>();
    private String currentUrl;
    /**
     * Stored on its own, so it is not kept in step with nextPageUrl; a caller can set one without
     * the other.
     */
    private boolean hasNextPage;
    private String newProductsUrl;
    private String nextPageUrl;
    private final List<ProductModel> products = new ArrayList<ProductModel>();
    /**
     * Null unless setProductDetail is called.
     */
    private ProductModel productDetail;
    /**
     * Defaults to 0 and is not compared with the size of the products list.
     */
    private int productsPerPage;
    private final List<CategoryModel> refinements = new ArrayList<CategoryModel>();
    private boolean searchNotFound;
    /**
     * Sorting options use the same CategoryModel type as the refinements.
     */
    private final List<CategoryModel> sorting = new ArrayList<CategoryModel>();
    private String title;

    public List<RefinementModel> getCampaign()
    {
        return this.campaign;
    }

    public List<RefinementModel> getCategories()
    {
        return this.categories;
    }

    public String getCurrentUrl()
    {
        return this.currentUrl;
    }

    public String getNewProductsUrl()
    {
        return this.newProductsUrl;
    }

    public String getNextPageUrl()
    {
        return this.nextPageUrl;
    }

    public ProductModel getProductDetail()
    {
        return this.productDetail;
    }

    public List<ProductModel> getProducts()
    {
        return this.products;
    }

    public int getProductsPerPage()
    {
        return this.productsPerPage;
    }

    public List<CategoryModel> getRefinements()
    {
        return this.refinements;
    }

    public List<CategoryModel> getSorting()
    {
        return this.sorting;
    }

    public String getTitle()
    {
        return this.title;
    }

    /**
     * The getter is named isHasNextPage after the hasNextPage field.
     */
    public boolean isHasNextPage()
    {
        return this.hasNextPage;
    }

    public boolean isSearchNotFound()
    {
        return this.searchNotFound;
    }

    public void setCurrentUrl(String currentUrl)
    {
        this.currentUrl = currentUrl;
    }

    public void setHasNextPage(boolean hasNextPage)
    {
        this.hasNextPage = hasNextPage;
    }

    public void setNewProductsUrl(String newProductsUrl)
    {
        this.newProductsUrl = newProductsUrl;
    }

    public void setNextPageUrl(String nextPageUrl)
    {
        this.nextPageUrl = nextPageUrl;
    }

    public void setProductDetail(ProductModel productDetail)
    {
        this.productDetail = productDetail;
    }

    public void setProductsPerPage(int productsPerPage)
    {
        this.productsPerPage = productsPerPage;
    }

    public void setSearchNotFound(boolean searchNotFound)
    {
        this.searchNotFound = searchNotFound;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }
}
