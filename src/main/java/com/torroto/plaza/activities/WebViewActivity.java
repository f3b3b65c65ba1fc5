/*
 * Shows a web page or an HTML string in a WebView, chosen by the intent action, and reports
 * loading progress in the title bar. onCreate configures the view and a chrome client that tracks
 * progress, then handleIntent reads the URL, data, title and shop owner and calls openUrl or
 * loadData. openUrl sets cookies and a web client for the shop, or a default client that closes
 * the screen on a special URL. finish steps back through page history before closing, while exit
 * and the home button close at once.
 */
package com.torroto.plaza.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.ViewFlipper;

import com.torroto.model.Shop;
import com.torroto.plaza.R;
import com.torroto.plaza.webclients.AbstractWebClient;
import com.torroto.plaza.webclients.bol.BolWebClient;
import com.torroto.plaza.webclients.conrad.ConradWebClient;
import com.torroto.plaza.webclients.coolblue.CoolblueWebClient;
import com.torroto.plaza.webclients.wehkamp.WehkampWebClient;
import com.torroto.plaza.webclients.zalando.ZalandoWebClient;
import com.torroto.utils.Log;
import com.torroto.utils.ShopHelper;
import com.torroto.utils.StringUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public class WebViewActivity extends BaseChildActivity {
	public static final int REQ = 154841111;

	private static final String TAG = "Main";

	/**
	 * Set from the intent extra and reused by reload; cleared in onDestroy.
	 */
	private String urlToLoad = null;

	public String dataToLoad;

	/**
	 * Holds the displayed title after handleIntent, so the progress callback can restore it when
	 * loading reaches 100%.
	 */
	public String title;

  /**
   * Under the default web client, a page that navigates to a URL starting with this value ends the
   * screen with RESULT_OK.
   */
  public static final String CLOSE_WEB_URL     = "http://close.me";

	public static final String ACTION_OPEN_URL = "openUrl";

	public static final String ACTION_LOAD_DATA = "loadData";

	public static final String PARAM_TITLE = "title";
	
	public static final String PARAM_URL = "url";
	public static final String PARAM_DATA = "data";
	public static final String PARAM_OWNER = "Owner";
	
	public boolean withCookies = false;
	
	private ViewFlipper switcher;

	private WebView webview;
	
	/**
	 * One-shot flag: when set, the next onResume reloads the page and clears it.
	 */
	private boolean refreshOnResume;

  /**
   * Selects the web client in openUrl and supplies the fallback title. It keeps its value when a
   * new intent carries no owner.
   */
  Shop owner;

  /**
   * Falls back to a select-shop message when no owner is known.
   */
  private String getOwnerTitle(Shop owner) {
    String res = "";
    
    if (owner == null)
      res = getString(R.string.msg_select_shop);
    else 
      res = ShopHelper.getOwnerTitle(this, owner);
    
    return res;
  }
	/**
	 * Runs at creation and again for each new intent. Shop.valueOf throws IllegalArgumentException
	 * for a string that names no constant. The title is read back from the action bar, so both
	 * branches leave the displayed text in the field. An action other than the two known ones
	 * loads nothing.
	 */
	private void handleIntent(Intent intent) {
    urlToLoad = intent.getStringExtra(PARAM_URL);

    dataToLoad = intent.getStringExtra(PARAM_DATA);

    title = intent.getStringExtra(PARAM_TITLE);

    String oStr = intent.getStringExtra(PARAM_OWNER);
    if (!StringUtil.isEmpty(oStr))
      owner = Shop.valueOf(oStr);
    
    String action = intent.getAction();
    
    if (!StringUtil.isEmpty(title))
      getMyActionBar().setTitle(title);
    else 
      setTitle(getOwnerTitle(owner));
    
    title = getMyActionBar().getTitle().toString();
    
    if (ACTION_OPEN_URL.equals(action)) {
			if (!StringUtil.isEmpty(urlToLoad))
				openUrl();
			else {
				// finish goes through the override below, so if the WebView has history, this
				// navigates back instead of closing.
				finish();
				Log.e("DE_PLAZA_COM", "URL may not be null for this action");
			}
		} else if (ACTION_LOAD_DATA.equals(action)) {
			if (!StringUtil.isEmpty(dataToLoad))
				loadData();
			else {
				finish();
				Log.e("DE_PLAZA_COM", "DATA may not be null for this action");
			}
		}
	}

	/**
	 * Loads the string as UTF-8 HTML against a fixed base URL, so relative links resolve against
	 * that URL; no history URL is given.
	 */
	private void loadData() {
		webview.loadDataWithBaseURL("fake://fake/fake", dataToLoad,
				"text/html", "UTF-8", null);
	}

	private void openUrl() {

		Log.d("DE_PLAZA_COM", urlToLoad);

		// createInstance must run before CookieManager is used on older platform versions.
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();

		cookieManager.setAcceptCookie(true);

		WebSettings webSettings = webview.getSettings();

		// Third-party cookies and mixed-content mode are Lollipop APIs, so older devices skip
		// them.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			cookieManager.setAcceptThirdPartyCookies(webview, true);
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		URL url;
		// A malformed URL only skips setting the cookie; loadUrl below still receives the same
		// string.
		try {
			url = new URL(urlToLoad);
			cookieManager.setCookie(url.getHost(), "plaza");
		} catch (MalformedURLException e) {
			Log.e("DE_PLAZA_COM", "", e);
		}

		webSettings.setJavaScriptEnabled(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

		final AlertDialog dialog = new AlertDialog.Builder(this, R.style.Theme_CustomDialog).create();

		// Known shops get their own client; any other owner, or no owner, gets the anonymous
		// client below.
		if (owner == Shop.WEHKAMP)
		  webview.setWebViewClient(new WehkampWebClient(this));
		else if (owner == Shop.CONRAD)
		  webview.setWebViewClient(new ConradWebClient(this));
      else if (owner == Shop.BOLCOM) 
        webview.setWebViewClient(new BolWebClient(this));
		else if (owner == Shop.COOLBLUE)
		  webview.setWebViewClient(new CoolblueWebClient(this));
		else if (owner == Shop.ZALANDO)
		  webview.setWebViewClient(new ZalandoWebClient(this));
		else
		  webview.setWebViewClient(new AbstractWebClient(this) {
        // Shows each load error's description as both the title and the message of the single
        // shared dialog.
        @SuppressWarnings("deprecation")
  			@Override		  
  			public void onReceivedError(WebView view, int errorCode,
  					String description, String failingUrl) {
  				Log.e(TAG, "Error: " + description);
  				dialog.setTitle(description);
  				dialog.setMessage(description);
  				dialog.setButton(DialogInterface.BUTTON_POSITIVE,
  						getString(R.string.lbl_close),
  						new DialogInterface.OnClickListener() {
  							@Override
  							public void onClick(DialogInterface dialog, int which) {
  							}
  						});
  				dialog.show();
  			}

  			// Returning true stops the WebView from loading the URL. It returns false, letting the
  			// WebView load, only for protocols that canHandleProtocol accepts. The close URL sets
  			// RESULT_OK and calls exit, which skips the history-back logic in finish.
  			@Override
  			public boolean shouldOverrideUrlLoading(WebView view, String url) {

  	      boolean res = true;
  				if (url.startsWith(CLOSE_WEB_URL)) {
            Intent result = new Intent();  
            setResult(RESULT_OK, result);
            exit();
            
  				} else if (canHandleProtocol(url)) {
						res = false;
					}
				
  				return res;
  			}
  		});

		// Passed empty, so no extra headers are sent.
		final HashMap<String, String> extraHeaders = new HashMap<String, String>();

		webview.loadUrl(urlToLoad, extraHeaders);
	}

	/**
	 * Closes the activity directly, bypassing the back navigation in finish.
	 */
	@Override
	public void exit() {
	  super.finish();
	}

	/**
	 * Back presses and other finish calls step back one page while the WebView has history, and
	 * close the activity only when there is none.
	 */
	@Override
	public void finish() {
	  if (webview != null && webview.canGoBack())
	    webview.goBack();
	  else
	    super.finish();
	}

  public boolean isRefreshOnResume() {
    return refreshOnResume;
  }
  @Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this runs before the base
		// onCreate.
		requestWindowFeature(Window.FEATURE_PROGRESS);
		ownerizeGui();
		super.onCreate(savedInstanceState, R.layout.activity_web_view);
		switcher = (ViewFlipper) findViewById(R.id.headerSwitcher);
    webview = (WebView) findViewById(R.id.webView);
		
		getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);

		final ProgressBar bar = (ProgressBar) findViewById(R.id.pbLoading);

		webview.getSettings().setLoadWithOverviewMode(true);
    webview.getSettings().setAllowFileAccess(false);
		webview.getSettings().setUserAgentString(
		    "Mozilla/5.0 (Linux; Android 5.0; SM-G900F Build/LRX21T) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/37.0.0.0 Mobile Safari/537.36");

		// setWebContentsDebuggingEnabled exists from API 19 on, and debugging is turned on only
		// for debuggable builds.
		if (Build.VERSION.SDK_INT >= 19) {
		  WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
		}

		webview.setWebChromeClient(new WebChromeClient() {
			// Returning true marks each console message as handled once it is logged.
			@Override
			public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
			  Log.d("DE_PLAZA_COM", consoleMessage.message() + " -- From line "
			                                  + consoleMessage.lineNumber() + " of "
			                                  + consoleMessage.sourceId());
				return true;
			}
			
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				bar.setProgress(newProgress);
				// At 100% the saved title returns and the bar is hidden. Below that, the title
				// shows a loading message and the subtitle shows the percentage; for example, 40
				// gives a subtitle of 40%.
				if (newProgress == 100) {
					setTitle(title);
  				bar.setVisibility(View.INVISIBLE);
  				setSubtitle("");
				} else {
  				setTitle(getString(R.string.msg_loading));
  				setSubtitle(newProgress + "%");
  				bar.setVisibility(View.VISIBLE);
				}
			}
		});

		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setDomStorageEnabled(true);
    webview.getSettings().setAllowFileAccess(false);
		webview.getSettings().setPluginState(WebSettings.PluginState.ON);
		webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

		// Runs last, so the WebView and its settings are ready before any page loads.
		handleIntent(getIntent());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * The WebView is destroyed after its history and cache are cleared, and must not be used after
	 * this point.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		urlToLoad = null;
		dataToLoad = null;
		if (webview != null) {
		  webview.clearHistory();
		  webview.clearCache(true);
      webview.destroy();
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		handleIntent(intent);
	}
	
	/**
	 * Home closes the activity at once through the base finish, not the history-stepping override;
	 * other items are left unhandled.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
			case android.R.id.home: {
				WebViewActivity.super.finish();
				result = true;
				break;
			}
			default:
				break;
		}
		return result;
	}

	@Override
	public void onResume() {
		super.onResume();
    // Reloads once, then clears the flag so later resumes do not reload again.
    if (refreshOnResume && webview != null) {
      refreshOnResume = false;
      webview.reload();
    }
	}

	/**
	 * Loads urlToLoad again, not the WebView's current page.
	 */
	public void reload() {
		webview.loadUrl(urlToLoad);
	}

  public void setRefreshOnResume(boolean refreshOnResume) {
    this.refreshOnResume = refreshOnResume;
  }
  
  /**
   * Shows header child 1 while busy; stopSpinner goes back to child 0. Both do nothing if the
   * layout has no flipper.
   */
  public void startSpinner() {
    if (switcher != null)
      switcher.setDisplayedChild(1);
  }

  public void stopSpinner() {
    if (switcher != null)
      switcher.setDisplayedChild(0);
  }

}
