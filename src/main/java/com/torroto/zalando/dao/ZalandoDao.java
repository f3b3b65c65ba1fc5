/*
 * Singleton data access for the shop named by OWNER. It loads a rules object (ZalandoMTO) as JSON
 * from BASE_URL once and falls back to the MTOGenerator defaults on any failure. Those rules
 * supply the search URL patterns, the user agent used to fetch pages and the menu. Fetched pages
 * are parsed with Jsoup and turned into page models by ZalandoDTOFactory. Notifications and server
 * state are read with Gson from the same base URL, and logs are sent back on background threads.
 */
package com.torroto.zalando.dao;

import com.google.gson.Gson;
import com.torroto.dao.ShopDao;
import com.torroto.exceptions.TechnicalException;
import com.torroto.model.Campaign;
import com.torroto.model.MenuItemModel;
import com.torroto.model.MenuItemModel.Command;
import com.torroto.model.Notification;
import com.torroto.model.PageModel;
import com.torroto.model.ServerState;
import com.torroto.model.Shop;
import com.torroto.utils.BuildConfig;
import com.torroto.utils.ConnectionUtils;
import com.torroto.utils.Log;
import com.torroto.utils.StringUtil;
import com.torroto.zalando.factory.ZalandoDTOFactory;
import com.torroto.zalando.model.ZalandoPageModel;
import com.torroto.zalando.mto.MTOGenerator;
import com.torroto.zalando.mto.ZalandoMTO;

