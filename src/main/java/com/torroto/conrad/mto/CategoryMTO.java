package com.torroto.conrad.mto;

import com.torroto.jsoupselector.selector.SelectorRule;

import java.util.ArrayList;
import java.util.List;

/**
 * Selector rules for a list of named entries. cssQuery picks the entry elements, and id, name and
 * isSelected are filled in afterwards through the returned lists. This type is reused for
 * categories, sorting options and refinement values.
 */
public class CategoryMTO {
    /**
     * List of SelectorRules to get the Id of the category.
     */
    protected final List<SelectorRule> id = new ArrayList<>();

    /**
     * List of SelectorRules to get the name of the category.
     */
    protected final List<SelectorRule> name = new ArrayList<>();
    /**
     * List of SelectorRules to get the selected status of the category.
     */
    private final List<SelectorRule> isSelected = new ArrayList<>();
    /**
     * List of SelectorRules to get the category elements from HTML document.
     */
    private final List<SelectorRule> cssQuery;

    /**
     * Stores the caller's list itself without copying it, so later changes by the caller show
     * through.
     */
    public CategoryMTO(List<SelectorRule> cssQuery) {
        this.cssQuery = cssQuery;
    }

    public List<SelectorRule> getCssQuery() {
        return cssQuery;
    }

    public List<SelectorRule> getId() {
        return id;
    }

    public List<SelectorRule> getIsSelected() {
        return isSelected;
    }

    public List<SelectorRule> getName() {
        return name;
    }

}
