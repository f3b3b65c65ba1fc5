/*
 * Watches navigation in the shop's mobile web view. URLs on other hosts, or with empty paths, are
 * left to the WebView. The checkout-confirmation path triggers a review request, and paths
 * matching the DAO's open-URL prefixes are parsed in the background and shown on a native screen.
 * openProducts starts the spinner and runs the parse loader through the activity. In
 * onLoadFinished it launches the parsed-page intent, or falls back to a plain open-URL intent when
 * parsing fails; both branches stop the spinner.
 */
package com.torroto.plaza.webclients.conrad;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.webkit.WebView;

import com.torroto.conrad.dao.ConradDao;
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
 * The Class ConradWebClient.
 */
public class ConradWebClient extends AbstractWebClient {

    /** The OWNER. */
    final Shop OWNER = Shop.CONRAD;

    /**
     * Instantiates a new conrad web client.
     */
    public ConradWebClient(WebViewActivity activity) {
        super(activity);
    }

    /** The handler. */
    private Handler handler = new Handler();

    /**
     * Matches on the path prefix only, ignoring host and query; an empty prefix list means no path
     * is opened natively.
     */
    private boolean isOpenUrl(String path) {
        for (String openUrl : ConradDao.getInstance().getOpenUrls()) {
            if (path.startsWith(openUrl)) {
                return true;
            }
        }
        return false;
    }

    private void showConfirmation() {
        activity.requestForReviewAfterOrdered();
    }

    public boolean openProducts(final URL url) {
        activity.startSpinner();
        // The anonymous callbacks capture the final url, so the loader and the finish handler work
        // from the same address.
        activity.loadAsyncData(221339, null, new LoaderManager.LoaderCallbacks<AsyncResult<PageModel>>() {
            @Override
            public Loader<AsyncResult<PageModel>> onCreateLoader(int id, Bundle args) {
                return ShopHelper.getParseLoader(activity, url.toString(), OWNER);
            }

            @Override
            public void onLoadFinished(Loader<AsyncResult<PageModel>> loader, AsyncResult<PageModel> data) {
                try {
                    // When UnableToParseException is thrown, the catch opens the raw URL through a
                    // generic open-URL intent instead.
                    Intent parsedPageIntent = IntentHandlerUtil.getParsedPageIntent(activity, data, url.toString(), OWNER);
                    activity.stopSpinner();
                    activity.startActivity(parsedPageIntent);
                } catch (UnableToParseException e) {
                    Intent i = ActivityUtils.createOpenUrlIntent(activity, null, url.toString(), null);
                    activity.startActivity(i);
                    activity.stopSpinner();
                }
            }

            @Override
            public void onLoaderReset(Loader<AsyncResult<PageModel>> loader) {

            }
        }, true);
        // True tells the WebView not to load the URL, because the loader's result will open a
        // screen instead.
        return true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String urlString) {
        if (!canHandleProtocol(urlString)) {
            return true;
        }

        // check if url is correct
        URL url = null;
        try {
            url = new URL(urlString);
        } catch (MalformedURLException e) {
            return false;
        }

        String path = url.getPath();
        // With the literal on the left, a null host simply compares unequal and the page loads in
        // the WebView.
        if (!"m.conrad.nl".equals(url.getHost()) || StringUtil.isEmpty(path)) {
            return false;
        }

        // This check comes before the prefix test, so a confirmation path that also matched an
        // open-URL prefix still loads in the WebView rather than opening natively.
        if (path.startsWith(ConradDao.getInstance().getMTO().getCheckoutConfirmUrl())) {
            showConfirmation();
            return false;
        }
        // only handle pages with prefix in prefixes list
        if (isOpenUrl(path)) {
            return openProducts(url);
        }

        return false;
    }
}
