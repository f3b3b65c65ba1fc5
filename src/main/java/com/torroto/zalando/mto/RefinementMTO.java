/*
 * Rule set for a list of selectable entries such as categories, filter options or sort options. It
 * holds the container rules given at construction, plus id, name and isSelected rule lists that
 * callers fill in place through the getters.
 */
package com.torroto.zalando.mto;

import com.torroto.jsoupselector.selector.SelectorRule;

import java.util.ArrayList;
import java.util.List;

public class RefinementMTO
{
	protected final List<SelectorRule> id = new ArrayList<>();
	protected final List<SelectorRule> name = new ArrayList<>();
	private final List<SelectorRule> isSelected = new ArrayList<>();
	private final List<SelectorRule> cssQuery;

	public RefinementMTO( List<SelectorRule> cssQuery )
	{
		this.cssQuery = cssQuery;
	}

	public List<SelectorRule> getCssQuery()
	{
		return cssQuery;
	}

	public List<SelectorRule> getId()
	{
		return id;
	}

	public List<SelectorRule> getIsSelected()
	{
		return isSelected;
	}

	public List<SelectorRule> getName()
	{
		return name;
	}
}
