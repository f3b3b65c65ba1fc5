/*
 * Maps the AsyncResult of a page load to an Intent for the product detail, list result or browse
 * screen. Each intent carries the shop's enum name as the owner and an action taken from
 * ShopHelper for that shop. getParsedPageIntent picks the screen from what the PageModel holds and
 * throws UnableToParseException when nothing fits; the two per-shop methods only fix the shop
 * argument. getFallBackIntent gives the URL-opening intent for callers that catch that exception.
 */
package com.torroto.plaza.activities.utils;

import android.content.Context;
import android.content.Intent;

import com.torroto.model.PageModel;
import com.torroto.model.ProductModel;
import com.torroto.model.Shop;
import com.torroto.plaza.activities.BaseActivity;
import com.torroto.plaza.activities.BrowseActivity;
import com.torroto.plaza.activities.ListResultActivity;
import com.torroto.plaza.activities.ProductDetailActivity;
import com.torroto.plaza.activities.asyncDto.AsyncResult;
import com.torroto.utils.ShopHelper;
import com.torroto.utils.StringUtil;

/**
 * Turns a parsed shop page into the intent of the native screen that shows it.
 */
public class IntentHandlerUtil {

    /**
     * The page at url could not be loaded or holds nothing a native screen shows; callers open url
     * in the browser instead.
     */
    public static class UnableToParseException extends Exception {
        /**
         * Kept so the catcher can open the same address without holding it separately.
         */
        private final String url;

        public UnableToParseException(String url, Exception cause) {
            // The cause is null when the load succeeded but the page held nothing usable.
            super("Unable to parse " + url, cause);
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    public static Intent getConradIntent(Context context, AsyncResult<PageModel> result, String url)
            throws UnableToParseException {
        // Delegates with the shop fixed; the other per-shop method works the same way.
        return getParsedPageIntent(context, result, url, Shop.CONRAD);
    }

    public static Intent getWehkampIntent(Context context, AsyncResult<PageModel> result, String url)
            throws UnableToParseException {
        return getParsedPageIntent(context, result, url, Shop.WEHKAMP);
    }

    /**
     * Checks in the order the browse screens use: a product detail with a title, then products,
     * then categories. A failed load or a page with none of these throws.
     */
    public static Intent getParsedPageIntent(Context context, AsyncResult<PageModel> result, String url, Shop shop)
            throws UnableToParseException {
        final PageModel page = result.getResult();
        // A set exception wins even if a page came back. A null page with no exception still
        // throws, with a null cause.
        if (result.getException() != null || page == null) {
            throw new UnableToParseException(url, result.getException());
        }
        // A detail whose title is null or empty does not count, so such a page falls through to
        // the product and category checks.
        if (page.getProductDetail() != null && !StringUtil.isEmpty(page.getProductDetail().getTitle())) {
            return getProductDetail(context, shop, page.getProductDetail());
        } else if (page.getProducts() != null && !page.getProducts().isEmpty()) {
            // The product list is chosen over categories when a page has both.
            return getProducts(context, shop, page, url);
        } else if (page.getCategories() != null && !page.getCategories().isEmpty()) {
            return getBrowseIntent(context, shop, page, url);
        }
        // Reached when the detail has no title and both lists are null or empty.
        throw new UnableToParseException(url, null);
    }

    public static Intent getProductDetail(Context context, Shop shop, ProductModel product) {
        final Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.setAction(ShopHelper.getProductDetailAction(shop));
        // The enum name is sent as a string, so the receiver can map it back with Shop.valueOf.
        intent.putExtra(BaseActivity.PARAM_OWNER, shop.name());
        intent.putExtra("PRODUCT", product);
        return intent;
    }

    public static Intent getProducts(Context context, Shop shop, PageModel page, String request) {
        final Intent intent = new Intent(context, ListResultActivity.class);
        intent.setAction(ShopHelper.getListResultAction(shop));
        intent.putExtra(BaseActivity.PARAM_OWNER, shop.name());
        // The page travels as an extra, so the list screen shows it without loading it again; the
        // url goes with it as the request.
        intent.putExtra("LIST_RESULT", page);
        intent.putExtra("LIST_REQUEST", request);
        return intent;
    }

    public static Intent getBrowseIntent(Context context, Shop shop, PageModel page, String url) {
        final Intent intent = new Intent(context, BrowseActivity.class);
        intent.setAction(ShopHelper.getBrowseAction(shop));
        intent.putExtra(BaseActivity.PARAM_OWNER, shop.name());
        // Uses BrowseActivity's key constants, unlike the literal keys of the two methods above.
        intent.putExtra(BrowseActivity.PARAM_RESULT, page);
        intent.putExtra(BrowseActivity.PARAM_REQUEST, url);
        return intent;
    }

    public static Intent getFallBackIntent(Context context, Shop shop, String url) {
        // Passes null as the last argument of ActivityUtils.createOpenUrlIntent.
        return ActivityUtils.createOpenUrlIntent(context, shop, url, null);
    }
}
