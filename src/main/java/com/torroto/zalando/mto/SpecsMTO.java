/*
 * Holds three lists of selector rules: one passed in at construction and two, key and value, that
 * start empty and are filled by adding to the live lists their getters return.
 */
package com.torroto.zalando.mto;

import com.torroto.jsoupselector.selector.SelectorRule;

import java.util.ArrayList;
import java.util.List;

public class SpecsMTO {
    private final List<SelectorRule> cssQuery;
    /**
     * Key and value are created here and never replaced, so anything added through getKey or
     * getValue stays on this object.
     */
    private final List<SelectorRule> key = new ArrayList<SelectorRule>();
    private final List<SelectorRule> value = new ArrayList<SelectorRule>();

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
