/*
 * Handles link navigation in the shop's web view. URLs claimed by another app are sent to that
 * app. The checkout confirmation path triggers a review request while the page still loads. All
 * other URLs load in the WebView. openProducts runs a background parse loader for a URL and then
 * opens either the parsed native screen or a plain open-URL intent, stopping the spinner in both
 * cases. Because isOpenUrl returns false for every path, shouldOverrideUrlLoading never calls
 * openProducts.
 */
package com.torroto.plaza.webclients.coolblue;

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
 * The Class CoolblueWebClient.
 */
public class CoolblueWebClient extends AbstractWebClient {

    /** The handler. */
    private Handler handler = new Handler();

    /** The OWNER. */
    static final Shop OWNER = Shop.COOLBLUE;

    /**
     * Instantiates a new coolblue web client.
     */
    public CoolblueWebClient(WebViewActivity activity) {
        super(activity);
    }

    /**
     * Checks if is open url.
     * 
     * @param path
     *            the path
     * @return true, if is open url
     */
    private boolean isOpenUrl(String path) {
        // Every input yields false, so the prefix branch in shouldOverrideUrlLoading always falls
        // through to its final false.
        return false;
    }

    /**
     * Show confirmation, Review after mto.
     */
    private void showConfirmation() {
        activity.requestForReviewAfterOrdered();
    }

    /**
     * Open products.
     * 
     * @param url
     *            the url
     * @return true, if successful
     */
    public boolean openProducts(final URL url) {
        activity.startSpinner();
        // The callbacks capture the final url parameter, so the loader and the finish handler use
        // the same address.
        activity.loadAsyncData(221347, null, new LoaderManager.LoaderCallbacks<AsyncResult<PageModel>>() {
            @Override
            public Loader<AsyncResult<PageModel>> onCreateLoader(int id, Bundle args) {
                return ShopHelper.getParseLoader(activity, url.toString(), OWNER);
            }

            @Override
            public void onLoadFinished(Loader<AsyncResult<PageModel>> loader, AsyncResult<PageModel> data) {
                try {
                    Intent parsedPageIntent = IntentHandlerUtil.getParsedPageIntent(activity, data, url.toString(), OWNER);
                    // The spinner stops before the new screen starts; in the catch branch the
                    // order is reversed, but both paths stop it.
                    activity.stopSpinner();
                    activity.startActivity(parsedPageIntent);
                } catch (UnableToParseException e) {
                    // When parsing fails, the raw URL still opens through a generic open-URL
                    // intent, so the tap is not lost.
                    Intent i = ActivityUtils.createOpenUrlIntent(activity, null, url.toString(), null);
                    activity.startActivity(i);
                    activity.stopSpinner();
                }
            }

            @Override
            public void onLoaderReset(Loader<AsyncResult<PageModel>> loader) {

            }
        }, true);
        return true;
    }

    /*
     * (non-Javadoc)
     * @see
     * android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit.WebView, java.lang.String)
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String urlString) {
        // another application was started for this url
        if (!canHandleProtocol(urlString)) {
            // canHandleProtocol has already started another activity for this URL, so the WebView
            // must not load it as well.
            return true;
        }

        // check if url is correct
        URL url = null;
        try {
            url = new URL(urlString);
        } catch (MalformedURLException e) {
            // Strings that java.net.URL rejects are left to the WebView to handle.
            return false;
        }

        String path = url.getPath();
        String host = url.getHost();

        // A URL with no path, such as a bare host, gives an empty string from getPath and loads
        // normally.
        if (StringUtil.isEmpty(path)) {
            return false;
        }
        // Exact, case-sensitive match: a trailing slash or a different letter case skips the
        // review request.
        if ("/W3/Kassa/Bevestiging".equals(path)) {
            showConfirmation();
            return false;
        }
        // only handle pages with prefix in prefixes list
        if (isOpenUrl(path)) {
            // Returns openProducts' true so the WebView does not load a page that will open
            // natively.
            return openProducts(url);
        }
        return false;
    }
}
