/*
 * Holds selector-rule lists for a refinement group's id and name, the cssQuery list the caller
 * supplies, and an optional nested CategoryMTO. The id and name lists start empty and are filled
 * through their getters, and refinement stays null until setRefinement is called.
 */
package com.torroto.wehkamp.mto;

import com.torroto.jsoupselector.selector.SelectorRule;

import java.util.ArrayList;
import java.util.List;

public class RefinementGroupMTO {

	protected final List<SelectorRule> id;
	protected final List<SelectorRule> name;
	protected final List<SelectorRule> cssQuery;
	protected CategoryMTO refinement;

	public RefinementGroupMTO(List<SelectorRule> cssQuery) {

		id = new ArrayList<SelectorRule>();
		name = new ArrayList<SelectorRule>();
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

	public CategoryMTO getRefinement() {

		return refinement;

	}

	public void setRefinement(CategoryMTO refinement) {

		this.refinement = refinement;

	}

}
