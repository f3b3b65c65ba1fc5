package com.torroto.conrad.mto;

import com.torroto.diagnose.TestInput;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Root configuration object that MTOGenerator fills and serializes with Gson. Gson reads fields
 * directly, so field names become JSON keys and renaming one changes the output. Fields left null
 * are omitted from the JSON.
 */
public class MTO {
    /**
     * The Url of the shopping cart page.
     */
    private String basketUrl;

    /**
     * The URL, which is used during checkout for a successful order.
     */
    private String checkoutConfirmUrl;

    /**
     * Url template of a desktop product page. %s is replaced.
     */
    private String deskTopProductUrl;

    /**
     * Menu items, keyed by their label, mapped to their urls.
     */
    private final Map<String, String> emptyMenuItems = new HashMap<>();
    /**
     * Specifies page specific data.
     */
    private PageMTO page;
    /**
     * MTOGenerator never sets this, so it stays null and does not appear in the output.
     */
    private String mobileUrlTemplate;
    /**
     * Base url of the product pages.
     */
    private String productBaseUrl;
    /**
     * States the priority for the service.
     */
    private int prio;
    /**
     * Url for search suggestions.
     */
    private String searchSuggestionUrl;
    /**
     * Url for search. %s is replaced by the search terms.
     */
    private String searchUrl;

    /**
     * Data to test the selectors
     */
    private List<TestInput> testInput;
    /**
     * The user agent used for webclient calls.
     */
    private String userAgent;

    /**
     * Has no setter and is never null. Entries are added through the returned list.
     */
    private final List<String> openPageUrl = new ArrayList<>();
    private String rootUrl;

    public String getBasketUrl() {
        return basketUrl;
    }

    public String getCheckoutConfirmUrl() {
        return checkoutConfirmUrl;
    }

    public String getDeskTopProductUrl() {
        return deskTopProductUrl;
    }

    /**
     * Returns the live map, so callers put entries into it directly. HashMap keeps no insertion
     * order, so the JSON may list entries differently from how they were added.
     */
    public Map<String, String> getEmptyMenuItems() {
        return emptyMenuItems;
    }

    public String getMobileUrlTemplate() {
        return mobileUrlTemplate;
    }

    public List<String> getOpenPageUrl() {
        return openPageUrl;
    }

    public PageMTO getPage() {
        return page;
    }

    public int getPrio() {
        return prio;
    }

    public String getProductBaseUrl() {
        return productBaseUrl;
    }

    public String getRootUrl() {
        return rootUrl;
    }

    public String getSearchSuggestionUrl() {
        return searchSuggestionUrl;
    }

    public String getSearchUrl() {
        return searchUrl;
    }

    /**
     * Null until setTestInput is called. Unlike the collection fields, it is not created up front.
     */
    public List<TestInput> getTestInput() {
        return testInput;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setBasketUrl(String basketUrl) {
        this.basketUrl = basketUrl;
    }

    public void setCheckoutConfirmUrl(String checkoutConfirmUrl) {
        this.checkoutConfirmUrl = checkoutConfirmUrl;
    }

    public void setDeskTopProductUrl(String deskTopProductUrl) {
        this.deskTopProductUrl = deskTopProductUrl;
    }

    public void setMobileUrlTemplate(String mobileUrlTemplate) {
        this.mobileUrlTemplate = mobileUrlTemplate;
    }

    public void setPage(PageMTO page) {
        this.page = page;
    }

    public void setPrio(int prio) {
        this.prio = prio;
    }

    public void setProductBaseUrl(String productBaseUrl) {
        this.productBaseUrl = productBaseUrl;
    }

    public void setRootUrl(String rootUrl) {
        this.rootUrl = rootUrl;
    }

    public void setSearchSuggestionUrl(String searchSuggestionUrl) {
        this.searchSuggestionUrl = searchSuggestionUrl;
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
