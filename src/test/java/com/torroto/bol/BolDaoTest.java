/*
 * Runs the shop's search, list, product, session, basket, wish-list, rules, notification, menu and
 * suggestion calls against the local stub server and checks the mapped models. StubServer.start
 * runs before the DAO singleton is first taken, so the plaza.bol properties exist by then. All
 * tests share one static dao, so session state carries over from test to test. Tests that need a
 * known session call clearLoginSession first, and a test that logs in logs out again.
 */
package com.torroto.bol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.evsazo.api.openapi_4_0.Offer;
import com.evsazo.api.openapi_4_0.RequestAuthToken;
import com.google.gson.Gson;
import com.evsazo.openapi.client.exception.BasicApiException;
import com.evsazo.openapi.client.request.Constants;
import com.torroto.StubServer;
import com.torroto.bol.clients.OpenApiDaoImpl;
import com.torroto.bol.dao.BolDao;
import com.torroto.bol.dao.SearchSuggestionDao;
import com.torroto.bol.dto.DeWinkelMTO;
import com.torroto.bol.dto.requestDtos.ListResultRequest;
import com.torroto.bol.dto.requestDtos.SortingMethod;
import com.torroto.bol.mapper.V4Mapper;
import com.torroto.bol.utils.MapperUtils;
import com.torroto.model.BasketModel;
import com.torroto.model.CategoryModel;
import com.torroto.model.ListModel;
import com.torroto.model.MenuItemModel;
import com.torroto.model.Notification;
import com.torroto.model.OfferModel;
import com.torroto.model.ProductModel;
import com.torroto.model.RefinementModel;
import com.torroto.model.RelatedProductsModel;
import com.torroto.model.SearchModel;
import com.torroto.model.ServerState;
import com.torroto.model.Shop;
import com.torroto.model.WishListItemModel;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The BOLCOM shop's jobs through BolDao and SearchSuggestionDao, as the app calls them, against
 * the stand-in of stubs/openapi.py.
 */
public class BolDaoTest {
    /**
     * Product id reused by the product, offers, recommendation, related-products and wish-list
     * tests.
     */
    private static final String TV = "9200000000100111";
    private static BolDao dao;

    @BeforeClass
    public static void startStandIn() {
        StubServer.start();
        dao = BolDao.getInstance();
    }

    /** The request the bol fragments make: 10 products from 0 with categories and refinements. */
    private static ListResultRequest request(String term, String... ids) {
        // Each call builds a fresh request, so tests can change paging or sorting without
        // affecting one another.
        ListResultRequest r = new ListResultRequest();
        r.setTerm(term);
        r.setDataOutput(EnumSet.of(Constants.DataOutput.CATEGORIES, Constants.DataOutput.PRODUCTS, Constants.DataOutput.REFINEMENTS));
        r.setNrProducts(10);
        r.setOffset(0L);
        // Refinement ids travel in this same list as category ids, as the refined search passes a
        // refinement id next to category "11".
        r.getCategoryIds().addAll(Arrays.asList(ids));
        return r;
    }

    /**
     * Keeps the products' order, so comparing with a fixed list checks order as well as content.
     */
    private static List<String> titles(List<ProductModel> products) {
        List<String> titles = new ArrayList<>();
        for (ProductModel p : products) {
            titles.add(p.getTitle());
        }
        return titles;
    }

