/*
 * Describes a group of filters. It holds container rules for each group, id and name rules for the
 * group itself, one nested RefinementMTO for its options and an optional MaxMinRefinementMTO for a
 * range. The two nested parts are null until set; the rule lists are final and filled in place.
 */
package com.torroto.zalando.mto;

import com.torroto.jsoupselector.selector.SelectorRule;

import java.util.ArrayList;
import java.util.List;

public class RefinementGroupMTO
{
	private MaxMinRefinementMTO maxMinRefinementMto;
	protected RefinementMTO refinement;
	protected final List<SelectorRule> id = new ArrayList<>();
	protected final List<SelectorRule> name = new ArrayList<>();
	
	protected final List<SelectorRule> cssQuery;

	public RefinementGroupMTO( List<SelectorRule> cssQuery )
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

	public MaxMinRefinementMTO getMaxMinRefinementMto()
	{
		return maxMinRefinementMto;
	}

	public List<SelectorRule> getName()
	{
		return name;
	}

	public RefinementMTO getRefinement()
	{
		return refinement;
	}

	public void setMaxMinRefinementMto(MaxMinRefinementMTO maxMinRefinementMto)
	{
		this.maxMinRefinementMto = maxMinRefinementMto;
	}

	public void setRefinement(RefinementMTO refinement)
	{
		this.refinement = refinement;
	}

	
}
