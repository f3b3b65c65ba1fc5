/*
 * Groups the selector-rule lists for one product detail page. Each field, such as title, price,
 * description or accessories, has its own rule list. There is also an outer cssQuery list set once
 * in the constructor, and an optional nested SpecsMTO. Each field list starts empty and its getter
 * returns that same list, so callers add rules to it in place instead of through setters.
 */
package com.torroto.coolblue.mto;

import com.torroto.jsoupselector.selector.SelectorRule;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailMTO {
	protected final List<SelectorRule> id = new ArrayList<>();
	protected final List<SelectorRule> title = new ArrayList<>();
	protected final List<SelectorRule> subTitle = new ArrayList<>();
	protected final List<SelectorRule> imageUrl = new ArrayList<>();
	protected final List<SelectorRule> rating = new ArrayList<>();
	protected final List<SelectorRule> availability = new ArrayList<>();
	protected final List<SelectorRule> price = new ArrayList<>();
	protected final List<SelectorRule> listPrice = new ArrayList<>();
	protected final List<SelectorRule> description = new ArrayList<>();
	/**
	 * Stored as passed to the constructor, so the caller and this object share one list; there is
	 * no setter to replace it later.
	 */
	private final List<SelectorRule> cssQuery;
	/**
	 * Null until setSpecs is called; readers of getSpecs must allow for that.
	 */
	private SpecsMTO specs;
	private final List<SelectorRule> accessories = new ArrayList<>();

	public ProductDetailMTO(List<SelectorRule> cssQuery) {
		this.cssQuery = cssQuery;
	}

	public List<SelectorRule> getAccessories() {
		return accessories;
	}

	public List<SelectorRule> getAvailability() {
		return availability;
	}

	public List<SelectorRule> getCssQuery() {
		return cssQuery;
	}

	public List<SelectorRule> getDescription() {
		return description;
	}

	public List<SelectorRule> getId() {
		return id;
	}

	public List<SelectorRule> getImageUrl() {
		return imageUrl;
	}

	public List<SelectorRule> getListPrice() {
		return listPrice;
	}

	public List<SelectorRule> getPrice() {
		return price;
	}

	public List<SelectorRule> getRating() {
		return rating;
	}

	public SpecsMTO getSpecs() {
		return specs;
	}

	public List<SelectorRule> getSubTitle() {
		return subTitle;
	}

	public List<SelectorRule> getTitle() {
		return title;
	}

	public void setSpecs(SpecsMTO specs) {
		this.specs = specs;
	}

}
