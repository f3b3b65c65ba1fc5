/*
 * Root of the per-page selector tree, with one slot each for categories, product list, product
 * detail, accessories, refinement links, refinements and sorting. The seven object slots start
 * null and are filled through setters. The nextPage rules and the shop map have no setters; they
 * exist from construction and are filled in place through their getters.
 */
package com.torroto.zalando.mto;

import com.torroto.jsoupselector.selector.SelectorRule;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PageMTO
{
	/**
	 * Final and created eagerly, so getNextPage never returns null.
	 */
	private final List<SelectorRule> nextPage = new ArrayList<SelectorRule>();

	private RefinementMTO categories;
	private ProductListMTO  productList;
	private ProductDetailMTO productDetail;
	private RefinementMTO accessories;
	private RefinementGroupMTO refinementLinks;
	private RefinementGroupMTO refinements;
	private RefinementMTO sorting;

	/**
	 * LinkedHashMap keeps shops in insertion order, so the order in which entries are added is the
	 * order they iterate and serialise in.
	 */
	private final Map<String, String> shops = new LinkedHashMap<String,String>();

	public RefinementMTO getAccessories()
	{
		return accessories;
	}

	public RefinementMTO getCategories()
	{
		return categories;
	}

	public List<SelectorRule> getNextPage()
	{
		return nextPage;
	}

	public ProductDetailMTO getProductDetail()
	{
		return productDetail;
	}


	public ProductListMTO getProductList()
	{
		return productList;
	}

	public RefinementGroupMTO getRefinementLinks()
	{
		return refinementLinks;
	}

	public RefinementGroupMTO getRefinements()
	{
		return refinements;
	}

	public Map<String, String> getShops()
	{
		return shops;
	}

	public RefinementMTO getSorting()
	{
		return sorting;
	}
	
	public void setAccessories(RefinementMTO accessories)
	{
		this.accessories = accessories;
	}
	
	public void setCategories(RefinementMTO categories)
	{
		this.categories = categories;
	}

	public void setProductDetail(ProductDetailMTO productDetail)
	{
		this.productDetail = productDetail;
	}

	public void setProductList(ProductListMTO productList)
	{
		this.productList = productList;
	}

	public void setRefinementLinks(RefinementGroupMTO refinementLinks)
	{
		this.refinementLinks = refinementLinks;
	}

	public void setRefinements(RefinementGroupMTO refinements)
	{
		this.refinements = refinements;
	}

	public void setSorting(RefinementMTO sorting)
	{
		this.sorting = sorting;
	}
}
