/*
 * Builds GET URLs for two hosts and turns each JSON answer into a typed object. Public methods
 * pass their arguments as key/value pairs either to url, for the Open API host, or to backend,
 * which adds the security pair and targets the backend host. listUrl fills in the parameters
 * shared by list and search requests. get fetches a URL through ConnectionUtils.doGet and parses
 * the body with one shared Gson, and api wraps get so that a TechnicalException becomes a
 * BasicApiException. Session ids are read through id at call time, so a null Session gives a null
 * parameter value.
 */
package com.torroto.bol.clients;

import com.evsazo.api.openapi_4_0.Basket;
import com.evsazo.api.openapi_4_0.ListResults;
import com.evsazo.api.openapi_4_0.Login;
import com.evsazo.api.openapi_4_0.Product;
import com.evsazo.api.openapi_4_0.ProductList;
import com.evsazo.api.openapi_4_0.ProductOffers;
import com.evsazo.api.openapi_4_0.ProductRecommendations;
import com.evsazo.api.openapi_4_0.RelatedProducts;
import com.evsazo.api.openapi_4_0.RequestAuthToken;
import com.evsazo.api.openapi_4_0.SearchResults;
import com.evsazo.api.openapi_4_0.WishList;
import com.evsazo.openapi.client.exception.BasicApiException;
import com.evsazo.openapi.client.request.Constants;
import com.evsazo.openapi.client.request.ListResultRequest;
import com.evsazo.openapi.client.request.SearchResultsRequest;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.torroto.bol.dto.DeWinkelMTO;
import com.torroto.bol.mapper.V4Mapper;
import com.torroto.exceptions.TechnicalException;
import com.torroto.model.Campaign;
import com.torroto.model.MediaListModel;
import com.torroto.model.Notification;
import com.torroto.model.ParsedMediaResponse;
import com.torroto.model.ServerState;
import com.torroto.utils.ConnectionUtils;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.Collection;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The connector of BolDao: calls the shop's Open API (catalogue, accounts, basket, wish list) and
 * the app's bol backend (state, mto, campaigns, log, media, reviews). Every call is a GET with
 * query parameters, and every answer is JSON read with Gson into the openapi_4_0 classes or the
 * app's models. The Open API takes the session id as the "session" parameter; lists of ids and
 * options are comma-joined, options in lower case. A failed call is a TechnicalException, or a
 * BasicApiException with its message for the calls that declare one.
 */
public class OpenApiDaoImpl {
	/**
	 * Sent as the value of "deWinkel-security" on every backend URL and on no Open API URL.
	 */
	private static final String SECURITY_TOKEN = "SECURITY_TOKEN_PLACEHOLDER";

	/**
	 * The app's hold on an Open API session: its id, whether it is logged in, and when the app
	 * stored it.
	 */
	public static class Session {
		/**
		 * Fixed at construction, while sessionId and timestamp are set later and start as null and
		 * 0; nothing in this class reads timestamp.
		 */
		private final boolean loggedIn;
		private String sessionId;
		private long timestamp;

		public Session(boolean loggedIn) {
			this.loggedIn = loggedIn;
		}

		public String getSessionId() {
			return sessionId;
		}

		public long getTimestamp() {
			return timestamp;
		}

		public boolean isLoggedIn() {
			return loggedIn;
		}

		/**
		 * id reads this on every request, so a new id applies from the next call onward.
		 */
		public void setSessionId(String sessionId) {
			this.sessionId = sessionId;
		}

		public void setTimestamp(long timestamp) {
			this.timestamp = timestamp;
		}
	}

	/**
	 * url joins base and path with no separator, so each base must end in "/": base "h/" plus path
	 * "wishlists" gives "h/wishlists".
	 */
	private final String openApiUrl;
	private final String baseUrl;
	/**
	 * One instance is reused by every call to get.
	 */
	private final Gson gson = new Gson();

