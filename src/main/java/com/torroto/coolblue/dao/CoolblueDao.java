/*
 * Shop DAO singleton that fetches pages over HTTP, parses them with Jsoup and turns them into page
 * models through a factory driven by an mto. loadMTO downloads the mto JSON from BASE_URL once,
 * keeps it on the instance, and falls back to the generator's default on any failure; parsePage
 * and getSearchUrl call it first, so the first parse or search triggers the download. Other
 * endpoints under BASE_URL serve notifications, server state and log collection, and each request
 * carries a security query parameter. The click URL, priority, shops URL and menu read the loaded
 * mto, or the default where one is coded, without triggering a load.
 */
package com.torroto.coolblue.dao;

import com.google.gson.Gson;
import com.torroto.coolblue.factory.CoolblueDTOFactory;
import com.torroto.coolblue.model.CoolbluePageModel;
import com.torroto.coolblue.mto.CoolblueMTO;
import com.torroto.coolblue.mto.CoolblueMTOGenerator;
import com.torroto.dao.ShopDao;
import com.torroto.exceptions.TechnicalException;
import com.torroto.model.Campaign;
import com.torroto.model.MenuItemModel;
import com.torroto.model.MenuItemModel.Command;
import com.torroto.model.Notification;
import com.torroto.model.PageModel;
import com.torroto.model.ServerState;
import com.torroto.model.Shop;
import com.torroto.utils.ConnectionUtils;
import com.torroto.utils.Log;
import com.torroto.utils.StringUtil;

import java.io.BufferedReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;
import org.jsoup.Jsoup;

public class CoolblueDao implements ShopDao {
	/**
	 * The value is read once, when the class initializes, so the system property must be set
	 * before first use. Endpoint names are appended directly, so the value must end with "/".
	 */
	static String				BASE_URL		= System.getProperty("plaza.coolblue.baseUrl", "https://www.api-host.example/coolblue/");			;

	public static String		cookie			= null;
	/**
	 * Hashtable synchronizes each operation and rejects null keys and values.
	 */
	private static Map<String, CoolbluePageModel>	pageCache;

	static {
		pageCache = new Hashtable<String, CoolbluePageModel>();
	}

	private boolean				standAlone;

	/**
	 * Created eagerly with a private constructor, so every caller shares one instance and its mto.
	 */
	private static final CoolblueDao instance = new CoolblueDao();

	private CoolblueMTO				mto;

	private CoolblueDao() {

	}

	private void logDebug(String tag, String str, Throwable e) {
		if (isStandAlone()) {
			Log.d(tag, str, e);
		} else {
			Log.d(tag, str, e);
		}
	}

	private void logError(String tag, String str, Throwable e) {
		if (isStandAlone()) {
			Log.e(tag, str, e);
		} else {
			Log.e(tag, str, e);
		}
	}

	public static CoolblueDao getInstance() {
		return instance;
	}

	private void logInfo(String tag, String str, Throwable e) {
		if (isStandAlone()) {
			Log.i(tag, str, e);
		} else {
			Log.i(tag, str, e);
		}
	}

