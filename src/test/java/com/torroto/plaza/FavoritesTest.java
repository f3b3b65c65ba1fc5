/*
 * Drives FavoriteActivity under Robolectric for the two lists its intent action selects. Products
 * are written with ActivityUtils on one activity, and a freshly opened activity then reads the
 * stored lists back. rows and showsEmptyView read what the screen shows after idling the main
 * looper. choose taps a row and fires the chosen item of its popup menu. StubServer is started
 * once for the class so that opening a row can load product detail.
 */
package com.torroto.plaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.torroto.StubServer;
import com.torroto.model.ProductModel;
import com.torroto.model.Shop;
import com.torroto.plaza.activities.FavoriteActivity;
import com.torroto.plaza.activities.ProductDetailActivity;
import com.torroto.plaza.activities.utils.ActivityUtils;
import com.torroto.plaza.activities.utils.FavoriteHelper;
import com.torroto.plaza.activities.utils.LastSeenHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The favourites and last seen screens of FavoriteActivity: products added as the detail screen adds
 * them are listed, deleted, opened and cleared, and the empty view comes and goes with the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class FavoritesTest {
    /**
     * The two intent actions that pick the list FavoriteActivity shows; add and stored treat any
     * action other than FAV as the last seen list.
     */
    private static final String FAV = FavoriteActivity.ACTION_FAVORITE, SEEN = FavoriteActivity.ACTION_LAST_SEEN;
    /** A bol product of the stand-in's catalogue. */
    private static final String TV = "9200000000100111";

    @BeforeClass
    public static void stubs() {
        // Started once for the whole class; only the tests that open a row need it, through the
        // detail loader.
        StubServer.start();
    }

    /**
     * Only id and title are set, so rows can be matched by title: id "3" shows as "Product 3".
     */
    static ProductModel product(String id) {
        ProductModel p = new ProductModel(Shop.BOLCOM);
        p.setId(id);
        p.setTitle("Product " + id);
        return p;
    }

    static ActivityController<FavoriteActivity> open(String action) {
        // setup() runs create, start and resume; the idle that follows runs work they posted, so
        // the list is filled before the caller reads it.
        ActivityController<FavoriteActivity> c = Robolectric.buildActivity(FavoriteActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FavoriteActivity.class).setAction(action)).setup();
        idle();
        return c;
    }

    static void idle() {
        // Robolectric's main looper runs posted tasks only when idled, which is why every reader
        // here idles first.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Adds the products in turn as the detail screen does, for the list the action names. */
    static void add(FavoriteActivity host, String action, String... ids) {
        for (String id : ids) {
            // Any action that is not FAV adds to the last seen list.
            if (FAV.equals(action)) {
                ActivityUtils.addToFavorite(host, product(id));
            } else {
                ActivityUtils.addToLastSeen(host, product(id));
            }
        }
    }

    static FavoriteActivity host() {
        // Built without an action and used only as a Context for adding products.
        return Robolectric.buildActivity(FavoriteActivity.class).setup().get();
    }

    /** The titles of the rows shown, top down; none when the empty view is up. */
    static List<String> rows(FavoriteActivity a) {
        idle();
        ListView list = a.findViewById(R.id.lastseen_list);
        List<String> titles = new ArrayList<>();
        // When the flipper shows the empty view the list is not shown, so the loop stops at once
        // and returns no titles; only laid-out children are read, which the tall h1200dp qualifier
        // keeps at ten or more rows.
        for (int i = 0; list.isShown() && i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.lastseen_title)).getText().toString());
        }
        return titles;
    }

    static boolean showsEmptyView(FavoriteActivity a) {
        idle();
        // Child 1 of the switcher is the empty view and child 0 the list.
        return ((ViewFlipper) a.findViewById(R.id.switcher)).getDisplayedChild() == 1;
    }

    /** Taps the row and then the item of its popup menu. */
    static void choose(FavoriteActivity a, int row, int item) {
        ((ListView) a.findViewById(R.id.lastseen_list)).getChildAt(row).performClick();
        // The latest popup is the one the row click just created; its listener is called directly
        // with the menu item found by id.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        idle();
    }

    static List<ProductModel> stored(FavoriteActivity a, String action) {
        // Last seen products are read through LastSeenHelper.getFavorite, the same method name as
        // the favourites helper.
        return FAV.equals(action) ? FavoriteHelper.getFavorite(a) : LastSeenHelper.getFavorite(a);
    }

    /** Lets the detail loader of the row deliver. */
    static void awaitLoader(FavoriteActivity a) throws InterruptedException {
        // Polls up to 200 times at 50 ms, about ten seconds, idling each time so that a loader
        // result posted to the main thread is delivered; the last idle delivers a result that
        // finished during the final sleep.
        for (int i = 0; i < 200 && a.getSupportLoaderManager().hasRunningLoaders(); i++) {
            Thread.sleep(50);
            idle();
        }
        idle();
    }

    @Test
    public void addedProductsAreListedNewestFirstAndLastSeenKeepsTen() {
        FavoriteActivity host = host();
        // Adding "1" again is expected to move it to the top, not list it twice: 1, 2, 3 then 1
        // gives 1, 3, 2.
        add(host, FAV, "1", "2", "3", "1");
        assertEquals(Arrays.asList("Product 1", "Product 3", "Product 2"), rows(open(FAV).get()));

        // Twelve are added and ten kept, newest first: 12 down to 3, with 1 and 2 dropped as the
        // oldest.
        add(host, SEEN, "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12");
        assertEquals(Arrays.asList("Product 12", "Product 11", "Product 10", "Product 9", "Product 8",
                "Product 7", "Product 6", "Product 5", "Product 4", "Product 3"), rows(open(SEEN).get()));
    }

    @Test
    public void deletingRowsLeavesTheOthersAndAtLastTheEmptyView() {
        for (String action : new String[] {FAV, SEEN}) {
            FavoriteActivity a = open(action).get();
            add(a, action, "1", "2");
            // A new activity is opened so that the list is read from storage after the adds.
            a = open(action).get();
            // Row 0 is the newest, "Product 2", so deleting it leaves "Product 1" both on screen
            // and in storage.
            choose(a, 0, R.id.menu_delete);
            assertEquals(action, Arrays.asList("Product 1"), rows(a));
            assertEquals(action, "1", stored(a, action).get(0).getId());
            choose(a, 0, R.id.menu_delete);
            assertTrue(action, rows(a).isEmpty());
            assertTrue(action, showsEmptyView(a));
            assertTrue(action, stored(a, action).isEmpty());
        }
    }

    @Test
    public void openingARowStartsItsProductDetail() throws Exception {
        for (String action : new String[] {FAV, SEEN}) {
            FavoriteActivity a = open(action).get();
            add(a, action, TV);
            a = open(action).get();
            // This menu item starts a detail loader for the row, so the started intent can only be
            // checked after awaitLoader.
            choose(a, 0, R.id.menu_open_fav);
            awaitLoader(a);
            Intent started = shadowOf(a).getNextStartedActivity();
            assertEquals(action, ProductDetailActivity.class.getName(), started.getComponent().getClassName());
            assertEquals("BOL_PRODUCT", started.getAction());
            assertEquals(TV, ((ProductModel) started.getSerializableExtra("PRODUCT")).getId());
            // The loading image is expected to be hidden again once the loader has delivered.
            assertEquals(View.INVISIBLE, a.findViewById(R.id.image_loading).getVisibility());
        }
    }

    @Test
    public void aProductThatCannotBeLoadedOpensNothing() throws Exception {
        for (String action : new String[] {FAV, SEEN}) {
            FavoriteActivity a = open(action).get();
            // An id whose detail is expected to fail to load, so no activity may start and the
            // loading image must still end hidden.
            add(a, action, "9200000000999999");
            a = open(action).get();
            choose(a, 0, R.id.menu_open_fav);
            awaitLoader(a);
            assertNull(action, shadowOf(a).getNextStartedActivity());
            assertEquals(action, View.INVISIBLE, a.findViewById(R.id.image_loading).getVisibility());
        }
    }

    @Test
    public void clearingAfterConfirmEmptiesOnlyTheListShown() {
        FavoriteActivity a = open(FAV).get();
        add(a, FAV, "1", "2");
        add(a, SEEN, "3");
        a = open(FAV).get();

        // Cancelling the confirmation with the negative button leaves both rows in place.
        shadowOf(a).clickMenuItem(R.id.action_clear_list);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(2, rows(a).size());

        shadowOf(a).clickMenuItem(R.id.action_clear_list);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(rows(a).isEmpty());
        assertTrue(showsEmptyView(a));
        // Clearing while favourites are shown empties only favourites; the one last seen product
        // stays.
        assertTrue(FavoriteHelper.getFavorite(a).isEmpty());
        assertEquals(1, LastSeenHelper.getFavorite(a).size());

        a = open(SEEN).get();
        shadowOf(a).clickMenuItem(R.id.action_clear_list);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(showsEmptyView(a));
        assertTrue(LastSeenHelper.getFavorite(a).isEmpty());
    }

    @Test
    public void clearingAfterSwitchingToLastSeenShowsTheEmptiedLastSeen() {
        ActivityController<FavoriteActivity> c = open(FAV);
        add(c.get(), FAV, "1", "2");
        add(c.get(), SEEN, "3");
        // newIntent delivers SEEN to the running activity, which is expected to switch to the last
        // seen list; clearing then empties that list and leaves both favourites stored.
        c.newIntent(new Intent(c.get(), FavoriteActivity.class).setAction(SEEN));
        FavoriteActivity a = c.get();
        assertEquals(Arrays.asList("Product 3"), rows(a));

        shadowOf(a).clickMenuItem(R.id.action_clear_list);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(rows(a).isEmpty());
        assertTrue(showsEmptyView(a));
        assertEquals(2, FavoriteHelper.getFavorite(a).size());
    }

    @Test
    public void anEmptyListShowsItsEmptyViewAndRowsWhenItFillsAgain() {
        for (String action : new String[] {FAV, SEEN}) {
            ActivityController<FavoriteActivity> c = open(action);
            assertTrue(action, showsEmptyView(c.get()));
            assertTrue(action, rows(c.get()).isEmpty());
            // The product is added while the activity is paused; resume is expected to reload the
            // list and flip from the empty view back to its rows.
            c.pause();
            add(c.get(), action, "1");
            c.resume();
            assertFalse(action, showsEmptyView(c.get()));
            assertEquals(action, Arrays.asList("Product 1"), rows(c.get()));
        }
    }
}
