/*
 * Drives the browse screen under Robolectric against the local stub server. entry builds the home
 * screen, waits for its loaders and clicks a shop's row. start builds a BrowseActivity from the
 * resulting intent and polls the main looper until the activity shows categories, starts another
 * screen or shows a toast. Each test then checks the started intents' target class, action and
 * extras for each shop.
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
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.torroto.StubServer;
import com.torroto.model.ListModel;
import com.torroto.model.PageModel;
import com.torroto.model.ProductModel;
import com.torroto.model.Shop;
import com.torroto.plaza.activities.BrowseActivity;
import com.torroto.plaza.activities.HomeActivity;
import com.torroto.plaza.activities.ListResultActivity;
import com.torroto.plaza.activities.ProductDetailActivity;
import com.torroto.plaza.activities.WebViewActivity;
import com.torroto.plaza.activities.utils.IntentHandlerUtil;
import com.torroto.utils.ShopHelper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Browsing each shop's catalogue on the stand-ins, started as a user does from the home screen's
 * shop entry.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    /**
     * The five shops whose DAOs parse pages through parsePage here; BOLCOM is left out.
     */
    private static final Shop[] SCRAPED = {Shop.CONRAD, Shop.COOLBLUE, Shop.EUROFLORIST, Shop.WEHKAMP, Shop.ZALANDO};

    @BeforeClass
    public static void server() {
        // The server and its properties must be up before any activity or DAO call runs.
        StubServer.start();
    }

    @Before
    public void noToast() {
        // start treats any toast as done, so a toast left from an earlier test would end its wait
        // too early.
        ShadowToast.reset();
    }

    /** Runs the main looper until done holds: the browse screens load on threads of their own. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 300 rounds 50 ms apart, about 15 s. Each round runs the main looper so that
        // results posted from loader threads are delivered.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("nothing happened");
    }

    /** The views with this id under the activity's content, in layout order. */
    private static List<View> views(android.app.Activity a, int id) {
        List<View> found = new ArrayList<>();
        collect(a.getWindow().getDecorView(), id, found);
        return found;
    }

    private static void collect(View v, int id, List<View> found) {
        // Only visible views count, so hidden rows or buttons never satisfy a wait or a count.
        if (v.getId() == id && v.getVisibility() == View.VISIBLE) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, found);
            }
        }
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /**
     * JUnit makes a new instance for each test method, so the home screen is built at most once
     * per test.
     */
    private HomeActivity home;

    /** The intent of the shop's entry on the home screen (started once, its start-up loads done). */
    private Intent entry(Shop shop) throws InterruptedException {
        if (home == null) {
            home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            await(() -> !home.getSupportLoaderManager().hasRunningLoaders());
        }
        // The click goes to the title's parent, the row that handles it; titles of other shops are
        // passed over.
        for (View title : views(home, R.id.shop_title)) {
            if (text(title).equals(ShopHelper.getOwnerTitle(home, shop))) {
                ((View) title.getParent()).performClick();
            }
        }
        // getNextStartedActivity consumes the intent, so the next call sees only later starts.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(BrowseActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Starts the browse screen and waits until it shows categories, opens another screen or fails. */
    private static BrowseActivity start(Intent intent) throws InterruptedException {
        BrowseActivity a = Robolectric.buildActivity(BrowseActivity.class, intent).setup().get();
        // Any of three outcomes ends the wait. Callers check which one happened, for example by
        // asserting the toast.
        await(() -> !views(a, R.id.category_item_name).isEmpty() || shadowOf(a).peekNextStartedActivity() != null
                || ShadowToast.getLatestToast() != null);
        return a;
    }

    private BrowseActivity browse(Shop shop) throws InterruptedException {
        return start(entry(shop));
    }

    /**
     * Consumes the next started intent and checks its screen and action; the action doubles as the
     * failure message when nothing was started.
     */
    private static Intent next(android.app.Activity a, Class<?> screen, String action) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull(action, next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(action, next.getAction());
        return next;
    }

    /** A page of the shop with products: its home page, or its first category's. */
    private static PageModel productsPage(Shop shop) throws Exception {
        // The home page URL is BASE plus the lowercased shop name. When that page has no products,
        // the first category's id, which is a URL, is parsed instead.
        PageModel page = ShopHelper.getDao(shop).parsePage(StubServer.BASE + "/" + shop.name().toLowerCase() + "/");
        return page.getProducts().isEmpty() ? ShopHelper.getDao(shop).parsePage(page.getCategories().get(0).getId()) : page;
    }

    @Test
    public void eachShopShowsItsCategories() throws Exception {
        for (Shop shop : Shop.values()) {
            BrowseActivity a = browse(shop);
            if (shop == Shop.EUROFLORIST) { // its rules read no categories: they come as the list's filter groups
                PageModel page = (PageModel) next(a, ListResultActivity.class, "EUROFLORIST_LIST_RESULT").getSerializableExtra("LIST_RESULT");
                assertFalse(page.getProducts().isEmpty());
                assertFalse(page.getRefinements().isEmpty());
                continue;
            }
            List<View> categories = views(a, R.id.category_item_name);
            assertTrue(shop + ": " + categories.size(), categories.size() >= 2);
            for (View c : categories) {
                assertFalse(text(c).isEmpty());
            }
            // This shop's screen also shows product tiles and a campaign pager with more than one
            // page.
            if (shop == Shop.BOLCOM) {
                assertFalse(views(a, R.id.i_product_title).isEmpty());
                await(() -> !views(a, R.id.campaignsPager).isEmpty());
                ViewPager pager = (ViewPager) views(a, R.id.campaignsPager).get(0);
                assertTrue(pager.getAdapter().getCount() > 1);
                pager.getChildAt(0).performClick(); // a campaign opens its page
                assertTrue(next(a, WebViewActivity.class, "openUrl").getStringExtra("url").contains("evsazo"));
            }
        }
    }

    /** The campaign pager pages on its own while shown, and no longer once its screen is gone. */
    @Test
    public void theCampaignPagerStopsWithItsScreen() throws Exception {
        // Kept as a controller, so the test can later pause, stop and destroy the screen.
        ActivityController<BrowseActivity> c = Robolectric.buildActivity(BrowseActivity.class, entry(Shop.BOLCOM)).setup();
        await(() -> !views(c.get(), R.id.campaignsPager).isEmpty());
        ViewPager pager = (ViewPager) views(c.get(), R.id.campaignsPager).get(0);
        // After 4 s the pager has moved on once, to item 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1, pager.getCurrentItem());
        c.pause().stop().destroy();
        // Another 16 s after destruction leaves the pager where it was.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals(1, pager.getCurrentItem());
    }

    /** bol's campaign banners: the daily deals open their list, a category its list, the others their page. */
    @Test
    public void bolsDealsAndCategoryCampaignsOpenTheirLists() throws Exception {
        BrowseActivity a = browse(Shop.BOLCOM);
        await(() -> !views(a, R.id.campaignsPager).isEmpty());
        ViewPager pager = (ViewPager) views(a, R.id.campaignsPager).get(0);
        // Keyed by action, so clicks that open the same kind of screen collapse into one entry;
        // three distinct actions are expected.
        Map<String, Intent> opened = new HashMap<>(); // by action
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i, false);
            // Each child the pager holds is clicked, not only the visible page.
            for (int c = 0; c < pager.getChildCount(); c++) {
                pager.getChildAt(c).performClick();
                Intent next = shadowOf(a).getNextStartedActivity();
                opened.put(next.getAction(), next);
            }
        }
        assertEquals(3, opened.size());
        assertEquals(WebViewActivity.class.getName(), opened.get("openUrl").getComponent().getClassName());
        ListResultActivity deals = ProductListTest.open(opened.get("BOL_DAILY_DEALS"));
        assertEquals(ProductListTest.catalogue(-1).size(), ProductListTest.loaded(deals, 1).size());
        int rows = ProductListTest.grid(deals).getChildCount();
        assertTrue(rows > 0);
        // Each grid row has an old-price view.
        assertEquals(rows, views(deals, R.id.prd_price_old).size()); // each with its price before the discount
        Intent category = opened.get("BOL_LIST_RESULT");
        // The category campaign's CATEGORY_ID extra is a number, used to pick the expected titles.
        List<String> expected = ProductListTest.catalogue(Integer.parseInt(category.getStringExtra("CATEGORY_ID")));
        ProductListTest.assertTitles(expected, ProductListTest.loaded(ProductListTest.open(category), expected.size()));
    }

    @Test
    public void aCategoryOpensItsSubCategoriesOrProducts() throws Exception {
        for (Shop shop : Shop.values()) {
            if (shop == Shop.EUROFLORIST) {
                continue;
            }
            BrowseActivity a = browse(shop);
            View first = views(a, R.id.category_item_name).get(0);
            ((View) first.getParent()).performClick();
            // A sub-category screen keeps the parent's action and carries its id in the ID extra.
            Intent sub = next(a, BrowseActivity.class, a.getIntent().getAction());
            assertNotNull(sub.getStringExtra("ID"));
            BrowseActivity b = start(sub);
            // BOLCOM and WEHKAMP show sub-categories. The others open the product list straight
            // away and the browse screen finishes.
            if (shop == Shop.BOLCOM || shop == Shop.WEHKAMP) { // sub-categories
                assertFalse(shop.name(), views(b, R.id.category_item_name).isEmpty());
            } else {
                Intent list = next(b, ListResultActivity.class, ShopHelper.getListResultAction(shop));
                assertFalse(((PageModel) list.getSerializableExtra("LIST_RESULT")).getProducts().isEmpty());
                // The list request is the category id itself.
                assertEquals(sub.getStringExtra("ID"), list.getSerializableExtra("LIST_REQUEST"));
                assertTrue(b.isFinishing());
            }
        }
    }

    /** Wehkamp's category without sub-categories opens its list, which pages on to its last product. */
    @Test
    public void aWehkampCategoryWithoutSubCategoriesOpensItsList() throws Exception {
        BrowseActivity a = browse(Shop.WEHKAMP);
        // Walks two levels by name, and each click opens another browse screen.
        for (String name : new String[] {"Elektronica", "Televisies"}) {
            for (View c : views(a, R.id.category_item_name)) {
                if (text(c).equals(name)) {
                    ((View) c.getParent()).performClick();
                }
            }
            a = start(next(a, BrowseActivity.class, "WEHKAMP_BROWSE"));
        }
        Intent list = next(a, ListResultActivity.class, "WEHKAMP_LIST_RESULT");
        // The browse screen closes once it hands over to the list.
        assertTrue(a.isFinishing());
        ProductListTest.assertTitles(ProductListTest.catalogue(11), ProductListTest.scrollToEnd(ProductListTest.open(list)));
    }

    @Test
    public void aProductTileOpensItsDetail() throws Exception {
        for (Shop shop : new Shop[] {Shop.BOLCOM, Shop.WEHKAMP}) {
            BrowseActivity a = browse(shop);
            View title = views(a, R.id.i_product_title).get(0);
            ((View) title.getParent()).performClick();
            await(() -> shadowOf(a).peekNextStartedActivity() != null);
            ProductModel product = (ProductModel) next(a, ProductDetailActivity.class, ShopHelper.getProductDetailAction(shop))
                    .getSerializableExtra("PRODUCT");
            // The tile shows the title with its HTML rendered, so the product's title is rendered
            // the same way before comparing.
            assertEquals(text(title), android.text.Html.fromHtml(product.getTitle()).toString());
        }
    }

    @Test
    public void allProductsOpensTheList() throws Exception {
        BrowseActivity a = browse(Shop.BOLCOM);
        views(a, R.id.btn_all_products).get(0).performClick();
        ListModel list = (ListModel) next(a, ListResultActivity.class, "BOL_LIST_RESULT").getSerializableExtra("LIST_RESULT");
        // The list holds as many products as there are tiles on the browse screen.
        assertEquals(views(a, R.id.i_product_title).size(), list.getProducts().size());
    }

    /**
     * A page with products and categories handed to the browse screen (as the shops' web pages are)
     * shows them; its "all products" lists them, but Wehkamp's browse screen has none.
     */
    @Test
    public void aHandedOverPageListsAllItsProducts() throws Exception {
        for (Shop shop : SCRAPED) {
            PageModel page = productsPage(shop);
            // The page goes in as an intent extra together with its current URL, so nothing is
            // fetched for the first screen.
            BrowseActivity a = Robolectric.buildActivity(BrowseActivity.class,
                    IntentHandlerUtil.getBrowseIntent(RuntimeEnvironment.getApplication(), shop, page, page.getCurrentUrl())).setup().get();
            assertEquals(page.getProducts().size(), views(a, R.id.i_product_title).size());
            View all = a.findViewById(R.id.btn_all_products);
            if (shop == Shop.WEHKAMP) {
                // findViewById also finds invisible views, which views() would skip; this shop's
                // button is present but INVISIBLE.
                assertEquals(View.INVISIBLE, all.getVisibility());
                continue;
            }
            all.performClick();
            Intent list = next(a, ListResultActivity.class, ShopHelper.getListResultAction(shop));
            assertEquals(page.getProducts().size(), ((PageModel) list.getSerializableExtra("LIST_RESULT")).getProducts().size());
        }
    }

    /** A page that is a product opens its detail, and the browse screen closes. */
    @Test
    public void aProductPageOpensItsDetail() throws Exception {
        for (Shop shop : new Shop[] {Shop.COOLBLUE, Shop.EUROFLORIST, Shop.WEHKAMP, Shop.ZALANDO}) {
            ProductModel product = productsPage(shop).getProducts().get(0);
            // An ID extra naming a product makes the browse screen open its detail instead of
            // listing.
            BrowseActivity a = start(entry(shop).putExtra("ID", product.getId()));
            Intent detail = next(a, ProductDetailActivity.class, ShopHelper.getProductDetailAction(shop));
            assertEquals(product.getId(), ((ProductModel) detail.getSerializableExtra("PRODUCT")).getId());
            assertTrue(a.isFinishing());
        }
    }

    @Test
    public void aPageThatFailsToLoadShowsTheError() throws Exception {
        for (Shop shop : SCRAPED) {
            ShadowToast.reset();
            // A page the server does not have makes the load fail.
            Intent intent = entry(shop).putExtra("ID", StubServer.BASE + "/" + shop.name().toLowerCase() + "/no/such-page.html");
            BrowseActivity a = start(intent);
            Toast toast = ShadowToast.getLatestToast();
            assertNotNull(shop.name(), toast);
            // Only the start of the error text is checked.
            assertTrue(text(toast.getView().findViewById(R.id.text)).startsWith("Er is iets"));
            // Only CONRAD's screen closes on the error; the others stay open.
            assertEquals(shop == Shop.CONRAD, a.isFinishing());
        }
    }
}
