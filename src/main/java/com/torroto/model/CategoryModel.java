/*
 * Serializable node for one category or refinement facet. It holds a count, an id, a name, an
 * optional max/min refinement and a list of refinement models. Every value is set individually,
 * while the refinement list is filled through its getter.
 */
package com.torroto.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CategoryModel implements Serializable {
    
    /**
     * Plain flag read through isCategory; nothing in this class sets it or relies on it.
     */
    private boolean category;
    private long count;
    private String id;
    /**
     * Null until setMaxMinRefinement is called.
     */
    private MaxMinRefinementModel maxMinRefinement;
    private String name;
    /**
     * No setter exists; entries are added through the live list that getRefinements returns.
     */
    private final List<RefinementModel> refinements = new ArrayList<RefinementModel>();
    /**
     * Held as a string rather than a boolean and stored exactly as given.
     */
    private String selected;

    public long getCount()
    {
        return count;
    }

    public String getId()
    {
        return id;
    }

    public MaxMinRefinementModel getMaxMinRefinement()
    {
        return this.maxMinRefinement;
    }

    public String getName()
    {
        return name;
    }

    public List<RefinementModel> getRefinements()
    {
        return this.refinements;
    }

    public String getSelected()
    {
        return selected;
    }

    public boolean isCategory()
    {
        return this.category;
    }

    public void setCategory(boolean category)
    {
        this.category = category;
    }

    public void setCount(long value)
    {
        this.count = value;
    }

    public void setId(String value)
    {
        this.id = value;
    }

    public void setMaxMinRefinement(MaxMinRefinementModel maxMinRefinement)
    {
        this.maxMinRefinement = maxMinRefinement;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setSelected(String selected)
    {
        this.selected = selected;
    }

}
