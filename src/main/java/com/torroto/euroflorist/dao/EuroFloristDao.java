/*
 * Implements ShopDao as a single shared instance that fetches shop metadata (an EuroFloristMTO)
 * from a backend and downloads shop pages, turning them into PageModel objects. Searching and
 * parsing first call loadMTO, which fetches the metadata once and keeps it in the mto field; if
 * fetching or decoding fails, it falls back to EuroFloristMTOGenerator.mto. parsePage downloads
 * HTML with the metadata's user agent, parses it with Jsoup and hands the document and metadata to
 * EuroFloristDTOFactory.create. Notifications, server state and remote log calls go to separate
 * backend scripts under BASE_URL, and their JSON is read through Gson.
 */
package com.torroto.euroflorist.dao;

import com.google.gson.Gson;
import com.torroto.dao.ShopDao;
import com.torroto.euroflorist.factory.EuroFloristDTOFactory;
import com.torroto.euroflorist.mto.EuroFloristMTO;
import com.torroto.euroflorist.mto.EuroFloristMTOGenerator;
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

public class EuroFloristDao implements ShopDao {

	public static final Shop SHOP = Shop.EUROFLORIST;
	/**
	 * Read once when the class loads, so the system property must be set before first use. Every
	 * endpoint is built by appending a script name to this value, so it has to end with a slash.
	 */
	static String BASE_URL = System.getProperty("plaza.euroflorist.baseUrl", "http://www.store-backend.example/euroflorist/");
	/**
	 * Created eagerly and the constructor is private, so getInstance always returns this object,
	 * and its mto field is shared by all callers.
	 */
	private static final EuroFloristDao instance = new EuroFloristDao();
	public static String cookie = null;
	private static Map<String, PageModel> pageCache;

	static {
		pageCache = new Hashtable<String, PageModel>();
	}

	public static EuroFloristDao getInstance() {
		return instance;
	}

	/**
	 * Null until loadMTO or setMTO runs. While it is null, getClickUrl, getPrio and getRootUrl
	 * read the generator's built-in metadata instead of triggering a fetch.
	 */
	private EuroFloristMTO mto;

	private boolean standAlone;

	private EuroFloristDao() {

	}

	private void logDebug(String tag, String msg, Throwable e) {

		if (isStandAlone()) {
			Log.d(tag, msg, e);
		} else {
			Log.d(tag, msg, e);
		}
	}

	private void logError(String tag, String msg, Throwable e) {

		if (isStandAlone()) {
			Log.e(tag, msg, e);
		} else {
			Log.e(tag, msg, e);
		}
	}

	private void logInfo(String tag, String msg, Throwable e) {

		if (isStandAlone()) {
			Log.i(tag, msg, e);
		} else {
			Log.i(tag, msg, e);
		}
	}

	/**
	 * The cache is static, so clearing it affects every user of this class.
	 */
	public void clearCache() {

		pageCache.clear();
	}

	@Override
	public PageModel doSearch(String search_query) throws TechnicalException {

		// Any failure, including encoding or parse errors, is logged and rethrown as a
		// TechnicalException that carries only a user-facing message; the cause is not attached.
		try {

			// getSearchUrl loads the metadata and fills the encoded query into the search
			// template; parsePage then fetches and parses the result page.
			return parsePage(getSearchUrl(search_query));
		} catch (Exception e) {

			logError("BOL_COM", e.getMessage(), e);

			throw new TechnicalException("Er is iets misgegaan bij het zoeken van " + search_query);
		}
	}

	public String getClickUrl() {

		return mto != null ? mto.getClickUrl() : EuroFloristMTOGenerator.mto.getClickUrl();
	}

