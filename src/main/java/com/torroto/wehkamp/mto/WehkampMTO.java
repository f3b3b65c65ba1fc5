/*
 * Top-level configuration bag holding a priority number, four URL strings, the page and product
 * rule sets, and a list of test inputs. It declares no constructor, so each field keeps the Java
 * default (null, or zero for prio) until its setter is called. Getters return the stored
 * references unchanged.
 */
package com.torroto.wehkamp.mto;

import com.torroto.diagnose.TestInput;

import java.util.List;

public class WehkampMTO {

	private int prio;
	private String basketUrl;
	private String wishListUrl;
	private String orderHistoryUrl;
	private String serviceUrl;
	private PageMTO page;
	private ProductMTO product;
	/**
	 * Stored and returned as the same list reference, so changes a caller makes to the list passed
	 * to the setter, or to the one the getter returns, show up here.
	 */
	private List<TestInput> testInput;

	public String getBasketUrl() {

		return basketUrl;

	}

	public String getOrderHistoryUrl() {

		return orderHistoryUrl;

	}

	public PageMTO getPage() {
		return page;
	}

	public int getPrio() {

		return prio;

	}

	public ProductMTO getProduct() {
		return product;
	}

	public String getServiceUrl() {

		return serviceUrl;

	}

	public List<TestInput> getTestInput() {

		return testInput;

	}

	public String getWishListUrl() {

		return wishListUrl;

	}

	public void setBasketUrl(String basketUrl) {

		this.basketUrl = basketUrl;

	}

	public void setOrderHistoryUrl(String orderHistoryUrl) {

		this.orderHistoryUrl = orderHistoryUrl;

	}

	public void setPage(PageMTO page) {
		this.page = page;
	}

	public void setPrio(int prio) {

		this.prio = prio;

	}

	public void setProduct(ProductMTO product) {
		this.product = product;
	}

	public void setServiceUrl(String serviceUrl) {

		this.serviceUrl = serviceUrl;

	}

	public void setTestInput(List<TestInput> testInput) {

		this.testInput = testInput;

	}

	public void setWishListUrl(String wishListUrl) {

		this.wishListUrl = wishListUrl;

	}

}
