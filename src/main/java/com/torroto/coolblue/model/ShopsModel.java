/*
 * Groups lists of shop refinements under string keys in a map that starts empty and is filled
 * through its getter, next to one category shop refinement that is set separately.
 */
package com.torroto.coolblue.model;

import com.torroto.model.RefinementModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopsModel {

	private final Map<String, List<RefinementModel>> shops;
	private RefinementModel categoryShop;

	public ShopsModel() {
		this.shops = new HashMap<>();
	}

	public Map<String, List<RefinementModel>> getShops() {
		return this.shops;
	}

	public void setCategoryShop(final RefinementModel categoryShop) {
		this.categoryShop = categoryShop;
	}
}