    /**
     * Finds a refinement of a group by its display name; it fails with the missing name as the
     * message instead of returning null.
     */
    private static RefinementModel refinement(CategoryModel group, String name) {
        for (RefinementModel r : group.getRefinements()) {
            if (name.equals(r.getName())) {
                return r;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void searchGivesProductsCategoriesRefinementsAndCount() throws Exception {
        // The request goes through MapperUtils.mapToSearch, the same mapping the fragments use.
        SearchModel found = dao.searchProducts(MapperUtils.mapToSearch(request("samsung")));
        assertEquals(3, found.getTotalCount());
        assertEquals(Arrays.asList("UE48JU6000 4K Smart LED-tv", "UE32J5500 Full HD tv", "Galaxy S7 32 GB zwart"), titles(found.getProducts()));
        ProductModel tv = found.getProducts().get(0);
        assertEquals(TV, tv.getId());
        assertEquals(Shop.BOLCOM, tv.getOwner());
        // 64900 cents is a price of 649.00.
        assertEquals(64900, tv.getOffer().getPriceCents());
        assertEquals("Elektronica", found.getCategories().get(0).getName());
        assertEquals(3, found.getCategories().get(0).getCount());
        assertEquals("Merk", found.getRefinements().get(0).getName());
        assertEquals(3, refinement(found.getRefinements().get(0), "Samsung").getCount());

        // A term with no hits gives zero and empty lists rather than nulls.
        SearchModel none = dao.searchProducts(MapperUtils.mapToSearch(request("grasmaaier")));
        assertEquals(0, none.getTotalCount());
        assertTrue(none.getProducts().isEmpty());
        assertTrue(none.getCategories().isEmpty());
    }

    @Test
    public void refinedSearchNarrowsAndListsTheFilterOnce() throws Exception {
        SearchModel tvs = dao.searchProducts(MapperUtils.mapToSearch(request("tv", "11")));
        // The refinement id is read from the first result, so the test does not depend on how the
        // stub numbers refinements.
        String samsung = refinement(tvs.getRefinements().get(0), "Samsung").getId();

        // Category "11" plus the Samsung refinement narrows the result to 2. The original request
        // echoes back the category name and the active filter.
        SearchModel refined = dao.searchProducts(MapperUtils.mapToSearch(request("tv", "11", samsung)));
        assertEquals(2, refined.getTotalCount());
        assertEquals("Televisies", refined.getOriginalRequest().getCategory().getName());
        List<RefinementModel> active = refined.getOriginalRequest().getRefinements().get(0).getRefinements();
        // The active group lists the chosen refinement exactly once, even though its id also came
        // in as a category id.
        assertEquals(1, active.size());
        assertEquals("Samsung", active.get(0).getName());
    }

    @Test
    public void listByCategoryPagesAndSorts() throws Exception {
        // A null term with category "1" lists by category: 4 per page, in sales-ranking order.
        ListResultRequest r = request(null, "1");
        r.setNrProducts(4);
        r.setSortingMethod(MapperUtils.SALES_RANKING);
        ListModel first = dao.loadListResult(MapperUtils.map(r));
        // The total counts all 10 matches, not just the 4 on this page.
        assertEquals(10, first.getTotalCount());
        assertEquals(Arrays.asList("Televisies", "Smartphones"), Arrays.asList(first.getCategories().get(0).getName(), first.getCategories().get(1).getName()));
        assertEquals("Elektronica", MapperUtils.getResultTitle(first));
        // The offset moves from 0 to 4, so the second page holds products 4 to 7 of 10.
        r.setOffset(r.getOffset() + r.getNrProducts());
        ListModel second = dao.loadListResult(MapperUtils.map(r));
        assertEquals(4, second.getProducts().size());
        // No title on page two repeats one from page one, so paging does not overlap.
        assertTrue(Collections.disjoint(titles(first.getProducts()), titles(second.getProducts())));

        // The second sorting option is taken as the cheapest-first sort. Its tag carries a
        // SortingOption, which is turned back into a SortingMethod for the request.
        RefinementModel cheapest = dao.getSortingMethods().get(1);
        BolDao.SortingOption option = (BolDao.SortingOption) cheapest.getTag();
        r.setSortingMethod(new SortingMethod(option.sortingMethod, option.name, option.isAscending));
        // The offset is reset so the new sort is checked from its first page.
        r.setOffset(0L);
        ListModel sorted = dao.loadListResult(MapperUtils.map(r));
        assertEquals("Moto G 4e generatie", sorted.getProducts().get(0).getTitle());
        // Compares only the first and fourth items: under the ascending price sort the first may
        // not cost more.
        assertTrue(sorted.getProducts().get(0).getOffer().getPriceCents() <= sorted.getProducts().get(3).getOffer().getPriceCents());
    }

    @Test
    public void productByIdAndItsOffers() throws Exception {
        ProductModel tv = dao.getProduct(TV);
        assertEquals("UE48JU6000 4K Smart LED-tv", tv.getTitle());
        assertEquals("8712345001117", tv.getEan());
        assertEquals(3, tv.getImagesUrl().size());
        // The thumbnail is the first of the three images.
        assertEquals(tv.getImagesUrl().get(0), tv.getThumbnailUrl());
        assertEquals("Specificaties", tv.getAttributesGroups().get(0).getTitle());
        assertEquals("Algemeen", tv.getEntities().get(0).getTitle());
        assertEquals(1, tv.getPromotions().size());
        // the shop's own offer leads; the partner's new offer and the second-hand one come apart
        assertEquals("0", tv.getOffer().getSellerId());
        assertEquals(1, tv.getPlazaOffers().size());
        assertEquals(1, tv.getSecondHandOffers().size());
        // An unknown id gives null rather than throwing.
        assertNull(dao.getProduct("9200000000999999"));

        // loadOffers returns all three offers, the new ones first and the second-hand one last,
        // priced 51920 cents.
        List<OfferModel> offers = dao.loadOffers(tv);
        assertEquals(3, offers.size());
        assertFalse(offers.get(0).isSecondHand());
        assertTrue(offers.get(2).isSecondHand());
        assertEquals(51920, offers.get(2).getPriceCents());

        // an offer without a price maps, with no price shown
        Offer unpriced = new Offer();
        unpriced.setId("7");
        assertEquals("", V4Mapper.map(unpriced).getPrice());
    }

    @Test
    public void recommendationsRelatedProductsAndDeals() throws Exception {
        // The recommendations leave out the product they are made for.
        List<ProductModel> recommended = dao.getRecommendation(TV);
        assertEquals(4, recommended.size());
        assertFalse(titles(recommended).contains("UE48JU6000 4K Smart LED-tv"));

        RelatedProductsModel related = dao.getRelatedProducts(TV);
        // Accessories come back as product ids; product families come back with a label and their
        // members.
        assertEquals(Arrays.asList("9200000000100121"), related.getAccessories());
        assertEquals("Samsung Televisies", related.getProductFamilies().get(0).getLabel());
        assertEquals(2, related.getProductFamilies().get(0).getProductFamilyMembers().size());

        // Five deals without the flag; with it the stub returns more.
        List<ProductModel> deals = dao.getDeals(false);
        assertEquals(5, deals.size());
        assertEquals("One M9 32 GB grijs", deals.get(0).getTitle());
        assertTrue(dao.getDeals(true).size() > deals.size());
    }

    @Test
    public void sessionLoginAndLogout() throws Exception {
        // Starting from a cleared session makes the anonymous session a new one.
        dao.clearLoginSession();
        OpenApiDaoImpl.Session anonymous = dao.getAnonymousSession();
        assertFalse(anonymous.isLoggedIn());
        // A second call returns an equal session rather than starting another.
        assertEquals(anonymous, dao.getAnonymousSession());

        // A login takes the private token from requestToken plus a code, and gives the dao a new
        // session id.
        RequestAuthToken token = dao.requestToken();
        assertTrue(dao.login(anonymous, token.getPrivateToken(), "3467"));
        assertTrue(dao.isLoggedIn());
        assertNotEquals(anonymous.getSessionId(), dao.getSessionId());
        try {
            // A token that requestToken did not issue makes login throw BasicApiException instead
            // of returning false.
            dao.login(anonymous, "not-a-token", "3467");
            fail();
        } catch (BasicApiException expected) {
        }

        // Once logged in, getAnonymousSession hands back the logged-in session.
        OpenApiDaoImpl.Session loggedIn = dao.getAnonymousSession();
        // Logout clears the session id. A second logout on the same session answers false.
        assertTrue(dao.logout(loggedIn));
        assertNull(dao.getSessionId());
        assertFalse(dao.logout(loggedIn));

        // An anonymous session is set up again first, because the logout above cleared it;
        // getLoggedInSession then logs in with a fresh token in one call.
        dao.getAnonymousSession();
        assertTrue(dao.getLoggedInSession(dao.requestToken().getPrivateToken(), "3467").isLoggedIn());
        assertTrue(dao.isLoggedIn());
    }

    @Test
    public void basketAddEditDeleteAndGet() throws Exception {
        dao.clearLoginSession();
        OpenApiDaoImpl.Session session = dao.getAnonymousSession();
        // The product's own offer is what goes into the basket.
        ProductModel plant = dao.getProduct("9200000000100323");
        assertTrue(dao.addItemToBasket(session, plant.getOffer(), 1));
        BasketModel basket = dao.getBasket(session);
        assertEquals(1, basket.getTotalQuantity());
        // One item costs 21.90 in all with a 1.95 fee, so the item costs 19.95.
        assertEquals(MapperUtils.currencyFormat(1.95), basket.getShippingFee());
        assertEquals(MapperUtils.currencyFormat(21.9), basket.getTotal());
        assertEquals(1, basket.getBasketMessages().size());

        String item = basket.getBasketItems().get(0).getId();
        assertTrue(dao.editItemFromBasket(session, item, 2));
        basket = dao.getBasket(session);
        assertEquals(2, basket.getTotalQuantity());
        // With two items the fee is an empty string and the total 39.90 is exactly 2 × 19.95, so
        // no fee is charged.
        assertEquals("", basket.getShippingFee());
        assertEquals(MapperUtils.currencyFormat(39.9), basket.getTotal());

        assertTrue(dao.deleteItemFromBasket(session, item));
        // Deleting the same item twice answers false the second time.
        assertFalse(dao.deleteItemFromBasket(session, item));
        assertTrue(dao.getBasket(session).getBasketItems().isEmpty());
        // A null session gives false rather than an exception.
        assertFalse(dao.addItemToBasket(null, plant.getOffer(), 1));
        try {
            // A session the server never issued makes getBasket throw BasicApiException.
            dao.getBasket(new OpenApiDaoImpl.Session(false));
            fail();
        } catch (BasicApiException expected) {
        }
    }

    @Test
    public void wishListAddDeleteAndGet() throws Exception {
        dao.clearLoginSession();
        OpenApiDaoImpl.Session anonymous = dao.getAnonymousSession();
        // The wish list takes an offer id, not a product id.
        long offer = dao.getProduct(TV).getOffer().getId();
        try {
            dao.addItemToWishList(anonymous, offer);
            fail("the wish list needs a login");
        } catch (BasicApiException expected) {
        }
        // After login, getAnonymousSession returns the logged-in session used below.
        dao.login(anonymous, dao.requestToken().getPrivateToken(), "3467");
        OpenApiDaoImpl.Session session = dao.getAnonymousSession();

        assertTrue(dao.addItemToWishList(session, offer));
        assertTrue(dao.addItemToWishList(session, dao.getProduct("9200000000100212").getOffer().getId()));
        List<WishListItemModel> items = dao.getWishList(session);
        assertEquals(2, items.size());
        // Items come back in the order they were added, so the TV is first.
        assertEquals(TV, items.get(0).getProduct().getId());

        assertTrue(dao.deleteItemFromWishList(session, items.get(0).getId()));
        items = dao.getWishList(session);
        assertEquals(1, items.size());
        assertEquals("Stan Smith sneakers", items.get(0).getProduct().getTitle());
        // Logs out so that the shared dao is not left logged in.
        dao.logout(session);
    }

    @Test
    public void stateMtoNotificationsAndMenu() throws Exception {
        assertEquals(ServerState.STATE.OK, dao.getState().getState());

        // Loads the rules before asking for the wish-list URL, which the assertion expects to be
        // filled in.
        dao.loadMTO();
        assertTrue(dao.getWishListUrl().startsWith("http://partner.evsazo.com/click/"));

        List<Notification> notifications = dao.getNotifications(null);
        assertEquals(5, notifications.size()); // one per top category, then the daily deals and a category
        // The first three notifications are the top-category campaigns, each linking to a product
        // page whose id has at least ten digits.
        for (Notification n : notifications.subList(0, 3)) {
            assertEquals(Shop.BOLCOM, n.getOwner());
            assertEquals("CAMPAIGN", n.getType());
            assertTrue(n.getItemsMap().get("url").matches("https://www\\.evsazo\\.com/nl/p/.*/\\d{10,}/"));
        }

        dao.clearLoginSession();
        // The session id is taken after clearing, so the basket link must carry this exact id.
        String session = dao.getAnonymousSession().getSessionId();
        List<MenuItemModel> menu = dao.getMenu();
        assertEquals(4, menu.size());
        assertEquals("Winkelwagentje", menu.get(0).getTitle());
        // The basket link holds the session id and a URL-encoded return URL.
        assertTrue(menu.get(0).getLink().startsWith("https://afrekenen.evsazo.com/nl/winkelwagentje?openapisessionid=" + session + "&returnurl=http%3A%2F%2F"));
        assertFalse(menu.get(0).getLink().contains("%s"));
        // The second menu item reuses the wish-list URL from the loaded rules.
        assertEquals(dao.getWishListUrl(), menu.get(1).getLink());
        assertEquals(MenuItemModel.Command.OpenExternal, menu.get(3).getCommand());
    }

    /** The rules command prints the default rules, each URL under its own name. */
    @Test
    public void theRulesCommandPrintsTheDefaultRules() throws Exception {
        // System.out is kept and restored in finally, so a failing main cannot leave later output
        // captured.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Printed and read back as UTF-8, so non-ASCII text in the rules survives the round trip.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            DeWinkelMTO.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // The printed output must parse back as JSON into the rules type.
        DeWinkelMTO rules = new Gson().fromJson(printed.toString("UTF-8"), DeWinkelMTO.class);
        assertEquals(BolDao.defaultAdd2WishListUrl, rules.getAdd2WishListUrl());
        assertTrue(rules.getAdd2BasketUrl().contains("/winkelwagentje/direct-toevoegen"));
    }

    @Test
    public void suggestionsForATerm() throws Exception {
        // The suggestion DAO is a separate singleton from BolDao.
        SearchSuggestionDao suggestions = SearchSuggestionDao.getInstance();
        assertEquals(Arrays.asList("Samsung UE48JU6000 4K Smart LED-tv", "Samsung UE32J5500 Full HD tv"),
                suggestions.getSuggestions("samsung tv", SearchSuggestionDao.TYPE.media_all));
        assertTrue(suggestions.getSuggestions("grasmaaier", SearchSuggestionDao.TYPE.media_all).isEmpty());
        // An empty term gives an empty list, the same as a term with no matches.
        assertTrue(suggestions.getSuggestions("", SearchSuggestionDao.TYPE.media_all).isEmpty());
    }
}
