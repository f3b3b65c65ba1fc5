/*
 * Shared JUnit cases that drive one shop's DAO against the server StubServer starts, calling it as
 * the app does. A subclass supplies the DAO and Shop along with reset, rootUrl and diagnose. It
 * may override categories, filter and hasSpecs where its shop differs. Before each test the rules
 * are forgotten and reloaded with loadMTO, so every case works on the served rules. The cases
 * cover paging, sorting and filtering, search, product detail, backend state and menus, and the
 * shop's own diagnostics. Most checks also require each URL to start with site, this shop's path
 * on the server.
 */
package com.torroto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.torroto.dao.ShopDao;
import com.torroto.diagnose.TestResult;
import com.torroto.model.AttributeGroupModel;
import com.torroto.model.CategoryModel;
import com.torroto.model.EntityModel;
import com.torroto.model.MenuItemModel;
import com.torroto.model.Notification;
import com.torroto.model.PageModel;
import com.torroto.model.ProductModel;
import com.torroto.model.RefinementModel;
import com.torroto.model.ServerState;
import com.torroto.model.Shop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;

/**
 * The jobs of one scraped shop against the stand-in (stubs/server.py), through its DAO as the app
 * calls it. Each shop's test class names its DAO, root page, filter and diagnostic.
 */
public abstract class ShopJobs {
    static {
        // Runs once, when ShopJobs is first initialised, whichever subclass triggers it.
        StubServer.start(); // before any DAO class reads its BASE_URL
    }

    protected final ShopDao dao;
    protected final Shop shop;
    /**
     * Per-shop URL prefix: Shop.WEHKAMP gives StubServer.BASE + "/wehkamp/". The tests fail any
     * id, link or result URL outside it.
     */
    protected final String site;

    protected ShopJobs(ShopDao dao, Shop shop) {
        this.dao = dao;
        this.shop = shop;
        this.site = StubServer.BASE + "/" + shop.name().toLowerCase() + "/";
    }

    /** Forgets the loaded rules and cached pages, so that every test loads the served rules. */
    protected abstract void reset();

    /** The page the app's browse screen opens first. */
    protected abstract String rootUrl();

    /**
     * Runs the shop's diagnostic; the matching test requires at least one result and that every
     * result passes.
     */
    protected abstract List<TestResult> diagnose() throws Exception;

    /** The categories the root page offers. */
    protected List<RefinementModel> categories(PageModel root) {
        // Default: the root page's own categories; a subclass overrides this where its categories
        // come from elsewhere.
        return root.getCategories();
    }

    /** Group and option of a filter, and a word each product it leaves has. */
    protected String[] filter() {
        // matchAll lower-cases the product text before comparing, so the third entry must itself
        // be lower case.
        return new String[] {"Merk", "Samsung", "samsung"};
    }

    /**
     * When false, productDetail expects no "Schermdiagonaal" entry among the attributes.
     */
    protected boolean hasSpecs() {
        return true;
    }

    @Before
    public void loadRules() throws Exception {
        // reset runs before loadMTO, so the rules this test uses are the ones loadMTO fetches.
        reset();
        dao.loadMTO(); // as the app does when it starts
    }

    /** The first category of the root page: the televisions, or all electronics around them. */
    private PageModel category() throws Exception {
        // Every category must have a name and an id under site; the first one is the page that the
        // paging, sort and detail tests start from.
        PageModel root = dao.parsePage(rootUrl());
        List<RefinementModel> categories = categories(root);
        assertFalse(categories.isEmpty());
        for (RefinementModel c : categories) {
            assertFalse(c.getName().isEmpty());
            assertTrue(c.getId(), c.getId().startsWith(site));
        }
        // The category id is itself a URL that parsePage accepts.
        return dao.parsePage(categories.get(0).getId());
    }

    @Test
    public void browseRootCategoryAndNextPage() throws Exception {
        PageModel first = category();
        assertProducts(first, "");
        // The category must span more than one page.
        assertTrue(first.isHasNextPage());
        PageModel next = dao.parsePage(first.getNextPageUrl());
        assertProducts(next, "");
        // No product on the next page may repeat an id from the first.
        Set<String> ids = ids(first);
        for (ProductModel p : next.getProducts()) {
            assertFalse(p.getId(), ids.contains(p.getId()));
        }
    }

    @Test
    public void sortAndFilter() throws Exception {
        PageModel page = category();
        // The unsorted page must not already be ascending, or the later check would prove nothing.
        assertFalse(ascending(page));
        // A null group matches the sort option by its name alone, in any sorting group.
        PageModel sorted = dao.parsePage(option(page.getSorting(), null, "Prijs laag-hoog").getId());
        assertProducts(sorted, "");
        assertTrue(ascending(sorted));

        String[] f = filter();
        // Likewise, at least one unfiltered product must lack the filter word.
        assertFalse(matchAll(page, f[2]));
        PageModel narrowed = dao.parsePage(option(page.getRefinements(), f[0], f[1]).getId());
        assertProducts(narrowed, f[2]);
        for (CategoryModel g : page.getRefinements()) {
            if (g.getMaxMinRefinement() != null) { // a price range, where the shop has one
                // The template is filled with 300 and then 600; each product's parsed price must
                // fall in that range, bounds included.
                PageModel cheap = dao.parsePage(String.format(g.getMaxMinRefinement().getUrlTemplate(), 300, 600));
                assertProducts(cheap, "");
                for (ProductModel p : cheap.getProducts()) {
                    assertTrue(p.getOffer().getPrice(), price(p) >= 300 && price(p) <= 600);
                }
            }
        }
    }

