/*
 * Holds the data gathered from one page: a list of category shop refinements, created empty and
 * filled through its getter, and a shops model that stays null until it is set.
 */
package com.torroto.coolblue.model;

import com.torroto.model.PageModel;
import com.torroto.model.RefinementModel;

import java.util.ArrayList;
import java.util.List;

public class CoolbluePageModel extends PageModel {

	private final List<RefinementModel> categoryShops;
	private ShopsModel shops;

	public CoolbluePageModel() {
		this.categoryShops = new ArrayList<>();
	}

	public List<RefinementModel> getCategoryShops() {
		return this.categoryShops;
	}

	public ShopsModel getShops() {
		return this.shops;
	}

	public void setShops(final ShopsModel shops) {
		this.shops = shops;
	}
}
