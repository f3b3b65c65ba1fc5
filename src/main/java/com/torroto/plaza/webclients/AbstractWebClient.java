package com.torroto.plaza.webclients;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebViewClient;

import com.torroto.plaza.activities.WebViewActivity;
import com.torroto.utils.Log;
import com.torroto.utils.StringUtil;
import com.torroto.wehkamp.dao.WehkampDao;

import java.net.URL;
import java.util.List;

/**
 * Abstract webClient
 */
public abstract class AbstractWebClient extends WebViewClient {

    public WebViewActivity activity;

    protected AbstractWebClient(WebViewActivity activity) {
	this.activity = activity;
    }

    /**
     * check if protocol can be handled or applicable application can be
     * started.
     * 
     * @param urlString the url to check
     * @return false if another application was started for the url
     */
    public boolean canHandleProtocol(String urlString) {

	// A null url counts as handleable, so callers go on to their own checks.
	boolean canHandle = true;
	if (urlString != null) {
	    // Only the scheme test is case-insensitive; the intent below gets the URL as it is.
	    String lowerCase = urlString.toLowerCase();
	    Log.i("URL ", urlString);
	    if (!lowerCase.startsWith("http:") && !lowerCase.startsWith("https://") && !lowerCase.startsWith("/")) {

		// This URL falls under a category that probably isn't handled in
		// WebView. For example, "tel:123-456-7890" might be handled
		// by the
		// Phone app, so attempt to query the OS for an application to
		// handle the URL.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(urlString));

		// Perform generic parsing of the URI to turn it into an action
		List<ResolveInfo> list = activity.getPackageManager().queryIntentActivities(intent, 0);
		// Check whether the list is empty. If it is not, the URL
		// should
		// be handled.
		if (list != null && !list.isEmpty()) {

		    // Begin a new activity with the action.
		    activity.startActivity(intent);
		    // Returning false tells callers to stop loading, because another activity now owns the
		    // URL.
		    canHandle = false;
		}

	    }
	}
	return canHandle;
    }

    public WebViewActivity getActivity() {
	return activity;
    }

    /**
     * Returns the first configured iDEAL entry the host ends with, such as "bank.nl" for host
     * "pay.bank.nl". It returns null for a null url, an empty host or no match.
     */
    public String getIdealDomain(URL url) {
	if (url == null) {
	    return null;
	}
	String host = url.getHost();
	if (StringUtil.isEmpty(host)) {
	    return null;
	}
	host = host.toLowerCase();
	// The host is lowercased first, so the entries only match if they are lowercase as well.
	for (String trustedUrl : WehkampDao.getInstance().getIDEALDomain()) {
	    if (host.endsWith(trustedUrl)) { return trustedUrl; }
	}
	return null;
    }

    public void setActivity(WebViewActivity activity) {
	this.activity = activity;
    }
}
