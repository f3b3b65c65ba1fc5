/*
 * Holds selector rules for a product result list: a container rule list fixed at construction, and
 * one final rule list for each item field, plus hasNextPage for pagination. The getters return the
 * lists themselves, so configuration code fills them by adding to them.
 */
package com.torroto.zalando.mto;

import com.torroto.jsoupselector.selector.SelectorRule;

import java.util.ArrayList;
import java.util.List;

public class ProductListMTO
{
	protected final List<SelectorRule> id = new ArrayList<>();
	protected final List<SelectorRule> title = new ArrayList<>();
	protected final List<SelectorRule> subTitle = new ArrayList<>();
	protected final List<SelectorRule> imageUrl = new ArrayList<>();
	/**
	 * rating and availability have getters like the other lists, but createProductList adds
	 * nothing to them, so they stay empty in that configuration.
	 */
	protected final List<SelectorRule> rating = new ArrayList<>();
	protected final List<SelectorRule> availability = new ArrayList<>();
	protected final List<SelectorRule> price = new ArrayList<>();
	protected final List<SelectorRule> listPrice = new ArrayList<>();
	private final List<SelectorRule> hasNextPage = new ArrayList<>();
	/**
	 * Stored as passed in, without a copy, and there is no setter to replace it.
	 */
	private final List<SelectorRule> cssQuery;

	public ProductListMTO( List<SelectorRule> cssQuery )
	{
		this.cssQuery = cssQuery;
	}

	public List<SelectorRule> getAvailability()
	{
		return availability;
	}

	public List<SelectorRule> getCssQuery()
	{
		return cssQuery;
	}

	public List<SelectorRule> getHasNextPage()
	{
		return hasNextPage;
	}

	public List<SelectorRule> getId()
	{
		return id;
	}

	public List<SelectorRule> getImageUrl()
	{
		return imageUrl;
	}

	public List<SelectorRule> getListPrice()
	{
		return listPrice;
	}

	public List<SelectorRule> getPrice()
	{
		return price;
	}

	public List<SelectorRule> getRating()
	{
		return rating;
	}

	public List<SelectorRule> getSubTitle()
	{
		return subTitle;
	}

	public List<SelectorRule> getTitle()
	{
		return title;
	}

}
