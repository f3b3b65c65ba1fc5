/*
 * Serializable record of the request behind a listing, holding a category refinement, a list of
 * refinements and a retail id. The refinement list is final and filled through its getter.
 */
package com.torroto.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OriginalRequestModel implements Serializable
{
    private RefinementModel category;

    /**
     * No setter; entries are added through the live list that getRefinements returns.
     */
    private final List<CategoryModel> refinements = new ArrayList<CategoryModel>();
    private String retailId;

    public RefinementModel getCategory()
    {
        return this.category;
    }

    public List<CategoryModel> getRefinements()
    {
        return this.refinements;
    }

    public String getRetailId()
    {
        return this.retailId;
    }

    public void setCategory(RefinementModel category)
    {
        this.category = category;
    }

    public void setRetailId(String retailId)
    {
        this.retailId = retailId;
    }
}
