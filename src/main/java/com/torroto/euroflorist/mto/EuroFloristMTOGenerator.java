/*
 * Builds a single shared EuroFloristMTO in a static initializer and exposes it through the public
 * mto field, and main prints it as JSON. The initializer sets the top-level URLs and values, the
 * diagnostic inputs and the menu links. It then attaches a PageMTO and gives it the four sub-trees
 * built by the private create methods. Each create method wraps one root rule in a list for the
 * constructor and adds per-field rules through the getters' live lists. The block runs once, on
 * class initialization, before any outside code can read mto.
 */
package com.torroto.euroflorist.mto;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.torroto.diagnose.TestInput;
import com.torroto.jsoupselector.selector.SelectorRule;

import java.util.ArrayList;
import java.util.List;

public class EuroFloristMTOGenerator {

    /**
     * Not final; the static block below assigns it, and class initialization finishes that before
     * outside code can read it.
     */
    public static EuroFloristMTO mto;

    static {

        mto = new EuroFloristMTO();

        // Diagnose Input (for diagnostic tool)
        List<TestInput> testInput = new ArrayList<>();
        // Five entries: one ProductDetail page, three ListResult pages and one SearchResult page.
        testInput.add(new TestInput(TestInput.TestType.ProductDetail, "http://www.euroflorist.nl/herfstglow-pr24021"));
        testInput.add(new TestInput(TestInput.TestType.ListResult, "http://www.euroflorist.nl/"));
        testInput.add(new TestInput(TestInput.TestType.ListResult, "http://www.euroflorist.nl/bedankt-ct98"));
        testInput.add(new TestInput(TestInput.TestType.ListResult, "http://www.euroflorist.nl/bloemen-tot-e-20-ct943"));
        testInput.add(new TestInput(TestInput.TestType.SearchResult, "http://www.euroflorist.nl/Pages/Search?search=roos"));
        mto.setTestInput(testInput);

        // JSON data
        // @formatter:off
        mto.setPrio(5);
        mto.setSearchUrl("http://www.euroflorist.nl/Pages/Search?search=%s");
        mto.setClickUrl("http://redirect.example/clnt/r.php?r=%s");
        mto.setUserAgent("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_9_5) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2272.118 Safari/537.36");
        mto.setRootUrl("http://www.euroflorist.nl");
        // @formatter:on

        // Menu items
        // @formatter:off
        // Shopping Cart
        mto.getMenuItems().put("Winkelwagentje", "http://m.euroflorist.nl/Cart.aspx");
        // Order list
        mto.getMenuItems().put("Mijn bestellingen", "http://m.euroflorist.nl/Pages/MyAccountOrders");
        // My Account Profile
        mto.getMenuItems().put("Mijn account", "http://m.euroflorist.nl/Pages/MyAccountProfile");
        // Contact
        mto.getMenuItems().put("Klantenservice", "http://www.euroflorist.nl/contact-cn481");
        // @formatter:on

        // Page Details
        PageMTO page = new PageMTO();
        // Attaching the page before its children is fine, because mto holds this same PageMTO
        // reference and the setters below still change what mto sees.
        mto.setPage(page);

        // Create sub elements
        page.setRefinements(createRefinements());
        page.setProductList(createProductList());
        page.setProductDetail(createProductDetail());
        page.setSorting(createSorting());
    }

    private static ProductDetailMTO createProductDetail() {
        // Create Product detail
        // @formatter:off
        ProductDetailMTO productDetail = new ProductDetailMTO(new ArrayList<SelectorRule>() {{
            // Double braces make an anonymous ArrayList subclass whose instance initializer adds
            // the single root rule.
            add(new SelectorRule("%s", "div[class^=productSizeAccessories]", ""));
        }});
        productDetail.getImageUrl().add(new SelectorRule("%s", "div.productImg>img[class^=product]@src", ""));
        productDetail.getTitle().add(new SelectorRule("%s", "h1.productName", ""));
        productDetail.getPrice().add(new SelectorRule("%s", "div.productVariantRadioButton>div>table td label", ""));
        productDetail.getDescription().add(new SelectorRule("%s", "p.productDescription", ""));

        return productDetail;
    }

    private static ProductListMTO createProductList() {
        // Create Product List
        // @formatter:off
        ProductListMTO productList = new ProductListMTO(new ArrayList<SelectorRule>() {{
            add(new SelectorRule("%s", "div.ctProductsDisplay div.product", ""));
        }});
        productList.getImageUrl().add(new SelectorRule("%s", "img.product@src", ""));
        productList.getTitle().add(new SelectorRule("%s", "a.name", ""));
        productList.getPrice().add(new SelectorRule("%s", "span.price", ""));
        productList.getId().add(new SelectorRule("%s", "a.name@href", ""));

        // Find if next page is available.
        productList.getHasNextPage().add(new SelectorRule("%s", "div.ctPager@class", ""));
        // @formatter:on

        return productList;
    }

    /**
     * Anonymous ArrayList subclasses are Serializable with no serialVersionUID, which compilers
     * warn about; this silences that warning for this method.
     */
    @SuppressWarnings("serial")
    private static RefinementGroupMTO createRefinements() {
        // Create Refinements
        // @formatter:off
        RefinementGroupMTO refinements = new RefinementGroupMTO(new ArrayList<SelectorRule>() {{
            add(new SelectorRule("%s", "div.menu>div.shopMenu>ul.dropDownMenu>li", ""));
        }});
        refinements.getName().add(new SelectorRule("%s", "a", ""));

        // Create Categories
        RefinementMTO categories = new RefinementMTO(new ArrayList<SelectorRule>() {{
            add(new SelectorRule("%s", "ul>li", ""));
        }});
        categories.getName().add(new SelectorRule("%s", "a", ""));
        categories.getId().add(new SelectorRule("%s", "a@href", ""));
        // categories becomes the group's one child RefinementMTO, nesting its ul>li rule under the
        // group's menu rule.
        refinements.setRefinement(categories);
        // @formatter:on

        return refinements;
    }

    private static RefinementMTO createSorting() {
        // Create Sorting
        // @formatter:off
        RefinementMTO sorting = new RefinementMTO(new ArrayList<SelectorRule>() {{
            // The :not(option[value=0]) part excludes the option whose value is 0, and
            // :first-child keeps only a div.boxHeaderMiddle that is its parent's first child.
            add(new SelectorRule("%s", "div.boxHeaderMiddle:first-child div.sortSelectBox>select>:not(option[value=0])", ""));
        }});
        // Unlike every other rule in this file, the first argument embeds %s in a site URL instead
        // of being a bare %s.
        sorting.getId().add(new SelectorRule("http://www.euroflorist.nl?sid=%s", "option@value", ""));
        sorting.getName().add(new SelectorRule("%s", "option", ""));
        sorting.getIsSelected().add(new SelectorRule("%s", "option@selected", ""));
        // @formatter:on

        return sorting;
    }

    public static void main(String[] args) {
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String json = gson.toJson(mto);
        System.out.println(json);
    }
}
