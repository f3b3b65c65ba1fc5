/*
 * Holds key and value rule lists, each empty at first and returned live by its getter. It also
 * holds the cssQuery list passed to the constructor, stored as that same list rather than a copy.
 */
package com.torroto.coolblue.mto;

import com.torroto.jsoupselector.selector.SelectorRule;

import java.util.ArrayList;
import java.util.List;

public class SpecsMTO {
	private final List<SelectorRule> key = new ArrayList<>();
	private final List<SelectorRule> value = new ArrayList<>();
	private final List<SelectorRule> cssQuery;

	public SpecsMTO(List<SelectorRule> cssQuery) {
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
