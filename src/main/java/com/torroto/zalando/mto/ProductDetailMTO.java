/*
 * Holds selector rules for a single product page: a container rule list fixed at construction, and
 * one rule list for each field, such as title, prices, rating, availability, description and
 * article number. Every list is final and returned directly, so callers add rules in place. Only
 * specs, typed from the coolblue package, is a replaceable reference, and it stays null until
 * setSpecs.
 */
package com.torroto.zalando.mto;

import com.torroto.jsoupselector.selector.SelectorRule;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailMTO
{
	private com.torroto.coolblue.mto.SpecsMTO specs;
	
	private final List<SelectorRule> articleNumber = new ArrayList<>();
	/**
	 * The protected lists are visible to subclasses and the package; articleNumber, accessories
	 * and cssQuery are private and reachable only through their getters.
	 */
	protected final List<SelectorRule> id = new ArrayList<>();
	protected final List<SelectorRule> title = new ArrayList<>();
	protected final List<SelectorRule> subTitle = new ArrayList<>();
	protected final List<SelectorRule> imageUrl = new ArrayList<>();
	protected final List<SelectorRule> rating = new ArrayList<>();
	protected final List<SelectorRule> availability = new ArrayList<>();
	protected final List<SelectorRule> price = new ArrayList<>();
	protected final List<SelectorRule> listPrice = new ArrayList<>();
	protected final List<SelectorRule> description = new ArrayList<>();
	private final List<SelectorRule> accessories = new ArrayList<>();
	/**
	 * The list the caller passes is stored as is, so later changes the caller makes to it show
	 * here.
	 */
	private final List<SelectorRule> cssQuery;

	public ProductDetailMTO( List<SelectorRule> cssQuery )
	{
		this.cssQuery = cssQuery;
	}
	
	public List<SelectorRule> getAccessories()
	{
		return accessories;
	}

	public List<SelectorRule> getArticleNumber()
	{
		return articleNumber;
	}

	public List<SelectorRule> getAvailability()
	{
		return availability;
	}

	public List<SelectorRule> getCssQuery()
	{
		return cssQuery;
	}

	public List<SelectorRule> getDescription()
	{
		return description;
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


	public com.torroto.coolblue.mto.SpecsMTO getSpecs()
	{
		return specs;
	}

	public List<SelectorRule> getSubTitle()
	{
		return subTitle;
	}

	public List<SelectorRule> getTitle()
	{
		return title;
	}

	public void setSpecs(com.torroto.coolblue.mto.SpecsMTO specs)
	{
		this.specs = specs;
	}

}
