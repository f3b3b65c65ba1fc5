/*
 * Key-value specification rules: a root cssQuery list fixed at construction, and separate key and
 * value rule lists filled through their getters.
 */
package com.torroto.euroflorist.mto;

import com.torroto.jsoupselector.selector.SelectorRule;

import java.util.ArrayList;
import java.util.List;

public class SpecsMTO {

    private final List<SelectorRule> key = new ArrayList<>();
    private final List<SelectorRule> value = new ArrayList<>();
    /**
     * Stored by reference, with no copy made.
     */
    private final List<SelectorRule> cssQuery;

    public SpecsMTO(List<SelectorRule> cssQuery) {
        this.cssQuery = cssQuery;
    }

    public List<SelectorRule> getCssQuery() {
        return this.cssQuery;
    }

    public List<SelectorRule> getKey() {
        return this.key;
    }

    public List<SelectorRule> getValue() {
        return this.value;
    }
}
