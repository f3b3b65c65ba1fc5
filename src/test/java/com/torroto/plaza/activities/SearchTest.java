/*
 * Robolectric tests that drive the app's search screens against StubServer, which is started once
 * for the class: a query sent to every shop, the toolbar's search field with its suggestions and
 * history, and scans handed to the home screen. Helpers build activities with Robolectric, then
 * use waitFor to poll the paused main looper until asynchronous answers land. The tests then read
 * back result rows, suggestion items or the intents an activity started. Search history is
 * application-wide state, so it is emptied before each test. rows(a) must have finished waiting
 * before clickRow is used on the same screen.
 */
package com.torroto.plaza.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.torroto.StubServer;
import com.torroto.conrad.dao.ConradDao;
import com.torroto.model.PageModel;
import com.torroto.model.ProductModel;
import com.torroto.model.SearchModel;
import com.torroto.model.Shop;
import com.torroto.plaza.ProductListTest;
import com.torroto.plaza.R;
import com.torroto.plaza.activities.AbsDefaultActivity.SearchSuggestionItem;
import com.torroto.plaza.activities.utils.SearchHistoryHelper;
import com.torroto.utils.ShopHelper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Search in every shop (SearchActivity), the toolbar's search field with its suggestions and
 * history, and the scan result, on the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Row titles in the order the search screen lists the shops. Its length is the row count
     * rows() waits for, and the indexes passed to clickRow (0, 1, 4) are positions in this order.
     */
    private static final String[] SHOPS = {"bol.com", "Wehkamp", "Coolblue", "Zalando", "Conrad", "EuroFlorist"};

    /**
     * Runs once for the whole class, so every test shares one server while activities and history
     * are per test.
     */
    @BeforeClass
    public static void stubs() {
        StubServer.start();
    }

    /**
     * Without this, history written by an earlier test would show up in this test's suggestions
     * and history assertions.
     */
    @Before
    public void noHistory() {
        SearchHistoryHelper.clearHistory(RuntimeEnvironment.getApplication());
    }

    /**
     * Polls for up to 20 s of wall-clock time. Each round advances the paused main looper by 20 ms
     * so posted and delayed tasks run, then checks the condition, then sleeps 10 ms so network
     * threads can progress. It returns as soon as the condition holds. On timeout, fail throws an
     * AssertionError naming what, which type() catches to retry once.
     */
    static void waitFor(String what, BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /**
     * setup() takes the activity through create, start and resume to visible, so its views exist
     * and its start-up requests are already sent.
     */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Mirrors the intent the home screen sends: the action as given ("Search" for typed terms) and
     * the term in the "query" extra.
     */
    static SearchActivity search(String action, String query) {
        return open(SearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .setAction(action).putExtra("query", query));
    }

    /**
     * Yields null for a view that is not VISIBLE, which is how rows() tells a row whose count is
     * hidden from one that shows a count.
     */
    static String text(View row, int id) {
        TextView view = (TextView) row.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    /** Each shop's row, once every shop answered: its title (or message) and its count. */
    static List<String> rows(SearchActivity a) {
        // The result rows are read from the same ViewGroup by both the wait and the collection
        // below.
        ViewGroup rows = (ViewGroup) a.findViewById(R.id.search_results);
        // Keeps polling while any row's count still shows the loading text. After that it also
        // requires exactly SHOPS.length rows: with 6 rows and one still loading, it waits on.
        waitFor("every shop", () -> {
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (a.getString(R.string.search_loading_text).equals(text(rows.getChildAt(i), R.id.search_result_count))) {
                    return false;
                }
            }
            return rows.getChildCount() == SHOPS.length;
        });
        List<String> result = new ArrayList<String>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            String count = text(rows.getChildAt(i), R.id.search_result_count);
            // Each entry is "title | count", for example "… | 3 producten". A row with a hidden
            // count gives its title alone, which holds the no-result message.
            result.add(text(rows.getChildAt(i), R.id.search_result_title) + (count != null ? " | " + count : ""));
        }
        return result;
    }

    /** The intent that clicking shop row i starts. */
    static Intent clickRow(SearchActivity a, int i) {
        ((ViewGroup) a.findViewById(R.id.search_results)).getChildAt(i).performClick();
        // Takes the intent off the activity's started queue, so a second call does not see it
        // again. It returns null when the click started nothing.
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Builds the expected message with the same helper the app uses, so the test follows the
     * string resource's wording.
     */
    static String noResult(Activity a, Shop shop, String term) {
        return ShopHelper.getNoSearchResultMessage(a, shop, term);
    }

    // --- SearchActivity

    @Test
    public void termFoundInSeveralShopsListsEachWithItsCount() {
        SearchActivity a = search("Search", "samsung");
        List<String> expected = new ArrayList<String>();
        for (String shop : SHOPS) {
            expected.add(shop + " | 3 producten");
        }
        assertEquals(expected, rows(a));

        // Rows 4 and 0 are opened through different actions and carry different models under
        // "LIST_RESULT": a PageModel here, a SearchModel for row 0.
        Intent conrad = clickRow(a, 4);
        assertEquals("CONRAD_LIST_RESULT", conrad.getAction());
        assertEquals(3, ((PageModel) conrad.getSerializableExtra("LIST_RESULT")).getProducts().size());

        Intent bol = clickRow(a, 0);
        assertEquals("BOL_SEARCH", bol.getAction());
        assertEquals(3, ((SearchModel) bol.getSerializableExtra("LIST_RESULT")).getProducts().size());
        // The list is opened from the very intent the row click produced. It then polls until the
        // count label reads the three products, and its action bar title is the searched term.
        ListResultActivity list = open(ListResultActivity.class, bol);
        waitFor("the bol list", () -> "3 producten".equals(((TextView) list.findViewById(R.id.product_count)).getText().toString()));
        assertEquals("samsung", list.getMyActionBar().getTitle().toString());
    }

    /** A sort order of the Conrad search list keeps the search term. */
    @Test
    public void aSortedConradSearchKeepsItsTerm() {
        SearchActivity a = search("Search", "Samsung");
        // Called only for its wait, with the result dropped, so that the click below lands on a
        // finished row.
        rows(a);
        ListResultActivity list = open(ListResultActivity.class, clickRow(a, 4));
        // Sorting opens the filter panel and picks the price option. The sorted list opens as the
        // next screen, which is scrolled to the end and compared with the expected order.
        list.findViewById(R.id.sort_button).performClick();
        ProductListTest.click(list, R.id.filter_panel_list, "Prijs laag-hoog");
        ProductListTest.assertTitles(ProductListTest.SAMSUNG_BY_PRICE, ProductListTest.scrollToEnd(ProductListTest.next(list)));
    }

    /** The bol list that the search screen's bol row opens for "de": 15 products, two pages. */
    static ListResultActivity bolSearchForDe() {
        SearchActivity a = search("Search", "de");
        // Waits for every row before clicking row 0, as in the other tests.
        rows(a);
        return open(ListResultActivity.class, clickRow(a, 0));
    }

    /** The bol search list pages from its first page again after a layout switch, and so does its sorted list. */
    @Test
    public void aBolSearchListStartsFromItsFirstPageWhenReCreatedOrSorted() {
        ListResultActivity list = bolSearchForDe();
        List<String> titles = new ArrayList<String>();
        // Scrolling to the end makes the list fetch every page, so all 15 titles are collected.
        for (ProductModel p : ProductListTest.scrollToEnd(list)) {
            titles.add(p.getTitle());
        }
        assertEquals(15, titles.size());
        // Switching layout re-creates the list. It must page again from its first page and end
        // with the same 15 titles in the same order.
        shadowOf(list).clickMenuItem(R.id.alternate_layout);
        ProductListTest.assertTitles(titles, ProductListTest.scrollToEnd(list));
        list.findViewById(R.id.sort_button).performClick();
        ProductListTest.click(list, R.id.filter_panel_list, "Hoogste prijs");
        List<ProductModel> sorted = ProductListTest.scrollToEnd(ProductListTest.next(list));
        assertEquals(15, sorted.size());
        // Checks each adjacent pair, from (0, 1) to (13, 14), for a non-increasing price under the
        // "highest price" order.
        for (int i = 1; i < sorted.size(); i++) {
            assertTrue(ProductListTest.price(sorted.get(i - 1)) >= ProductListTest.price(sorted.get(i)));
        }
    }

    /** A refinement opens its list and keeps the search list, which then pages on as before. */
    @Test
    public void aBolSearchListPagesOnAfterARefinementOpenedFromIt() {
        ListResultActivity list = bolSearchForDe();
        // The refinement opens its own list with 3 products. The original list, scrolled again
        // afterwards, must still reach all 15.
        list.findViewById(R.id.filter_button).performClick();
        ProductListTest.click(list, R.id.filter_panel_list, "Nike");
        assertEquals(3, ProductListTest.scrollToEnd(ProductListTest.next(list)).size());
        assertEquals(15, ProductListTest.scrollToEnd(list).size());
    }

    @Test
    public void termFoundNowhereSaysSoForEachShop() {
        // The term is typed with a capital, but the expected messages use "xyzzy": the message
        // shows the term in lower case.
        SearchActivity a = search("Search", "Xyzzy");
        List<String> expected = new ArrayList<String>();
        // Same order as SHOPS, so expected.get(4) is row 4's message.
        for (Shop shop : new Shop[] {Shop.BOLCOM, Shop.WEHKAMP, Shop.COOLBLUE, Shop.ZALANDO, Shop.CONRAD, Shop.EUROFLORIST}) {
            expected.add(noResult(a, shop, "xyzzy"));
        }
        assertEquals(expected, rows(a));
        assertEquals("Conrad: geen resultaat gevonden voor \"xyzzy\"", expected.get(4));
        // A no-result row starts nothing when clicked.
        assertNull(clickRow(a, 4));
    }

    // --- the toolbar's search field

    static HomeActivity home() {
        return open(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
    }

    /** The home screen with the toolbar's search bar open. */
    static HomeActivity searchBar() {
        HomeActivity h = home();
        // The search bar only becomes visible through the toolbar's search menu item.
        shadowOf(h).clickMenuItem(R.id.menu_search);
        assertEquals(View.VISIBLE, h.findViewById(R.id.search_bar).getVisibility());
        return h;
    }

    static AutoCompleteTextView field(Activity a) {
        return (AutoCompleteTextView) a.findViewById(R.id.search_field);
    }

    /**
     * Types the term and returns the suggestions that arrive, as "History:term" or "Result:term".
     * Fetches are not cancelled, so one still running for text typed before may come in last: the
     * term is then typed once more.
     */
    static List<String> type(HomeActivity h, String term, int expected) {
        // The adapter is read once. Each attempt sets the text and waits for the expected count. A
        // first timeout retries by setting the text again, and a second one rethrows the
        // AssertionError. Each result entry is "type:term" from the adapter's items.
        AbsDefaultActivity.SearchSuggestionAdapter adapter = (AbsDefaultActivity.SearchSuggestionAdapter) field(h).getAdapter();
        for (int attempt = 1; ; attempt++) {
            field(h).setText(term);
            try {
                waitFor(expected + " suggestions", () -> adapter.getCount() == expected);
                break;
            } catch (AssertionError e) {
                if (attempt == 2) {
                    throw e;
                }
            }
        }
        List<String> result = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            SearchSuggestionItem item = adapter.getItem(i);
            result.add(item.getType() + ":" + item.getTerm());
        }
        return result;
    }

    /** Types the term and presses Enter; returns the screen that this starts. */
    static Intent submit(HomeActivity h, String term) {
        field(h).setText(term);
        // Only ACTION_DOWN of Enter is sent, which is enough to submit. The return is null when
        // nothing was started, as the blank input below shows.
        field(h).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        return shadowOf(h).getNextStartedActivity();
    }

    @Test
    public void aSuggestionPickedWhileTypingIsSearchedAndKept() {
        // Stored with three entries. For "sAms" only "Samsung tv" is suggested, not "my samsung",
        // so history matches the start of the term without regard to case. With 3 results that
        // makes 4 items.
        SearchHistoryHelper.putHistory(RuntimeEnvironment.getApplication(), Arrays.asList("apple", "Samsung tv", "my samsung"));
        HomeActivity h = searchBar();
        assertEquals(Arrays.asList("History:Samsung tv", "Result:Samsung UE48JU6000 4K Smart LED-tv",
                "Result:Samsung UE32J5500 Full HD tv", "Result:Samsung Galaxy S7 32 GB zwart"), type(h, "sAms", 4));

        AbsDefaultActivity.SearchSuggestionAdapter adapter = (AbsDefaultActivity.SearchSuggestionAdapter) field(h).getAdapter();
        // getView builds the row for position 2, the second result, and clicking it must search
        // that term, put it in the field and place it first in history.
        adapter.getView(2, null, (ViewGroup) h.findViewById(R.id.search_bar)).performClick();
        assertEquals("Samsung UE32J5500 Full HD tv", shadowOf(h).getNextStartedActivity().getStringExtra("query"));
        assertEquals("Samsung UE32J5500 Full HD tv", field(h).getText().toString());
        assertEquals("Samsung UE32J5500 Full HD tv", SearchHistoryHelper.getHistory(h).get(0));
    }

    @Test
    public void enterKeepsTheTermAndAClearedHistoryIsNoLongerSuggested() {
        HomeActivity h = searchBar();
        Intent started = submit(h, "Samsung");
        assertEquals(SearchActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Search", started.getAction());
        assertEquals("Samsung", started.getStringExtra("query"));
        // A blank term starts nothing and is not stored, so history keeps only "Samsung".
        assertNull(submit(h, "  "));
        assertEquals(Arrays.asList("Samsung"), SearchHistoryHelper.getHistory(h));
        assertEquals("History:Samsung", type(h, "sam", 4).get(0));

        // the settings popup's clear history
        h.findViewById(R.id.settings).performClick();
        // The settings button shows a PopupMenu. Its clear-history item is fired through the
        // listener the app registered.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.clearHistory));
        // With history gone, "sam" yields just the 3 results.
        assertTrue(type(h, "sam", 3).stream().allMatch(s -> s.startsWith("Result:")));
    }

    // --- scan

    /** Scans as the user does: the toolbar's scan starts the scanner app, whose result comes back. */
    static void scan(HomeActivity h, String result) {
        // Registering a ResolveInfo for the SCAN intent makes the package manager report a scanner
        // as installed, so the scan menu item starts it for a result.
        ResolveInfo scanner = new ResolveInfo();
        scanner.activityInfo = new ActivityInfo();
        scanner.activityInfo.packageName = "com.google.zxing.client.android";
        scanner.activityInfo.name = "com.google.zxing.client.android.CaptureActivity";
        Intent scan = new Intent("com.google.zxing.client.android.SCAN").addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(h.getPackageManager()).addResolveInfoForIntent(scan, scanner);
        shadowOf(h).clickMenuItem(R.id.menu_scan);
        Intent request = shadowOf(h).getNextStartedActivityForResult().intent;
        assertEquals("com.google.zxing.client.android.SCAN", request.getAction());
        // The for-result start also sits in the plain started queue. Taking it off here leaves
        // getNextStartedActivity free to return the screen the scan opens.
        assertEquals(request, shadowOf(h).getNextStartedActivity());
        // Delivers RESULT_OK with the scanned text in "SCAN_RESULT", as the scanner app returns
        // it.
        shadowOf(h).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", result));
    }

    @Test
    public void scannedEanIsFoundInEveryShop() {
        HomeActivity h = home();
        scan(h, "8712345001117");
        Intent started = shadowOf(h).getNextStartedActivity();
        // A scanned code reaches the search screen with action "Scan" and the code unchanged as
        // the query.
        assertEquals("Scan", started.getAction());
        assertEquals("8712345001117", started.getStringExtra("query"));

        SearchActivity a = open(SearchActivity.class, started);
        List<String> expected = new ArrayList<String>();
        for (String shop : SHOPS) {
            expected.add(shop + " | 1 product");
        }
        assertEquals(expected, rows(a));
        // Rows 1 and 4 carry a PageModel whose first product must be the scanned model.
        for (int row : new int[] {1, 4}) { // Wehkamp through its scan service, Conrad through its search
            PageModel found = (PageModel) clickRow(a, row).getSerializableExtra("LIST_RESULT");
            assertTrue(found.getProducts().get(0).getTitle().contains("UE48JU6000"));
        }
    }

    @Test
    public void scannedShopUrlOpensItsNativeScreen() throws Exception {
        // The DAO's data is loaded before its root URL is read to build the scanned link.
        ConradDao.getInstance().loadMTO();
        HomeActivity h = home();
        scan(h, ConradDao.getInstance().getRootUrl() + "/nl/jassen-o22.html");
        // peek does not consume the intent, so the wait leaves it for getNextStartedActivity
        // below. After opening the list, the home screen finishes.
        waitFor("the Conrad list", () -> shadowOf(h).peekNextStartedActivity() != null);
        Intent conrad = shadowOf(h).getNextStartedActivity();
        assertEquals("CONRAD_LIST_RESULT", conrad.getAction());
        assertEquals(4, ((PageModel) conrad.getSerializableExtra("LIST_RESULT")).getProducts().size());
        assertTrue(h.isFinishing());

        HomeActivity h2 = home();
        scan(h2, "https://www.evsazo.com/nl/s/algemeen/zoeken.html/ntt/samsung/");
        // A shop search link opens its list at once, without a wait. The list then loads its
        // products itself.
        Intent bol = shadowOf(h2).getNextStartedActivity();
        assertEquals("BOL_SEARCH", bol.getAction());
        ListResultActivity list = open(ListResultActivity.class, bol);
        waitFor("the bol search", () -> "3 producten".equals(((TextView) list.findViewById(R.id.product_count)).getText().toString()));
    }

    /** The scan's spinner, then in its place the message that the page could not be loaded; nothing opens. */
    static void failsToLoad(HomeActivity h, String link) {
        ViewFlipper content = h.findViewById(R.id.contentSwitcher);
        // Cleared so the toast awaited below can only come from this scan.
        ShadowToast.reset();
        scan(h, link);
        // Right after the scan the content flipper shows child 1, the spinner. After the toast it
        // must be back on child 0. The link is the assertion message, so a failure names the link.
        assertEquals(link, 1, content.getDisplayedChild());
        waitFor("the message", () -> ShadowToast.getLatestToast() != null);
        assertEquals(h.getString(R.string.dp_error_message), ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
        assertEquals(link, 0, content.getDisplayedChild());
        assertNull(shadowOf(h).getNextStartedActivity());
    }

    @Test
    public void aScannedShopLinkThatFailsToLoadSaysSoAndTheNextScanOpens() throws Exception {
        ConradDao.getInstance().loadMTO();
        HomeActivity h = home();
        failsToLoad(h, ConradDao.getInstance().getRootUrl() + "/nl/onbekend.html"); // no such page
        // the real host is not asked: its requests go to a proxy where nothing answers
        System.setProperty("https.proxyHost", "localhost");
        System.setProperty("https.proxyPort", "1");
        try {
            failsToLoad(h, "https://www.wehkamp.nl/onbekend");
        } finally {
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
        // The same home screen, after two failed loads, must still open a list for a valid link.
        scan(h, ConradDao.getInstance().getRootUrl() + "/nl/jassen-o22.html");
        waitFor("the Conrad list", () -> shadowOf(h).peekNextStartedActivity() != null);
        assertEquals("CONRAD_LIST_RESULT", shadowOf(h).getNextStartedActivity().getAction());
    }

    @Test
    public void scannedOtherUrlOpensTheBrowser() {
        HomeActivity h = home();
        scan(h, "https://example.org/product?id=1");
        Intent started = shadowOf(h).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        // A link to no known shop goes to WebViewActivity under the "url" extra, and the home
        // screen finishes.
        assertEquals("https://example.org/product?id=1", started.getStringExtra("url"));
        assertTrue(h.isFinishing());
    }
}
