/*
 * Holds the configuration for one shop: request addresses, a user agent, a priority, menu links,
 * test pages and the tree of page selectors. The menu map is created in the constructor, and every
 * other field starts null or zero until its setter is called; the generator in this package builds
 * one instance this way.
 */
package com.torroto.coolblue.mto;

import com.torroto.diagnose.TestInput;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CoolblueMTO {

	private String clickUrl;
	private String imageExtenderRegex;
	/**
	 * Final and created in the constructor, so callers add entries through the getter instead of
	 * replacing the map; in the generator the keys are menu labels and the values are URLs.
	 */
	private final Map<String, String> menuItems;
	private PageMTO page;
	private int prio;
	private String searchUrl;
	/**
	 * A single address string, unlike the shops map in the model classes.
	 */
	private String shops;
	private List<TestInput> testInput;
	private String userAgent;

	public CoolblueMTO() {
		this.menuItems = new HashMap<>();
	}

	public String getClickUrl() {
		return this.clickUrl;
	}

	public String getImageExtenderRegex() {
		return this.imageExtenderRegex;
	}

	public Map<String, String> getMenuItems() {
		return this.menuItems;
	}

	public PageMTO getPage() {
		return this.page;
	}

	public int getPrio() {
		return this.prio;
	}

	public String getSearchUrl() {
		return this.searchUrl;
	}

	public String getShops() {
		return this.shops;
	}

	public List<TestInput> getTestInput() {
		return this.testInput;
	}

	public String getUserAgent() {
		return this.userAgent;
	}

	public void setClickUrl(final String clickUrl) {
		this.clickUrl = clickUrl;
	}

	public void setImageExtenderRegex(final String imageExtenderRegex) {
		this.imageExtenderRegex = imageExtenderRegex;
	}

	public void setPage(final PageMTO page) {
		this.page = page;
	}

	public void setPrio(final int prio) {
		this.prio = prio;
	}

	public void setSearchUrl(final String searchUrl) {
		this.searchUrl = searchUrl;
	}

	public void setShops(final String shops) {
		this.shops = shops;
	}

	public void setTestInput(final List<TestInput> testInput) {
		this.testInput = testInput;
	}

	public void setUserAgent(final String userAgent) {
		this.userAgent = userAgent;
	}
}
