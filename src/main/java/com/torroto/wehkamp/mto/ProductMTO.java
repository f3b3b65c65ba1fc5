/*
 * Groups the selector-rule lists used for each field of a product, plus nested configuration for
 * the availability description, reviews and specs. The constructor creates every field list empty
 * except cssQuery, which it takes from the caller. The lists are final and have no setters, so
 * callers fill them by adding to the list a getter returns. The nested objects and the two basket
 * URL strings start null and change only through their setters, so readers must handle null until
 * those setters are called.
 */
package com.torroto.wehkamp.mto;

import com.torroto.jsoupselector.selector.SelectorRule;

import java.util.ArrayList;
import java.util.List;

public class ProductMTO {

	/**
	 * Each list is created once by the constructor and never replaced, so a reference obtained
	 * from a getter stays valid for the object's whole lifetime.
	 */
	private final List<SelectorRule> id;
	private final List<SelectorRule> ean;
	private final List<SelectorRule> title;
	private final List<SelectorRule> subTitle;
	private final List<SelectorRule> avLabel;
	private final List<SelectorRule> description;
	private final List<SelectorRule> rating;
	private final List<SelectorRule> productUrl;
	private final List<SelectorRule> add2BasketUrl;
	private final List<SelectorRule> listPrice;
	private final List<SelectorRule> price;
	private final List<SelectorRule> images;
	/**
	 * Unlike the other lists, this one is not created here: it is the exact reference passed to
	 * the constructor, so it may be null or shared with other objects given the same list.
	 */
	private final List<SelectorRule> cssQuery;
	private final List<SelectorRule> urlParams;

	/**
	 * These five fields stay null until the matching setter runs; nothing in this class gives them
	 * a default.
	 */
	private RefinementGroupMTO avDescription;
	private String add2BasketUrlMobile;
	private String add2BasketRedirectUrlTemplate;
	private ReviewMTO reviews;
	private SpecsMTO specs;

	/**
	 * Thirteen lists start empty, while the caller's cssQuery is stored as is, with no copy and no
	 * null check.
	 */
	public ProductMTO(List<SelectorRule> cssQuery) {

		id = new ArrayList<SelectorRule>();
		ean = new ArrayList<SelectorRule>();
		title = new ArrayList<SelectorRule>();
		subTitle = new ArrayList<SelectorRule>();
		avLabel= new ArrayList<SelectorRule>();
		description = new ArrayList<SelectorRule>();
		rating = new ArrayList<SelectorRule>();
		productUrl = new ArrayList<SelectorRule>();
		add2BasketUrl = new ArrayList<SelectorRule>();
		listPrice = new ArrayList<SelectorRule>();
		price = new ArrayList<SelectorRule>();
		images = new ArrayList<SelectorRule>();
		urlParams = new ArrayList<SelectorRule>();
		this.cssQuery = cssQuery;

	}

	public String getAdd2BasketRedirectUrlTemplate() {

		return add2BasketRedirectUrlTemplate;

	}

	/**
	 * Returns the live list rather than a copy, so rules added through it become part of this
	 * object; the other list getters behave the same way.
	 */
	public List<SelectorRule> getAdd2BasketUrl() {

		return add2BasketUrl;

	}

	public String getAdd2BasketUrlMobile() {

		return add2BasketUrlMobile;

	}

	public RefinementGroupMTO getAvDescription() {

		return avDescription;

	}

	public List<SelectorRule> getAvLabel() {

		return avLabel;
	}

	public List<SelectorRule> getCssQuery() {

		return cssQuery;

	}

	public List<SelectorRule> getDescription() {

		return description;

	}

	public List<SelectorRule> getEan() {

		return ean;

	}

	public List<SelectorRule> getId() {

		return id;

	}

	public List<SelectorRule> getImages() {

		return images;

	}

	public List<SelectorRule> getListPrice() {

		return listPrice;

	}

	public List<SelectorRule> getPrice() {

		return price;

	}

	public List<SelectorRule> getProductUrl() {

		return productUrl;

	}

	public List<SelectorRule> getRating() {

		return rating;

	}

	public ReviewMTO getReviews() {

		return reviews;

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

	public List<SelectorRule> getUrlParams() {

		return urlParams;

	}

	public void setAdd2BasketRedirectUrlTemplate(
			String add2BasketRedirectUrlTemplate) {

		this.add2BasketRedirectUrlTemplate = add2BasketRedirectUrlTemplate;

	}

	public void setAdd2BasketUrlMobile(String add2BasketUrlMobile) {

		this.add2BasketUrlMobile = add2BasketUrlMobile;

	}

	public void setAvDescription(RefinementGroupMTO avDescription) {

		this.avDescription = avDescription;

	}

	public void setReviews(ReviewMTO reviews) {

		this.reviews = reviews;

	}

	public void setSpecs(SpecsMTO specs) {

		this.specs = specs;

	}

}
