/*
 * Groups the selector rules for a compact product entry. cssQuery comes from the constructor,
 * while id, image and price start as empty lists that callers fill through getters returning the
 * lists themselves.
 */
package com.torroto.wehkamp.mto;

import com.torroto.jsoupselector.selector.SelectorRule;

import java.util.ArrayList;
import java.util.List;

public class MiniProductMTO {

	private final List<SelectorRule> id = new ArrayList<SelectorRule>();
	private final List<SelectorRule> image = new ArrayList<SelectorRule>();
	private final List<SelectorRule> price = new ArrayList<SelectorRule>();
	private final List<SelectorRule> cssQuery;
	
	public MiniProductMTO(List<SelectorRule> cssQuery) {
		this.cssQuery = cssQuery;
	}
	public List<SelectorRule> getCssQuery() {
		return cssQuery;
	}
	public List<SelectorRule> getId() {
		return id;
	}
	
	public List<SelectorRule> getImage() {
		return image;
	}
	public List<SelectorRule> getPrice() {
		return price;
	}
}
