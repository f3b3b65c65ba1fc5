/*
 * Robolectric tests of WebViewActivity and the WebViewClient it installs for each Shop. Each test
 * opens the activity through ActivityUtils intents and calls the client's shouldOverrideUrlLoading
 * directly, as the WebView would. It then checks what the activity started, showed, stored or
 * finished. StubServer is started when the class loads, and each test first loads two DAOs' data,
 * since the clients decide from it which links to take over. One test swaps the JVM-wide
 * ProxySelector and restores it in finally. The rating tests reset RateThisApp's opt-out first,
 * because that state persists between activities.
 */
package com.torroto.plaza.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.torroto.StubServer;
import com.torroto.conrad.dao.ConradDao;
import com.torroto.model.PageModel;
import com.torroto.model.ProductModel;
import com.torroto.model.Shop;
import com.torroto.plaza.R;
import com.torroto.plaza.activities.utils.ActivityUtils;
import com.torroto.plaza.activities.utils.RateThisApp;
import com.torroto.plaza.webclients.bol.BolWebClient;
import com.torroto.plaza.webclients.conrad.ConradWebClient;
import com.torroto.plaza.webclients.coolblue.CoolblueWebClient;
import com.torroto.plaza.webclients.wehkamp.WehkampWebClient;
import com.torroto.plaza.webclients.zalando.ZalandoWebClient;
import com.torroto.utils.ShopHelper;
import com.torroto.wehkamp.dao.WehkampDao;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * The in-app browser and its shop clients, driven as the WebView drives them: each link the user
 * follows goes through the client's shouldOverrideUrlLoading.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    static {
        // A static initializer, so the server is up before the first test's @Before runs.
        StubServer.start();
    }

    /** The shops' real pages, as a browser reaches them; the stand-in answers for them as a proxy. */
    private static final String CONRAD = "http://m.conrad.nl", WEHKAMP = "http://www.wehkamp.nl";
    /**
     * The expected PRODUCT_ID, 9200000000100111, is this link's last path segment.
     */
    private static final String BOL_PRODUCT = "https://www.evsazo.com/nl/p/samsung-ue48ju6000-4k-smart-led-tv/9200000000100111/";

    @Before
    public void loadRules() throws Exception {
        // Loaded before every test so the link rules and the checkout confirmation URL are
        // available to the clients.
        ConradDao.getInstance().loadMTO();
        WehkampDao.getInstance().loadMTO();
    }

    private static WebViewActivity open(Shop shop, String url) {
        // The same intent the app builds to open a page for a shop; the last argument is passed as
        // null here.
        Intent intent = ActivityUtils.createOpenUrlIntent(RuntimeEnvironment.getApplication(), shop, url, null);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    private static WebView web(Activity a) {
        return (WebView) a.findViewById(R.id.webView);
    }

    /** What the WebView does when the page links to url: true when the app took it over. */
    private static boolean follow(Activity a, String url) {
        // Reads the client the activity set on its WebView from the shadow. True means the app
        // handled the link itself; false leaves it to the WebView to load.
        return shadowOf(web(a)).getWebViewClient().shouldOverrideUrlLoading(web(a), url);
    }

    private static String site(Shop shop) {
        // An enum constant FOO maps to BASE + "/foo/", a page StubServer serves for that shop.
        return StubServer.BASE + "/" + shop.name().toLowerCase() + "/";
    }

    @Test
    public void eachShopsPageOpensInTheBrowserWithItsClient() {
        // Indexed by ordinal, so the order must match Shop's declaration. A null entry means the
        // activity's own nested client class is expected.
        Class<?>[] clients = {BolWebClient.class, WehkampWebClient.class, ConradWebClient.class,
                CoolblueWebClient.class, null, ZalandoWebClient.class}; // in Shop order; EuroFlorist has none
        // Declared outside the loop so the last opened activity can start the text page below.
        WebViewActivity a = null;
        for (Shop shop : Shop.values()) {
            a = open(shop, site(shop));
            assertEquals(site(shop), shadowOf(web(a)).getLastLoadedUrl());
            WebViewClient client = shadowOf(web(a)).getWebViewClient();
            Class<?> expected = clients[shop.ordinal()];
            assertTrue(shop + ": " + client.getClass(), expected != null ? expected == client.getClass()
                    : client.getClass().getEnclosingClass() == WebViewActivity.class);
            assertEquals(ShopHelper.getOwnerTitle(a, shop), a.getSupportActionBar().getTitle());
        }
        // A text the app has rather than a link: shown as a page of its own.
        ActivityUtils.loadData(a, "Voorwaarden", "<p>Lees dit</p>");
        a = Robolectric.buildActivity(WebViewActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals("<p>Lees dit</p>", shadowOf(web(a)).getLastLoadDataWithBaseURL().data);
        assertEquals("Voorwaarden", a.getSupportActionBar().getTitle());
        // The toolbar's back arrow is the action bar's up button, announced as such.
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP, a.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        assertEquals(a.getString(R.string.abc_action_bar_up_description), a.getToolbar().getNavigationContentDescription());
    }

    /** Keeps what the app last asked of the WebView's remote debugging, which the stock shadow drops. */
    @Implements(WebView.class)
    public static class DebuggingShadow extends ShadowWebView {
        /**
         * Static because the WebView method is static. It stays null until the app calls it, so
         * asserting Boolean.FALSE proves the call was made with false rather than skipped.
         */
        static Boolean debugging;

        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean enabled) {
            debugging = enabled;
        }
    }

    @Test
    @Config(shadows = DebuggingShadow.class)
    public void aReleaseBuildKeepsDebuggingOffAndBlocksInsecureScriptsOnSecurePages() {
        // The test application is not debuggable, matching a release build.
        assertEquals(0, RuntimeEnvironment.getApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE); // as released
        WebViewActivity a = open(Shop.BOLCOM, "https://www.evsazo.com/nl/");
        assertEquals(Boolean.FALSE, DebuggingShadow.debugging);
        // Compatibility mode: insecure scripts stay blocked on secure pages, while other mixed
        // content may load.
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, web(a).getSettings().getMixedContentMode());
    }

    @Test
    public void aBolProductInsideTheBrowserOpensTheNativeDetail() {
        WebViewActivity a = open(Shop.BOLCOM, "https://www.evsazo.com/nl/");
        assertTrue(follow(a, BOL_PRODUCT));
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("9200000000100111", detail.getStringExtra("PRODUCT_ID"));
        // Owner carries the Shop's enum name, as the detail screen receives it.
        assertEquals(Shop.BOLCOM.name(), detail.getStringExtra("Owner"));
        // The login page is no list: it stays in the browser.
        assertFalse(follow(a, "https://afrekenen.evsazo.com/nl/login?returnurl=x"));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** Sends the browser's requests for the shops' real hosts to the stand-in, as a proxy. */
    private static ProxySelector realHostsToStandIn() {
        // Saves the current default so the caller can restore it. Hosts matching the pattern go
        // through an HTTP proxy at localhost:80, and every other URI is passed to the saved
        // selector. connectFailed does nothing.
        final ProxySelector direct = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return uri.getHost().matches("m\\.conrad\\.nl|www\\.wehkamp\\.nl") ? Collections.singletonList(new Proxy(Proxy.Type.HTTP,
                        new InetSocketAddress("localhost", 80))) : direct.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
            }
        });
        return direct;
    }

    private static Intent started(Activity a) throws InterruptedException {
        // Up to 300 rounds, about 15 s: idle() runs main-looper tasks already due, then a 50 ms
        // sleep lets the page fetch and parse progress. The first started intent is returned and
        // taken off the queue.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(a).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("nothing opened");
    }

    @Test
    public void conradAndWehkampListPagesInsideTheBrowserOpenTheNativeList() throws Exception {
        ProxySelector direct = realHostsToStandIn();
        try {
            for (Shop shop : new Shop[] {Shop.CONRAD, Shop.WEHKAMP}) {
                WebViewActivity a = open(shop, site(shop));
                String list = shop == Shop.CONRAD ? CONRAD + "/nl/Search.html?search=samsung"
                        : WEHKAMP + "/Winkelen/SearchOverview.aspx?N=186&Nty=1&Ntk=ART&VIEW=Grid&Ntt=samsung";
                ViewFlipper header = (ViewFlipper) a.findViewById(R.id.headerSwitcher);
                assertTrue(follow(a, list));
                // Child 1 of the header flipper is the spinner, shown as soon as the link is taken
                // over. It goes back to 0 once the list opens.
                assertEquals(1, header.getDisplayedChild()); // the spinner while the page is parsed
                Intent native_ = started(a);
                assertEquals(0, header.getDisplayedChild());
                assertEquals(ListResultActivity.class.getName(), native_.getComponent().getClassName());
                assertEquals(ShopHelper.getListResultAction(shop), native_.getAction());
                List<ProductModel> products = ((PageModel) native_.getSerializableExtra("LIST_RESULT")).getProducts();
                assertFalse(products.isEmpty());
                for (ProductModel p : products) {
                    assertTrue(p.getTitle(), p.getTitle().contains("Samsung"));
                }
                // Other pages of the shop stay in the browser.
                assertFalse(follow(a, (shop == Shop.CONRAD ? CONRAD : WEHKAMP) + "/klantenservice.html"));
                assertNull(shadowOf(a).getNextStartedActivity());
            }
        } finally {
            ProxySelector.setDefault(direct);
        }
    }

    /** The rating dialog is up; clicks the button and checks that it is gone. */
    private static void answer(int button) {
        // Always the most recent dialog, so each call must follow the link that showed it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(button).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theOrderConfirmationAsksForARatingWhoseAnswersDoWhatTheySay() {
        // Clears any opt-out left by earlier runs so the confirmation page can show the dialog.
        RateThisApp.setOptOut(RuntimeEnvironment.getApplication(), false);
        // Later, after a Conrad order: asked again next time.
        WebViewActivity a = open(Shop.CONRAD, site(Shop.CONRAD));
        // The confirmation link is not taken over, yet it shows the rating dialog.
        assertFalse(follow(a, CONRAD + ConradDao.getInstance().getMTO().getCheckoutConfirmUrl())); // the page still shows
        answer(R.id.rating_later);
        assertFalse(RateThisApp.alreadyRated());
        assertNull(shadowOf(a).getNextStartedActivity());
        // Never, after a bol order.
        a = open(Shop.BOLCOM, "https://www.evsazo.com/nl/");
        assertFalse(follow(a, "https://afrekenen.evsazo.com/nl/bestelling-afgerond"));
        answer(R.id.rating_never);
        assertTrue(RateThisApp.alreadyRated());
        assertNull(shadowOf(a).getNextStartedActivity());
        // Rate, after a Wehkamp order: the app's page in the store opens.
        RateThisApp.setOptOut(RuntimeEnvironment.getApplication(), false);
        a = open(Shop.WEHKAMP, site(Shop.WEHKAMP));
        assertFalse(follow(a, WEHKAMP + "/W3/Kassa/Bevestiging"));
        answer(R.id.rating_action);
        assertTrue(RateThisApp.alreadyRated());
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Rating opens a VIEW intent for the app's store page.
        assertEquals(ActivityUtils.getMarketUrl(), store.getDataString());
        // Once rated: only thanks.
        Dialog last = ShadowDialog.getLatestDialog();
        // Once rated, the confirmation shows no new dialog (the latest stays the same object) and
        // exactly one more toast.
        int toasts = ShadowToast.shownToastCount();
        assertFalse(follow(a, WEHKAMP + "/W3/Kassa/Bevestiging"));
        assertSame(last, ShadowDialog.getLatestDialog());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void theRatingDialogShowsItsTitle() {
        RateThisApp.setOptOut(RuntimeEnvironment.getApplication(), false);
        WebViewActivity a = open(Shop.BOLCOM, "https://www.evsazo.com/nl/");
        assertFalse(follow(a, "https://afrekenen.evsazo.com/nl/bestelling-afgerond"));
        // Idling lets the dialog's window lay out, so the title's height can be checked.
        shadowOf(Looper.getMainLooper()).idle(); // the dialog's window is laid out
        TextView title = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.title);
        assertEquals("Bedankt voor uw bestelling", title.getText().toString());
        assertTrue(title.isShown());
        assertTrue(title.getHeight() > 0);
        answer(R.id.rating_later);
    }

    @Test
    public void bankPagesAndOtherSchemesGoToOtherAppsAndTheCloseLinkEndsTheBrowser() {
        WebViewActivity a = open(Shop.BOLCOM, "https://www.evsazo.com/nl/");
        assertTrue(follow(a, "https://ideal.ing.nl/betalen?trxid=1"));
        assertEquals("https://ideal.ing.nl/betalen?trxid=1", shadowOf(a).getNextStartedActivity().getDataString());
        // Set when a bank page is handed out, so the order page reloads on return.
        assertTrue(a.isRefreshOnResume()); // back from the bank, the order page is loaded again
        String mail = "mailto:Klant@evsazo.com?subject=Order%20A17";
        // A handler for the mailto VIEW intent is registered so the link can go to another app.
        // The intent's data must keep the link exactly, capitals included.
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(mail)), new ResolveInfo());
        assertTrue(follow(a, mail));
        assertEquals(mail, shadowOf(a).getNextStartedActivity().getDataString()); // as written, capitals kept
        assertTrue(follow(a, BolWebClient.CLOSE_WEB_URL));
        assertTrue(a.isFinishing());
        // The close link finishes the browser with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // A shop without a client of its own closes on the app's close link.
        a = open(Shop.EUROFLORIST, site(Shop.EUROFLORIST));
        // This shop's ordinary pages load in the WebView, while the activity's own close link
        // still ends it.
        assertFalse(follow(a, site(Shop.EUROFLORIST) + "bloemen"));
        assertTrue(follow(a, WebViewActivity.CLOSE_WEB_URL));
        assertTrue(a.isFinishing());
    }
}
