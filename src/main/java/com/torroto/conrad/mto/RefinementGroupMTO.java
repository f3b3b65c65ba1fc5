package com.torroto.conrad.mto;

import com.torroto.jsoupselector.selector.SelectorRule;

import java.util.ArrayList;
import java.util.List;

/**
 * MTO rules to be used to extract elements containing refinements.
 */
public class RefinementGroupMTO {
    /**
     * MTO to be used to extract the minimum and maximum value of a range refinement.
     */
    private MaxMinRefinementMTO maxMinRefinementMto;

    /**
     * MTO to be used to extract list of different values for a refinement.
     */
    protected CategoryMTO refinement;
    /**
     * List of SelectorRules to select Id of the refinement group from HTML document.
     */
    protected final List<SelectorRule> id = new ArrayList<>();
    /**
     * List of SelectorRules to select name of the refinement group.
     */
    protected final List<SelectorRule> name = new ArrayList<>();
    /**
     * Container List of SelectorRules, it helps to select elements of the refinement groups. Only
     * elements which are in this List will be processed by the other rules.
     */
    protected final List<SelectorRule> cssQuery;

    /**
     * The container list is stored as passed. id, name and the two nested MTOs are filled
     * afterwards. A group may leave either nested MTO null.
     */
    public RefinementGroupMTO(List<SelectorRule> cssQuery) {
        this.cssQuery = cssQuery;
    }

    public List<SelectorRule> getCssQuery() {
        return cssQuery;
    }

    public List<SelectorRule> getId() {
        return id;
    }

    /**
     * Returns null until setMaxMinRefinementMto is called.
     */
    public MaxMinRefinementMTO getMaxMinRefinementMto() {
        return maxMinRefinementMto;
    }

    public List<SelectorRule> getName() {
        return name;
    }

    /**
     * Returns null until setRefinement is called.
     */
    public CategoryMTO getRefinement() {
        return refinement;
    }

    public void setMaxMinRefinementMto(MaxMinRefinementMTO maxMinRefinementMto) {
        this.maxMinRefinementMto = maxMinRefinementMto;
    }

    public void setRefinement(CategoryMTO refinement) {
        this.refinement = refinement;
    }

}