	public OpenApiDaoImpl(URI openApiUrl, URI baseUrl) {
		this.openApiUrl = openApiUrl.toString();
		this.baseUrl = baseUrl.toString();
	}

	/**
	 * Numbers become query strings through concatenation with "", e.g. quantity 2 is sent as "2";
	 * the answer is parsed as Boolean and unboxed.
	 */
	public boolean addItemToBasket(Session session, long offerId, int quantity) throws BasicApiException {
		return api(url(openApiUrl, "checkout/baskets/add", "session", id(session), "offerid", "" + offerId, "quantity", "" + quantity), Boolean.class);
	}

	public boolean addItemToWishLists(Session session, long offerId) throws BasicApiException {
		return api(url(openApiUrl, "wishlists/add", "session", id(session), "offerid", "" + offerId), Boolean.class);
	}

	public boolean deleteItemFromBasket(Session session, String itemId) throws BasicApiException {
		return api(url(openApiUrl, "checkout/baskets/delete", "session", id(session), "itemid", itemId), Boolean.class);
	}

	public boolean deleteItemFromWishLists(Session session, String itemId) throws BasicApiException {
		return api(url(openApiUrl, "wishlists/delete", "session", id(session), "itemid", itemId), Boolean.class);
	}

	public boolean editItemFromBasket(Session session, String itemId, int quantity) throws BasicApiException {
		return api(url(openApiUrl, "checkout/baskets/edit", "session", id(session), "itemid", itemId, "quantity", "" + quantity), Boolean.class);
	}

	/**
	 * Only builds and returns the URL, without fetching it; "view=page" is the one parameter that
	 * hasAmazonReviews does not send to the same file.
	 */
	public String getAmazonReviewsURL(String avCodeCsv, String productTitle, String plazaBuyUrl) {
		return backend("reviews.php", "avcodes", avCodeCsv, "title", productTitle, "buyurl", plazaBuyUrl, "view", "page");
	}

	/**
	 * Goes through get rather than api, so a failure reaches the caller as a TechnicalException;
	 * no session parameter is sent.
	 */
	public com.evsazo.api.openapi_4_0.Session getAnonymousSession() throws TechnicalException {
		return get(url(openApiUrl, "accounts/sessions"), com.evsazo.api.openapi_4_0.Session.class);
	}

	public Basket getBasket(Session session) throws BasicApiException {
		return api(url(openApiUrl, "checkout/baskets", "session", id(session)), Basket.class);
	}

	/**
	 * Without fullResult only the first few deals come back.
	 */
	public List<Product> getDeals(boolean fullResult) throws TechnicalException {
		// The answer is parsed as a ProductList and unwrapped; getProducts gives an empty list,
		// not null, when the answer has no products.
		return get(url(openApiUrl, "catalog/deals", "full", "" + fullResult), ProductList.class).getProducts();
	}

	public ListResults getList(ListResultRequest request) throws BasicApiException {
		// A null term makes the "q" value null for lists.
		return api(listUrl("catalog/lists", request, null), ListResults.class);
	}

	/**
	 * A document of the backend, e.g. a notice, by its name.
	 */
	public Notification getNotification(Session session, String category, String language, String documentName, String publicationChannel, String version) throws TechnicalException {
		return get(backend("notification.php", "session", id(session), "category", category, "language", language, "document", documentName, "channel", publicationChannel, "version", version), Notification.class);
	}

	public List<Notification> getNotifications(String version) throws TechnicalException {
		// The campaigns answer is parsed as a Campaign and only its notifications are returned.
		return get(backend("campaigns.php", "version", version), Campaign.class).getNotifications();
	}

	public ProductOffers getOffers(String productId, EnumSet<Constants.OfferTypes> offerTypes) throws TechnicalException {
		// productId goes into the path as given; only query values pass through
		// ConnectionUtils.getQuery.
		return get(url(openApiUrl, "catalog/offers/" + productId, "offers", join(offerTypes)), ProductOffers.class);
	}

