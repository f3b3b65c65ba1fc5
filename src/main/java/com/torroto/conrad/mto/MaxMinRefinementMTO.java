package com.torroto.conrad.mto;

import com.torroto.jsoupselector.selector.SelectorRule;

import java.util.ArrayList;
import java.util.List;

/**
 * Selector rules for a range refinement. cssQuery picks the container, and minValue and maxValue
 * hold rules for the two bounds. urlTemplate is stored as given.
 */
public class MaxMinRefinementMTO {
    /**
     * List of SelectorRules to select maximum value from HTML document.
     */
    private final List<SelectorRule> maxValue = new ArrayList<>();
    /**
     * List of SelectorRules to select minimum value from HTML document.
     */
    private final List<SelectorRule> minValue = new ArrayList<>();

    private final List<SelectorRule> cssQuery;
    private String urlTemplate;

    public MaxMinRefinementMTO(List<SelectorRule> cssQuery) {
        this.cssQuery = cssQuery;
    }

    public List<SelectorRule> getCssQuery() {
        return cssQuery;
    }

    public List<SelectorRule> getMaxValue() {
        return maxValue;
    }

    public List<SelectorRule> getMinValue() {
        return minValue;
    }

    public String getUrlTemplate() {
        return urlTemplate;
    }

    public void setUrlTemplate(String urlTemplate) {
        this.urlTemplate = urlTemplate;
    }

}
