/*
 * Serializable result of a listing request. It combines the products, the category and refinement
 * facets, and the request that produced them. The three lists are final and filled through their
 * getters, while the original request and the total count are set directly.
 */
package com.torroto.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ListModel implements Serializable
{
    /**
     * Categories are RefinementModel entries, whereas refinements below are CategoryModel entries.
     */
    private final List<RefinementModel> categories = new ArrayList<RefinementModel>();
    private OriginalRequestModel originalRequest;
    private final List<ProductModel> products = new ArrayList<ProductModel>();
    private final List<CategoryModel> refinements = new ArrayList<CategoryModel>();
    /**
     * Set independently of the products list, so it can exceed the number of products held here.
     */
    private long totalCount;

    public List<RefinementModel> getCategories()
    {
        return this.categories;
    }

    public OriginalRequestModel getOriginalRequest()
    {
        return this.originalRequest;
    }

    public List<ProductModel> getProducts()
    {
        return this.products;
    }

    public List<CategoryModel> getRefinements()
    {
        return this.refinements;
    }

    public long getTotalCount()
    {
        return this.totalCount;
    }

    public void setOriginalRequest(OriginalRequestModel originalRequest)
    {
        this.originalRequest = originalRequest;
    }

    public void setTotalCount(long totalCount)
    {
        this.totalCount = totalCount;
    }
}
