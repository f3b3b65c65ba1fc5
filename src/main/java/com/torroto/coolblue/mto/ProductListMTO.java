/*
 * Holds one selector-rule list for each product list field: id, title, subtitle, image URL,
 * rating, availability, price and list price. It also holds a cssQuery list fixed at construction.
 * The field lists begin empty and their getters return the lists themselves, so rules are added
 * through the getters rather than through setters.
 */
package com.torroto.coolblue.mto;

import com.torroto.jsoupselector.selector.SelectorRule;

import java.util.ArrayList;
import java.util.List;

public class ProductListMTO {
	protected final List<SelectorRule> id = new ArrayList<>();
	protected final List<SelectorRule> title = new ArrayList<>();
	protected final List<SelectorRule> subTitle = new ArrayList<>();
	protected final List<SelectorRule> imageUrl = new ArrayList<>();
	protected final List<SelectorRule> rating = new ArrayList<>();
	protected final List<SelectorRule> availability = new ArrayList<>();
	protected final List<SelectorRule> price = new ArrayList<>();
	protected final List<SelectorRule> listPrice = new ArrayList<>();

	/**
	 * Kept as the same list the constructor received, not a copy, and cannot be replaced
	 * afterwards.
	 */
	private final List<SelectorRule> cssQuery;

	public ProductListMTO(List<SelectorRule> cssQuery) {
		this.cssQuery = cssQuery;
	}

	public List<SelectorRule> getAvailability() {
		return availability;
	}

	public List<SelectorRule> getCssQuery() {
		return cssQuery;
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

	public List<SelectorRule> getSubTitle() {
		return subTitle;
	}

	public List<SelectorRule> getTitle() {
		return title;
	}

}
