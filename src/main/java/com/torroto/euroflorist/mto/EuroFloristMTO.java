/*
 * Holds one site's scraping configuration as a plain bean: URL templates, a user agent string, a
 * priority number, diagnostic test inputs, a menu of label-to-URL links and the PageMTO tree of
 * selector rules. Every field except the menu map starts as null or zero and is filled through
 * setters, as EuroFloristMTOGenerator does.
 */
package com.torroto.euroflorist.mto;

import com.torroto.diagnose.TestInput;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EuroFloristMTO {

    private String searchUrl;

    private String clickUrl;

    private String userAgent;

    private String rootUrl;

    private String shops;

    private PageMTO page;

    private List<TestInput> testInput;

    /**
     * Primitive, so it reads 0 until setPrio is called and has no null state.
     */
    private int prio;

    /**
     * Created eagerly and final, with no setter, so entries go into the map that getMenuItems
     * returns. HashMap keeps no insertion order, and putting an existing label replaces its URL.
     */
    private final Map<String, String> menuItems = new HashMap<>();

    public EuroFloristMTO() {
    }

    public String getClickUrl() {
        return this.clickUrl;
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

    public String getRootUrl() {
        return this.rootUrl;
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

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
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

    public void setShops(String shops) {
        this.shops = shops;
    }

    public void setTestInput(List<TestInput> testInput) {
        this.testInput = testInput;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }
}
