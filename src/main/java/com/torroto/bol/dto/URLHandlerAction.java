/*
 * Carries one of four action kinds together with an ids string and a value string, all set and
 * read through plain accessors.
 */
package com.torroto.bol.dto;

public class URLHandlerAction {
	public enum Action {
		OpenProduct, OpenList, Search, OpenProducts
	}

	private Action action;
	/**
	 * Several ids are kept in this single string.
	 */
	private String ids;
	private String value;

	public Action getAction() {
		return action;
	}

	public String getIds() {
		return ids;
	}

	public String getValue() {
		return value;
	}

	public void setAction(Action action) {
		this.action = action;
	}

	public void setIds(String ids) {
		this.ids = ids;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