	public List<Product> getProducts(List<String> ids, boolean includeAttributes, EnumSet<Constants.OfferTypes> offerTypes, boolean includeCategories) throws TechnicalException {
		// The ids are comma-joined into the path, e.g. ["1","2"] gives "catalog/products/1,2"; for
		// a null or empty list join returns null and concatenation writes "null".
		return get(url(openApiUrl, "catalog/products/" + join(ids), "includeattributes", "" + includeAttributes, "offers", join(offerTypes), "includecategories", "" + includeCategories), ProductList.class).getProducts();
	}

	public ProductRecommendations getRecommendations(String productId, boolean includeAttributes, EnumSet<Constants.OfferTypes> offerTypes, Constants.SortingMethod sort, boolean includeCategories, int limit, int offset) throws TechnicalException {
		// sort must be non-null because name() is called on it; its name is sent in lower case.
		return get(url(openApiUrl, "catalog/recommendations/" + productId, "includeattributes", "" + includeAttributes, "offers", join(offerTypes), "sort", sort.name().toLowerCase(), "includecategories", "" + includeCategories, "limit", "" + limit, "offset", "" + offset), ProductRecommendations.class);
	}

	public RelatedProducts getRelatedProducts(String productId, EnumSet<Constants.RelatedProductType> types) throws TechnicalException {
		return get(url(openApiUrl, "catalog/relatedproducts/" + productId, "type", join(types)), RelatedProducts.class);
	}

	public SearchResults getSearchResult(SearchResultsRequest request) throws BasicApiException {
		// The request's own search term fills "q"; the other parameters come from its
		// ListResultRequest getters.
		return api(listUrl("catalog/search", request, request.getQ()), SearchResults.class);
	}

	public ServerState getState(String version, String platform) throws TechnicalException {
		return get(backend("serverState.php", "version", version, "platform", platform), ServerState.class);
	}

	public WishList getWishLists(Session session, boolean includeAttributes, EnumSet<Constants.OfferTypes> offerTypes) throws BasicApiException {
		return api(url(openApiUrl, "wishlists", "session", id(session), "includeattributes", "" + includeAttributes, "offers", join(offerTypes)), WishList.class);
	}

	public boolean hasAmazonReviews(String avCodeCsv, String productTitle) throws TechnicalException {
		return get(backend("reviews.php", "avcodes", avCodeCsv, "title", productTitle), Boolean.class);
	}

	/**
	 * The token is the private token of an auth token that the user has confirmed; the answer
	 * carries a new, logged-in session id.
	 */
	public Login loginWithToken(Session session, String token) throws BasicApiException {
		return api(url(openApiUrl, "accounts/login", "session", id(session), "token", token), Login.class);
	}

	public boolean logout(Session session) throws TechnicalException {
		return get(url(openApiUrl, "accounts/logout", "session", id(session)), Boolean.class);
	}

	/**
	 * list names the media list and unzippedListId the product it belongs to.
	 */
	public MediaListModel loadMedia(String list, String unzippedListId) throws TechnicalException {
		// The parsed media answer is converted by V4Mapper.map before it is returned.
		return V4Mapper.map(get(backend("media.php", "list", list, "id", unzippedListId), ParsedMediaResponse.class));
	}

	public DeWinkelMTO loadMto() throws TechnicalException {
		return get(backend("mto.php"), DeWinkelMTO.class);
	}

	public RequestAuthToken requestAuthToken() throws TechnicalException {
		return get(url(openApiUrl, "accounts/authtoken"), RequestAuthToken.class);
	}

	public void sendLog(String type, String text, boolean expand) throws TechnicalException {
		// The body returned by doGet is discarded, so only a failing fetch or a malformed URL
		// signals an error.
		ConnectionUtils.doGet(toUrl(backend("log.php", "operation", type, "param", text, "ok", "" + expand)));
	}

