/*
 * Serves one shop's data: it fetches meta-data (the MTO) from a configured base URL, builds search
 * and scan URLs from it, downloads result pages and parses them into PageModel objects, and
 * reports notifications, server state and logs to the same server. Search, scan and page parsing
 * call loadMTO first, which stores the parsed MTO in an instance field and falls back to
 * MTOGenerator.wehkamp on failure. getWehkampMTO returns whichever is set. Parsed pages live in a
 * static map keyed by URL until clearCache empties it, and one instance is created at class load.
 */
package com.torroto.wehkamp.dao;

import com.google.gson.Gson;
import com.torroto.bol.dao.BolDao;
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
import com.torroto.wehkamp.factory.WehkampDTOFactory;
import com.torroto.wehkamp.mto.MTOGenerator;
import com.torroto.wehkamp.mto.WehkampMTO;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.jsoup.Jsoup;

public class WehkampDao implements ShopDao {

    private static final String TAG = "DE_PLAZA_COM";

    public static WehkampDao getInstance() {
        return instance;
    }

    /**
     * Empties the shared page cache, so the next parsePage for any URL downloads and parses again.
     */
    public void clearCache() {
        pageCache.clear();
    }

    @Override
    public PageModel doSearch(String search) throws TechnicalException {

        try {
            return parsePage(getSearchUrl(search));
        } catch (Exception e) {
            throw new TechnicalException("Er is iets misgegaan bij het zoeken van " + search);
        }

    }

    public String getClickUrl() {
        // Reads the MTO without loading it, so before a successful loadMTO this returns the
        // fallback MTO's click URL.
        return getWehkampMTO().getPage().getClickUrl();
    }

    public List<String> getIDEALDomain() {
        return BolDao.getInstance().getIDEALDomain();
    }

    @Override
    public List<MenuItemModel> getMenu() {
        // Anonymous ArrayList subclass filled in its initializer. The four entries keep this
        // order, and their URLs come from whichever MTO is current at call time.
        return new ArrayList<MenuItemModel>() {{
            add(new MenuItemModel(Command.LoadUrl, "Winkelwagentje", getWehkampMTO().getBasketUrl(), Shop.WEHKAMP));
            add(new MenuItemModel(Command.LoadUrl, "Verlanglijstje", getWehkampMTO().getWishListUrl(), Shop.WEHKAMP));
            add(new MenuItemModel(Command.LoadUrl, "Bestellingen", getWehkampMTO().getOrderHistoryUrl(), Shop.WEHKAMP));
            add(new MenuItemModel(Command.LoadUrl, "Klantenservice", getWehkampMTO().getServiceUrl(), Shop.WEHKAMP));
        }};
    }

    @Override
    public List<Notification> getNotifications(String version) throws TechnicalException {
        // The version is inserted into the query without encoding.
        String urlString = BASE_URL + "campaigns.php?version=" + version + "&deWinkel-security=SECURITY_TOKEN_PLACEHOLDER";
        try {
            Gson gson = new Gson();
            String json = ConnectionUtils.doGet(new URL(urlString));
            // An empty response yields null, while a campaign without notifications yields an
            // empty list, so callers must handle both.
            if (StringUtil.isEmpty(json)) {
                return null;
            } else {
                Campaign result = gson.fromJson(json, Campaign.class);
                if (result != null && result.getNotifications() != null) {
                    // The cast relies on Gson filling a List field with an ArrayList.
                    ArrayList<Notification> notifications = (ArrayList<Notification>) result.getNotifications();
                    if (notifications != null) {
                        for (Notification notification : notifications) {
                            if (notification != null) {
                                notification.setOwner(Shop.WEHKAMP);
                            }
                        }
                    }
                    // Returns a shallow clone: the list is separate from the Campaign's, but the
                    // Notification objects are the same ones just marked with the owner.
                    return (List<Notification>) notifications.clone();
                }
                return Collections.emptyList();
            }
        } catch (MalformedURLException ex) {
            throw new TechnicalException(ex.getMessage());
        }
    }

