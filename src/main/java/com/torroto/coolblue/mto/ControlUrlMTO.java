/*
 * Pairs a URL string with a boolean flag; the constructor sets both, and the setters can replace
 * either one later.
 */
package com.torroto.coolblue.mto;

public class ControlUrlMTO {

	private String url;
	private boolean isSubstring;

	public ControlUrlMTO(String url, boolean isSubstring) {
		this.url = url;
		this.isSubstring = isSubstring;
	}

	public String getUrl() {
		return this.url;
	}

	public boolean isSubstring() {
		return this.isSubstring;
	}

	public void setSubstring(final boolean substring) {
		this.isSubstring = substring;
	}

	public void setUrl(final String url) {
		this.url = url;
	}
}
