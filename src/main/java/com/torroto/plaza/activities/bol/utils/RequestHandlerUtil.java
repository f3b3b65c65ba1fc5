/*
 * Turns web URLs for one shop's site into Android Intents that open a product detail screen or a
 * list or search result screen, and builds the default ListResultRequest those screens receive.
 * parseUrl parses the string and checks the host, then parseBolUrl picks a branch by path prefix.
 * The list and search branches read path segments, build a request through the factory methods and
 * override its sorting from the /sort/ segment. The path is lowercased first, so every extracted
 * id, list id and search term is lowercase. The only shared state is sortingMapping, which is only
 * read after class initialisation.
 */
package com.torroto.plaza.activities.bol.utils;

import android.app.Activity;
import android.content.Intent;

import com.evsazo.openapi.client.request.Constants;
import com.torroto.bol.dto.requestDtos.ListResultRequest;
import com.torroto.bol.dto.requestDtos.SortingMethod;
import com.torroto.bol.utils.MapperUtils;
import com.torroto.model.Shop;
import com.torroto.plaza.activities.ListResultActivity;
import com.torroto.plaza.activities.ProductDetailActivity;
import com.torroto.utils.ConnectionUtils;
import com.torroto.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.torroto.plaza.Constants.DEFAULT_NUMBER_OF_PRODUCTS;

public class RequestHandlerUtil {

    /**
     * Because the pattern starts and ends with .*, matches() finds a slash followed by ten or more
     * digits anywhere in the path, e.g. "/nl/p/some-name/9200000012345678/" gives group 1
     * "9200000012345678"; a shorter digit run does not match.
     */
    public static final Pattern productPattern = Pattern.compile(".*/([0-9]{10,}).*");
    /**
     * Keys are exact /sort/ segment values, all lowercase so they match the lowercased path; each
     * pair of keys differs only in the final boolean passed to SortingMethod.
     */
    private static final Map<String, SortingMethod> sortingMapping = new HashMap<String, SortingMethod>() {
        {
            // BestSelling
            put("bestverkocht_10", new SortingMethod(Constants.SortingMethod.RANKING, "rank",
                    true));
            put("bestverkocht_11", new SortingMethod(Constants.SortingMethod.RANKING, "rank",
                    false));

            // Price
            put("product_prijs0", new SortingMethod(Constants.SortingMethod.PRICE, "price", true));
            put("product_prijs1", new SortingMethod(Constants.SortingMethod.PRICE, "price", false));

            // Title
            put("product_titel0", new SortingMethod(Constants.SortingMethod.TITLE, "title", true));
            put("product_titel1", new SortingMethod(Constants.SortingMethod.TITLE, "title", false));

            // Date
            put("product_datum0", new SortingMethod(Constants.SortingMethod.DATE, "date", true));
            put("product_datum1", new SortingMethod(Constants.SortingMethod.DATE, "date", false));

            // Rating
            put("dwh0", new SortingMethod(Constants.SortingMethod.RATING, "rating", true));
            put("dwh1", new SortingMethod(Constants.SortingMethod.RATING, "rating", false));
        }
    };

    /**
     * Splits a '+'-joined id string; StringTokenizer skips empty tokens, so "12++34+" yields
     * ["12","34"], and an id that isEmpty reports as empty yields the single id "0".
     */
    public static ListResultRequest createDefaultListResultRequest(final String categoryId) {
        return createDefaultListResultRequest(new ArrayList<String>() {
            {
                if (StringUtil.isEmpty(categoryId)) {
                    add("0");
                }
                else if (categoryId.contains("+")) {
                    StringTokenizer st = new StringTokenizer(categoryId, "+");
                    while (st.hasMoreTokens()) {
                        String currentString = st.nextToken();
                        add(currentString);
                    }
                }
                else {
                    add(categoryId);
                }
            }
        });
    }

    /**
     * Offset 0 with DEFAULT_NUMBER_OF_PRODUCTS makes this the first page; ids are appended in
     * order to the list from getCategoryIds, and a null categoryIds would throw in the loop,
     * unlike the search variant.
     */
    public static ListResultRequest createDefaultListResultRequest(List<String> categoryIds) {
        ListResultRequest listResultRequest = new ListResultRequest();
        listResultRequest.setNrProducts(DEFAULT_NUMBER_OF_PRODUCTS);
        listResultRequest.setOffset(0L);
        for (String id : categoryIds) {
            listResultRequest.getCategoryIds().add(id);
        }
        return listResultRequest;
    }

    /**
     * Same '+' splitting and "0" fallback as createDefaultListResultRequest(String), feeding the
     * search builder instead.
     */
    public static ListResultRequest createDefaultSearchRequest(final String term, final String categoryId) {
        return createDefaultSearchRequest(term, new ArrayList<String>() {
            {
                if (StringUtil.isEmpty(categoryId)) {
                    add("0");
                }
                else if (categoryId.contains("+")) {
                    StringTokenizer st = new StringTokenizer(categoryId, "+");
                    while (st.hasMoreTokens()) {
                        String currentString = st.nextToken();
                        add(currentString);
                    }
                }
                else {
                    add(categoryId);
                }
            }
        });
    }

    /**
     * Builds a first-page search that asks for categories, products and refinements, sorted by
     * sales ranking unless the caller replaces the sorting afterwards.
     */
    public static ListResultRequest createDefaultSearchRequest(String term, List<String> categoryIds) {
        ListResultRequest listResultRequest = new ListResultRequest();
        listResultRequest.setTerm(term);
        listResultRequest.setNrProducts(DEFAULT_NUMBER_OF_PRODUCTS);
        listResultRequest.setOffset(0L);

        listResultRequest.setDataOutput(EnumSet.of(Constants.DataOutput.CATEGORIES, Constants.DataOutput.PRODUCTS,
                Constants.DataOutput.REFINEMENTS));
        // A null list is tolerated here and leaves the category ids as ListResultRequest created
        // them.
        if (categoryIds != null) {
            for (String catId : categoryIds) {
                listResultRequest.getCategoryIds().add(catId);
            }

        }
        listResultRequest.setSortingMethod(MapperUtils.SALES_RANKING);
        return listResultRequest;
    }

