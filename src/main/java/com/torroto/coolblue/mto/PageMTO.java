/*
 * Groups the selector configuration for each section of a shop page: shop and category navigation,
 * product list and detail, two refinement groups, accessories, sorting and next-page links. Every
 * section except nextPage starts null and is filled in through its setter.
 */
package com.torroto.coolblue.mto;

import com.torroto.jsoupselector.selector.SelectorRule;

import java.util.ArrayList;
import java.util.List;

public class PageMTO {

	private RefinementMTO accessories;
	private RefinementMTO categoryShop;
	/**
	 * Final and created in the constructor with no setter, so rules are added through the getter;
	 * an empty list means there is no next-page rule.
	 */
	private final List<SelectorRule> nextPage;
	private ProductDetailMTO productDetail;
	private ProductListMTO productList;
	/**
	 * refinementLinks and refinements share the RefinementGroupMTO type; in the generator the
	 * first holds link-based filters and the second holds form-based ones.
	 */
	private RefinementGroupMTO refinementLinks;
	private RefinementGroupMTO refinements;
	private ShopMTO shop;
	private RefinementMTO sorting;

	public PageMTO() {
		this.nextPage = new ArrayList<>();
	}

	public RefinementMTO getAccessories() {
		return this.accessories;
	}

	public RefinementMTO getCategoryShop() {
		return this.categoryShop;
	}

	public List<SelectorRule> getNextPage() {
		return this.nextPage;
	}

	public ProductDetailMTO getProductDetail() {
		return this.productDetail;
	}

	public ProductListMTO getProductList() {
		return this.productList;
	}

	public RefinementGroupMTO getRefinementLinks() {
		return this.refinementLinks;
	}

	public RefinementGroupMTO getRefinements() {
		return this.refinements;
	}

	public ShopMTO getShop() {
		return this.shop;
	}

	public RefinementMTO getSorting() {
		return this.sorting;
	}

	public void setAccessories(final RefinementMTO accessories) {
		this.accessories = accessories;
	}

	public void setCategoryShop(final RefinementMTO categoryShop) {
		this.categoryShop = categoryShop;
	}

	public void setProductDetail(final ProductDetailMTO productDetail) {
		this.productDetail = productDetail;
	}

	public void setProductList(final ProductListMTO productList) {
		this.productList = productList;
	}

	public void setRefinementLinks(final RefinementGroupMTO refinementLinks) {
		this.refinementLinks = refinementLinks;
	}

	public void setRefinements(final RefinementGroupMTO refinements) {
		this.refinements = refinements;
	}

	public void setShop(final ShopMTO shop) {
		this.shop = shop;
	}

	public void setSorting(final RefinementMTO sorting) {
		this.sorting = sorting;
	}
}
