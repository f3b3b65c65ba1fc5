/*
 * Mutable settings bundle for one shop, covering URLs, a user agent, an image regex, a priority,
 * menu entries, a page description and a list of test inputs, exposed through plain getters and
 * setters. ZalandoTest rebuilds an instance with Gson from the JSON form of MTOGenerator.mto and
 * reads the user agent from it before each page fetch. It also runs its checks over the list
 * returned by getTestInput.
 */
package com.torroto.zalando.mto;

import com.torroto.diagnose.TestInput;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZalandoMTO {
    private String rootUrl;
    private String mobileRootHost;
    private String menSearchUrl;
    private String kidsSearchUrl;
    private String searchUrl;
    private String imageExtenderRegex;
    private String clickUrl;
    private String userAgent;
    /**
     * Stays 0 when setPrio is never called or the JSON has no value for it.
     */
    private int prio;
    /**
     * Created here with no setter, so callers fill it through getMenuItems; each key maps to a
     * single value and a repeated key overwrites the earlier one.
     */
    private final Map<String, String> menuItems = new HashMap<String, String>();
    private PageMTO page;
    /**
     * Null until set; ZalandoTest.test(List) iterates this list directly, so it must be assigned
     * before that call or the loop throws NullPointerException.
     */
    private List<TestInput> testInput;

    public String getClickUrl() {
        return clickUrl;
    }

    public String getImageExtenderRegex() {
        return imageExtenderRegex;
    }

    public String getKidsSearchUrl() {
        return kidsSearchUrl;
    }

    public String getMenSearchUrl() {
        return menSearchUrl;
    }

    public Map<String, String> getMenuItems() {
        return menuItems;
    }
    
    public String getMobileRootHost() {
        return mobileRootHost;
    } 

    public PageMTO getPage() {
        return page;
    }

    public int getPrio() {
        return prio;
    }

    public String getRootUrl() {
        return rootUrl;
    }

    public String getSearchUrl() {
        return searchUrl;
    }


	public List<TestInput> getTestInput() {
		return testInput;
	}

	public String getUserAgent() {
		return userAgent;
	}

	public void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}

	public void setImageExtenderRegex(String imageExtenderRegex) {
		this.imageExtenderRegex = imageExtenderRegex;
	}

	public void setKidsSearchUrl(String kidsSearchUrl) {
		this.kidsSearchUrl = kidsSearchUrl;
	}

	public void setMenSearchUrl(String menSearchUrl) {
		this.menSearchUrl = menSearchUrl;
	}

	public void setMobileRootHost(String mobileRootHost) {
		this.mobileRootHost = mobileRootHost;
	}

	public void setPage(PageMTO page) {
		this.page = page;
	}

	public void setPrio(int prio) {
		this.prio = prio;
	}

	public void setRootUrl(String rootUrl) {
		this.rootUrl = rootUrl;
	}

	public void setSearchUrl(String searchUrl) {
		this.searchUrl = searchUrl;
	}

	public void setTestInput(List<TestInput> testInput) {
		this.testInput = testInput;
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}
    
}
