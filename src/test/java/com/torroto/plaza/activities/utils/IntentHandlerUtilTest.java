/*
 * Robolectric tests of how IntentHandlerUtil turns an AsyncResult holding a PageModel into the
 * Intent that opens a screen. The first test grows a single page step by step: categories alone
 * lead to the browse screen, added products lead to the list screen, and a product detail with a
 * title leads to the detail screen. Each step checks the target class, the action and the extras
 * that carry the page or product and the request URL. The second test checks that a failed load,
 * an empty page and a null page all raise UnableToParseException.
 */
package com.torroto.plaza.activities.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.Intent;

import com.torroto.exceptions.TechnicalException;
import com.torroto.model.PageModel;
import com.torroto.model.ProductModel;
import com.torroto.model.RefinementModel;
import com.torroto.model.Shop;
import com.torroto.plaza.activities.BrowseActivity;
import com.torroto.plaza.activities.ListResultActivity;
import com.torroto.plaza.activities.ProductDetailActivity;
import com.torroto.plaza.activities.asyncDto.AsyncResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IntentHandlerUtilTest {

    /**
     * Only passed through: every check expects it back unchanged, in an extra or on the exception.
     */
    private static final String URL = "http://localhost/conrad/pagina";
    /**
     * The Robolectric application context, which the intents need for their component class names.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aParsedPageOpensTheDetailThenTheListThenTheBrowseScreen() throws Exception {
        final PageModel page = new PageModel();
        // One empty category is enough to send the page to the browse screen.
        page.getCategories().add(new RefinementModel());
        Intent intent = IntentHandlerUtil.getConradIntent(context, new AsyncResult<PageModel>(page), URL);
        assertEquals(BrowseActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("CONRAD_BROWSE", intent.getAction());
        // assertSame: the extra must be the very page object that was passed in.
        assertSame(page, intent.getSerializableExtra("Result"));
        assertEquals(URL, intent.getStringExtra("Request"));

        // The category stays in place, so products win over categories and the list screen is
        // chosen.
        page.getProducts().add(new ProductModel(Shop.ZALANDO));
        intent = IntentHandlerUtil.getWehkampIntent(context, new AsyncResult<PageModel>(page), URL);
        assertEquals(ListResultActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("WEHKAMP_LIST_RESULT", intent.getAction());
        // The list intent also names its owning shop, and it uses keys of its own ("LIST_RESULT",
        // "LIST_REQUEST") instead of "Result" and "Request".
        assertEquals("WEHKAMP", intent.getStringExtra("Owner"));
        assertSame(page, intent.getSerializableExtra("LIST_RESULT"));
        assertEquals(URL, intent.getStringExtra("LIST_REQUEST"));

        // A detail without a title is no product page; with one it wins over the list.
        final ProductModel product = new ProductModel(Shop.ZALANDO);
        page.setProductDetail(product);
        // The general method takes the shop as an argument; with an untitled detail it falls back
        // to the list screen because the page still has products.
        assertEquals(ListResultActivity.class.getName(), IntentHandlerUtil.getParsedPageIntent(context,
                new AsyncResult<PageModel>(page), URL, Shop.ZALANDO).getComponent().getClassName());
        product.setTitle("Een product");
        intent = IntentHandlerUtil.getParsedPageIntent(context, new AsyncResult<PageModel>(page), URL, Shop.ZALANDO);
        assertEquals(ProductDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("ZALANDO_PRODUCT", intent.getAction());
        assertSame(product, intent.getSerializableExtra("PRODUCT"));
    }

    @Test
    public void aFailedLoadOrAnEmptyPageCannotBeParsedAndCarriesItsUrl() {
        final TechnicalException cause = new TechnicalException("kapot");
        // Three results: one that carries an exception, one with an empty page, and one with a
        // null page.
        for (AsyncResult<PageModel> result : new AsyncResult[] {new AsyncResult<PageModel>(cause),
                new AsyncResult<PageModel>(new PageModel()), new AsyncResult<PageModel>((PageModel) null)}) {
            try {
                IntentHandlerUtil.getConradIntent(context, result, URL);
                fail();
            } catch (IntentHandlerUtil.UnableToParseException e) {
                assertEquals(URL, e.getUrl());
                // The cause must be exactly the result's own exception, whatever getException
                // returns for the two results built from a page.
                assertSame(result.getException(), e.getCause());
            }
        }
    }
}
