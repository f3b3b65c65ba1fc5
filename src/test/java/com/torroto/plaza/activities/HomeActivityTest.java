/*
 * Launches HomeActivity as the launcher does, against the StubServer, and checks the shop entries
 * and the drawer built from each shop's backend menu. It also covers the settings popup, toolbar
 * search with its history, the offline snackbar, loader reuse and a long press on Back. launch
 * waits for the drawer's loaders; most tests then click a view and read the next started intent
 * off the activity's shadow instead of opening the target. setState changes what the server
 * reports for a shop's backend, and the test using it restores every state it touched.
 */
package com.torroto.plaza.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.torroto.StubServer;
import com.torroto.bol.dao.SearchSuggestionDao;
import com.torroto.model.MenuItemModel;
import com.torroto.model.Shop;
import com.torroto.plaza.R;
import com.torroto.plaza.activities.asyncDto.AsyncResult;
import com.torroto.plaza.activities.utils.AbstractDataLoader;
import com.torroto.plaza.activities.utils.SearchHistoryHelper;
import com.torroto.utils.ShopHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @BeforeClass
    public static void standIns() {
        // Started before any test so menus, backend states and suggestions are served.
        StubServer.start();
    }

    /** Starts the home screen as the launcher does and waits until the drawer's loaders have delivered. */
    static HomeActivity launch() throws InterruptedException {
        final HomeActivity activity = Robolectric.buildActivity(HomeActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Polls at most 300 times with 100 ms sleeps while any loader runs, idling the main looper
        // so finished loads are delivered.
        for (int i = 0; i < 300 && activity.getSupportLoaderManager().hasRunningLoaders(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        // One last idle runs deliveries posted after the final check.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static List<String> texts(View view, List<String> into) {
        // Walks depth first, so texts come in view order; leaf views that are not TextViews add
        // nothing.
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    private static ViewGroup section(HomeActivity activity, Shop shop) {
        final ViewGroup menu = (ViewGroup) activity.findViewById(R.id.drawer_menu);
        // Returns the menu group of the section whose title matches the shop's, or null when the
        // drawer has no section for it.
        for (int i = 0; i < menu.getChildCount(); i++) {
            final View section = menu.getChildAt(i);
            if (ShopHelper.getOwnerTitle(activity, shop).equals(
                    ((TextView) section.findViewById(R.id.sectionTitle)).getText().toString())) {
                return (ViewGroup) section.findViewById(R.id.menu);
            }
        }
        return null;
    }

    @Test
    public void startsOnTheHomeScreenWithAnEntryPerShopThatOpensItsBrowseScreen() throws Exception {
        final HomeActivity activity = launch();
        final ViewGroup shops = (ViewGroup) activity.findViewById(R.id.home_shops);
        // One entry per Shop constant in declaration order, which the actions array follows.
        assertEquals(Shop.values().length, shops.getChildCount());
        final String[] actions = {"BOL_BROWSE", "WEHKAMP_BROWSE", "CONRAD_BROWSE", "COOLBLUE_BROWSE",
                "EUROFLORIST_BROWSE", "ZALANDO_BROWSE"};
        for (int i = 0; i < actions.length; i++) {
            final Shop shop = Shop.values()[i];
            // Each entry shows the shop title and no other text.
            assertEquals(Arrays.asList(ShopHelper.getOwnerTitle(activity, shop)), texts(shops.getChildAt(i), new ArrayList<String>()));
            shops.getChildAt(i).performClick();
            // Each click starts the shop's browse screen with its own action and the Owner extra.
            final Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(BrowseActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(actions[i], started.getAction());
            assertEquals(shop.name(), started.getStringExtra("Owner"));
        }
    }

    @Test
    public void theDrawerShowsASectionPerShopWithTheMenuOfItsBackend() throws Exception {
        final HomeActivity activity = launch();
        assertEquals(Shop.values().length, ((ViewGroup) activity.findViewById(R.id.drawer_menu)).getChildCount());
        for (Shop shop : Shop.values()) {
            final List<String> expected = new ArrayList<String>();
            // The expected titles come from the same DAO menu the drawer is built from, so their
            // order must match too.
            for (MenuItemModel item : ShopHelper.getDao(shop).getMenu()) {
                expected.add(item.getTitle());
            }
            assertFalse(shop + " has a menu", expected.isEmpty());
            assertEquals(expected, texts(section(activity, shop), new ArrayList<String>()));
        }
    }

    /** Makes the stand-in answer serverState.php of the shop with the state; null gives it back its own. */
    private static void setState(String shop, String state) throws Exception {
        // The path is the shop's backend under BASE; the body is the JSON state the server should
        // report.
        final HttpURLConnection c = (HttpURLConnection) new URL(StubServer.BASE + "/backend/" + shop
                + "/serverState.php").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // An empty body resets the shop to the server's own state.
        c.getOutputStream().write(state == null ? new byte[0]
                : ("{\"state\": \"" + state + "\", \"message\": \"test\"}").getBytes("UTF-8"));
        assertEquals(200, c.getResponseCode());
    }

    @Test
    public void aShopWhoseBackendIsDownClosedOrOutOfDateHasNoSection() throws Exception {
        try {
            setState("bol", "SERVER_DOWN");
            setState("conrad", "CLOSED");
            setState("zalando", "CLIENT_OUT_OF_DATE");
            // A slow backend keeps its section; only the down, closed and out-of-date backends
            // lose theirs.
            setState("wehkamp", "SERVER_SLOW");
            final HomeActivity activity = launch();
            // Three sections remain once three backends are turned away.
            assertEquals(3, ((ViewGroup) activity.findViewById(R.id.drawer_menu)).getChildCount());
            assertNull(section(activity, Shop.BOLCOM));
            assertNull(section(activity, Shop.CONRAD));
            assertNull(section(activity, Shop.ZALANDO));
            assertTrue(section(activity, Shop.WEHKAMP).getChildCount() > 0);
        } finally {
            // Restores all four shops even when an assertion fails, so later tests see normal
            // backends.
            for (String shop : new String[] {"bol", "conrad", "zalando", "wehkamp"}) {
                setState(shop, null);
            }
        }
    }

    @Test
    public void drawerItemsOpenTheBrowserAnExternalAppOrANativeScreen() throws Exception {
        final HomeActivity activity = launch();
        final ViewGroup bol = section(activity, Shop.BOLCOM);
        final List<MenuItemModel> menu = ShopHelper.getDao(Shop.BOLCOM).getMenu();

        // The checks on the menu's commands pin which rows are clicked: the first loads a URL, the
        // third opens outside the app.
        assertEquals(MenuItemModel.Command.LoadUrl, menu.get(0).getCommand());
        bol.getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        // A LoadUrl item opens the in-app web view with the link and the Owner.
        assertEquals("openUrl", started.getAction());
        assertEquals(menu.get(0).getLink(), started.getStringExtra("url"));
        assertEquals("BOLCOM", started.getStringExtra("Owner"));

        assertEquals(MenuItemModel.Command.OpenExternal, menu.get(2).getCommand());
        bol.getChildAt(2).performClick();
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // An OpenExternal item hands the link to a VIEW intent as its data.
        assertEquals(menu.get(2).getLink(), started.getDataString());

        // No backend serves a Parse item now; one is put in the drawer as a backend would.
        activity.populateMenu(Arrays.asList(new MenuItemModel(MenuItemModel.Command.Parse, "Product",
                "https://www.evsazo.com/nl/p/een-product/9200000012345678/", Shop.BOLCOM)));
        final ViewGroup drawer = (ViewGroup) activity.findViewById(R.id.drawer_menu);
        ((ViewGroup) drawer.getChildAt(drawer.getChildCount() - 1).findViewById(R.id.menu)).getChildAt(0).performClick();
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("BOL_PRODUCT", started.getAction());
        // The number in the link's path becomes the PRODUCT_ID of a product screen.
        assertEquals("9200000012345678", started.getStringExtra("PRODUCT_ID"));

        // A link parseUrl does not know starts nothing.
        activity.populateMenu(Arrays.asList(new MenuItemModel(MenuItemModel.Command.Parse, "Elders",
                "https://www.example.com/nl/p/een-product/9200000012345678/", Shop.BOLCOM)));
        ((ViewGroup) drawer.getChildAt(drawer.getChildCount() - 1).findViewById(R.id.menu)).getChildAt(0).performClick();
        // Null here means the click started no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void wehkampsCustomerServiceOpensItsPageInTheBrowser() throws Exception {
        final HomeActivity activity = launch();
        final ViewGroup wehkamp = section(activity, Shop.WEHKAMP);
        // The index of the text is used as the child index, which holds while each row holds
        // exactly one TextView.
        wehkamp.getChildAt(texts(wehkamp, new ArrayList<String>()).indexOf("Klantenservice")).performClick();
        final Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        // The web view's url is fetched to check that it leads to a served page with that heading.
        final HttpURLConnection page = (HttpURLConnection) new URL(started.getStringExtra("url")).openConnection();
        assertEquals(200, page.getResponseCode());
        assertTrue(new String(page.getInputStream().readAllBytes(), "UTF-8").contains("<h1>Klantenservice</h1>"));
    }

    @Test
    public void theDrawerButtonsOpenHomeFavouritesAndLastSeen() throws Exception {
        final HomeActivity activity = launch();
        activity.findViewById(R.id.menu_home).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
        // Home is started with exactly these two flags, so an existing home screen is brought to
        // the top instead of a new one being stacked.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, started.getFlags());

        activity.findViewById(R.id.menu_favorites).performClick();
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FavoriteActivity.class.getName(), started.getComponent().getClassName());
        // Favourites and last seen share one activity, told apart by the action.
        assertEquals("Favorite", started.getAction());

        activity.findViewById(R.id.menu_last_seen).performClick();
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FavoriteActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("LastSeen", started.getAction());
    }

    private static Intent chooseSetting(HomeActivity activity, int id) {
        activity.findViewById(R.id.settings).performClick();
        // The popup is found through Robolectric's record of the latest one shown.
        final PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        final MenuItem item = popup.getMenu().findItem(id);
        // The listener is called directly with the item and must report the click handled.
        assertTrue(shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item));
        // Null when the choice started no activity.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theSettingsPopupClearsHistoryReportsBugsSharesRatesShowsMoreAppsAndAbout() throws Exception {
        final HomeActivity activity = launch();
        SearchHistoryHelper.putHistory(activity, Arrays.asList("fiets", "tv"));
        // Clearing history starts nothing and empties the stored list.
        assertNull(chooseSetting(activity, R.id.clearHistory));
        assertTrue(SearchHistoryHelper.getHistory(activity).isEmpty());

        Intent chooser = chooseSetting(activity, R.id.reportBugs);
        // Report bugs wraps an ACTION_SEND in a chooser, with an address, a subject and a body
        // containing "SDK:".
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("support@shopping-helper.example", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Bugs", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("SDK:"));

        final String market = "https://play.google.com/store/apps/details?id=com.torroto.plaza";
        chooser = chooseSetting(activity, R.id.share);
        send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Share sends only the store link as text, with no address.
        assertEquals(market, send.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(send.hasExtra(Intent.EXTRA_EMAIL));

        Intent view = chooseSetting(activity, R.id.gotoMarket);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Rating opens the same link as a VIEW intent.
        assertEquals(market, view.getDataString());

        view = chooseSetting(activity, R.id.moreApps);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString().startsWith("https://play.google.com/store/apps/developer?id="));

        // About starts no activity but shows a dialog with the version line.
        assertNull(chooseSetting(activity, R.id.about));
        final Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        assertEquals("Versie: 1.4.8 (63)", ((TextView) about.findViewById(R.id.version)).getText().toString());
    }

    private static List<String> suggestions(AutoCompleteTextView field) {
        final List<String> shown = new ArrayList<String>();
        for (int i = 0; i < field.getAdapter().getCount(); i++) {
            shown.add(field.getAdapter().getItem(i).toString());
        }
        return shown;
    }

    @Test
    public void theToolbarSearchSuggestsHistoryThenTheServiceAndRemembersTenTerms() throws Exception {
        final HomeActivity activity = launch();
        SearchHistoryHelper.putHistory(activity, new ArrayList<String>(Arrays.asList("iPhone", "Apple iPad", "tv")));
        shadowOf(activity).clickMenuItem(R.id.menu_search);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_bar).getVisibility());

        final AutoCompleteTextView field = (AutoCompleteTextView) activity.findViewById(R.id.search_field);
        field.setText("ip");
        final List<String> expected = new ArrayList<String>(Arrays.asList("iPhone"));
        // History matches come first, then the service's suggestions for the same text. Example:
        // "ip" picks "iPhone" but neither "Apple iPad" nor "tv", so history matching is a
        // case-insensitive prefix match.
        expected.addAll(SearchSuggestionDao.getInstance().getSuggestions("ip", SearchSuggestionDao.TYPE.media_all));
        assertTrue(expected.size() > 1);
        // Suggestions arrive asynchronously; polls up to 100 times with 50 ms sleeps until the
        // shown list equals the expected one.
        for (int i = 0; i < 100 && !expected.equals(suggestions(field)); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(expected, suggestions(field));

        field.setText("Fiets");
        activity.findViewById(R.id.search_action_icon).performClick();
        final Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("Search", search.getAction());
        assertEquals("Fiets", search.getStringExtra("query"));
        // The new term goes first and the older ones keep their order.
        assertEquals(Arrays.asList("Fiets", "iPhone", "Apple iPad", "tv"), SearchHistoryHelper.getHistory(activity));
        // A term that differs only in case is searched but not stored twice.
        field.setText("fiets");
        activity.findViewById(R.id.search_action_icon).performClick();
        assertEquals("fiets", shadowOf(activity).getNextStartedActivity().getStringExtra("query"));
        // "fiets" differs from the stored "Fiets" only in case, so the history stays at four.
        assertEquals(4, SearchHistoryHelper.getHistory(activity).size());

        final List<String> ten = new ArrayList<String>();
        for (int i = 0; i < 10; i++) {
            ten.add("term " + i);
        }
        // A full history of ten, newest first.
        SearchHistoryHelper.putHistory(activity, ten);
        field.setText("nieuw");
        activity.findViewById(R.id.search_action_icon).performClick();
        final List<String> history = SearchHistoryHelper.getHistory(activity);
        assertEquals(10, history.size());
        assertEquals("nieuw", history.get(0));
        // The new term is first and "term 9", the oldest, is dropped, so the list stays at ten and
        // ends with "term 8".
        assertEquals("term 8", history.get(9));
    }

    @Test
    public void withoutNetworkASnackbarOffersToTryAgain() throws Exception {
        final ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, launch ends with the no-internet snackbar on screen.
        shadowOf(cm).setActiveNetworkInfo(null);
        final HomeActivity activity = launch();
        final View content = activity.findViewById(android.R.id.content);
        final List<String> shown = texts(content, new ArrayList<String>());
        // Collects every text under the content view, snackbar included; the list is printed if
        // the message is missing.
        assertTrue(shown.toString(), shown.contains(activity.getString(R.string.info_no_internet)));

        final TextView retry = (TextView) content.findViewById(R.id.snackbar_action);
        assertEquals(activity.getString(R.string.TRY_AGAIN), retry.getText().toString());
        retry.performClick();
        // Try again finishes this screen and starts home anew.
        assertTrue(activity.isFinishing());
        final Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void tryAgainAfterTheDrawersHomeStartsHomeAgainNotTheLinkThatOpenedIt() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        final ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("plaza://diagnoseme"))).setup();
        // The link started the diagnostics; its intent is taken off the queue so it is not
        // mistaken for the retry.
        shadowOf(c.get()).getNextStartedActivity(); // the diagnostics, left with Back
        c.get().findViewById(R.id.menu_home).performClick();
        // The home click's intent is delivered to the same activity as a new intent, replacing the
        // link it was opened with.
        c.newIntent(shadowOf(c.get()).getNextStartedActivity());
        c.get().findViewById(R.id.snackbar_action).performClick();
        final Intent started = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
        // No data means the retry used the current intent, not the link that first opened the
        // screen.
        assertNull(started.getData());
    }

    @Test
    public void withNetworkNoSnackbarShows() throws Exception {
        final HomeActivity activity = launch();
        // With the network up, no view with the snackbar text id is in the hierarchy.
        assertNull(activity.findViewById(R.id.snackbar_text));
    }

    @Test
    public void loadAsyncDataReusesALoaderUnlessItWasResetOrARestartIsAsked() throws Exception {
        final HomeActivity activity = launch();
        final List<String> delivered = new ArrayList<String>();
        final LoaderManager.LoaderCallbacks<AsyncResult<String>> callbacks = new LoaderManager.LoaderCallbacks<AsyncResult<String>>() {
            @Override
            public Loader<AsyncResult<String>> onCreateLoader(int id, Bundle args) {
                // Names each new loader after the deliveries so far, so the delivered strings show
                // which loader produced them.
                final String name = "load " + (delivered.size() + 1);
                return new AbstractDataLoader<String>(activity) {
                    @Override
                    public AsyncResult<String> loadInBackground() {
                        return new AsyncResult<String>(name);
                    }
                };
            }

            @Override
            public void onLoadFinished(Loader<AsyncResult<String>> loader, AsyncResult<String> data) {
                delivered.add(data.getResult());
            }

            @Override
            public void onLoaderReset(Loader<AsyncResult<String>> loader) {
            }
        };
        // expected holds the delivery count to wait for after each call and restart the flag
        // passed. Traced: call 1 creates a loader and gets "load 1"; call 2 restarts and gets
        // "load 2"; the reset before call 3 discards the loader, so call 3 creates "load 3"; call
        // 4 reuses it and gets "load 3" again.
        final int[] expected = {1, 2, 3, 3};
        final boolean[] restart = {false, true, false, false};
        for (int i = 0; i < expected.length; i++) {
            if (i == 2) {
                // Resetting the loader before the third call forces a new loader even though no
                // restart is asked.
                activity.getSupportLoaderManager().getLoader(77).reset();
            }
            activity.loadAsyncData(77, null, callbacks, restart[i]);
            // For the last call the expected count is already reached, so no wait runs and its
            // delivery must happen within loadAsyncData itself.
            for (int j = 0; j < 100 && delivered.size() < expected[i]; j++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        // The last call gets the kept result again without a new load.
        assertEquals(Arrays.asList("load 1", "load 2", "load 3", "load 3"), delivered);
    }

    @Test
    public void aLongPressOnBackGoesHomeFromAnyOtherScreen() throws Exception {
        // A plain child screen built without an intent.
        final BaseChildActivity other = Robolectric.buildActivity(BaseChildActivity.class).setup().get();
        longPressBack(other);
        assertEquals(HomeActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());

        final HomeActivity home = launch();
        longPressBack(home);
        // On the home screen the long press starts nothing.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    private static void longPressBack(BaseActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // First a plain Back press, then a repeat with the long-press flag, as the system sends a
        // held key.
        activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 1, 0, 0, 0,
                KeyEvent.FLAG_LONG_PRESS));
    }
}