    @Test
    public void search() throws Exception {
        // Searching "samsung" must give exactly three matching products, and a term with no
        // matches must give an empty list.
        PageModel found = dao.doSearch("samsung");
        assertProducts(found, "samsung");
        assertEquals(3, found.getProducts().size());
        assertTrue(dao.doSearch("xyzzy").getProducts().isEmpty());
    }

    @Test
    public void productDetail() throws Exception {
        ProductModel listed = category().getProducts().get(0);
        // The detail is fetched by the listed product's id and must agree with the list entry on
        // title and price.
        ProductModel p = dao.parsePage(listed.getId()).getProductDetail();
        assertEquals(listed.getTitle(), p.getTitle());
        assertTrue(p.getTitle().contains("UE48JU6000"));
        assertEquals(listed.getOffer().getPrice(), p.getOffer().getPrice());
        assertEquals(3, p.getImagesUrl().size());
        // The third of the three images must be served from the server's image path.
        assertTrue(p.getImagesUrl().get(2).startsWith(StubServer.BASE + "/img/"));
        assertTrue(p.getDescription().contains("Smart Hub"));
        // Attributes are flattened across all groups by name; a later group's value for the same
        // name replaces an earlier one.
        Map<String, String> specs = new HashMap<>();
        for (AttributeGroupModel g : p.getAttributesGroups()) {
            for (EntityModel e : g.getAttributes()) {
                specs.put(e.getName(), e.getValue());
            }
        }
        assertEquals(hasSpecs() ? "48 inch" : null, specs.get("Schermdiagonaal"));
    }

    @Test
    public void backendStateRulesNotificationsAndMenu() throws Exception {
        // The state must be OK with a non-empty message.
        ServerState state = dao.getState();
        assertEquals(ServerState.STATE.OK, state.getState());
        assertFalse(state.getMessage().isEmpty());
        assertTrue(dao.getSearchUrl(), dao.getSearchUrl().startsWith(site)); // the served rules, not the built-in ones
        // Exactly one notification must be returned; it must belong to this shop and link under
        // site.
        List<Notification> notes = dao.getNotifications("63");
        assertEquals(1, notes.size());
        assertEquals(shop, notes.get(0).getOwner());
        assertTrue(notes.get(0).getItemsMap().get("url").startsWith(site));
        List<MenuItemModel> menu = dao.getMenu();
        assertFalse(menu.isEmpty());
        // Only the first menu item's link is checked against site.
        assertTrue(menu.get(0).getLink().startsWith(site));
    }

    @Test
    public void diagnosticsPassOnTheServedInputs() throws Exception {
        List<TestResult> results = diagnose();
        assertFalse(results.isEmpty());
        for (TestResult r : results) {
            // The URL is the assertion message, and the reason is added to the second, so a
            // failure names the input that failed.
            assertTrue(r.getUrl(), r.getUrl().startsWith(site));
            assertTrue(r.getUrl() + ": " + r.getReason(), r.isResult());
        }
    }

    /**
     * Callers pass "" when no word is required, since String.contains("") is true for any text.
     * Each product also needs an id under site, a thumbnail on the image path and a non-null
     * price.
     */
    private void assertProducts(PageModel page, String word) {
        assertFalse(page.getProducts().isEmpty());
        for (ProductModel p : page.getProducts()) {
            assertTrue(p.getId(), p.getId().startsWith(site));
            assertTrue(p.getThumbnailUrl(), p.getThumbnailUrl().startsWith(StubServer.BASE + "/img/"));
            assertNotNull(p.getOffer().getPrice());
        }
        assertTrue(matchAll(page, word));
    }

    /**
     * Joins title and subtitle with a space and lower-cases them; a null subtitle becomes the text
     * "null". An empty page counts as a match.
     */
    private static boolean matchAll(PageModel page, String word) {
        for (ProductModel p : page.getProducts()) {
            if (!(p.getTitle() + " " + p.getSubTitle()).toLowerCase().contains(word)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the first refinement called name, in the named group or in any group when group is
     * null, and fails the test when there is none.
     */
    private static RefinementModel option(List<CategoryModel> groups, String group, String name) {
        for (CategoryModel g : groups) {
            for (RefinementModel r : g.getRefinements()) {
                if ((group == null || group.equals(g.getName())) && name.equals(r.getName())) {
                    return r;
                }
            }
        }
        throw new AssertionError("no option " + name);
    }

    private static double price(ProductModel p) {
        // Keeps only digits and commas, then turns the comma into a point: "€ 1.299,95" gives
        // "1299.95", and "599,-" gives "599." and then "599.0".
        String s = p.getOffer().getPrice().replaceAll("[^0-9,]", "").replace(',', '.');
        return Double.parseDouble(s.endsWith(".") ? s + "0" : s);
    }

    /**
     * Sorts a copy in natural order and compares it with the original; ties, a single product and
     * an empty page all count as ascending.
     */
    private static boolean ascending(PageModel page) {
        List<Double> prices = new ArrayList<>();
        for (ProductModel p : page.getProducts()) {
            prices.add(price(p));
        }
        List<Double> sorted = new ArrayList<>(prices);
        sorted.sort(null);
        return prices.equals(sorted);
    }

    /**
     * Duplicate ids on one page collapse into a single entry.
     */
    private static Set<String> ids(PageModel page) {
        Set<String> ids = new HashSet<>();
        for (ProductModel p : page.getProducts()) {
            ids.add(p.getId());
        }
        return ids;
    }
}
