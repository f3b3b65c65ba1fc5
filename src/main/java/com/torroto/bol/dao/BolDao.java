/*
 * Adapts a remote shop API connector to the app's ShopDao contract: each shop operation is
 * forwarded to an OpenApiDaoImpl connector, and the returned API entities are turned into app
 * models through V4Mapper. One lazily created instance works on static state: the current session
 * with a 15-minute timeout, a cache of recommendations and related products, and an optional
 * configuration object (mto). Once loadMTO has run, mto can override the built-in URLs, filter
 * labels and hidden refinements. Session-based calls need a session from getAnonymousSession,
 * getLoggedInSession or login first, and clearCache drops the session, server state and cache
 * together.
 */
package com.torroto.bol.dao;

import com.evsazo.api.openapi_4_0.Login;
import com.evsazo.api.openapi_4_0.Offer;
import com.evsazo.api.openapi_4_0.Product;
import com.evsazo.api.openapi_4_0.ProductOffers;
import com.evsazo.api.openapi_4_0.ProductRecommendations;
import com.evsazo.api.openapi_4_0.RelatedProducts;
import com.evsazo.api.openapi_4_0.RequestAuthToken;
import com.evsazo.api.openapi_4_0.Session;
import com.evsazo.api.openapi_4_0.WishList;
import com.evsazo.api.openapi_4_0.WishListItem;
import com.evsazo.openapi.client.exception.BasicApiException;
import com.evsazo.openapi.client.request.Constants;
import com.evsazo.openapi.client.request.ListResultRequest;
import com.evsazo.openapi.client.request.SearchResultsRequest;
import com.torroto.bol.clients.DaoFactory;
import com.torroto.bol.clients.OpenApiDaoImpl;
import com.torroto.bol.dto.DeWinkelMTO;
import com.torroto.bol.mapper.V4Mapper;
import com.torroto.dao.ShopDao;
import com.torroto.exceptions.TechnicalException;
import com.torroto.model.BasketModel;
import com.torroto.model.ListModel;
import com.torroto.model.MediaListModel;
import com.torroto.model.MenuItemModel;
import com.torroto.model.Notification;
import com.torroto.model.OfferModel;
import com.torroto.model.PageModel;
import com.torroto.model.ProductModel;
import com.torroto.model.RefinementModel;
import com.torroto.model.RelatedProductsModel;
import com.torroto.model.SearchModel;
import com.torroto.model.ServerState;
import com.torroto.model.Shop;
import com.torroto.model.WishListItemModel;
import com.torroto.utils.Log;
import com.torroto.utils.StringUtil;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BolDao implements ShopDao {
    public static final String LOG_TAG = "OPENAPI";
    public static final String LOG_AVCODE = "AvCode";
    public static final String defaultProductReviewTemplate = "http://www.evsazo.com/nl/p/-/%s/?mobile=false#product_judgement";
    public static final String LIBRARY_URL = "https://m.evsazo.com/nl/bibliotheek/";
    /**
     * Four %s placeholders are filled in order by getMenu: session id, return URL, return text and
     * name. A URL supplied by mto through getAfrekenenUrl is formatted with the same arguments, so
     * it must keep the same placeholder order.
     */
    public static final String BASKET_API_SESSION_URL = "https://afrekenen.evsazo.com/nl/winkelwagentje?openapisessionid=%s&returnurl=%s&returnurltext=%s&name=%s";
    public static final String CAT_ID_SEARCHING = "searching";

    /**
     * Returned by getHiddenRefinements only when mto is absent or supplies no list; the list is
     * filled once in the static block below.
     */
    public static final List<String> HIDDEN_REFINEMENTS = new ArrayList<>();
    /**
     * Maps filter keys to the Dutch labels shown to the user; this is the fallback for
     * getFilterMap when mto gives no map.
     */
    public static final Map<String, String> FILTER_MAP = new HashMap<>();
    /**
     * 1000 * 60 * 15 = 900000 ms, which is 15 minutes and fits in int arithmetic. isSessionExpired
     * compares the time elapsed since the session's timestamp against this value.
     */
    public static final long SESSION_TIME_OUT = 1000 * 60 * 15;

    /**
     * Created on the first getInstance call; the private constructor keeps all other code from
     * making further instances.
     */
    private static BolDao instance;
    /**
     * Static and shared by all callers; it stays null until loadMTO runs, and every getter that
     * reads it checks for null and falls back to a built-in default.
     */
    private static DeWinkelMTO mto;

    /**
     * Reset to null by clearCache; no other shown method writes it.
     */
    public static ServerState serverState = null;
    public static boolean serverStateOK = false;
    /**
     * Overwritten with "0" on every getInstance call, so any other value set by a caller lasts
     * only until the next getInstance.
     */
    public static String rootCategoryID = "0";
    public static String rootTitle = "Categorieen";
    public static String defaultSubId = "v4";
    public static String defaultOrderHistoryUrl = "https://m.evsazo.com/nl/bestelstatus/";
    public static String defaultWishListUrl = "https://m.evsazo.com/nl/verlanglijstje/";
    public static String defaultAdd2WishListUrl = "https://afrekenen.evsazo.com/nl/verlanglijstje/direct-toevoegen?id=";

    /**
     * The single current session shared by all callers. setSession stamps its timestamp, and both
     * getAnonymousSession and getLoggedInSession reuse it until SESSION_TIME_OUT has passed.
     */
    private static OpenApiDaoImpl.Session _session;
    private static String searchSuggestionCatId = null;
    /**
     * Keys are "Recommendation:<productId>" and "RelatedProducts:<productId>". ConcurrentHashMap
     * rejects null values, so only non-null results are put. Entries never expire one by one;
     * clearCache empties the whole map.
     */
    private static Map<String, Object> commonCache = new ConcurrentHashMap<>();

    /**
     * Assigned once in the constructor from DaoFactory; every remote call in this class goes
     * through it.
     */
    private OpenApiDaoImpl connector;

    static {
        HIDDEN_REFINEMENTS.add("5258");
        HIDDEN_REFINEMENTS.add("16635");
        HIDDEN_REFINEMENTS.add("7371");

        FILTER_MAP.put("categorie_verfijning", "Categorie");
        FILTER_MAP.put("rating_slider", "Aantal sterren");
        FILTER_MAP.put("muziek_periode", "Periode");
        FILTER_MAP.put("aantal_versnellingen", "Aantal versnellingen");
        FILTER_MAP.put("geschikt_voor_versnellingssysteem", "Geschikt voor versnellingssysteem");
        FILTER_MAP.put("uitvoering_crankstel", "Uitvoering crankstel");
    }

    //map Categories to avcodes
    public static final Map<String, String> defaultAvCodeMapping = new HashMap<>();
    static {
        defaultAvCodeMapping.put("116", "1003");
        defaultAvCodeMapping.put("117", "1003");
        defaultAvCodeMapping.put("114", "3");
        defaultAvCodeMapping.put("115", "4");
        defaultAvCodeMapping.put("112", "3");
        defaultAvCodeMapping.put("113", "3");
        defaultAvCodeMapping.put("110", "3");
        defaultAvCodeMapping.put("111", "3");
        defaultAvCodeMapping.put("159", "4");
        defaultAvCodeMapping.put("336", "4");
        defaultAvCodeMapping.put("156", "4");
        defaultAvCodeMapping.put("190", "100");
        defaultAvCodeMapping.put("700", "-2");
        defaultAvCodeMapping.put("703", "-2");
        defaultAvCodeMapping.put("203", "-1");
        defaultAvCodeMapping.put("300", "-3");
        defaultAvCodeMapping.put("128", "4");
        defaultAvCodeMapping.put("301", "-1");
        defaultAvCodeMapping.put("200", "-1");
        defaultAvCodeMapping.put("201", "-1");
        defaultAvCodeMapping.put("303", "-3");
        defaultAvCodeMapping.put("169", "4");
        defaultAvCodeMapping.put("166", "2");
        defaultAvCodeMapping.put("168", "4");
        defaultAvCodeMapping.put("167", "2");
        defaultAvCodeMapping.put("163", "100");
        defaultAvCodeMapping.put("236", "4");
        defaultAvCodeMapping.put("211", "4");
        defaultAvCodeMapping.put("135", "4");
        defaultAvCodeMapping.put("179", "4");
        defaultAvCodeMapping.put("178", "1001");
        defaultAvCodeMapping.put("177", "4");
        defaultAvCodeMapping.put("176", "2");
        defaultAvCodeMapping.put("311", "-3");
        defaultAvCodeMapping.put("170", "1");
        defaultAvCodeMapping.put("160", "1");
        defaultAvCodeMapping.put("171", "1");
        defaultAvCodeMapping.put("174", "2");
        defaultAvCodeMapping.put("109", "3");
        defaultAvCodeMapping.put("175", "2");
        defaultAvCodeMapping.put("108", "2");
        defaultAvCodeMapping.put("172", "1");
        defaultAvCodeMapping.put("107", "2");
        defaultAvCodeMapping.put("173", "1");
        defaultAvCodeMapping.put("106", "2");
        defaultAvCodeMapping.put("105", "2");
        defaultAvCodeMapping.put("104", "2");
        defaultAvCodeMapping.put("103", "2");
        defaultAvCodeMapping.put("102", "2");
        defaultAvCodeMapping.put("222", "2");
        defaultAvCodeMapping.put("149", "4");
        defaultAvCodeMapping.put("188", "2");
        defaultAvCodeMapping.put("187", "2");
        defaultAvCodeMapping.put("189", "4");
        defaultAvCodeMapping.put("180", "1");
        defaultAvCodeMapping.put("181", "1");
        defaultAvCodeMapping.put("121", "1");
        defaultAvCodeMapping.put("322", "2");
        defaultAvCodeMapping.put("183", "4");
        defaultAvCodeMapping.put("298", "101");
        defaultAvCodeMapping.put("184", "4");
        defaultAvCodeMapping.put("186", "2");
        defaultAvCodeMapping.put("398", "-3");
        defaultAvCodeMapping.put("140", "2000");
        defaultAvCodeMapping.put("142", "4");
        defaultAvCodeMapping.put("22", "1");
        defaultAvCodeMapping.put("23", "1");
        defaultAvCodeMapping.put("24", "1");
        defaultAvCodeMapping.put("25", "1");
        defaultAvCodeMapping.put("19", "1");
        defaultAvCodeMapping.put("17", "1");
        defaultAvCodeMapping.put("18", "1");
        defaultAvCodeMapping.put("15", "1");
        defaultAvCodeMapping.put("16", "1");
        defaultAvCodeMapping.put("13", "2");
        defaultAvCodeMapping.put("14", "1");
        defaultAvCodeMapping.put("11", "2");
        defaultAvCodeMapping.put("12", "2");
        defaultAvCodeMapping.put("21", "1");
        defaultAvCodeMapping.put("20", "1");
        defaultAvCodeMapping.put("10", "1");
        defaultAvCodeMapping.put("-1", "-1");
       }

    /**
     * Pairs an API sorting method with a Dutch label and a direction. PRICE and TITLE each appear
     * twice and are told apart only by isAscending: PRICE_AZ is true and PRICE_ZA is false.
     */
    public enum SortingOption {
        SALES_RANKING(Constants.SortingMethod.RANKING, "Bestverkocht", true),
        PRICE_AZ(Constants.SortingMethod.PRICE, "Laagste prijs", true),
        PRICE_ZA(Constants.SortingMethod.PRICE, "Hoogste prijs", false),
        TITLE_AZ(Constants.SortingMethod.TITLE, "Titel (A-Z)", true),
        TITLE_ZA(Constants.SortingMethod.TITLE, "Titel (Z-A)", false),
        PUBLISH_DATE(Constants.SortingMethod.DATE, "Verschijningsdatum", false),
        CUSTOMER_RATING(Constants.SortingMethod.RATING, "Bestbeoordeeld", false);

        public Constants.SortingMethod sortingMethod;
        public String name;
        public boolean isAscending;

        private SortingOption(Constants.SortingMethod sortingMethod, String name, boolean isAscending) {
            this.sortingMethod = sortingMethod;
            this.name = name;
            this.isAscending = isAscending;
        }
    }

    /**
     * Built once, with one RefinementModel per SortingOption. Each model is tagged with its
     * option, so a caller can recover the method and direction from the refinement that was
     * picked. getSortingMethods hands out this same list, so a change made by one caller is seen
     * by every caller.
     */
    private final static List<RefinementModel> sortingMethods = new ArrayList<>();

    static {
        // values() yields declaration order, so the list starts with SALES_RANKING and ends with
        // CUSTOMER_RATING, 7 entries in all.
        for (SortingOption option : SortingOption.values()) {
            RefinementModel refinementModel = new RefinementModel();
            refinementModel.setName(option.name);
            refinementModel.setTag(option);

            sortingMethods.add(refinementModel);
        }
    }
    /**
     * Private so that instances come only from getInstance.
     */
    private BolDao() {
        try {
            connector = DaoFactory.getDaoInstance();
        } catch (URISyntaxException e) {
        }
    }

    /**
     * A session counts as expired when there is none, or when its age is strictly greater than 15
     * minutes. For a timestamp t, a check at t + 900000 ms still counts as valid, and a check at t
     * + 900001 ms counts as expired.
     */
    private boolean isSessionExpired() {
        long now = System.currentTimeMillis();

        return _session == null || now - _session.getTimestamp() > SESSION_TIME_OUT;
    }

    /**
     * Creates the instance lazily on first use; every call also resets rootCategoryID to "0".
     */
    public static BolDao getInstance() {
        rootCategoryID = "0";

        if (instance == null) {
            instance = new BolDao();
        }
        return instance;
    }

    /**
     * Stamps the passed session with the current time, which restarts its 15-minute window, and
     * then makes it the shared session. Passing null clears the shared session.
     */
    public static void setSession(OpenApiDaoImpl.Session session) {
        if (session != null) {
            session.setTimestamp(System.currentTimeMillis());
        }

        _session = session;
    }

    private boolean withRefinements() {
        return mto != null ? mto.isWithRefinements() : true;
    }

    public boolean addItemToBasket(OpenApiDaoImpl.Session session, long offerId, int quantity) throws BasicApiException {
        return connector.addItemToBasket(session, offerId, quantity);
    }

    /**
     * Returns false without any remote call when either the offer or the session is null;
     * otherwise it forwards the offer's id.
     */
    public boolean addItemToBasket(OpenApiDaoImpl.Session session, OfferModel offerModel, int quantity) throws BasicApiException {
        return offerModel != null && session != null ? addItemToBasket(session, offerModel.getId(), quantity) : false;
    }

    public boolean addItemToWishList(OpenApiDaoImpl.Session session, long offerId) throws BasicApiException {
        return connector.addItemToWishLists(session, offerId);
    }

    /**
     * After this, the next getAnonymousSession fetches a new session from the server and cached
     * lookups go remote again. mto is left as it is.
     */
    public void clearCache() {
        clearLoginSession();

        serverState = null;
        commonCache.clear();
    }

    /**
     * Goes through setSession so that clearing follows the same path as expiry handling.
     */
    public void clearLoginSession() {
        setSession(null);
    }

    public boolean deleteItemFromBasket(OpenApiDaoImpl.Session session, String itemID) throws BasicApiException {
        return connector.deleteItemFromBasket(session, itemID);
    }

    public boolean deleteItemFromWishList(OpenApiDaoImpl.Session session, String wishListItemId) throws BasicApiException {
        return connector.deleteItemFromWishLists(session, wishListItemId);
    }

    @Override
    public PageModel doSearch(String query) {
        return null;
    }

    public boolean editItemFromBasket(OpenApiDaoImpl.Session session, String itemId, int quantity) throws BasicApiException {
        return connector.editItemFromBasket(session, itemId, quantity);
    }

    /**
     * Logs in with the current shared session, which is passed as is even if null or expired. The
     * ternary reads _session only after login returns, so on success it returns the new session
     * that login stored, and on failure it returns null.
     */
    public OpenApiDaoImpl.Session forceLogin(String username, String password) throws BasicApiException {
        return login(_session, username, password) ? _session : null;
    }

    /**
     * Uses mto's URL when present; otherwise it reads the URL from the default object given by
     * DeWinkelMTO.getDeWinkelMTO().
     */
    public String getAdd2BasketUrl() {
        String basketUrl = null;

        if (mto != null && mto.getAdd2BasketUrl() != null) {
            basketUrl = mto.getAdd2BasketUrl();
        } else {
            DeWinkelMTO defaultMto = DeWinkelMTO.getDeWinkelMTO();
            basketUrl = defaultMto.getAdd2BasketUrl();
        }

        return basketUrl;
    }

    /**
     * Falls back to BASKET_API_SESSION_URL, whose four placeholders getMenu fills.
     */
    public String getAfrekenenUrl() {
        String basketUrl;

        if (mto != null && mto.getAfrekenenUrl() != null) {
            basketUrl = mto.getAfrekenenUrl();
        } else {
            basketUrl = BASKET_API_SESSION_URL;
        }
        return basketUrl;
    }

    public String getAmazonReviewsUrl(String avCodeCsv, String productTitle, String plazaBuyUrl) {
        return connector.getAmazonReviewsURL(avCodeCsv, productTitle, plazaBuyUrl);
    }

    /**
     * An expired session is dropped first. A live shared session is then returned whether or not
     * it is logged in. Reusing it does not refresh its timestamp, so it expires 15 minutes after
     * it was last set, however often it is used.
     */
    public OpenApiDaoImpl.Session getAnonymousSession() throws TechnicalException {
        if (isSessionExpired()) {
            setSession(null);
        }

        OpenApiDaoImpl.Session dslSession;

        if (_session != null) {
            dslSession = _session;
        } else {
            Session session = connector.getAnonymousSession();
            // false marks the new session as not logged in, which is what isLoggedIn and
            // getLoggedInSession check.
            dslSession = new OpenApiDaoImpl.Session(false);
            dslSession.setSessionId(session.getSessionId());
            dslSession.setTimestamp(System.currentTimeMillis());

            setSession(dslSession);
        }

        return dslSession;
    }

    public BasketModel getBasket(OpenApiDaoImpl.Session session) throws BasicApiException {
        return V4Mapper.map(connector.getBasket(session));
    }

    public String getClickUrl() {
        String clickUrl = null;

        if (mto != null && mto.getPlazaClickUrl() != null) {
            clickUrl = mto.getPlazaClickUrl();
        } else {
            DeWinkelMTO defaultMto = DeWinkelMTO.getDeWinkelMTO();
            clickUrl = defaultMto.getPlazaClickUrl();
        }

        return clickUrl;
    }

    /**
     * Returns an empty list when the connector returns null, and leaves out products that V4Mapper
     * maps to null.
     */
    public List<ProductModel> getDeals(boolean fullResult) throws TechnicalException {
        List<ProductModel> products = new ArrayList<>();
        List<Product> productEntities = connector.getDeals(fullResult);
        if (productEntities != null) {
            for (Product product : productEntities) {
                ProductModel productModel = V4Mapper.map(product);
                if (productModel != null) {
                    products.add(productModel);
                }
            }
        }

        return products;
    }

    public String getEBookUrl() {
        return mto != null && mto.getEbookUrl() != null ? mto.getEbookUrl() : LIBRARY_URL;
    }

    public Map<String, String> getFilterMap() {
        return mto != null && mto.getFilterMap() != null ? mto.getFilterMap() : FILTER_MAP;
    }

    public List<String> getHiddenRefinements() {
        return mto != null && mto.getHiddenRefinements() != null ? mto.getHiddenRefinements() : HIDDEN_REFINEMENTS;
    }

    /**
     * Unlike getEBookUrl or getFilterMap, this returns mto's value even when that value is null.
     * The default map is used only when mto itself is absent; getOrderHistoryUrl, getWishListUrl,
     * getSubId and getPrio follow the same pattern.
     */
    public List<String> getIDEALDomain() {
        return mto != null ? mto.getIdealDomains() : DeWinkelMTO.DEFAULT_DOMAIN_MAP;
    }

    /**
     * An unexpired logged-in session is returned as it is; otherwise, an anonymous one included,
     * the credentials log in.
     */
    public OpenApiDaoImpl.Session getLoggedInSession(String username, String password) throws BasicApiException {
        if (isSessionExpired()) {
            setSession(null);
        }

        OpenApiDaoImpl.Session session = null;

        // Only a logged-in session is reused. A live anonymous session is not passed on: login is
        // called with null and starts its own session.
        if (_session != null && _session.isLoggedIn()) {
            session = _session;
        } else if (login(null, username, password)) {
            session = _session;
        }

        return session;
    }

    /**
     * A TechnicalException is reported remotely through sendLog and the method returns null, so
     * callers must handle a null list.
     */
    public MediaListModel getMediaList(String list, String unzippedListId) {
        MediaListModel mediaListModel = null;

        try {
            mediaListModel = connector.loadMedia(list, unzippedListId);
        } catch (TechnicalException e) {
            sendLog("Media", e.getMessage(), false);
        }

        return mediaListModel;
    }

    @Override
    public List<MenuItemModel> getMenu() {
        List<MenuItemModel> menuItems = new ArrayList<MenuItemModel>();

        // Formats the checkout URL with the current session id, an already URL-encoded return
        // address, and "De+Plaza" for both return text and name. The menu order is fixed: basket
        // and wish list use the LoadUrl command, while ebooks and orders use OpenExternal.
        menuItems.add(new MenuItemModel(MenuItemModel.Command.LoadUrl, "Winkelwagentje", String.format(getAfrekenenUrl(), StringUtil.getString(getSessionId()), "http%3A%2F%2Fshop-apps.example%2FcloseWeb", "De+Plaza", "De+Plaza"), Shop.BOLCOM));
        menuItems.add(new MenuItemModel(MenuItemModel.Command.LoadUrl, "Verlanglijstje", getWishListUrl(), Shop.BOLCOM));
        menuItems.add(new MenuItemModel(MenuItemModel.Command.OpenExternal, "Mijn ebooks", getEBookUrl(), Shop.BOLCOM));
        menuItems.add(new MenuItemModel(MenuItemModel.Command.OpenExternal, "Bestellingen", getOrderHistoryUrl(), Shop.BOLCOM));

        return menuItems;
    }

    /**
     * A null channel becomes "deWinkel" and a null version becomes "3.0". The connector's first
     * argument is always null here.
     */
    public Notification getNotification(String category, String language, String documentName, String publicationChannel, String version) throws TechnicalException {
        if (publicationChannel == null) {
            publicationChannel = "deWinkel";
        }

        if (version == null) {
            version = "3.0";
        }

        return connector.getNotification(null, category, language, documentName, publicationChannel, version);
    }

    @Override
    public List<Notification> getNotifications(String version) throws TechnicalException {
        if (version == null) {
            version = "4.17";
        }

        List<Notification> notifications = connector.getNotifications(version);

        if (notifications != null) {
                List<Notification> campaigns = new ArrayList<>(notifications.size());

                for (Notification notification : notifications) {
                    // The owner is set before filtering, so dropped campaigns are also changed on
                    // the objects the connector returned.
                    notification.setOwner(Shop.BOLCOM);

                    if ("CAMPAIGN".equals(notification.getType())) {
                        Map<String, String> rawData = notification.getItemsMap();

                        // campaigns without items are skipped
                        if (rawData != null && !rawData.isEmpty()) {
                            campaigns.add(notification);
                           } else {
                            continue;
                        }
                    } else {
                        campaigns.add(notification);
                    }
                }

                notifications = campaigns;
            }

        return notifications;
    }

    public String getOrderHistoryUrl() {
        String orderHistoryUrl = null;

        if (mto != null) {
            orderHistoryUrl = mto.getOrderHistoryUrl();
        } else {
            orderHistoryUrl = defaultOrderHistoryUrl;
        }

        return orderHistoryUrl;
    }

    @Override
    public int getPrio() {
        return mto != null ? mto.getPrio() : 0;
    }

    /**
     * Wraps the id in a one-element list and returns the first mapped product, or null when
     * nothing maps.
     */
    public ProductModel getProduct(String productId) throws TechnicalException {
        List<ProductModel> models = getProductListModels(Arrays.asList(productId));
        return models != null && !models.isEmpty() ? models.get(0) : null;
    }

    /**
     * ids must not be null, since it is iterated directly. The ids are copied into a new ArrayList
     * before the call, so the connector gets a resizable list even when the caller passed a
     * fixed-size one such as Arrays.asList. Products that map to null are left out.
     */
    public List<ProductModel> getProductListModels(List<String> ids) throws TechnicalException {
        List<ProductModel> products = new ArrayList<>();
        List<String> productIds = new ArrayList<>();

        for (String productID : ids) {
            productIds.add(productID);
        }

        List<Product> productEntities = connector.getProducts(productIds, true, EnumSet.of(Constants.OfferTypes.ALL), false);
        if (productEntities != null) {
            for (Product product : productEntities) {
                ProductModel productModel = V4Mapper.map(product);
                if (productModel != null) {
                    products.add(productModel);
                }
            }
        }

        return products;
    }

    public String getProductReviewTemplate() {
        return mto != null && mto.getProductReviewTemplate() != null ? mto.getProductReviewTemplate() : defaultProductReviewTemplate;
    }

    /**
     * On a cache miss it fetches recommendations sorted by RANKING. The result is cached only when
     * the response carries a product list. A null response gives an uncached empty list, so the
     * next call retries the server. The cast is safe only because this method alone writes under
     * the "Recommendation:" prefix, and callers share the cached list instance.
     */
    public List<ProductModel> getRecommendation(String productId) throws TechnicalException {
        List<ProductModel> products;

        String cacheKey = "Recommendation" + ":" + productId;
        Object cached = commonCache.get(cacheKey);

        if (cached != null && cached instanceof List) {
            products = (List<ProductModel>) cached;
        } else {
            products = new ArrayList<>();
            ProductRecommendations recommendations = connector.getRecommendations(productId, true, EnumSet.of(Constants.OfferTypes.ALL), Constants.SortingMethod.RANKING, false, 10, 0);

            if (recommendations != null && recommendations.getProducts() != null) {
                for (Product product : recommendations.getProducts()) {
                    ProductModel pm = V4Mapper.map(product);
                    if (pm != null) {
                        products.add(pm);
                    }
                }

                commonCache.put(cacheKey, products);
            }
        }

        return products;
    }

    /**
     * Asks for both accessories and product-family relations. A null response or a null mapped
     * model is returned without caching, so the server is asked again on the next call; otherwise
     * the mapped model is served from cache until clearCache.
     */
    public RelatedProductsModel getRelatedProducts(String productId) throws TechnicalException {
        RelatedProductsModel model;

        String cacheKey = "RelatedProducts" + ":" + productId;
        Object cached = commonCache.get(cacheKey);

        if (cached != null && cached instanceof RelatedProductsModel) {
            model = (RelatedProductsModel) cached;
        } else {
            RelatedProducts relatedProducts = connector.getRelatedProducts(productId, EnumSet.of(Constants.RelatedProductType.ACCESSORIES, Constants.RelatedProductType.PRODUCT_FAMILY));

            if (relatedProducts == null) {
                model = null;
            } else {
                model = V4Mapper.map(relatedProducts);

                if (model != null) {
                    commonCache.put(cacheKey, model);
                }
            }
        }

        return model;
    }

    @Override
    public String getRootUrl() {
        return null;
    }

    @Override
    public String getSearchUrl() {
        return null;
    }

    @Override
    public String getSearchUrl(String query) {
        return null;
    }

    /**
     * Does not check expiry, so it can return the id of a timed-out session until something clears
     * it.
     */
    public String getSessionId() {
        return _session == null ? null : _session.getSessionId();
    }

    public List<RefinementModel> getSortingMethods() {
        return sortingMethods;
    }

    /**
     * Both arguments are fixed strings passed straight to the connector.
     */
    @Override
    public ServerState getState() throws TechnicalException {
        return connector.getState("63", "Android");
    }

    public String getSubId() {
        return mto != null ? mto.getSubId() : defaultSubId;
    }

    /**
     * Only the CHEAPEST offer is requested per item. A null wish list gives
     * Collections.emptyList(), which is immutable; otherwise a new ArrayList is returned. Unlike
     * getDeals, mapped items are added even when V4Mapper returns null.
     */
    public List<WishListItemModel> getWishList(OpenApiDaoImpl.Session session) throws BasicApiException {
        List<WishListItemModel> wishListItemModels;

        WishList wishList = connector.getWishLists(session, false, EnumSet.of(Constants.OfferTypes.CHEAPEST));

        if (wishList == null) {
            wishListItemModels = Collections.emptyList();
        } else {
            List<WishListItem> wishListItems = wishList.getWishListItems();
            wishListItemModels = new ArrayList<>();

            if (wishListItems != null) {
                for (WishListItem wishListItem : wishListItems) {
                    WishListItemModel wishListItemModel = V4Mapper.map(wishListItem);
                    wishListItemModels.add(wishListItemModel);
                }
            }
        }

        return wishListItemModels;
    }

    public String getWishListUrl() {
        String wishListUrl = null;

        if (mto != null) {
            wishListUrl = mto.getWishListUrl();
        } else {
            wishListUrl = defaultWishListUrl;
        }

        return wishListUrl;
    }

    /**
     * A TechnicalException is swallowed, so false means either that there are no reviews or that
     * the check failed.
     */
    public boolean hasAmazonReviews(String avCodeCsv, String productTitle) {
        boolean hasReviews = false;
        try {
            hasReviews = connector.hasAmazonReviews(avCodeCsv, productTitle);
        } catch (TechnicalException e) {
            // do nothing
        }

        return hasReviews;
    }

    @Override
    public boolean isControlUrl(String link) {
        return false;
    }

    /**
     * Like getSessionId, this ignores expiry, so it can report true for a session older than
     * SESSION_TIME_OUT.
     */
    public boolean isLoggedIn() {
        return _session == null ? false : _session.isLoggedIn();
    }

    /**
     * A BasicApiException is logged locally and replaced by a TechnicalException carrying a fixed
     * Dutch message for the user; the original exception is not attached as its cause.
     */
    public ListModel loadListResult(ListResultRequest listResultRequest) throws TechnicalException {
        ListModel listModel;
        try {
            listModel = V4Mapper.map(connector.getList(listResultRequest));
        } catch (BasicApiException e) {
            Log.e("DE_PLAZA_COM", e.getMessage(), e);
            throw new TechnicalException("Er is helaas iets mis gegaan. Probeer het later nog eens.");
        }

        return listModel;
    }

    /**
     * Loads at most once: while mto is non-null, later calls do nothing, and clearCache does not
     * reset it. When loading fails, the built-in default is stored and the failure is logged, so
     * the remote load is not retried.
     */
    @Override
    public void loadMTO() {
        if (mto == null) {
            try {
                mto = connector.loadMto();
            } catch (TechnicalException e) {
                mto = DeWinkelMTO.getDeWinkelMTO();

                sendLog("Mto", "Unable to load mto", false);
            }
        }
    }

    /**
     * productModel must be non-null, because its id is read before any check. An empty list is
     * returned when any level of the offer data is null; mapped offers are added even if null.
     */
    public List<OfferModel> loadOffers(ProductModel productModel) throws TechnicalException {
        List<OfferModel> offers = new ArrayList<>();

        ProductOffers productOffers = connector.getOffers(productModel.getId(), EnumSet.of(Constants.OfferTypes.ALL));
        if (productOffers != null && productOffers.getOfferData() != null && productOffers.getOfferData().getOffers() != null) {
            List<Offer> offersEntities = productOffers.getOfferData().getOffers();
            for (Offer offerEntity : offersEntities) {
                OfferModel offer = V4Mapper.map(offerEntity);
                offers.add(offer);
            }
        }

        return offers;
    }

    /**
     * Token login uses only the username, and the password argument is passed on as the siteID for
     * setReferrerBasedOnSiteID. The new logged-in session replaces the shared one before the
     * referrer call runs, so a failing referrer call is logged but does not undo the login. When
     * login returns null, the shared session is left untouched and false is returned.
     */
    public boolean login(OpenApiDaoImpl.Session session, String username, String password) throws BasicApiException {
        boolean loggedIn = false;

        Login login = connector.loginWithToken(session, username);
        if (login != null) {
            OpenApiDaoImpl.Session sessnew = new OpenApiDaoImpl.Session(true);
            sessnew.setSessionId(login.getSessionId());
            setSession(sessnew);

            try {
                setReferrerBasedOnSiteID(sessnew, password);
            } catch (Exception e) {
                sendLog("Set referrer", "Unable to set referrer", false);
            }
            loggedIn = true;
        }

        return loggedIn;
    }

    /**
     * The local session is cleared only when the server confirms the logout; otherwise it stays
     * and can still be reused.
     */
    public boolean logout(OpenApiDaoImpl.Session session) throws TechnicalException {
        boolean logout = connector.logout(session);
        if (logout) {
            clearLoginSession();
        }

        return logout;
    }

    @Override
    public PageModel parsePage(String link) {
        return null;
    }

    public RequestAuthToken requestToken() throws TechnicalException {
        return connector.requestAuthToken();
    }

    /**
     * Follows the same pattern as loadListResult: the API failure is logged and rethrown as a
     * TechnicalException with a fixed Dutch message.
     */
    public SearchModel searchProducts(SearchResultsRequest searchResultsRequest) throws TechnicalException {
        SearchModel searchModel;

        try {
            searchModel = V4Mapper.map(connector.getSearchResult(searchResultsRequest));
        } catch (BasicApiException e) {
            Log.e("DE_PLAZA_COM", e.getMessage(), e);
            throw new TechnicalException("Er is iets mis gegaan bij het zoeken");
        }

        return searchModel;
    }

    @Override
    public void sendError(String errorText) {
    }

    /**
     * Failures are only printed, never rethrown, so callers such as getMediaList, loadMTO and
     * login cannot fail because of logging.
     */
    @Override
    public void sendLog(String type, String text, boolean expand) {
        try {
            connector.sendLog(type, text, expand);
        } catch (TechnicalException e) {
            e.printStackTrace();
        }
    }

    public boolean setReferrerBasedOnSiteID(OpenApiDaoImpl.Session session, String siteID) throws TechnicalException {
        return connector.setReferrerBasedOnSiteID(session, siteID);
    }
}