    /**
     * Receives protocol plus "://" plus host from parseUrl, so the substring test accepts any host
     * containing the shop domain under either protocol.
     */
    private static boolean isBolHost(String host) {
        return (host.contains("evsazo.com") || "https://afrekenen.evsazo.com".equals(host));
    }

    /**
     * Only the URL path decides the target; the result is null when the path is null or no branch
     * builds an intent.
     */
    private static Intent parseBolUrl(Activity context, URL checked) {
        String url = checked.getPath();

        if (url == null) {
            return null;
        }

        Intent intent = null;
        // Lowercasing makes the prefix checks and sort-key lookups case-insensitive.
        String lowerCase = url.toLowerCase();
        ConnectionUtils.getQueryParams(checked);

        // Check product page url
        if (lowerCase.toLowerCase().startsWith("/nl/p/")) {
            Matcher m = productPattern.matcher(lowerCase);

            if (m.matches()) {
                String productId = m.group(1);
                if (!StringUtil.isEmpty(productId)) {
                    intent = new Intent(context, ProductDetailActivity.class);
                    intent.setAction("BOL_PRODUCT");
                    intent.putExtra("PRODUCT_ID", productId);
                    intent.putExtra("Owner", Shop.BOLCOM.name());
                }
            }
        }
        else if (lowerCase.startsWith("/nl/l/") || lowerCase.startsWith("/nl/m/")) {
            // The /n/ value may hold several '+'-joined category ids, which
            // createDefaultListResultRequest(String) splits; an absent one falls back to "0".
            String categoryIds = ConnectionUtils.getPathParam(lowerCase, "/n/");
            String listId = ConnectionUtils.getPathParam(lowerCase, "/listid/");
            String raString = ConnectionUtils.getPathParam(lowerCase, "/ra/");
            String sortingParam = ConnectionUtils.getPathParam(lowerCase, "/sort/");
            ListResultRequest listRequest = createDefaultListResultRequest(categoryIds);
            if (!StringUtil.isEmpty(listId)) {
                listRequest.setListId(listId);
            }
            if (!StringUtil.isEmpty(raString)) {
                listRequest.setRa(raString);
            }
            // A missing or unknown sort key gives null, so the request keeps its default sorting.
            SortingMethod sortingMethod = parseSortingParam(sortingParam);
            if (sortingMethod != null) {
                listRequest.setSortingMethod(sortingMethod);
            }

            intent = new Intent(context, ListResultActivity.class);
            intent.putExtra("Owner", Shop.BOLCOM.name());
            intent.setAction("BOL_LIST_RESULT");
            // The request travels as an Intent extra, so ListResultRequest has to be Serializable
            // or Parcelable for this putExtra call.
            intent.putExtra("LIST_REQUEST", listRequest);
        }
        else if (lowerCase.startsWith("/nl/s")) {
            // A search path without an /ntt/ term builds no intent, so the method returns null.
            String textToSearch = ConnectionUtils.getPathParam(lowerCase, "/ntt/");
            if (!StringUtil.isEmpty(textToSearch)) {
                try {
                    // Turns percent escapes and '+' back into characters, e.g. "red%20shoes"
                    // becomes "red shoes".
                    textToSearch = URLDecoder.decode(textToSearch, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // Do nothing.
                }
                String sortingParam = ConnectionUtils.getPathParam(lowerCase, "/sort/");
                // In search URLs the /n/ segment supplies the category ids, split on '+' like in
                // list URLs.
                String listId = ConnectionUtils.getPathParam(lowerCase, "/n/");

                // Sorting defaults to sales ranking here and is replaced only when the /sort/ key
                // is known.
                ListResultRequest defaultSearchRequest = createDefaultSearchRequest(textToSearch, listId);
                SortingMethod sortingMethod = parseSortingParam(sortingParam);
                if (sortingMethod != null) {
                    defaultSearchRequest.setSortingMethod(sortingMethod);
                }
                intent = new Intent(context, ListResultActivity.class);
                intent.putExtra("Owner", Shop.BOLCOM.name());
                intent.setAction("BOL_SEARCH");
                intent.putExtra("LIST_REQUEST", defaultSearchRequest);
            }
        }
        else if (lowerCase.startsWith("/nl/winkelwagentje/direct-toevoegen")) {
            // Direct add-to-basket links are not handled
        }
        return intent;
    }

    /**
     * Exact map lookup, so "product_prijs0" maps and "product_prijs2" gives null, as does an empty
     * parameter.
     */
    public static SortingMethod parseSortingParam(String urlParam) {
        return (StringUtil.isEmpty(urlParam)) ? null : sortingMapping.get(urlParam);
    }

    /**
     * Returns null for a null or malformed uri, for a host isBolHost rejects, or when parseBolUrl
     * finds no matching path.
     */
    public static Intent parseUrl(Activity context, String uri) {

        Intent ret = null;
        URL url = null;
        if (uri != null) {
            try {
                url = new URL(uri);
            } catch (MalformedURLException e) {
                return ret;
            }
            String host = url.getHost();

            // Port and path are left out of the string handed to isBolHost.
            if (isBolHost(url.getProtocol() + "://" + host)) {
                ret = parseBolUrl(context, url);
            }
        }
        return ret;
    }
}
