/*
 * Fetches shop pages and metadata from a remote backend and turns them into page models for the
 * Conrad shop. One shared instance holds an MTO that loadMTO fetches lazily from the backend. Most
 * getters read that MTO and fall back to MTOGenerator.mto while it is still null. parsePage loads
 * the MTO first, downloads the page with the MTO's user agent, parses it with Jsoup and passes it
 * to ConradDTOFactory, caching each result by URL in a static map. Notifications, server state and
 * log lines go to PHP endpoints under BASE_URL.
 */
package com.torroto.conrad.dao;

import com.google.gson.Gson;
import com.torroto.conrad.factory.ConradDTOFactory;
import com.torroto.conrad.mto.MTO;
import com.torroto.conrad.mto.MTOGenerator;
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
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringEscapeUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class ConradDao implements ShopDao {

	public static final String OPERATION_ERROR = "UNABLE_TO_PARSE";
	private static boolean IS_PRO = true;
	private static String BASE_URL_PRO = System.getProperty("plaza.conrad.baseUrl", "http://api.shop-backend.example/conrad/");
	private static String SCAN_URL = System.getProperty("plaza.conrad.scanUrl", "http://scan-services.example:8080/");
	private static String BASE_URL_LOCAL = "http://localhost:8082";

	/**
	 * Fixed at class load time; with IS_PRO true, the URL from the system property (or its
	 * default) is always chosen.
	 */
	public static String BASE_URL = IS_PRO ? BASE_URL_PRO : BASE_URL_LOCAL;
	private static final ConradDao instance = new ConradDao();
	public static String cookie = null;
	/**
	 * Static, so it is shared by every caller. It is keyed by the full URL, entries never expire,
	 * and only clearCache empties it.
	 */
	private static Map<String, PageModel> pageCache = new Hashtable<String, PageModel>();

	public static ConradDao getInstance() {
		return instance;
	}

	/**
	 * Stays null until loadMTO succeeds or setMto is called. On any loadMTO failure it is set to
	 * MTOGenerator.mto.
	 */
	private MTO mto;

	public void clearCache() {
		pageCache.clear();
	}

	@Override
	public PageModel doSearch(final String search) throws TechnicalException {
		PageModel pageModel;
		try {
			pageModel = parsePage(getSearchUrl(search));
		} catch (Exception ex) {
			throw new TechnicalException("Er is iets misgegaan bij het zoeken van " + search);
		}
		return pageModel;
	}

	public String getClickUrl() {
		return mto == null ? MTOGenerator.mto.getPage().getClickUrl() : mto.getPage().getClickUrl();
	}

	public String getDeskTopProductUrl() {
		return mto != null ? mto.getDeskTopProductUrl() : MTOGenerator.mto.getDeskTopProductUrl();
	}

	public MTO getMTO() {
		return mto != null ? mto : MTOGenerator.mto;
	}

	@Override
	public List<MenuItemModel> getMenu() {
		MTO mto = getMTO();
		if (mto == null)
			return Collections.emptyList();
		Map<String, String> menuItems = mto.getEmptyMenuItems();

		List<MenuItemModel> menuItemModels = new ArrayList<MenuItemModel>();
		if (menuItems != null)
			for (String menuItem : menuItems.keySet())
				menuItemModels.add(new MenuItemModel(Command.LoadUrl, menuItem, menuItems.get(menuItem),
						Shop.CONRAD));
		return menuItemModels;
	}

	public String getMobileUrlTemplate() {
		return mto != null ? mto.getMobileUrlTemplate() : MTOGenerator.mto.getMobileUrlTemplate();
	}

	public MTO getMto() {
		return mto;
	}

	@Override
	public List<Notification> getNotifications(final String version) throws TechnicalException {
		List<Notification> notifications;
		try {
			String url;
			url = BASE_URL + "campaigns.php?version=" + version + "&deWinkel-security=SECURITY_TOKEN";

			final Gson gson = new Gson();
			final URL serverStateUrl = new URL(url);
			final String stateAsString = ConnectionUtils.doGet(serverStateUrl);
			if (StringUtil.isEmpty(stateAsString))
				notifications = null;
			else {
				final Campaign campaign = gson.fromJson(stateAsString, Campaign.class);
				if ((campaign == null) || (campaign.getNotifications() == null))
					notifications = Collections.emptyList();
				else {
					ArrayList<Notification> copy = (ArrayList<Notification>) campaign.getNotifications();
					if (copy != null)
						for (Notification notification : copy)
							if (notification != null)
								notification.setOwner(Shop.CONRAD);
					notifications = (List<Notification>) copy.clone();
				}
			}
		} catch (final MalformedURLException e) {
			throw new TechnicalException(e.getMessage());
		}
		return notifications;
	}

	public List<String> getOpenUrls() {
		return mto != null ? mto.getOpenPageUrl() : MTOGenerator.mto.getOpenPageUrl();
	}

	@Override
	public int getPrio() {
		return mto != null ? mto.getPrio() : MTOGenerator.mto.getPrio();
	}

	@Override
	public String getRootUrl() {
		return mto != null ? mto.getRootUrl() : MTOGenerator.mto.getRootUrl();
	}

	@Override
	public String getSearchUrl() throws TechnicalException {
		// After loadMTO returns normally, mto is non-null, because loadMTO either parses a value
		// or assigns the fallback and throws.
		loadMTO();
		return mto.getSearchUrl();
	}

	@Override
	public String getSearchUrl(final String search) throws TechnicalException, UnsupportedEncodingException {
		// The template from the MTO must hold a single %s. The term is URL-encoded as UTF-8 first,
		// so "led lamp" is inserted as "led+lamp".
		return String.format(getSearchUrl(), URLEncoder.encode(search, "UTF-8"));
	}

	@Override
	public ServerState getState() throws TechnicalException {
		String url;
		// The version sent here is always 63, unlike getNotifications, which forwards the caller's
		// version.
		url = BASE_URL + "serverState.php?version=63" + "&deWinkel-security=SECURITY_TOKEN";

		final BufferedReader stateAsReader;
		try {

			final URL serverStateUrl = new URL(url);
			stateAsReader = ConnectionUtils.doGetBufferedReader(serverStateUrl);
		} catch (final MalformedURLException e) {
			throw new TechnicalException(e);
		}
		final Gson gson = new Gson();
		// Gson reads the response stream directly, so a body that does not parse surfaces as an
		// unchecked Gson exception.
		final ServerState state = gson.fromJson(stateAsReader, ServerState.class);
		return state;
	}

	@Override
	public boolean isControlUrl(final String url) {
		try {
			return getRootUrl().equalsIgnoreCase(url) || "/nl/search.html".equalsIgnoreCase(new URL(url).getPath());
		} catch (MalformedURLException e) {
			return false;
		}
	}

	@Override
    public void loadMTO() throws TechnicalException {
        try {
            if (mto == null) {
                final Gson gson = new Gson();
                final URL serverStateUrl = new URL(BASE_URL + "mto.php?deWinkel-security=SECURITY_TOKEN");
                String response = ConnectionUtils.doGet(serverStateUrl).trim();
                if (response != null && response.startsWith("\"") && response.endsWith("\"")) // the JSON may arrive
                                                                                             // wrapped as a quoted string
                    response = response.substring(1, response.length() - 1);
                response = StringEscapeUtils.unescapeJava(response);
                mto = gson.fromJson(response, MTO.class);
            }
            if (mto == null) {
                mto = MTOGenerator.mto;
                throw new TechnicalException("Er is iets misgegaan bij ophalen van meta-data.");
            }
        } catch (Exception e) {
            mto = MTOGenerator.mto;
            throw new TechnicalException("Er is iets misgegaan bij ophalen van meta-data.");
        }

    }

	@Override
	@SneakyThrows
	public PageModel parsePage(final String url) throws TechnicalException {
		loadMTO();
		if (url == null) {
			return null;
		}
		Log.i("DE_PLAZA_COM", url);
		PageModel pm = pageCache.get(url);
		if (pm == null) {
			try {
				URL _url = new URL(url);
				Document doc = Jsoup.parse(ConnectionUtils.doGet(_url, mto.getUserAgent()));
				pm = ConradDTOFactory.create(_url, doc, mto.getPage());
				if ((pm != null) && ((pm.getCategories() == null) || (pm.getCategories().isEmpty()))) {
				}
				if (pm != null)
					pageCache.put(url, pm);
			} catch (Exception ex) {
				Log.e("DE_PLAZA_COM", ex.getMessage(), ex);
				throw new TechnicalException("Er is iets fout gegaan bij het ophalen van producten");
			}
		}
		return pm;

	}

	@Override
	public void sendError(final String error) {
		// Reported through sendLog with ok set to false.
		sendLog("PARSE_ERROR", error, false);
	}

	@Override
	public void sendLog(final String operation, final String param, final boolean ok) {
		// Runs on a new thread so the caller never waits, and every exception is swallowed inside
		// it. Only param is URL-encoded; operation is inserted as given.
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					String e = URLEncoder.encode(param, "UTF-8");
					String url = BASE_URL + "log.php?operation=" + operation + "&param=" + e + "&ok=" + ok
							+ "&deWinkel-security=SECURITY_TOKEN";

					URL u = new URL(url);
					ConnectionUtils.doGet(u);
					return;
				} catch (Exception ex) {
					return;
				}

			}
		});
		thread.start();
	}

	public void setMto(MTO mto) {
		this.mto = mto;
	}

}