import java.io.BufferedReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class ZalandoDao implements ShopDao {
	public static final Shop OWNER = Shop.ZALANDO;
	/**
	 * Every endpoint name is appended directly to this value, so an overriding system property
	 * must end with a slash.
	 */
	static String BASE_URL = System.getProperty("plaza.zalando.baseUrl", "https://www.example-apps.example/zalando/");

	public static String cookie = null;
	/**
	 * Hashtable is synchronized, so clearCache can be called from any thread.
	 */
	private static Map<String, PageModel> pageCache = new Hashtable<String, PageModel>();
	/**
	 * Created eagerly; the private constructor makes getInstance the only way in.
	 */
	private final static ZalandoDao instance = new ZalandoDao();
	/**
	 * Stays null until loadMTO or setMTO runs; once set, loadMTO does not fetch again.
	 */
	private ZalandoMTO mto;
	private boolean standAlone;

	private ZalandoDao() {
	}

	private void logD(String msg, Exception e) {
		if (isStandAlone()) {
			Log.d("BOL_COM", msg, e);
		} else {
			Log.d("BOL_COM", msg, e);
		}
	}

	private void logE(String msg, Exception e) {
		if (isStandAlone()) {
			Log.e("BOL_COM", msg, e);
		} else {
			Log.e("BOL_COM", msg, e);
		}
	}

	public static ZalandoDao getInstance() {
		return instance;
	}

	private void logI(String msg, Exception e) {
		if (isStandAlone()) {
			Log.i("BOL_COM", msg, e);
		} else {
			Log.i("BOL_COM", msg, e);
		}
	}

	public void clearCache() {
		pageCache.clear();
	}

	@Override
	public PageModel doSearch(final String productName) throws TechnicalException {
		return doSearch(productName, SearchType.WOMEN);
	}

	/**
	 * Any failure, including encoding or network errors, is logged and rethrown as a
	 * TechnicalException without the original cause.
	 */
	public PageModel doSearch(final String productName, final SearchType searchType) throws TechnicalException {
		try {
			final String searchUrl = getSearchUrl(productName, searchType);
			return parsePage(searchUrl);
		} catch (Exception ex) {
			logE(ex.getMessage(), ex);
			throw new TechnicalException("Er is iets misgegaan bij het zoeken van " + productName);
		}
	}

	public String getClickUrl() {
		// Falls back to the generator defaults before the rules are loaded, without triggering a
		// load.
		return this.mto != null ? mto.getClickUrl() : MTOGenerator.mto.getClickUrl();
	}

	@Override
	public List<MenuItemModel> getMenu() {
		// Unlike getPrio and getRootUrl, the menu does not fall back to defaults and is empty
		// until the rules are loaded.
		if (mto == null) {
			return Collections.emptyList();
		} else {
			final Map<String, String> menuItems = mto.getMenuItems();
			final List<MenuItemModel> result = new ArrayList<MenuItemModel>();
			if (null != menuItems) {
				// Keys are the URLs and values the labels; the order follows the map's iteration.
				for (final String url : menuItems.keySet()) {
					result.add(new MenuItemModel(Command.LoadUrl, url, menuItems.get(url), OWNER));
				}
			}
			return result;
		}
	}

	public ZalandoMTO getMto() {
		return mto;
	}

	@Override
	public List<Notification> getNotifications(final String version) throws TechnicalException {
		try {
			final String url = BASE_URL + "campaigns.php?version=" + version + "&deWinkel-security=YOUR_SECURITY_TOKEN";

			final Gson gson = new Gson();
			final String json = ConnectionUtils.doGet(new java.net.URL(url));
			// An empty response yields null rather than an empty list, so callers must handle
			// both.
			if (StringUtil.isEmpty(json)) {
				return null;
			} else {
				final Campaign campaign = gson.fromJson(json, Campaign.class);
				if ((campaign != null) && (campaign.getNotifications() != null)) {
					final ArrayList<Notification> notifications = (ArrayList<Notification>) campaign.getNotifications();
					if (notifications != null) {
						for (final Notification notification : notifications) {
							if (notification != null) {
								notification.setOwner(OWNER);
							}
						}
					}
					// The clone is a shallow copy: callers may change the list, but the
					// Notification objects, already stamped with OWNER, are shared.
					return (List<Notification>) notifications.clone();
				} else {
					return Collections.emptyList();
				}
			}

		} catch (final java.net.MalformedURLException ex) {
			// Only a malformed URL is converted here; other runtime failures propagate unchanged.
			throw new TechnicalException(ex.getMessage());
		}
	}

	@Override
	public int getPrio() {
		return mto == null ? MTOGenerator.mto.getPrio() : mto.getPrio();
	}

	@Override
	public String getRootUrl() {
		return mto == null ? MTOGenerator.mto.getRootUrl() : mto.getRootUrl();
	}

	public String getSearchTitle(String search, final SearchType searchType) {
		// For example, "jas" with MEN becomes "jas: HEREN".
		switch (searchType) {
		case WOMEN:
			search += ": DAMES";
			break;
		case KIDS:
			search += ": KINDEREN";
			break;
		case MEN:
			search += ": HEREN";
			break;
		}
		return search;
	}

	@Override
	public String getSearchUrl() throws TechnicalException {
		return getSearchUrl(SearchType.WOMEN);
	}

	public String getSearchUrl(final SearchType searchType) throws TechnicalException {
		// Ensures mto is set, either from the server or from the defaults.
		loadMTO();
		switch (searchType) {
		case WOMEN:
			return mto.getSearchUrl();
		case MEN:
			return mto.getMenSearchUrl();
		case KIDS:
			return mto.getKidsSearchUrl();
		default:
			break;
		}
		// Reached only if a constant has no case above, and then it uses the women's pattern.
		return mto.getSearchUrl();
	}

	@Override
	public String getSearchUrl(final String productName) throws TechnicalException, UnsupportedEncodingException {
		return getSearchUrl(productName, SearchType.WOMEN);
	}

	public String getSearchUrl(final String productName, final SearchType searchType) throws TechnicalException, UnsupportedEncodingException {
		// The rules' URL acts as a format pattern, so "rode jas" is encoded to "rode+jas" and
		// substituted, and any literal percent sign in that URL must be written as %%.
		return String.format(getSearchUrl(searchType), URLEncoder.encode(productName, "UTF-8"));
	}

	public ZalandoPageModel getShops() throws MalformedURLException {
		// Builds from the loaded rules (the MTOGenerator defaults until they are loaded) with no parsed document.
		return ZalandoDTOFactory.create(new java.net.URL(getRootUrl()), null, mto == null ? MTOGenerator.mto : mto);
	}

	@Override
	public ServerState getState() throws TechnicalException {

		final URL url;
		try {
			url = new java.net.URL(BASE_URL + "serverState.php?version=" + BuildConfig.VERSION_CODE + "&deWinkel-security=YOUR_SECURITY_TOKEN");
		} catch (final MalformedURLException ex) {
			throw new TechnicalException(ex);
		}
		// Gson parses straight from the stream, so the body is never held as a string.
		final BufferedReader response = ConnectionUtils.doGetBufferedReader(url);
		final Gson gson = new Gson();
		return gson.fromJson(response, ServerState.class);
	}

	@Override
	public boolean isControlUrl(final String url) {
		// No URL is treated as a control URL for this shop.
		return false;
	}

	public boolean isStandAlone() {
		return standAlone;
	}

	@Override
	public void loadMTO() throws TechnicalException {
		try {
			if (mto == null) {
				final Gson gson = new Gson();
				final String json = ConnectionUtils.doGet(new java.net.URL(BASE_URL + "mto.php?deWinkel-security=YOUR_SECURITY_TOKEN"));
				// A null response makes trim throw, which the catch below turns into the defaults.
				String rspJson = json.trim();
				// The server may wrap the JSON as a quoted Java string literal; stripping the
				// outer quotes and then unescaping turns \"{\\\"a\\\":1}\" into {"a":1}.
				if (rspJson != null && rspJson.startsWith("\"") && rspJson.endsWith("\"")) {
					rspJson = rspJson.substring(1, rspJson.length() - 1);
				}
				mto = gson.fromJson(StringEscapeUtils.unescapeJava(rspJson), ZalandoMTO.class);
			}
			// When Gson yields null, for example for an empty body, the defaults are installed and
			// the exception thrown here is caught below, so this method only logs and never
			// throws.
			if (mto == null) {
				mto = MTOGenerator.mto;
				throw new TechnicalException("Er is iets misgegaan bij ophalen van meta-data.");
			}
		} catch (final Exception ex) {
			Log.e("BOL_COM", ex.getMessage(), ex);
			mto = MTOGenerator.mto;
		}
	}

	@Override
	public PageModel parsePage(final String baseUrl) throws TechnicalException {
		PageModel page = null;
		loadMTO();

		// A null URL returns null without any network access.
		if (null != baseUrl) {
			if (null == page) {
				try {
					String html = null;
					final URL url = new URL(baseUrl);
					// Fetched with the rules' user agent, so the page matches what the parsing
					// rules expect.
					html = ConnectionUtils.doGet(url, mto.getUserAgent());
					final Document doc = Jsoup.parse(html);
					// The factory receives the URL, the parsed document and the rules.
					page = ZalandoDTOFactory.create(url, doc, mto);
					if (page != null) {
						if ((page.getCategories() == null) || page.getCategories().isEmpty()) {
						}
					}

				} catch (final Exception e) {
					logE(e.getMessage(), e);
					throw new TechnicalException("Er is iets fout gegaan bij het ophalen van producten");
				}
			}
		}
		return page;
	}

	@Override
	public void sendError(final String error) {
		sendLog("ERROR", error, false);
	}

	@Override
	public void sendLog(final String operation, final String param, final boolean success) {

		// Each call starts a new thread and does not wait; failures, including a null param making
		// encode throw, are swallowed.
		final Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final String p = URLEncoder.encode(param, "UTF-8");
					// Only param is URL-encoded, so operation must already be URL-safe.
					ConnectionUtils.doGet(new java.net.URL(BASE_URL + "log.php?operation=" + operation + "&param=" + p + "&ok="
							+ success + "&deWinkel-security=YOUR_SECURITY_TOKEN"));
				} catch (final Exception e) {
					// Geen inet? niets zeggen...
				}
			}
		});
		t.start();
	}

	public void setMTO(final ZalandoMTO mto) {
		// Installing rules here replaces the loaded ones, and loadMTO will not fetch while they
		// are set.
		this.mto = mto;
	}

	public void setStandAlone(final boolean standAlone) {
		this.standAlone = standAlone;
	}

	/** Search type enumeration */
	public enum SearchType {
		/**
		 * Selects both the search URL pattern and the title suffix.
		 */
		WOMEN, MEN, KIDS;
	}
}
