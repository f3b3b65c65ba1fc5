/*
 * Holds rule lists for a refinement's id, name and selected state, all empty at first and returned
 * live by their getters, plus a cssQuery list kept exactly as passed to the constructor.
 */
package com.torroto.coolblue.mto;

import com.torroto.jsoupselector.selector.SelectorRule;

import java.util.ArrayList;
import java.util.List;

public class RefinementMTO {
	protected final List<SelectorRule> id = new ArrayList<>();
	protected final List<SelectorRule> name = new ArrayList<>();
	private final List<SelectorRule> cssQuery;
	private final List<SelectorRule> isSelected = new ArrayList<>();

	public RefinementMTO(List<SelectorRule> cssQuery) {
		this.cssQuery = cssQuery;
	}

	public List<SelectorRule> getCssQuery() {
		return cssQuery;
	}

	public List<SelectorRule> getId() {
		return id;
	}

	public List<SelectorRule> getIsSelected() {
		return isSelected;
	}

	public List<SelectorRule> getName() {
		return name;
	}

}
