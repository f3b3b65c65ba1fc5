/*
 * Describes a refinement group with rule lists for its id and name, a cssQuery list supplied at
 * construction, and one nested RefinementMTO for the group's entries.
 */
package com.torroto.coolblue.mto;

import com.torroto.jsoupselector.selector.SelectorRule;

import java.util.ArrayList;
import java.util.List;

public class RefinementGroupMTO {
	protected final List<SelectorRule> id = new ArrayList<>();
	protected final List<SelectorRule> name = new ArrayList<>();
	protected final List<SelectorRule> cssQuery;
	/**
	 * Null until setRefinement is called.
	 */
	protected RefinementMTO refinement;

	public RefinementGroupMTO(List<SelectorRule> cssQuery) {
		this.cssQuery = cssQuery;
	}

	public List<SelectorRule> getCssQuery() {
		return cssQuery;
	}

	public List<SelectorRule> getId() {
		return id;
	}

	public List<SelectorRule> getName() {
		return name;
	}

	public RefinementMTO getRefinement() {
		return refinement;
	}

	public void setRefinement(RefinementMTO refinement) {
		this.refinement = refinement;
	}

}
