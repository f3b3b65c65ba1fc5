/*
 * Intercepts link navigation in the shop's web view and checks each URL in a fixed order: handing
 * it to another app, opening it externally, reacting to checkout completion, closing the web view,
 * reloading, or routing it to a native screen through RequestHandlerUtil. Returning true from
 * shouldOverrideUrlLoading stops the WebView from loading the URL itself; false lets it load.
 * Every side effect goes through the activity given to the constructor.
 */
package com.torroto.plaza.webclients.bol;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.webkit.WebView;

import com.torroto.conrad.dao.ConradDao;
import com.torroto.plaza.activities.WebViewActivity;
import com.torroto.plaza.activities.bol.utils.RequestHandlerUtil;
import com.torroto.plaza.activities.utils.ActivityUtils;
import com.torroto.plaza.webclients.AbstractWebClient;
import com.torroto.utils.Log;

import java.net.MalformedURLException;
import java.net.URL;

public class BolWebClient extends AbstractWebClient {

    public BolWebClient(WebViewActivity activity) {
	super(activity);
    }

    /**
     * Url which served from bol api to close webView
     */
    public static final String CLOSE_WEB_URL = "http://shop-apps.example/closeWeb";

    /** The handler. */
    private Handler handler = new Handler();

    private boolean isOpenUrl(String path) {
	for (String openUrl : ConradDao.getInstance().getOpenUrls()) {
	    if (path.startsWith(openUrl)) { return true; }
	}
	return false;
    }

    private void showConfirmation() {
	getActivity().requestForReviewAfterOrdered();
    }

    public boolean openProducts(URL url) {
	getActivity().startSpinner();
	return true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String urlString) {

	// Links ending in this fragment go straight to the WebView and skip every later check,
	// including the other-app test.
	if (urlString.endsWith("#product_judgement")) { return false; }
	if (!canHandleProtocol(urlString)) { return true; }

	// check if url is correct
	URL url = null;
	try {
	    url = new URL(urlString);
	} catch (MalformedURLException e) {
	    return false;
	}
	Log.i("URL ", urlString);

	String path = url.getPath();
	String host = url.getHost();

	// Hosts that end with an entry in the shared iDEAL domain list open outside the app, and the
	// activity is flagged to refresh when it resumes.
	if (getIdealDomain(url) != null) {
	    ActivityUtils.openExternalUrl(getActivity(), urlString);
	    getActivity().setRefreshOnResume(true);
	    return true;
	}

	// Returns false after requesting the review, so the order-complete page still loads in the
	// WebView.
	if (path.contains("/nl/bestelling-afgerond")) {
	    showConfirmation();
	    return false;
	}

	// Exact string match: a query string or trailing slash falls through to the later checks. The
	// result is set before exit so the calling activity receives RESULT_OK.
	if (urlString.equals(CLOSE_WEB_URL)) {
	    Intent intent = new Intent();
	    getActivity().setResult(Activity.RESULT_OK, intent);
	    getActivity().exit();
	    return true;
	}
	if (urlString.startsWith("https://afrekenen.evsazo.com/content")) {
	    ActivityUtils.openExternalUrl(getActivity(), urlString);
	    return true;
	}

	if (urlString.startsWith("https://beheer.thuiswinkel.org/waarborg/index.asp")) {
	    ActivityUtils.openExternalUrl(getActivity(), urlString);
	    return true;
	}

	if (urlString.startsWith("https://afrekenen.evsazo.com/nl/geen-cookies") || urlString.startsWith("https://m.evsazo.com/nl/geen-cookies")) {
	    getActivity().reload();
	    return true;
	}


	// A non-null intent means the URL maps to an in-app screen; otherwise the WebView loads it
	// normally.
	Intent pageintent = RequestHandlerUtil.parseUrl(getActivity(), urlString);
	if (pageintent != null) {
	    getActivity().startActivity(pageintent);
	    return true;
	}
	return false;
    }
}
