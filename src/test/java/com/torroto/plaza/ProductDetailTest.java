/*
 * Starts ProductDetailActivity for each Shop the way the app does, with the shop's action, an
 * "Owner" extra and either a whole ProductModel or only its id. The activity then loads over
 * StubServer, and waitFor polls the main looper until the views fill. Taps on those views start
 * other activities; next pops each started intent so its target and extras can be checked.
 * Favourite and last seen storage is checked through FavoriteHelper and LastSeenHelper. The class
 * setup loads every shop DAO's MTO once before any test runs.
 */
package com.torroto.plaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.torroto.StubServer;
import com.torroto.model.ProductModel;
import com.torroto.model.Shop;
import com.torroto.plaza.activities.BrowseActivity;
import com.torroto.plaza.activities.ImagesActivity;
import com.torroto.plaza.activities.ProductDetailActivity;
import com.torroto.plaza.activities.WebViewActivity;
import com.torroto.plaza.activities.utils.ActivityUtils;
import com.torroto.plaza.activities.utils.FavoriteHelper;
import com.torroto.plaza.activities.utils.LastSeenHelper;
import com.torroto.utils.ShopHelper;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The product detail of each shop (ProductDetailActivity and the shops' ProductFragments), started
 * as the app starts it, against the stand-ins of stubs/server.py.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {
    /**
     * Shop.BOLCOM products are opened by this number; the other shops use a page URL, as id shows.
     */
    private static final String BOL_TV = "9200000000100111";

    @BeforeClass
    public static void standIn() throws Exception {
        StubServer.start();
        // Done once for all tests, before any product is opened.
        for (Shop shop : Shop.values()) {
            ShopHelper.getDao(shop).loadMTO(); // as the drawer does when the app starts
        }
    }

    /** The id the app opens a product by: bol's number, the other shops' product page URL. */
    private static String id(Shop shop) throws Exception {
        // For shops other than Shop.BOLCOM the id is the first search hit for "samsung", so every
        // test sees the same product of that shop.
        return shop == Shop.BOLCOM ? BOL_TV : ShopHelper.getDao(shop).doSearch("samsung").getProducts().get(0).getId();
    }

    private static ProductModel product(Shop shop) throws Exception {
        return ShopHelper.getProductDetailModel(shop, id(shop));
    }

    private static Activity open(Shop shop, String extra, Serializable value) {
        // The extra is either "PRODUCT", a ready model the screen shows at once, or "PRODUCT_ID",
        // an id the screen loads itself.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class)
                .setAction(ShopHelper.getProductDetailAction(shop)).putExtra("Owner", shop.name()).putExtra(extra, value);
        return Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of idle then a 50 ms sleep, about ten seconds; the closing assert
        // makes a timeout fail the test rather than pass silently.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static int children(Activity a, int id) {
        return ((ViewGroup) a.findViewById(id)).getChildCount();
    }

    private static void assertShows(Activity a, ProductModel p) throws InterruptedException {
        // The image row holding as many children as the model has images marks the load as done
        // before the other views are compared.
        waitFor(() -> children(a, R.id.fProductDetailImages) == p.getImagesUrl().size());
        // The title is compared after Html.fromHtml, as the view shows the title's markup
        // rendered.
        assertEquals(Html.fromHtml(p.getTitle()).toString(), text(a, R.id.fProductTitleView));
        assertEquals(p.getOffer().getPrice(), text(a, R.id.fProductDetailPrice));
        assertTrue(text(a, R.id.fProductDetailDescription).contains("Smart Hub"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.fProductDetailImagesHolder).getVisibility());
        ((ViewGroup) a.findViewById(R.id.fProductDetailImages)).getChildAt(1).performClick();
        Intent gallery = next(a); // at the tapped image
        assertEquals(ImagesActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(p.getImagesUrl(), gallery.getStringArrayListExtra("Images_array"));
        assertEquals("1", gallery.getStringExtra("ImageIndex"));
    }

    private static Intent next(Activity a) {
        // Started intents are consumed in order, so each call checks the next activity the screen
        // started.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    @Test
    public void eachShopOpensAProductByModelAndById() throws Exception {
        for (Shop shop : Shop.values()) {
            ProductModel p = product(shop);
            // Each shop's product is expected to be the same television with exactly three images.
            assertTrue(shop + ": " + p.getTitle(), p.getTitle().contains("UE48JU6000"));
            assertEquals(3, p.getImagesUrl().size());
            assertShows(open(shop, "PRODUCT", p), p);
            // Opened by id, the screen loads the product itself, so the title is awaited before
            // the same checks run.
            Activity byId = open(shop, "PRODUCT_ID", id(shop));
            waitFor(() -> !text(byId, R.id.fProductTitleView).isEmpty());
            assertShows(byId, p);
        }
    }

    @Test
    public void favouriteIsAddedRemovedAndTheRemovalUndone() throws Exception {
        ProductModel p = product(Shop.COOLBLUE);
        Activity a = open(Shop.COOLBLUE, "PRODUCT", p);
        ToggleButton favorite = (ToggleButton) a.findViewById(R.id.fProductFavoriteButton);
        assertFalse(favorite.isChecked());
        // The first click adds the favourite; the second removes it and shows a snackbar whose
        // action undoes the removal.
        favorite.performClick();
        assertTrue(FavoriteHelper.contains(a, p));
        favorite.performClick();
        assertFalse(FavoriteHelper.contains(a, p));
        snackbarAction(a, a.getString(R.string.is_removed_favorites));
        assertTrue(FavoriteHelper.contains(a, p));
        assertTrue(favorite.isChecked()); // the toggle follows the undo
        // A newly opened screen for the same product shows the toggle on, so the undo reached
        // storage.
        assertTrue(((ToggleButton) open(Shop.COOLBLUE, "PRODUCT", p).findViewById(R.id.fProductFavoriteButton)).isChecked());
    }

    /** Clicks the action of the snackbar that shows the message. */
    private static void snackbarAction(Activity a, String message) {
        // Idling attaches the snackbar that was posted before its text is searched for.
        shadowOf(Looper.getMainLooper()).idle();
        View text = find(a.getWindow().getDecorView(), message);
        assertNotNull(message, text);
        ((View) text.getParent()).findViewById(android.support.design.R.id.snackbar_action).performClick();
    }

    private static View find(View view, String text) {
        // Depth first, returns the first TextView whose whole text equals the message, or null
        // when none does.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void lastSeenGetsTheProductFirstAndOnce() throws Exception {
        // Opening products 0, 1 and then 0 again is expected to keep each once, with 0 first: [0,
        // 1].
        List<ProductModel> found = ShopHelper.getDao(Shop.CONRAD).doSearch("samsung").getProducts();
        open(Shop.CONRAD, "PRODUCT", found.get(0));
        open(Shop.CONRAD, "PRODUCT", found.get(1));
        open(Shop.CONRAD, "PRODUCT", found.get(0));
        List<String> seen = new ArrayList<>();
        for (ProductModel p : LastSeenHelper.getFavorite(RuntimeEnvironment.getApplication())) {
            seen.add(p.getId());
        }
        assertEquals(List.of(found.get(0).getId(), found.get(1).getId()), seen);
    }

    @Test
    public void coolblueAccessoriesLinkOpensTheAccessories() throws Exception {
        Activity a = open(Shop.COOLBLUE, "PRODUCT", product(Shop.COOLBLUE));
        View link = a.findViewById(R.id.open_result_link);
        // The accessories link appears only after loading, and this product is expected to show no
        // discount box.
        waitFor(() -> link.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.productDiscountBox).getVisibility());
        link.performClick();
        Intent browse = next(a);
        assertEquals(BrowseActivity.class.getName(), browse.getComponent().getClassName());
        assertEquals("COOLBLUE_BROWSE", browse.getAction());
    }

    @Test
    public void bolShowsOffersRecommendationsAndRelatedProducts() throws Exception {
        ProductModel tv = product(Shop.BOLCOM);
        Activity a = open(Shop.BOLCOM, "PRODUCT", tv);
        // three offers; four recommendations; one accessory; a family of two members under its label
        waitFor(() -> children(a, R.id.fProductOffersHolder) == 3 && children(a, R.id.fProductDetailRecommendations) == 4
                && children(a, R.id.fProductDetailAccessories) == 1 && children(a, R.id.fProductDetailRelated) == 3);
        // The third offer, index 2, is expected to be the second-hand one.
        ViewGroup secondHand = (ViewGroup) ((ViewGroup) a.findViewById(R.id.fProductOffersHolder)).getChildAt(2);
        assertTrue(text(secondHand, R.id.tOfferCondition).startsWith("Tweedehands"));
        secondHand.findViewById(R.id.tOfferAddBasket).performClick();
        String url = next(a).getStringExtra("url"); // bol's click URL around the basket URL with that offer
        assertTrue(url, url.startsWith("http://partner.evsazo.com/click/") && url.contains("1001113"));

        a.findViewById(R.id.fProductDetailReviewsHolder).performClick(); // the reviews on bol's product page
        assertEquals("http://www.evsazo.com/nl/p/-/" + BOL_TV + "/?mobile=false#product_judgement", next(a).getStringExtra("url"));
        ((ViewGroup) a.findViewById(R.id.fProductDetailRecommendations)).getChildAt(0).performClick();
        Intent recommended = next(a);
        assertEquals("BOL_PRODUCT", recommended.getAction());
        // A recommendation opens another Shop.BOLCOM product, not the one already shown.
        assertFalse(tv.equals(recommended.getSerializableExtra("PRODUCT")));
        ((ViewGroup) a.findViewById(R.id.fProductDetailAccessories)).getChildAt(0).performClick();
        assertEquals("9200000000100121", ((ProductModel) next(a).getSerializableExtra("PRODUCT")).getId());
        ((ViewGroup) a.findViewById(R.id.fProductDetailRelated)).getChildAt(2).performClick();
        String member = next(a).getStringExtra("PRODUCT_ID");
        assertTrue(member, member.startsWith("92000000001"));
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void buyOpensTheBrowserOnTheShopsClickUrl() throws Exception {
        for (Shop shop : Shop.values()) {
            ProductModel p = product(shop);
            Activity a = open(shop, "PRODUCT", p);
            a.findViewById(R.id.fProductBuyButton).performClick();
            Intent web = next(a);
            assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
            String url = web.getStringExtra("url");
            // The browser gets the same URL that ActivityUtils.getProductUrl builds for the
            // product's offer.
            assertEquals(ActivityUtils.getProductUrl(p, p.getOffer()), url);
            // For Shop.BOLCOM the URL carries an offer number; for the other shops it carries the
            // URL-encoded product page id.
            assertTrue(url, url.contains(shop == Shop.BOLCOM ? "1001111" : URLEncoder.encode(p.getId(), "UTF-8")));
        }
    }

    @Test
    public void aProductThatFailsToLoadOpensInTheBrowser() throws Exception {
        // A page expected to fail loading: the screen finishes and opens that same URL in
        // WebViewActivity instead.
        String gone = StubServer.BASE + "/conrad/nl/weg-999.html";
        Activity a = open(Shop.CONRAD, "PRODUCT_ID", gone);
        waitFor(a::isFinishing);
        Intent web = next(a);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(gone, web.getStringExtra("url"));

        // For Shop.BOLCOM the fallback URL is the product page's reviews section for that number.
        Activity b = open(Shop.BOLCOM, "PRODUCT_ID", "9200000000999999"); // bol: an unknown number
        waitFor(b::isFinishing);
        assertEquals("http://www.evsazo.com/nl/p/-/9200000000999999/?mobile=false#product_judgement", next(b).getStringExtra("url"));
    }
}