    public String[] getOpenUrls() {
        return OPEN_URL;
    }

    @Override
    public int getPrio() {
        // Does not load the MTO; before loading, the fallback MTO's priority is used.
        return _wehkampMTO != null ? _wehkampMTO.getPrio() : MTOGenerator.wehkamp.getPrio();
    }

    @Override
    public String getRootUrl() {
        return null;
    }

    public PageModel getScan(String search) throws TechnicalException {

        // Outside the try, so a meta-data failure propagates with its own message before the scan
        // service is contacted.
        loadMTO();

        PageModel result;
        // The scanned code is inserted into the scan service query without encoding.
        String url = SCAN_URL + "/bolshop3/v3/catalog/ean2product.json?ean=" + search + "&deWinkel-security=SECURITY_TOKEN_PLACEHOLDER";
        try {
            String json = ConnectionUtils.doGet(new URL(url));
            JSONArray jsonArray = new JSONArray(json);
            String productName = null;
            // Take the first entry that can be read as a string
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    productName = jsonArray.getString(i);
                    break;
                } catch (JSONException e) {
                }
            }

            // An empty-string first entry also ends the loop above and lands here as not found,
            // logging failure and returning an empty PageModel.
            if (!StringUtil.isEmpty(productName)) {
                sendLog("Scan", search + ":\"" + productName + "\"", true);
                result = doSearch(productName);
            } else {
                sendLog("Scan", search, false);
                result = new PageModel();
            }
        } catch (Exception e) {
            throw new TechnicalException("Er is iets foutgegaan bij het scannen");
        }

        return result;
    }

    @Override
    public String getSearchUrl() throws TechnicalException {
        loadMTO();
        // The returned string is used as a format pattern by getSearchUrl(String).
        return getWehkampMTO().getPage().getSearchUrl();
    }

    @Override
    public String getSearchUrl(String query) throws TechnicalException, UnsupportedEncodingException {
        // URLEncoder uses form encoding, so a query "rode jas" is inserted as "rode+jas".
        return String.format(getInstance().getSearchUrl(), (URLEncoder.encode(query, "UTF-8")));
    }

    @Override
    public ServerState getState() throws TechnicalException {
        Gson gson = new Gson();
        BufferedReader reader;
        try {
            reader = ConnectionUtils.doGetBufferedReader(new URL(
                    BASE_URL + "serverState.php?app=plaza&build=63&deWinkel-security=SECURITY_TOKEN_PLACEHOLDER"));
        } catch (MalformedURLException e) {
            throw new TechnicalException(e);
        }
        return gson.fromJson(reader, ServerState.class);
    }

    public WehkampMTO getWehkampMTO() {
        // Prefers the loaded MTO and otherwise returns the static default without fetching.
        return _wehkampMTO == null ? MTOGenerator.wehkamp : _wehkampMTO;
    }

    @Override
    public boolean isControlUrl(String url) {
        boolean result;
        try {
            result = "https://www.wehkamp.nl".equalsIgnoreCase(url) ||
                    "/Winkelen/SearchOverview.aspx".equalsIgnoreCase(new URL(url).getPath());
        } catch (MalformedURLException e) {
            result = false;
        }
        return result;
    }

    @Override
    public void loadMTO() throws TechnicalException {
        try {
            // Fetches only while the field is null. After any failure the field holds the
            // fallback, so later calls return without retrying or throwing.
            WehkampMTO result = _wehkampMTO;
            if (result == null) {
                Gson gson = new Gson();
                // If doGet returns null, trim throws and the catch below applies the fallback.
                String json = ConnectionUtils.doGet(new URL(BASE_URL + "mto.php?deWinkel-security=SECURITY_TOKEN_PLACEHOLDER")).trim();
                // The response may be wrapped in quotes
                if (json != null && json.startsWith("\"") && json.endsWith("\"")) {
                    // For example a body "\"{...}\"" becomes "{...}" before parsing.
                    json = json.substring(1, json.length() - 1);
                }
                result = gson.fromJson(json, WehkampMTO.class);
                _wehkampMTO = result;
            }

            // Gson returns null for an empty body, which is treated as a failure.
            if (result == null) {
                _wehkampMTO = MTOGenerator.wehkamp;
                throw new TechnicalException("Er is iets misgegaan bij ophalen van meta-data.");
            }
        } catch (Exception e) {
            _wehkampMTO = MTOGenerator.wehkamp;
            Log.e(TAG, e.getMessage(), e);
            throw new TechnicalException("Er is iets misgegaan bij ophalen van meta-data.");
        }
    }

    @Override
    public PageModel parsePage(String url) throws TechnicalException {
        // Runs before the null check, so even a null URL can throw when meta-data cannot be
        // fetched.
        loadMTO();
        Log.d(TAG, "url: " + url);
        PageModel result = null;
        if (url == null) {
            result = null;
        } else {
            Log.i(TAG, url);
            result = pageCache.get(url);
            if (result == null) {
                try {
                    URL pageUrl = new URL(url);
                    result = WehkampDTOFactory.create(pageUrl, Jsoup.parse(ConnectionUtils.doGet(pageUrl)), getWehkampMTO().getPage());
                    // Only pages with at least one category are cached, so a page without
                    // categories is downloaded again on every call.
                    if (result != null && result.getCategories() != null && !result.getCategories().isEmpty()) {
                        pageCache.put(url, result);
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                    throw new TechnicalException("Er is iets fout gegaan bij het ophalen van producten");
                }
            }
        }
        return result;
    }

    @Override
    public void sendError(String text) {
        sendLog("PARSE_ERROR", text, false);
    }

    @Override
    public void sendLog(final String operation, final String text, final boolean result) {
        // Each call starts its own thread and returns at once. Any failure, including a null text
        // making encode throw, is silently dropped, and the operation is inserted unencoded.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String query = URLEncoder.encode(text, "UTF-8");
                    String url = BASE_URL + "log.php?operation=" + operation + "&param=" + query + "&ok=" + result + "&deWinkel-security=SECURITY_TOKEN_PLACEHOLDER";
                    ConnectionUtils.doGet(new URL(url));
                } catch (Exception e) {
                }
            }
        }).start();
    }

    /**
     * getOpenUrls returns this same array, so callers share and could modify it.
     */
    public static final String[] OPEN_URL = {"/Winkelen/Categorie.aspx", "/Winkelen/Shop.aspx",
            "/Winkelen/SearchOverview.aspx", "/Opruiming", "/Opruiming/Categorie.asp",
            "/winkelen/productoverview.aspx"};

    public static final List<String> DEFAULT_DOMAIN_MAP = new ArrayList<String>() {{
        add("rabobank.nl");
        add("ing.nl");
        add("abnamro.nl");
        add("snsbank.nl");
        add("triodos.nl");
        add("asnbank.nl");
        add("regiobank.nl");
        add("vanlanschot.com");
        add("knab.nl");
    }};
    private static boolean IS_PRO = true;
    /**
     * System properties are read once at class initialization, so they must be set before this
     * class is first used.
     */
    private static String BASE_URL_PRO = System.getProperty("plaza.wehkamp.baseUrl", "http://www.app-host.example/wehkamp/");
    private static String SCAN_URL = System.getProperty("plaza.wehkamp.scanUrl", "http://services.scan-host.example:8080/");

    private static String BASE_URL_LOCAL = "http://localhost:8082";
    /**
     * Chosen once at class load. Endpoint names such as "mto.php" are appended directly, so the
     * base must end with a slash.
     */
    public static String BASE_URL = IS_PRO ? BASE_URL_PRO : BASE_URL_LOCAL;
    /**
     * Static fields initialize in textual order, so BASE_URL is already set when the instance is
     * created.
     */
    private static final WehkampDao instance = new WehkampDao();
    public static String cookie = null;
    private static Map<String, PageModel> pageCache = new Hashtable<>();
    /**
     * Per-instance MTO; null until loadMTO runs, then either the fetched MTO or the fallback.
     */
    private WehkampMTO _wehkampMTO;
}
