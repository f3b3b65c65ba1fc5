/*
 * Holds the selector rules for one kind of repeated page item. The cssQuery list comes in through
 * the constructor and is kept as given. The id, name and isSelected lists start empty, and callers
 * fill them through getters that return the live lists.
 */
package com.torroto.wehkamp.mto;

import com.torroto.jsoupselector.selector.SelectorRule;

import java.util.ArrayList;
import java.util.List;

public class CategoryMTO {

    protected final List<SelectorRule> id = new ArrayList<>();
    protected final List<SelectorRule> name = new ArrayList<>();
    private final List<SelectorRule> isSelected = new ArrayList<>();
    private final List<SelectorRule> cssQuery;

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
