/*
 * Pairs an id rule list and a cssQuery list given to the constructor with a nested RefinementMTO
 * for the shops. That nested object stays null until setShops is called, and getShops returns null
 * before then.
 */
package com.torroto.coolblue.mto;

import com.torroto.jsoupselector.selector.SelectorRule;

import java.util.ArrayList;
import java.util.List;

public class ShopMTO {
	private final List<SelectorRule> id = new ArrayList<>();
	private final List<SelectorRule> cssQuery;
	private RefinementMTO shops;

	public ShopMTO(List<SelectorRule> cssQuery) {
		this.cssQuery = cssQuery;
	}

	public List<SelectorRule> getCssQuery() {
		return cssQuery;
	}

	public List<SelectorRule> getId() {
		return id;
	}

	public RefinementMTO getShops() {
		return shops;
	}

	public void setShops(RefinementMTO shops) {
		this.shops = shops;
	}

}
