/*
 * Describes a min/max range filter. cssQuery is fixed at construction, and minValue and maxValue
 * start empty and are filled through their getters. urlTemplate is a plain string set separately.
 */
package com.torroto.wehkamp.mto;

import com.torroto.jsoupselector.selector.SelectorRule;

import java.util.ArrayList;
import java.util.List;

public class MaxMinRefinementMTO {
	
	private final List<SelectorRule> minValue = new ArrayList<SelectorRule>();
	private final List<SelectorRule> maxValue = new ArrayList<SelectorRule>();
	private final List<SelectorRule> cssQuery;
	/**
	 * Stays null until setUrlTemplate is called, and Gson's default then leaves its key out of the
	 * JSON.
	 */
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
