/*
 * Watches navigation in the Zalando shop web view with the same structure as the Wehkamp client,
 * but with no host check. A url whose path is exactly "/W3/Kassa/Bevestiging" on any host triggers
 * the activity's review request, and the page still loads. isOpenUrl returns false for every path,
 * so within this class only the confirmation check takes effect. openProducts is the loader-based
 * route that turns a parsed page into an app screen.
 */
package com.torroto.plaza.webclients.zalando;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.webkit.WebView;

import com.torroto.model.PageModel;
import com.torroto.model.Shop;
import com.torroto.plaza.activities.WebViewActivity;
import com.torroto.plaza.activities.asyncDto.AsyncResult;
import com.torroto.plaza.activities.utils.ActivityUtils;
import com.torroto.plaza.activities.utils.IntentHandlerUtil;
import com.torroto.plaza.activities.utils.IntentHandlerUtil.UnableToParseException;
import com.torroto.plaza.webclients.AbstractWebClient;
import com.torroto.utils.ShopHelper;
import com.torroto.utils.StringUtil;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Web client for Zalando. Handles the uri's after productselection and after checkout (confirmation
 * page)
 * 
 */
public class ZalandoWebClient extends AbstractWebClient {

    private Handler handler = new Handler();
    /**
     * Passed to the parse loader and the intent builder so they treat the page as a Zalando page.
     */
    static final Shop OWNER = Shop.ZALANDO;

    public ZalandoWebClient(WebViewActivity activity) {
        super(activity);
    }

    /**
     * Returns false for every path, so shouldOverrideUrlLoading never calls openProducts.
     */
    private boolean isOpenUrl(String path) {
        return false;
    }

    private void showConfirmation() {
        activity.requestForReviewAfterOrdered();
    }

    /**
     * Shows the spinner and starts a background fetch and parse under a loader id that differs
     * from the Wehkamp client's. The spinner is stopped whichever way parsing ends. It always
     * returns true.
     */
    public boolean openProducts(final URL url) {
        activity.startSpinner();
        activity.loadAsyncData(221347, null,
                new LoaderManager.LoaderCallbacks<AsyncResult<PageModel>>() {
                    @Override
                    public Loader<AsyncResult<PageModel>> onCreateLoader(int arg0, Bundle arg1) {
                        return ShopHelper.getParseLoader(activity, url.toString(), OWNER);
                    }

                    @Override
                    public void onLoadFinished(Loader<AsyncResult<PageModel>> loader, AsyncResult<PageModel> result) {
                        Intent intent;
                        try {
                            // A page the parser cannot handle falls back to a plain open-url
                            // intent for the same address.
                            intent = IntentHandlerUtil.getParsedPageIntent(activity,
                                    result, url.toString(), OWNER);
                            activity.stopSpinner();
                            activity.startActivity(intent);
                        } catch (UnableToParseException e) {
                            intent = ActivityUtils.createOpenUrlIntent(activity, null, url.toString(), null);
                            activity.startActivity(intent);
                            activity.stopSpinner();
                        }
                    }

                    @Override
                    public void onLoaderReset(Loader<AsyncResult<PageModel>> arg0) {

                    }
                }, true);
        return true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean result = false;

        // don't handle other urls than http
        if (!canHandleProtocol(url)) {
            // Urls with protocols this client cannot handle are swallowed by returning true, so
            // the web view never loads them.
            return true;
        }

        URL urlObject;
        try {
            urlObject = new URL(url);
        } catch (MalformedURLException e1) {
            // A malformed url returns false, leaving the web view to try it.
            return result;
        }
        // get path of the uri
        String uripath = urlObject.getPath();
        // detect confirmation page. This indicates an order has been placed
        urlObject.getHost();
        // Only the path is compared, so the confirmation path on any host triggers the review
        // request; the result stays false, so that page still loads.
        if (!StringUtil.isEmpty(uripath)) {
            if ("/W3/Kassa/Bevestiging".equals(uripath)) {
                showConfirmation();

            } else if (isOpenUrl(uripath)) {
                result = openProducts(urlObject);
            }
        }
        return result;
    }

}
