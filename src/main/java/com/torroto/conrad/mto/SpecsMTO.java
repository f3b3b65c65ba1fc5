/*
 * Groups three selector rule lists for specifications. cssQuery is fixed by the constructor, while
 * key and value start empty and are filled through their getters, as MTOGenerator does with term
 * and definition selectors.
 */
package com.torroto.conrad.mto;

import com.torroto.jsoupselector.selector.SelectorRule;

import java.util.ArrayList;
import java.util.List;

public class SpecsMTO {
    /**
     * List of SelectorRules to get specification key.
     */
    private final List<SelectorRule> key = new ArrayList<>();
    /**
     * List of SelectorRules to get specification value.
     */
    private final List<SelectorRule> value = new ArrayList<>();
    private final List<SelectorRule> cssQuery;

    public SpecsMTO(List<SelectorRule> cssQuery) {
        this.cssQuery = cssQuery;
    }

    public List<SelectorRule> getCssQuery() {
        return cssQuery;
    }

    public List<SelectorRule> getKey() {
        return key;
    }

    public List<SelectorRule> getValue() {
        return value;
    }

}
