/*
 * Holds selector-rule lists for specification keys and values, each created empty and filled
 * through its getter, plus the cssQuery list, kept exactly as it was passed to the constructor.
 */
package com.torroto.wehkamp.mto;

import com.torroto.jsoupselector.selector.SelectorRule;

import java.util.ArrayList;
import java.util.List;

public class SpecsMTO {

	private final List<SelectorRule> key;

	private final List<SelectorRule> value;

	private final List<SelectorRule> cssQuery;

	public SpecsMTO(List<SelectorRule> cssQuery) {

		key = new ArrayList<SelectorRule>();
		value = new ArrayList<SelectorRule>();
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
