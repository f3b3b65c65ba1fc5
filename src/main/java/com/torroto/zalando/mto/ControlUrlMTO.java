/*
 * Pairs a URL string with a boolean substring flag; the constructor sets both, and setters can
 * change either later.
 */
package com.torroto.zalando.mto;

public class ControlUrlMTO
{
	private String url;
	private boolean isSubstring;

	public ControlUrlMTO(String url, boolean isSubstring)
	{
		this.url = url;
		this.isSubstring = isSubstring;
	}

	public String getUrl()
	{
		return url;
	}

	public boolean isSubstring()
	{
		return isSubstring;
	}

	public void setSubstring(boolean isSubstring)
	{
		this.isSubstring = isSubstring;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

}
