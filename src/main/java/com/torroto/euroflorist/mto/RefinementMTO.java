/*
 * One refinement level, used by the generator for sorting and for categories: a root cssQuery rule
 * list fixed at construction, plus id, name and isSelected rule lists that callers fill through
 * the getters.
 */
package com.torroto.euroflorist.mto;

import com.torroto.jsoupselector.selector.SelectorRule;

import java.util.ArrayList;
import java.util.List;

public class RefinementMTO {

    protected final List<SelectorRule> id = new ArrayList<>();
    protected final List<SelectorRule> name = new ArrayList<>();
    private final List<SelectorRule> isSelected = new ArrayList<>();
    private final List<SelectorRule> cssQuery;

    public RefinementMTO(List<SelectorRule> cssQuery) {
        this.cssQuery = cssQuery;
    }

    public List<SelectorRule> getCssQuery() {
        return this.cssQuery;
    }

    public List<SelectorRule> getId() {
        return this.id;
    }

    public List<SelectorRule> getIsSelected() {
        return this.isSelected;
    }

    public List<SelectorRule> getName() {
        return this.name;
    }
}