	@Override
	public List<MenuItemModel> getMenu() {

		Map<String, String> menuTable = null;

		// This method does not call loadMTO, so before metadata is loaded it returns an empty
		// immutable list.
		if (mto == null) {

			return Collections.emptyList();
		} else {

			menuTable = mto.getMenuItems();
		}

		List<MenuItemModel> items = new ArrayList<MenuItemModel>();

		if (menuTable != null) {

			// Each map entry becomes one LoadUrl menu item built from the key and value as given,
			// in the map's iteration order.
			for (String key : menuTable.keySet()) {
				items.add(new MenuItemModel(Command.LoadUrl, key, menuTable.get(key), SHOP));
			}
		}

		return items;
	}

	public EuroFloristMTO getMto() {
		return mto;
	}

	@Override
	public List<Notification> getNotifications(String version) throws TechnicalException {
		// The version is appended without encoding, so it must already be safe inside a query
		// string.
		String urlString = BASE_URL + "campaigns.php?version=" + version + "&deWinkel-security=SECURITY_TOKEN_PLACEHOLDER";

		try {
			Gson gson = new Gson();

			URL url = new URL(urlString);
			String json = ConnectionUtils.doGet(url);

			// An empty response returns null here, while JSON with no campaign or no notification
			// list returns an empty list below, so callers get two different empty results.
			if (StringUtil.isEmpty(json)) {
				return null;
			}

			Campaign campaigns = gson.fromJson(json, Campaign.class);

			if (campaigns == null || campaigns.getNotifications() == null) {
				return Collections.emptyList();
			}

			ArrayList<Notification> messages = (ArrayList<Notification>) campaigns.getNotifications();

			if (messages != null) {

				// Each non-null notification is tagged with SHOP as its owner; null entries are
				// left in the list.
				for (Notification msg : messages) {

					if (msg != null) {
						msg.setOwner(SHOP);
					}
				}
			}

			// Returns a shallow copy: a new list that holds the same Notification objects just
			// tagged.
			return (List<Notification>) messages.clone();

		} catch (MalformedURLException e) {
			throw new TechnicalException(e.getMessage());
		}
	}

	@Override
	public int getPrio() {

		return mto != null ? mto.getPrio() : EuroFloristMTOGenerator.mto.getPrio();
	}

	@Override
	public String getRootUrl() {

		return mto != null ? mto.getRootUrl() : EuroFloristMTOGenerator.mto.getRootUrl();
	}

	@Override
	public String getSearchUrl() throws TechnicalException {
		// loadMTO catches everything it raises and sets the generator's metadata on failure, so
		// problems show up as fallback metadata rather than as an exception.
		loadMTO();
		return mto.getSearchUrl();
	}

	@Override
	public String getSearchUrl(String strSearch) throws TechnicalException, UnsupportedEncodingException {

		// The search template is a String.format pattern whose placeholder receives the UTF-8
		// encoded query; for example, a template ending in q=%s with the query 'red roses' gives
		// q=red+roses.
		return String.format(getSearchUrl(), URLEncoder.encode(strSearch, "UTF-8"));
	}

	@Override
	public ServerState getState() throws TechnicalException {

		// BuildConfig.VERSION_CODE identifies the client build in the request.
		String url = BASE_URL + "serverState.php?version=" + BuildConfig.VERSION_CODE
				+ "&deWinkel-security=SECURITY_TOKEN_PLACEHOLDER";

		URL url1;

		try {
			url1 = new URL(url);

			Gson gson = new Gson();

			// The reader is passed straight to Gson; an empty body decodes to null.
			return gson.fromJson(ConnectionUtils.doGetBufferedReader(url1), ServerState.class);

		} catch (MalformedURLException e) {
			throw new TechnicalException(e);
		}
	}

	/**
	 * Check if the given url is a control URL to a page which is simular to the
	 * previous page. (Page is turned without the user). This is not a normal
	 * viewing url it IS to be ignored as a back-pressed.
	 * 
	 * @param url
	 *            The url to a page the user never sees.
	 * @return True is this is a ctonrol URL.
	 */
	@Override
	public boolean isControlUrl(String url) {

		// Always false, so no page of this shop counts as a control URL.
		return false;
	}

	public boolean isStandAlone() {
		return standAlone;
	}

