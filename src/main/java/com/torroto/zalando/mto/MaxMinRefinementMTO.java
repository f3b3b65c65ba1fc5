/*
 * Describes a min/max range filter: a container rule list given at construction, separate min and
 * max rule lists filled in place through their getters, and a settable URL template.
 */
package com.torroto.zalando.mto;

import com.torroto.jsoupselector.selector.SelectorRule;

import java.util.ArrayList;
import java.util.List;

public class MaxMinRefinementMTO
{
	/**
	 * Null until setUrlTemplate is called.
	 */
	private String urlTemplate;

	private final List<SelectorRule> minValue = new ArrayList<SelectorRule>();
	private final List<SelectorRule> maxValue = new ArrayList<SelectorRule>();
	private final List<SelectorRule> cssQuery;
	
	public MaxMinRefinementMTO( List<SelectorRule> cssQuery )
	{
		this.cssQuery = cssQuery;
	}

	public List<SelectorRule> getCssQuery()
	{
		return cssQuery;
	}

	public List<SelectorRule> getMaxValue()
	{
		return maxValue;
	}

	public List<SelectorRule> getMinValue()
	{
		return minValue;
	}

	public String getUrlTemplate()
	{
		return urlTemplate;
	}

	public void setUrlTemplate(String urlTemplate)
	{
		this.urlTemplate = urlTemplate;
	}
}
