/*
 * Holds app-wide string and number constants: contact and store URLs, campaign type keys, error
 * texts, a log tag, a browser user-agent string and a default product count. It also holds one
 * mutable static flag, exposed through isAndroid and setAndroid.
 */
package com.torroto.plaza;

public class Constants {

	public static final String EMAIL_ADD = "info@plaza-apps.example";
    /**
     * The only non-final value here; it is static, so setAndroid changes it for the whole process.
     * It starts as true.
     */
    private static  boolean android = true;
	public static final String ANDROID_DEV_URL = "https://play.google.com/store/apps/developer?id=Example+Apps";
	/**
	 * A package name gets appended to this prefix to form a store details link.
	 */
	public static final String ANDROID_MARKET_URL = "https://play.google.com/store/apps/details?id=";
	public static final String AMAZON_MARKET_URL = "http://www.amazon.com/gp/mas/dl/android?p=";
	public static final String WEHKAMP_HOME_URL = "https://www.wehkamp.nl";
	public static final String _CONRAD_HOME_URL = "https://www.conrad.nl";
    public static final String CAMPAIGN_TYPE_DEALS = "DEALS";
    public static final String CAMPAIGN_TYPE_CATEGORIES = "Select_category";
    public static final String PARSE_ERROR = "UNABLE_TO_PARSE";
    public static final String ERROR = "PARSE_ERROR";
    public static final String LOG_TAG = "DE_PLAZA_COM";
	public static final String USER_AGENT = "Mozilla/5.0 (Linux; Android 5.0; SM-G900F Build/LRX21T) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/37.0.0.0 Mobile Safari/537.36";
	public static final String INTENT_PARAM_PARAM_QUERY = "query";
    /**
     * Dutch user-facing fallback message, shown when a request fails.
     */
    public static final String DEFAULT_ERROR = "Er is helaas iets mis gegaan. Probeer het later nog eens.";
    /**
     * Number of products to request when no other count is given.
     */
    public static final int DEFAULT_NUMBER_OF_PRODUCTS = 10;
    public static final String DEFAULT_SEARCH_ERROR = "Er is iets mis gegaan bij het zoeken";

    public static boolean isAndroid() {
        return android;
    }

    public static void setAndroid(boolean android) {
        Constants.android = android;
    }
}