	@Override
	public void loadMTO() throws TechnicalException {

		try {

			// Metadata is fetched only once: while mto is set, later calls do nothing, so fresh
			// metadata needs setMTO(null) first.
			if (mto == null) {

				Gson gson = new Gson();

				String urlString = BASE_URL + "mto.php?deWinkel-security=SECURITY_TOKEN_PLACEHOLDER";

				URL url = new URL(urlString);
				// A null response makes trim throw, and the catch below then installs the fallback
				// metadata.
				String json = ConnectionUtils.doGet(url).trim();

				// A reply wrapped in double quotes is treated as a quoted string literal: the
				// outer quotes are stripped, then Java escapes are undone, so "{\"prio\":1}"
				// becomes {"prio":1}.
				if (json != null && json.startsWith("\"") && json.endsWith("\"")) {
					json = json.substring(1, json.length() - 1);
				}

				String jsonWithoutBackslashes = StringEscapeUtils.unescapeJava(json);
				EuroFloristMTO mto = gson.fromJson(jsonWithoutBackslashes, EuroFloristMTO.class);

				// This assigns the field, so the check below, which reads the field rather than
				// the local variable, sees null only if Gson returned null.
				setMTO(mto);
			}

			if (mto == null) {

				mto = EuroFloristMTOGenerator.mto;

				// This throw is caught just below, which logs it and assigns the fallback again,
				// so callers never receive it.
				throw new TechnicalException("Er is iets misgegaan bij ophalen van meta-data.");
			}

		} catch (Exception e) {

			logError("BOL_COM", e.getMessage(), e);

			// Any failure, from building the URL to decoding the JSON, leaves the built-in
			// generator metadata in place.
			mto = EuroFloristMTOGenerator.mto;
		}
	}

	@Override
	public PageModel parsePage(String strUrl) throws TechnicalException {

		PageModel model = null;
		URL url;

		// Metadata has to be loaded before the request, because the user agent and every selector
		// the factory uses come from it.
		loadMTO();

		// A null URL skips fetching and returns null instead of throwing.
		if (strUrl != null) {
			try {

				url = new URL(strUrl);

				Document document = Jsoup.parse(ConnectionUtils.doGet(url, mto.getUserAgent()));

				model = EuroFloristDTOFactory.create(url, document, mto);

				if (model != null && model.getCategories() != null) {
					model.getCategories().isEmpty();
				}

			} catch (Exception e) {

				// Every failure, including errors inside the factory, becomes a TechnicalException
				// with a fixed message; the cause is only logged.
				logError("BOL_COM", e.getMessage(), e);

				throw new TechnicalException("Er is iets fout gegaan bij het ophalen van producten");
			}
		}

		return model;
	}

	@Override
	public void sendError(String message) {

		// Errors reuse the remote log endpoint with operation ERROR and ok set to false.
		sendLog("ERROR", message, false);
	}

	@Override
	public void sendLog(final String operation, final String param, final boolean ok) {

		// Each call starts a new thread, so the caller returns at once and never learns whether
		// the request succeeded.
		new Thread(new Runnable() {

			@Override
			public void run() {

				String urlString;
				try {

					// Only param is URL-encoded, so operation must already be query-safe. A null
					// param makes encode throw, the catch swallows it, and nothing is sent.
					String safeParam = URLEncoder.encode(param, "UTF-8");
					urlString = BASE_URL + "log.php?operation=" + operation + "&param=" + safeParam + "&ok=" + ok
							+ "&deWinkel-security=SECURITY_TOKEN_PLACEHOLDER";
					ConnectionUtils.doGet(new URL(urlString));

				} catch (Exception e) {
					// remote logging is best effort; failures are ignored
				}
			}
		}).start();

	}

	/**
	 * Replaces the metadata for every user of the singleton; passing null makes the next loadMTO
	 * fetch again.
	 */
	public void setMTO(EuroFloristMTO mto) {
		this.mto = mto;
	}

	public void setStandAlone(boolean standAlone) {
		this.standAlone = standAlone;
	}

}