	/**
	 * clears the page cache
	 */
	public void clearCache() {
		pageCache.clear();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public PageModel doSearch(String query) throws TechnicalException {
		// The original exception is logged, and the thrown TechnicalException carries only a
		// message naming the query. Encoding, fetch and parse failures all surface this way.
		try {
			return parsePage(getSearchUrl(query));
		} catch (Exception e) {
			logError("DE_PLAZA_COM", e.getMessage(), e);
			throw new TechnicalException(
					"Er is iets misgegaan bij het zoeken van " + query);
		}
	}

	/**
	 * returns a url for click meta data
	 * 
	 * @return String containing the url for click data, taken from the loaded
	 *         mto or the default one
	 */
	public String getClickUrl() {
		return (mto != null) ? mto.getClickUrl() : CoolblueMTOGenerator.mto
				.getClickUrl();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<MenuItemModel> getMenu() {
		// This does not call loadMTO, so before any load it returns an immutable empty list that
		// callers must not add to. Otherwise it builds one LoadUrl item per map entry, in the
		// map's key iteration order.
		List<MenuItemModel> result;
		// Reading the field once keeps the null check and the later use on the same reference even
		// if setMTO runs meanwhile.
		CoolblueMTO mto = this.mto;
		Map<String, String> menuItems;
		if (mto == null) {
			result = Collections.emptyList();
		} else {
			menuItems = mto.getMenuItems();
			result = new ArrayList<MenuItemModel>();
			if (menuItems != null) {
				Iterator<String> iter = menuItems.keySet().iterator();
				while (iter.hasNext()) {
					String s = iter.next();
					result.add(new MenuItemModel(Command.LoadUrl, s, menuItems
							.get(s), Shop.COOLBLUE));
				}
			}
		}
		return result;
	}

	/**
	 * @return the mto
	 */
	public CoolblueMTO getMto() {
		return mto;
	}

	@Override
	public List<Notification> getNotifications(String version)
			throws TechnicalException {
		List<Notification> result;
		String url;
		Gson gson;
		url = BASE_URL + "campaigns.php?version="
				+ version + "&"
				+ "deWinkel-security=YOUR_SECURITY_TOKEN";
		try {
			gson = new Gson();
			String input;
			
			input = ConnectionUtils.doGet(new URL(url));
			// An empty response yields null, while a response without notifications yields an
			// empty list, so callers must handle both.
			if(StringUtil.isEmpty(input)) {
				result = null;
			} else {
				Campaign campaigns = gson.fromJson(input, Campaign.class);
				if (campaigns == null || campaigns.getNotifications() == null) {
					result = Collections.emptyList();
				} else {
					ArrayList<Notification> list = (ArrayList<Notification>) campaigns
							.getNotifications();
					if (list != null) {
						for (Notification n : list) {
							if (n != null) {
								n.setOwner(Shop.COOLBLUE);
							}
						}
					}
					// Every non-null notification is tagged with this shop as owner before the
					// list is cloned.
					result = (List<Notification>) list.clone();
				}
			}
			return result;
		} catch (MalformedURLException e) {
			throw new TechnicalException(e.getMessage());
		}
	}

	@Override
	public int getPrio() {
		return (mto != null) ? mto.getPrio() : CoolblueMTOGenerator.mto
				.getPrio();
	}

	@Override
	public String getRootUrl() {
		return null;
	}

	/**
	 * returns the search url template of the loaded mto
	 * 
	 * @return url
	 */
	@Override
	public String getSearchUrl() throws TechnicalException {
		// loadMTO leaves mto non-null on every path, so the dereference below cannot see null.
		loadMTO();
		return mto.getSearchUrl();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getSearchUrl(String query)
			throws TechnicalException, UnsupportedEncodingException {
		// The template is a format string that receives the query URL-encoded as UTF-8; for
		// example, "usb stick" becomes "usb+stick". If the template has no format specifier,
		// String.format ignores the extra argument and the query is dropped.
		return String.format(getSearchUrl(), URLEncoder.encode(query, "UTF-8"));
	}

	/**
	 * returns the url to the page with the shoplist
	 * 
	 * @return String containing the shops url, taken from the loaded mto or
	 *         the default one
	 */
	public String getShopsUrl() {
		CoolblueMTO mto = this.mto;
		return mto == null  ? CoolblueMTOGenerator.mto
				.getShops() : mto.getShops();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ServerState getState() throws TechnicalException {
		String url;
		Gson gson;
		BufferedReader r;
		url = BASE_URL + "serverState.php?version="
				+ 63 + "&"
				+ "deWinkel-security=YOUR_SECURITY_TOKEN";
		try {
			r = ConnectionUtils.doGetBufferedReader(new URL(url));
		} catch (MalformedURLException e) {
			throw new TechnicalException(e);
		}
		gson = new Gson();
		return gson.fromJson(r, ServerState.class);
	}

	@Override
	public boolean isControlUrl(String url) {
		return false;
	}

	/**
	 * @return the standAlone
	 */
	public boolean isStandAlone() {
		return standAlone;
	}

	/**
	 * loads the mto from the server when none is set yet; falls back to the
	 * default mto on failure
	 */
	@Override
	public void loadMTO() throws TechnicalException {
		try {
			if (mto == null) {
				Gson gson = new Gson();
				String input;
				String url = BASE_URL + "mto.php?"
						+ "deWinkel-security=YOUR_SECURITY_TOKEN";
				// The server may send the JSON as a quoted, Java-escaped string. Stripping the
				// outer quotes and then unescaping turns, for example, "{\"a\":1}" into {"a":1}
				// before Gson parses it.
				input = ConnectionUtils.doGet(new URL(url)).trim();
				if (input != null && input.startsWith("\"")
						&& input.endsWith("\"")) {
					input = input.substring(1, input.length() - 1);
				}
				input = StringEscapeUtils.unescapeJava(input);
				mto = gson.fromJson(input, CoolblueMTO.class);
			}
			// A body that parses to null installs the default mto and throws, but the catch below
			// swallows that exception. loadMTO therefore never throws in practice, and once the
			// default is in place it is not fetched again.
			if (mto == null) {
				mto = CoolblueMTOGenerator.mto;
				throw new TechnicalException(
						"Er is iets misgegaan bij ophalen van meta-data.");
			}
		} catch (Exception e) {
			Log.e("DE_PLAZA_COM", e.getMessage(), e);
			mto = CoolblueMTOGenerator.mto;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public CoolbluePageModel parsePage(String url) throws TechnicalException {
		// A null URL returns null without fetching. Otherwise the page is fetched, parsed with
		// Jsoup and handed to the factory together with the URL and the current mto. Any failure
		// is logged and rethrown with a fixed message.
		CoolbluePageModel page = null;
		loadMTO();
		if (url != null) {
			boolean load = true;
			if (load) {
				try {
					URL u = new URL(url);
					String resultString = ConnectionUtils.doGet(u);
					org.jsoup.nodes.Document doc = Jsoup.parse(resultString);
					page = CoolblueDTOFactory.create(u, doc, mto);
					if (page != null && page.getCategories() != null && !page.getCategories().isEmpty()) {
						
					}
				} catch (Exception e) {
					logError("DE_PLAZA_COM", e.getMessage(), e);
					throw new TechnicalException(
							"Er is iets fout gegaan bij het ophalen van producten");
				}
			}
		}
		return page;
	}

	/**
	 * logs a parse error to the server
	 * 
	 * @param msg
	 */
	@Override
	public void sendError(final String msg) {
		sendLog("PARSE_ERROR", msg, false);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
		public void sendLog(final String operation, final String param,
				final boolean ok) {
			// This is fire-and-forget: each call starts a new thread and returns before the
			// request completes. Only param is URL-encoded, so operation must already be URL-safe.
			// A null param makes the encoder throw, which is swallowed, and nothing is sent.
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					String url, encodedParam;
					try {
						encodedParam = URLEncoder.encode(param, "UTF-8");
						url = BASE_URL + "log.php?operation="
								+ operation + "&param=" + encodedParam
								+ "&ok=" + ok + "&"
								+ "deWinkel-security=YOUR_SECURITY_TOKEN";
						ConnectionUtils.doGet(new URL(url));
					} catch (Exception e) {
						/**
						 * failures while sending a log are ignored
						 */
					}
				}
			});
			t.start();
		}

	/**
	 * set the mto to be used for parsing
	 * 
	 * @param mto
	 */
	public void setMTO(CoolblueMTO mto) {
		// loadMTO only downloads while mto is null, so setting one beforehand skips the fetch.
		// Setting null makes the next parse or search fetch it again.
		this.mto = mto;
	}

	/**
	 * @param standAlone
	 *            the standAlone to set
	 */
	public void setStandAlone(boolean standAlone) {
		this.standAlone = standAlone;
	}

}
