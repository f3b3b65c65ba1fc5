/*
 * Builds and holds a configuration object for a shop front: click-tracking URL templates,
 * checkout, wishlist, basket and order-history links, a domain list, and filter and refinement
 * settings taken from BolDao defaults. getDeWinkelMTO fills a fresh instance through its setters,
 * URL-encoding target addresses and wrapping them in CLICK_URL. main serializes that instance to
 * JSON with Gson and prints it. The setters store references as given, so the list and maps in a
 * built instance are the same objects as BolDao's static defaults and DEFAULT_DOMAIN_MAP.
 */
package com.torroto.bol.dto;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.torroto.bol.dao.BolDao;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DeWinkelMTO {

	/**
	 * The %s receives an already URL-encoded target address; the two templates differ only in the
	 * s parameter.
	 */
	public static final String CLICK_URL = "http://partner.evsazo.com/click/click?p=1&t=url&s=3467&f=API&url=%s";
	public static final String PLAZA_CLICK_URL = "http://partner.evsazo.com/click/click?p=1&t=url&s=31791&f=API&url=%s";

	/**
	 * Built by an anonymous ArrayList subclass with an instance initializer; it stays mutable and
	 * is shared by every instance that getDeWinkelMTO returns.
	 */
	public static final List<String> DEFAULT_DOMAIN_MAP = new ArrayList<String>() {
		{
			add("rabobank.nl");
			add("ing.nl");
			add("abnamro.nl");
			add("snsbank.nl");
			add("triodos.nl");
			add("asnbank.nl");
			add("regiobank.nl");
			add("vanlanschot.com");
			add("knab.nl");
		}
	};

	/**
	 * Returns null when URLEncoder reports UTF-8 as unsupported, which does not happen on a
	 * standard JVM because UTF-8 support is required.
	 */
	public static DeWinkelMTO getDeWinkelMTO() {
		DeWinkelMTO result = null;
		try {

			result = new DeWinkelMTO();
			result.setIdealDomains(DEFAULT_DOMAIN_MAP);
			result.setAvCodeMapper(BolDao.defaultAvCodeMapping);
			// Stored unformatted; the single %s is left for callers to fill.
			result.setProductReviewTemplate("http://www.evsazo.com/nl/p/-/%s/?mobile=false#product_judgement");
			result.setSubId(BolDao.defaultSubId);
			result.setWithRefinements(true);
			// Encoding first keeps the target's ':' and '/' from clashing with the click URL's own
			// query string.
			result.setEbookUrl(String.format(CLICK_URL,
					URLEncoder.encode("https://m.evsazo.com/nl/bibliotheek/",
							"UTF-8")));

			result.setHiddenRefinements(BolDao.HIDDEN_REFINEMENTS);
			result.setFilterMap(BolDao.FILTER_MAP);
			
			// wishlist url
			result.setWishListUrl(String.format(
					CLICK_URL,
					URLEncoder.encode(BolDao.defaultWishListUrl, "UTF-8")));
			result.setAdd2WishListUrl(BolDao.defaultAdd2WishListUrl);
			result.setShowAd(true);
			// Four placeholders are left for callers, in order: session id, return URL, return
			// text and name.
			result.setAfrekenenUrl("https://afrekenen.evsazo.com/nl/winkelwagentje?openapisessionid=%s&returnurl=%s&returnurltext=%s&name=%s");
			result.setClickUrl(CLICK_URL);
			result.setPlazaClickUrl(PLAZA_CLICK_URL);
			result.setPrio(0);
			// Not passed through String.format, so the literal %3A and %2F escapes stay intact;
			// the trailing id= expects a caller to append the id.
			result.setAdd2BasketUrl("https://afrekenen.evsazo.com/nl/winkelwagentje/direct-toevoegen?returnurl=http%3A%2F%2Fshop-apps.example%2FcloseWeb&name=De+Plaza&siteid=3467&id=");
			result.setOrderHistoryUrl(String.format(
					CLICK_URL,
					URLEncoder.encode(BolDao.defaultOrderHistoryUrl, "UTF-8")));
		} catch (UnsupportedEncodingException e) {
			result = null;
		}
		return result;
	}

	public static void main(String[] args) {
		DeWinkelMTO mto = null;
		try {
			mto = getDeWinkelMTO();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// disableHtmlEscaping keeps characters such as '=' and '&' in the URLs readable instead of
		// printing them as unicode escapes.
		Gson gson = new GsonBuilder().disableHtmlEscaping().create();
		// If getDeWinkelMTO returned null, Gson prints the text null.
		String jsonString = gson.toJson(mto);
		System.out.println(jsonString);

	}

	private String add2BasketUrl;

	private String add2WishListUrl;
	private String afrekenenUrl;
	/**
	 * Set to BolDao.defaultAvCodeMapping by getDeWinkelMTO.
	 */
	private Map<String, String> avCodeMapper;
	private String clickUrl;
	private String ebookUrl;
	private Map<String, String> filterMap;
	private List<String> hiddenRefinements;
	private List<String> idealDomains;

	private String orderHistoryUrl;
	private String plazaClickUrl;
	/**
	 * getDeWinkelMTO sets this to zero.
	 */
	private int prio;

	private String productReviewTemplate;
	private boolean showAd;

	private String subId;
	private String wishListUrl;
	private boolean withRefinements;

	public String getAdd2BasketUrl() {
		return add2BasketUrl;
	}

	public String getAdd2WishListUrl() {
		return add2WishListUrl;
	}

	public String getAfrekenenUrl() {
		return afrekenenUrl;
	}

	public Map<String, String> getAvCodeMapper() {
		return avCodeMapper;
	}

	public String getClickUrl() {
		return clickUrl;
	}

	public String getEbookUrl() {
		return ebookUrl;
	}

	public Map<String, String> getFilterMap() {
		return filterMap;
	}

	public List<String> getHiddenRefinements() {
		return hiddenRefinements;
	}

	public List<String> getIdealDomains() {
		return idealDomains;
	}

	public String getOrderHistoryUrl() {
		return orderHistoryUrl;
	}

	public String getPlazaClickUrl() {
		return plazaClickUrl;
	}

	public int getPrio() {
		return prio;
	}

	public String getProductReviewTemplate() {
		return productReviewTemplate;
	}

	public String getSubId() {
		return subId;
	}

	public String getWishListUrl() {
		return wishListUrl;
	}

	public boolean isShowAd() {
		return showAd;
	}

	public boolean isWithRefinements() {
		return withRefinements;
	}

	public void setAdd2BasketUrl(String add2BasketUrl) {
		this.add2BasketUrl = add2BasketUrl;
	}

	public void setAdd2WishListUrl(String add2WishListUrl) {
		this.add2WishListUrl = add2WishListUrl;
	}

	public void setAfrekenenUrl(String afrekenenUrl) {
		this.afrekenenUrl = afrekenenUrl;
	}

	public void setAvCodeMapper(Map<String, String> avCodeMapper) {
		this.avCodeMapper = avCodeMapper;
	}

	public void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}

	public void setEbookUrl(String ebookUrl) {
		this.ebookUrl = ebookUrl;
	}

	public void setFilterMap(Map<String, String> filterMap) {
		this.filterMap = filterMap;
	}

	public void setHiddenRefinements(List<String> hiddenRefinements) {
		this.hiddenRefinements = hiddenRefinements;
	}

	public void setIdealDomains(List<String> idealDomains) {
		this.idealDomains = idealDomains;
	}

	public void setOrderHistoryUrl(String orderHistoryUrl) {
		this.orderHistoryUrl = orderHistoryUrl;
	}

	public void setPlazaClickUrl(String plazaClickUrl) {
		this.plazaClickUrl = plazaClickUrl;
	}

	public void setPrio(int prio) {
		this.prio = prio;
	}

	public void setProductReviewTemplate(String productReviewTemplate) {
		this.productReviewTemplate = productReviewTemplate;
	}

	public void setShowAd(boolean showAd) {
		this.showAd = showAd;
	}

	public void setSubId(String subId) {
		this.subId = subId;
	}

	public void setWishListUrl(String wishListUrl) {
		this.wishListUrl = wishListUrl;
	}

	public void setWithRefinements(boolean withRefinements) {
		this.withRefinements = withRefinements;
	}
}
