/*
 * Drives ListResultActivity under Robolectric against the local StubServer and checks what each
 * shop's product list shows against titles read straight from stubs/data/catalogue.json. A test
 * builds an intent carrying the Owner and a LIST_REQUEST extra, opens it, then polls with waitFor,
 * which idles the main looper and sleeps so background loads can land. The LIST_REQUEST extra is a
 * URL string for most shops and a ListResultRequest for the request-based shop. scrollToEnd pages
 * by selecting the last row until the count stops growing. A click that sorts or filters starts a
 * new ListResultActivity, which next() takes off the shadow's started-activity queue and opens in
 * turn.
 */
package com.torroto.plaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.evsazo.openapi.client.request.Constants;
import com.torroto.StubServer;
import com.torroto.bol.dao.BolDao;
import com.torroto.bol.dto.requestDtos.ListResultRequest;
import com.torroto.bol.utils.MapperUtils;
import com.torroto.model.ListModel;
import com.torroto.model.ProductModel;
import com.torroto.model.Shop;
import com.torroto.plaza.activities.ListResultActivity;
import com.torroto.plaza.activities.ListResultActivity.LayoutType;
import com.torroto.plaza.activities.ProductDetailActivity;
import com.torroto.plaza.activities.bol.utils.RequestHandlerUtil;
import com.torroto.plaza.adapter.bol.ProductListAdapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.Serializable;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The product lists of ListResultActivity for each shop, on the stand-in server: paging, sorting,
 * filters, price ranges, the layout switch and opening a product.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductListTest {
    /**
     * Root URL of the StubServer; each shop path is appended to it to form a LIST_REQUEST string.
     */
    private static final String BASE = StubServer.BASE;
    /** The catalogue's Samsung products, cheapest first. */
    public static final List<String> SAMSUNG_BY_PRICE = Arrays.asList("UE32J5500 Full HD tv", "Galaxy S7 32 GB zwart", "UE48JU6000 4K Smart LED-tv");

    /**
     * Runs once per class so the server answers before any activity asks for a page; every test
     * depends on it.
     */
    @BeforeClass
    public static void stubs() {
        StubServer.start();
    }

    // --- helpers

    static Intent intent(String action, Shop owner, String extra, Serializable value) {
        // Owner carries the enum's name, not the enum itself; the action picks the shop's list
        // flavour, and the extra key and value say what to list.
        return new Intent(RuntimeEnvironment.getApplication(), ListResultActivity.class).setAction(action)
                .putExtra("Owner", owner.name()).putExtra(extra, value);
    }

    static ListResultActivity open(Intent intent) {
        // setup() drives the activity through create, start and resume to visible, so its first
        // page load is already under way when it is returned.
        return Robolectric.buildActivity(ListResultActivity.class, intent).setup().get();
    }

    static void waitFor(String what, BooleanSupplier condition) {
        // Polls for at most 60000 ms of wall time. Each round advances the main looper by 20 ms so
        // posted callbacks and delayed UI work run, checks the condition, then sleeps 10 ms so
        // background threads fetching from the server can progress.
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Reached only when the deadline passes without the condition holding; the message names
        // what was awaited.
        fail("timed out waiting for " + what);
    }

    static GridView grid(ListResultActivity a) {
        return (GridView) a.findViewById(R.id.product_grid);
    }

    static List<ProductModel> products(ListResultActivity a) {
        List<ProductModel> result = new ArrayList<ProductModel>();
        GridView g = grid(a);
        // The guard in the loop condition turns a missing grid or adapter into an empty list
        // rather than a NullPointerException, so callers of waitFor simply keep polling.
        for (int i = 0; g != null && g.getAdapter() != null && i < g.getAdapter().getCount(); i++) {
            result.add((ProductModel) g.getAdapter().getItem(i));
        }
        return result;
    }

    /** Waits until the list holds at least n products and no page is loading. */
    static List<ProductModel> loaded(ListResultActivity a, int n) {
        // Both parts are needed: the count alone could pass while the next page is still loading,
        // and the spinner alone is hidden before the first page arrives.
        waitFor(n + " products", () -> products(a).size() >= n
                && a.findViewById(R.id.load_more_spinner).getVisibility() != View.VISIBLE);
        return products(a);
    }

    /** Waits for the first page, then scrolls to the end until the list stops growing. */
    public static List<ProductModel> scrollToEnd(ListResultActivity a) {
        loaded(a, 1);
        // before starts at -1 so the loop runs at least once, and it stops when a full round adds
        // no product. Example: 4 shown, row 3 is selected, a page brings the total to 8; next
        // round selects row 7, nothing new arrives, 8 is not above 8 and the loop ends.
        for (int before = -1; products(a).size() > before; ) {
            before = products(a).size();
            // Selecting the last row scrolls the grid to its end, which is what makes the list
            // request its next page.
            grid(a).setSelection(before - 1);
            // loaded(a, before) is already true on entry, so a single check could pass before a
            // new page load has even shown its spinner; repeating it idles the looper several more
            // times so a started load can show and finish before the size is compared again.
            for (int i = 0; i < 5; i++) {
                loaded(a, before);
            }
        }
        return products(a);
    }

    static String count(ListResultActivity a) {
        return ((TextView) a.findViewById(R.id.product_count)).getText().toString();
    }

    /** Clicks the row of the open panel (or the active-filter bar) that shows this text. */
    public static void click(ListResultActivity a, int parent, String text) {
        ViewGroup rows = (ViewGroup) a.findViewById(parent);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // startsWith lets a row whose text goes on after the given words still match; only the
            // first such row is clicked.
            if (row instanceof TextView && ((TextView) row).getText().toString().startsWith(text)) {
                row.performClick();
                return;
            }
        }
        fail("no row " + text);
    }

    /** The list that the last click started. */
    public static ListResultActivity next(ListResultActivity a) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each started list
        // can be taken only once; a null result fails the assertNotNull.
        Intent started = shadowOf(a).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(ListResultActivity.class.getName(), started.getComponent().getClassName());
        return open(started);
    }

    public static double price(ProductModel p) {
        // Strips everything but digits and commas, then turns the decimal comma into a point.
        // Example: "€ 229,95" becomes "229,95" and then 229.95.
        return Double.parseDouble(p.getOffer().getPrice().replaceAll("[^0-9,]", "").replace(',', '.'));
    }

    static List<String> catalogue(int cat) throws Exception {
        return catalogue(cat, null);
    }

    /** Titles of the catalogue's products in category cat (0: all) of the brand (null: any), or of those on offer (-1). */
    static List<String> catalogue(int cat, String brand) throws Exception {
        // Reads the same JSON file the server serves, so expectations follow the data; catalogue
        // order is the order the lists are expected to show.
        JSONArray all = new JSONObject(new String(Files.readAllBytes(new File("stubs/data/catalogue.json").toPath()), "UTF-8"))
                .getJSONArray("products");
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject p = all.getJSONObject(i);
            // && binds tighter than ||, so cat < 0 && has("old") is its own alternative. Example:
            // cat 1 takes products of category 1 and of 10 to 19 (12 / 10 is 1); cat 22 takes
            // category 22; cat -1 takes the products that have an "old" field.
            if ((cat == 0 || p.getInt("cat") == cat || p.getInt("cat") / 10 == cat || cat < 0 && p.has("old"))
                    && (brand == null || brand.equals(p.getString("brand")))) {
                titles.add(p.getString("title"));
            }
        }
        return titles;
    }

    static ListResultRequest bolRequest(String category) {
        // Starts from the app's default request for the category id, then asks for categories,
        // products and refinements together.
        ListResultRequest request = RequestHandlerUtil.createDefaultListResultRequest(category);
        request.setDataOutput(EnumSet.of(Constants.DataOutput.CATEGORIES, Constants.DataOutput.PRODUCTS,
                Constants.DataOutput.REFINEMENTS));
        return request;
    }

    public static void assertTitles(List<String> expected, List<ProductModel> shown) {
        // Sizes are compared first, so a missing or extra product fails before any title is
        // compared.
        assertEquals(expected.size(), shown.size());
        for (int i = 0; i < expected.size(); i++) {
            // endsWith lets a shown title carry text before the catalogue title; the order must
            // match position by position.
            assertTrue(shown.get(i).getTitle(), shown.get(i).getTitle().endsWith(expected.get(i)));
        }
    }

    // --- each shop's list

    /** A category of four products: the list shows them with their count, and pages no further. */
    private void showsJackets(String action, Shop shop, String url) throws Exception {
        // The url is a path under BASE, passed as the LIST_REQUEST string.
        ListResultActivity a = open(intent(action, shop, "LIST_REQUEST", BASE + url));
        // The first page is kept so its owner can be checked after the scroll.
        List<ProductModel> shown = loaded(a, 4);
        // Scrolling must add nothing beyond the four products of category 22, and they must come
        // in catalogue order.
        assertTitles(catalogue(22), scrollToEnd(a));
        assertEquals("4 producten", count(a));
        // Each product carries the shop that listed it.
        assertEquals(shop, shown.get(0).getOwner());
    }

    @Test
    public void conradListShowsProductsAndCount() throws Exception {
        showsJackets("CONRAD_LIST_RESULT", Shop.CONRAD, "/conrad/nl/jassen-o22.html");
    }

    @Test
    public void coolblueListShowsProductsAndCount() throws Exception {
        showsJackets("COOLBLUE_LIST_RESULT", Shop.COOLBLUE, "/coolblue/category/22/jassen.html");
    }

    @Test
    public void euroFloristListShowsProductsAndCount() throws Exception {
        showsJackets("EUROFLORIST_LIST_RESULT", Shop.EUROFLORIST, "/euroflorist/jassen-ct22");
    }

    @Test
    public void zalandoListShowsProductsAndCount() throws Exception {
        showsJackets("ZALANDO_LIST_RESULT", Shop.ZALANDO, "/zalando/jassen/");
    }

    @Test
    public void wehkampListShowsProductsAndCount() throws Exception {
        showsJackets("WEHKAMP_LIST_RESULT", Shop.WEHKAMP, "/wehkamp/mode/jassen/");
    }

    /** As the browse screen hands a list on: the loaded result with its request. A re-created list pages from the start. */
    @Test
    public void bolListShowsProductsAndCount() throws Exception {
        ListResultRequest request = bolRequest("0");
        // Loads the first page synchronously from the mapped request, so the activity starts with
        // a result already in its extras.
        ListModel result = BolDao.getInstance().loadListResult(MapperUtils.map(request));
        Intent intent = intent("BOL_LIST_RESULT", Shop.BOLCOM, "LIST_REQUEST", request).putExtra("LIST_RESULT", result);
        ListResultActivity a = open(intent);
        // Only the first ten titles are expected before any scroll, so the handed-on first page
        // holds exactly ten.
        assertTitles(catalogue(0).subList(0, 10), loaded(a, 10));
        // The count shows the catalogue total, not the ten on screen, and the action bar subtitle
        // repeats it.
        assertEquals(catalogue(0).size() + " producten", count(a));
        assertEquals(count(a), a.getSupportActionBar().getSubtitle().toString());
        scrollToEnd(a);
        // Switching layout after the end was reached must still let a scroll from the top collect
        // the whole catalogue exactly once, in order.
        shadowOf(a).clickMenuItem(R.id.alternate_layout);
        loaded(a, 10);
        assertTitles(catalogue(0), scrollToEnd(a));
    }

    @Test
    public void aBolListAlsoFromAListRequestAndItPagesByOffset() throws Exception {
        // Only the request is passed here, so the activity loads its first page itself.
        ListResultActivity a = open(intent("BOL_LIST_RESULT", Shop.BOLCOM, "LIST_REQUEST", bolRequest("0")));
        assertEquals(10, loaded(a, 10).size());
        assertEquals(catalogue(0).size() + " producten", count(a));
        // Paging must go on from the tenth product without repeating or skipping any.
        assertTitles(catalogue(0), scrollToEnd(a));
    }

    @Test
    public void bolsDailyDeals() throws Exception {
        // No LIST_REQUEST extra: the action alone selects the deals list.
        ListResultActivity a = open(new Intent(RuntimeEnvironment.getApplication(), ListResultActivity.class)
                .setAction("BOL_DAILY_DEALS").putExtra("Owner", Shop.BOLCOM.name()));
        List<String> onOffer = catalogue(-1);
        List<ProductModel> deals = loaded(a, onOffer.size());
        assertEquals(onOffer.size(), deals.size());
        for (ProductModel p : deals) {
            // Order is not checked, only that each shown title ends with one of the on-offer
            // titles.
            assertTrue(p.getTitle(), onOffer.stream().anyMatch(p.getTitle()::endsWith));
        }
        assertEquals(onOffer.size() + " producten", count(a));
        // The deals list hides its sort button.
        assertEquals(View.GONE, a.findViewById(R.id.sort_button).getVisibility());
    }

    // --- paging, sorting, filters

    @Test
    public void scrollingToTheEndLoadsTheNextPagesUntilThereIsNoMore() throws Exception {
        // Category 1 holds ten products in all, as the count asserted below shows.
        ListResultActivity a = open(intent("CONRAD_LIST_RESULT", Shop.CONRAD, "LIST_REQUEST", BASE + "/conrad/nl/elektronica-o1.html"));
        loaded(a, 4);
        List<ProductModel> all = scrollToEnd(a);
        assertTitles(catalogue(1), all);
        HashSet<String> ids = new HashSet<String>();
        for (ProductModel p : all) {
            // HashSet.add returns false for an id already seen, so a page delivered twice fails
            // here.
            assertTrue(ids.add(p.getId()));
        }
        assertEquals("10 producten", count(a));
    }

    @Test
    public void aSortOptionReorders() {
        ListResultActivity a = open(intent("COOLBLUE_LIST_RESULT", Shop.COOLBLUE, "LIST_REQUEST", BASE + "/coolblue/category/1/elektronica.html"));
        loaded(a, 4);
        // The sort button opens the same panel list that the filters use; the option is picked by
        // its label.
        a.findViewById(R.id.sort_button).performClick();
        click(a, R.id.filter_panel_list, "Prijs laag-hoog");
        // Choosing an option closes the panel before the sorted list is started.
        assertEquals(View.GONE, a.findViewById(R.id.filter_panel).getVisibility());
        ListResultActivity sorted = next(a);
        loaded(sorted, 4);
        List<ProductModel> all = scrollToEnd(sorted);
        // All ten products must arrive after sorting, each price no lower than the one before it.
        assertEquals(10, all.size());
        for (int i = 1; i < all.size(); i++) {
            assertTrue(price(all.get(i - 1)) <= price(all.get(i)));
        }
    }

    @Test
    public void aFilterNarrowsTheListAndBackClosesThePanelFirst() {
        ListResultActivity a = open(intent("CONRAD_LIST_RESULT", Shop.CONRAD, "LIST_REQUEST", BASE + "/conrad/nl/elektronica-o1.html"));
        loaded(a, 4);
        a.findViewById(R.id.filter_button).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.filter_panel).getVisibility());
        // With the panel open, finish() closes the panel instead of ending the activity, so
        // isFinishing stays false.
        a.finish();
        assertFalse(a.isFinishing());
        assertEquals(View.GONE, a.findViewById(R.id.filter_panel).getVisibility());

        a.findViewById(R.id.filter_button).performClick();
        // Picking the brand row starts a new, filtered list.
        click(a, R.id.filter_panel_list, "Samsung");
        ListResultActivity samsung = next(a);
        List<ProductModel> shown = scrollToEnd(samsung);
        // Three products remain, and each title starts with the chosen brand.
        assertEquals(3, shown.size());
        for (ProductModel p : shown) {
            assertTrue(p.getTitle(), p.getTitle().startsWith("Samsung"));
        }
        samsung.findViewById(R.id.sort_button).performClick();
        click(samsung, R.id.filter_panel_list, "Prijs laag-hoog");
        // Sorting the filtered list keeps the filter: the same three come back cheapest first, as
        // the class constant lists them.
        assertTitles(SAMSUNG_BY_PRICE, scrollToEnd(next(samsung)));
        // With the panel now closed, finish() ends the activity as usual.
        a.finish();
        assertTrue(a.isFinishing());
    }

    /** Bol's refinements build a new request; the active filter removes its refinement again. */
    @Test
    public void aBolFilterNarrowsAndIsRemovedThroughTheActiveFilterBar() throws Exception {
        ListResultActivity a = open(intent("BOL_LIST_RESULT", Shop.BOLCOM, "LIST_REQUEST", bolRequest("1")));
        loaded(a, 10);
        // No filter is active yet, so the bar is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.active_filters_holder).getVisibility());
        a.findViewById(R.id.filter_button).performClick();
        click(a, R.id.filter_panel_list, "Samsung");
        // A refinement replaces this list: the activity is finishing as soon as it starts the
        // filtered one.
        assertTrue(a.isFinishing());
        ListResultActivity samsung = next(a);
        // The filtered list holds that brand's category 1 products in catalogue order.
        assertTitles(catalogue(1, "Samsung"), loaded(samsung, 3));
        assertEquals(View.VISIBLE, samsung.findViewById(R.id.active_filters_holder).getVisibility());
        // The active filter's row carries the brand name; clicking it starts the list again
        // without that refinement.
        click(samsung, R.id.active_filters, "Samsung");
        ListResultActivity all = next(samsung);
        // Back to the unfiltered category: a full first page of ten and no active filter bar.
        assertEquals(10, loaded(all, 10).size());
        assertEquals(View.GONE, all.findViewById(R.id.active_filters_holder).getVisibility());
    }

    /** A category of the panel opens its list and keeps this one, which then pages on as before. */
    @Test
    public void aBolListPagesOnAfterACategoryOpenedFromIt() throws Exception {
        ListResultActivity a = open(intent("BOL_LIST_RESULT", Shop.BOLCOM, "LIST_REQUEST", bolRequest("0")));
        loaded(a, 10);
        a.findViewById(R.id.filter_button).performClick();
        click(a, R.id.filter_panel_list, "Elektronica");
        // Unlike a refinement, a category leaves this list unfinished.
        assertFalse(a.isFinishing());
        assertTitles(catalogue(1), loaded(next(a), 10));
        assertTitles(catalogue(0), scrollToEnd(a));
    }

    /** The sorted list starts from the first page, also after paging. */
    @Test
    public void aBolSortOptionReorders() throws Exception {
        ListResultActivity a = open(intent("BOL_LIST_RESULT", Shop.BOLCOM, "LIST_REQUEST", bolRequest("0")));
        loaded(a, 10);
        // Paging to the end first means the sort must not carry on from the offset reached.
        scrollToEnd(a);
        a.findViewById(R.id.sort_button).performClick();
        click(a, R.id.filter_panel_list, "Hoogste prijs");
        ListResultActivity next = next(a);
        loaded(next, 10);
        List<ProductModel> sorted = scrollToEnd(next);
        // The sorted list still holds the whole catalogue, each price no higher than the one
        // before it.
        assertEquals(catalogue(0).size(), sorted.size());
        for (int i = 1; i < sorted.size(); i++) {
            assertTrue(price(sorted.get(i - 1)) >= price(sorted.get(i)));
        }
    }

    @Test
    public void aPriceRangeNarrowsTheList() {
        ListResultActivity a = open(intent("ZALANDO_LIST_RESULT", Shop.ZALANDO, "LIST_REQUEST", BASE + "/zalando/elektronica/"));
        loaded(a, 4);
        a.findViewById(R.id.filter_button).performClick();
        // The panel fills the minimum price field before anything is typed; the range set next
        // includes both ends.
        assertEquals("229", ((TextView) a.findViewById(R.id.price_min)).getText().toString());
        ((TextView) a.findViewById(R.id.price_min)).setText("300");
        ((TextView) a.findViewById(R.id.price_max)).setText("600");
        // Confirming the range starts a new list.
        a.findViewById(R.id.price_ok).performClick();
        List<ProductModel> shown = scrollToEnd(next(a));
        // Six products fall within 300 to 600, checked against the parsed price of each.
        assertEquals(6, shown.size());
        for (ProductModel p : shown) {
            assertTrue(price(p) >= 300 && price(p) <= 600);
        }
    }

    @Test
    public void theLayoutSwitchCyclesListGridAndLargeAndIsRemembered() {
        Intent intent = intent("EUROFLORIST_LIST_RESULT", Shop.EUROFLORIST, "LIST_REQUEST", BASE + "/euroflorist/jassen-ct22");
        ListResultActivity a = open(intent);
        // Starts at LIST, and each menu click moves one step, wrapping from LARGE back to LIST.
        LayoutType[] cycle = {LayoutType.LIST, LayoutType.GRID, LayoutType.LARGE, LayoutType.LIST};
        for (int i = 0; i < cycle.length; i++) {
            if (i > 0) {
                shadowOf(a).clickMenuItem(R.id.alternate_layout);
            }
            loaded(a, 4);
            // Both the adapter's layout and the grid's column count must follow each switch.
            assertEquals(cycle[i], ((ProductListAdapter) grid(a).getAdapter()).getLayoutType());
            assertEquals(cycle[i].getNumberOfCols(), grid(a).getNumColumns());
        }
        // One more click leaves GRID; a new activity from the same intent must open in that
        // layout, so the choice outlives the activity.
        shadowOf(a).clickMenuItem(R.id.alternate_layout);
        ListResultActivity again = open(intent);
        loaded(again, 4);
        assertEquals(LayoutType.GRID, ((ProductListAdapter) grid(again).getAdapter()).getLayoutType());
    }

    private void aRowOpensTheProductsDetail(Intent list, String action) {
        ListResultActivity a = open(list);
        ProductModel first = loaded(a, 4).get(0);
        // The adapter can be filled before the grid has laid out any child view, so the click must
        // wait for one.
        waitFor("a row", () -> grid(a).getChildCount() > 0);
        grid(a).getChildAt(0).performClick();
        // peek leaves the intent in the queue, where getNextStartedActivity then takes it.
        waitFor("the detail", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The action names the shop's product flavour, and the PRODUCT extra carries the clicked
        // model itself.
        assertEquals(action, detail.getAction());
        assertEquals(first.getTitle(), ((ProductModel) detail.getSerializableExtra("PRODUCT")).getTitle());
    }

    /** A scraped shop's row loads the product page. */
    @Test
    public void aRowOpensTheProductsDetail() {
        aRowOpensTheProductsDetail(intent("COOLBLUE_LIST_RESULT", Shop.COOLBLUE, "LIST_REQUEST", BASE + "/coolblue/category/22/jassen.html"),
                "COOLBLUE_PRODUCT");
    }

    /** A bol row loads the product by its id. */
    @Test
    public void aBolRowOpensTheProductsDetail() {
        aRowOpensTheProductsDetail(intent("BOL_LIST_RESULT", Shop.BOLCOM, "LIST_REQUEST", bolRequest("22")), "BOL_PRODUCT");
    }
}
