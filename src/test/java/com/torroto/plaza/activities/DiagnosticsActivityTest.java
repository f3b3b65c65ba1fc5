package com.torroto.plaza.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torroto.StubServer;
import com.torroto.conrad.dao.ConradDao;
import com.torroto.conrad.mto.MTOGenerator;
import com.torroto.coolblue.dao.CoolblueDao;
import com.torroto.diagnose.TestInput;
import com.torroto.model.Shop;
import com.torroto.plaza.R;
import com.torroto.utils.ShopHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The diagnostics screen, opened by its link, run against the stand-ins of the shops' sites. */
@RunWith(RobolectricTestRunner.class)
public class DiagnosticsActivityTest {
    static {
        StubServer.start();
    }

    /**
     * The shops that get a diagnostics block when all are run; the run-all test expects exactly
     * this many blocks.
     */
    private static final Shop[] TESTED = {Shop.WEHKAMP, Shop.ZALANDO, Shop.CONRAD, Shop.COOLBLUE, Shop.EUROFLORIST};

    private DiagnosticsActivity screen;

    @Before
    public void openByItsLink() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("plaza://diagnoseme"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, link).setup().get();
        Intent next = shadowOf(home).getNextStartedActivity();
        // The home screen must hand the link on to the diagnostics screen, whose started intent is
        // then built into the screen under test.
        assertEquals(DiagnosticsActivity.class.getName(), next.getComponent().getClassName());
        screen = Robolectric.buildActivity(DiagnosticsActivity.class, next).setup().get();
    }

    /** Clicks the button of the shop (null: all) and waits until every shop asked for has reported. */
    private ViewGroup run(Shop shop, int shops) throws InterruptedException {
        // First the button for all, then one per shop in Shop order but for BOLCOM, the first.
        ((ViewGroup) screen.findViewById(R.id.browsers)).getChildAt(shop == null ? 0 : shop.ordinal()).performClick();
        View spinner = screen.findViewById(R.id.spinner);
        ViewGroup results = (ViewGroup) screen.findViewById(R.id.result);
        // Polls at most 600 times with 50 ms sleeps, about 30 s, idling the main looper each round
        // so results posted from background work reach the views.
        for (int i = 0; i < 600 && (results.getChildCount() < shops || spinner.getVisibility() != View.GONE); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After the wait both conditions must hold; a timeout fails here on the block count or the
        // spinner.
        assertEquals(shops, results.getChildCount());
        assertEquals(View.GONE, spinner.getVisibility());
        return results;
    }

    private static TextView text(View v, int id) {
        return (TextView) v.findViewById(id);
    }

    /** The shop's block lists one passed row per test input; a row's title opens its page in the app. */
    private List<View> passed(View block, Shop shop) {
        assertEquals(ShopHelper.getOwnerTitle(screen, shop), text(block, R.id.title).getText().toString());
        ViewGroup rows = (ViewGroup) block.findViewById(R.id.children);
        assertTrue(rows.getChildCount() > 0);
        List<View> all = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            assertEquals(shop + " " + text(row, R.id.subtitle2).getText() + ": " + text(row, R.id.subtitle).getText(),
                    Color.GREEN, text(row, R.id.title).getCurrentTextColor());
            // The reason line is shown only for a failed input.
            assertEquals(View.GONE, text(row, R.id.subtitle).getVisibility());
            text(row, R.id.title).performClick();
            // Each row click starts one activity, taken off the queue here so the next row's check
            // sees its own.
            Intent page = shadowOf(screen).getNextStartedActivity();
            assertNotNull(shop + " " + text(row, R.id.title).getText() + " opens", page);
            String shown = page.getComponent().getShortClassName();
            // The title names the test type: a product detail row opens the product screen, any
            // other row a list or browse screen.
            assertTrue(shown, text(row, R.id.title).getText().equals("ProductDetail") ? shown.endsWith(".ProductDetailActivity")
                    : shown.endsWith(".ListResultActivity") || shown.endsWith(".BrowseActivity"));
            assertEquals(shop.name(), page.getStringExtra("Owner"));
            all.add(row);
        }
        return all;
    }

    @Test
    public void oneShopsDiagnosticsPassAndAResultOpensItsPage() throws Exception {
        View block = run(Shop.CONRAD, 1).getChildAt(0);
        List<View> rows = passed(block, Shop.CONRAD);
        // One row per test input of the DAO's rules.
        assertEquals(ConradDao.getInstance().getMto().getTestInput().size(), rows.size());
        // The app keeps the served rules, which the diagnostics tested.
        assertNotSame(MTOGenerator.mto, ConradDao.getInstance().getMto());
        // The address opens in the phone's browser.
        text(rows.get(0), R.id.subtitle2).performClick();
        // The address opens through an intent whose data is the address text.
        assertEquals(text(rows.get(0), R.id.subtitle2).getText().toString(),
                shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void allShopsDiagnosticsPass() throws Exception {
        ViewGroup results = run(null, TESTED.length);
        List<String> reported = new ArrayList<>();
        for (int i = 0; i < TESTED.length; i++) {
            reported.add(text(results.getChildAt(i), R.id.title).getText().toString());
        }
        for (Shop shop : TESTED) {
            // Blocks may arrive in any order, so each shop's block is found by its title.
            int at = reported.indexOf(ShopHelper.getOwnerTitle(screen, shop));
            assertTrue(shop + " reported", at >= 0);
            passed(results.getChildAt(at), shop);
        }
    }

    @Test
    public void anInputThatFailsShowsItsReason() throws Exception {
        CoolblueDao dao = CoolblueDao.getInstance();
        // Loads the rules first so getMto returns the input list that the run will test.
        dao.loadMTO();
        List<TestInput> inputs = dao.getMto().getTestInput();
        // A ProductDetail input pointing at the shop's root page.
        TestInput notADetail = new TestInput(TestInput.TestType.ProductDetail, StubServer.BASE + "/coolblue/");
        inputs.add(notADetail);
        try {
            ViewGroup rows = (ViewGroup) run(Shop.COOLBLUE, 1).getChildAt(0).findViewById(R.id.children);
            // The added input shows up as one more row, the last.
            assertEquals(inputs.size(), rows.getChildCount());
            View row = rows.getChildAt(rows.getChildCount() - 1);
            assertEquals(Color.RED, text(row, R.id.title).getCurrentTextColor());
            assertEquals(View.VISIBLE, text(row, R.id.subtitle).getVisibility());
            // The reason text and the failing address appear under the red title.
            assertEquals("ProductDetail was null", text(row, R.id.subtitle).getText().toString());
            assertEquals(notADetail.getInputUrl(), text(row, R.id.subtitle2).getText().toString());
        } finally {
            // The DAO is a singleton, so the extra input is removed even when an assertion fails,
            // leaving later tests with the shop's own inputs.
            inputs.remove(notADetail);
        }
    }
}