	public boolean setReferrerBasedOnSiteID(Session session, String siteId) throws TechnicalException {
		return get(url(openApiUrl, "accounts/referrer", "session", id(session), "siteid", siteId), Boolean.class);
	}

	/**
	 * Only the message survives the conversion; the original exception is not attached.
	 */
	private <T> T api(String url, Class<T> type) throws BasicApiException {
		try {
			return get(url, type);
		} catch (TechnicalException e) {
			throw new BasicApiException(e.getMessage());
		}
	}

	/**
	 * Copies the pairs into an array two longer and puts the security pair last, e.g.
	 * ("version","3") becomes ["version","3","deWinkel-security",SECURITY_TOKEN].
	 */
	private String backend(String file, String... keysAndValues) {
		String[] all = new String[keysAndValues.length + 2];
		System.arraycopy(keysAndValues, 0, all, 0, keysAndValues.length);
		all[keysAndValues.length] = "deWinkel-security";
		all[keysAndValues.length + 1] = SECURITY_TOKEN;
		return url(baseUrl, file, all);
	}

	private <T> T get(String url, Class<T> type) throws TechnicalException {
		try {
			// A JsonParseException is wrapped in a TechnicalException; an empty body makes
			// fromJson return null rather than throw.
			return gson.fromJson(ConnectionUtils.doGet(toUrl(url)), type);
		} catch (JsonParseException e) {
			throw new TechnicalException(e);
		}
	}

	private static String id(Session session) {
		// A null session gives a null id, so calls without a session still build a URL.
		return session == null ? null : session.getSessionId();
	}

	/**
	 * Comma-joined; enum constants in lower case. Null for a null or empty collection.
	 */
	private static String join(Collection<?> items) {
		// Returning null rather than "" leaves the parameter value null.
		if (items == null || items.isEmpty()) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (Object item : items) {
			// A comma goes before every item after the first; only Enum constants are lower-cased
			// through toString, so ["a","B"] stays "a,B" while a constant FOO gives "foo".
			sb.append(sb.length() == 0 ? "" : ",").append(item instanceof Enum ? item.toString().toLowerCase() : item);
		}
		return sb.toString();
	}

	private String listUrl(String path, ListResultRequest r, String term) {
		// type is lower-cased through name() rather than through toString as join does; sort
		// already arrives as a string from getSortString.
		return url(openApiUrl, path, "q", term, "ids", join(r.getIds()), "listid", r.getListId(), "ra", r.getRa(),
				"sort", r.getSortString(), "offset", "" + r.getOffset(), "limit", "" + r.getLimit(),
				"dataoutput", join(r.getDataOutput()), "offers", join(r.getOfferTypes()),
				"includeattributes", "" + r.getIncludeAttributes(), "type", r.getType() == null ? null : r.getType().name().toLowerCase());
	}

	private static URL toUrl(String url) throws TechnicalException {
		try {
			// Wrapping MalformedURLException means callers only need to handle TechnicalException.
			return new URL(url);
		} catch (MalformedURLException e) {
			throw new TechnicalException(e);
		}
	}

	/**
	 * Parameters with a null or empty value are left out.
	 */
	private static String url(String base, String path, String... keysAndValues) {
		// LinkedHashMap keeps the pairs in argument order; a repeated key keeps its first position
		// and takes the last value.
		Map<String, String> params = new LinkedHashMap<String, String>();
		// Reads index i + 1, so an odd number of arguments throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < keysAndValues.length; i += 2) {
			params.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		try {
			String query = ConnectionUtils.getQuery(params);
			// With an empty query no "?" is added, e.g. backend("mto.php") still ends with the
			// security pair.
			return base + path + (query.isEmpty() ? "" : "?" + query);
		} catch (UnsupportedEncodingException e) {
			// getQuery declares UnsupportedEncodingException, which is rethrown unchecked so that
			// url declares no checked exception.
			throw new IllegalStateException(e);
		}
	}
}
