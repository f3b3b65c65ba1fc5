/*
 * Builds one fixed scraping configuration when the class loads. A static initializer fills a
 * shared MTO with URLs and test inputs, and fills its PageMTO with selector rules for categories,
 * product lists, product detail, sorting and refinements. The PageMTO is completed first and
 * attached to the MTO as the last step, so code that reads mto.getPage() before the initializer
 * finishes gets null. main serializes the finished object tree to JSON and prints it to standard
 * output.
 */
package com.torroto.conrad.mto;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.torroto.diagnose.TestInput;
import com.torroto.jsoupselector.selector.SelectorRule;

import java.util.ArrayList;
import java.util.List;

public class MTOGenerator {
    /**
     * Public, static and not final, so any class can read or replace this shared instance after
     * the initializer has run.
     */
    public static MTO mto = new MTO();
    /**
     * Declared before the static block, so it is already constructed when the block starts adding
     * rules to it.
     */
    private static PageMTO page = new PageMTO();

    static {
        // Five sample pages covering four test types, two of them Category; they are stored on the
        // MTO as data for exercising the selectors defined below.
        List<TestInput> testInputs = new ArrayList<>();
        testInputs.add(new TestInput(TestInput.TestType.Category, "https://www.conrad.nl/"));
        testInputs.add(new TestInput(TestInput.TestType.Category, "https://www.conrad.nl/nl/led-tvs-o1910180.html"));
        testInputs.add(new TestInput(TestInput.TestType.ProductDetail, "https://www.conrad.nl/nl/finlux-32-inch-led-tv-dvb-t-dvb-c-dvb-s-hd-ready-ci-energielabel-a-32flz274s-1384508.html"));
        testInputs.add(new TestInput(TestInput.TestType.ListResult, "https://www.conrad.nl/nl/home-cinema-sets-o1310135.html"));
        testInputs.add(new TestInput(TestInput.TestType.SearchResult, "https://www.conrad.nl/nl/Search.html?search=htc+one"));

        mto.setTestInput(testInputs);
        mto.setPrio(4);
        mto.setSearchSuggestionUrl("http://www.wehkamp.nl/Zoeken/GetZoektermen.ashx?query=%s");

        mto.setUserAgent("Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2228.0 Safari/537.36");
        mto.setSearchUrl("https://www.conrad.nl/nl/search.html?search=%s");
        mto.setCheckoutConfirmUrl("/ssl/ce/OrderprocessCCAccepted.html");

        // Like the checkout confirm URL above, this entry is a path without scheme or host, while
        // the surrounding URLs are absolute.
        mto.getOpenPageUrl().add("/nl/Search.html");
        mto.setRootUrl("https://www.conrad.nl");
        mto.setDeskTopProductUrl("https://www.conrad.nl/nl/artikel-%s.html");
        mto.setProductBaseUrl("https://www.conrad.nl/ce/nl/product");

        mto.setBasketUrl("https://www.conrad.nl/nl/cart.html");
        // Must come after setBasketUrl, or null would be stored for this label. The map is a
        // HashMap, so the JSON order of these five entries need not match the order of the put
        // calls.
        mto.getEmptyMenuItems().put("Winkelwagentje", mto.getBasketUrl());
        mto.getEmptyMenuItems().put("Verlanglijst", "https://www.conrad.nl/nl/account/wishlist.html");
        mto.getEmptyMenuItems().put("Mijn bestellingen", "https://www.conrad.nl/nl/account/orders.html");
        mto.getEmptyMenuItems().put("Mijn account", "https://www.conrad.nl/nl/account.html");
        mto.getEmptyMenuItems().put("Klantenservice", "https://www.conrad.nl/nl/service.html");
        // The title rule uses the String-array constructor with null as its last argument, unlike
        // the single-selector form used by most rules here.
        page.getTitle().add(new SelectorRule("%s", new String[]{"title"}, null));
        page.setClickUrl("http://www.conrad-electronic.nl/tt/?tt=920_12_183078_&r=%s");
        page.getNextPage().add(new SelectorRule("%s", "ul.pagination>a:not(a[class^=arrow])a:not(a[class^=line]):not(a[class=active])+a@href", ""));

        final List<SelectorRule> productDetailRules = new ArrayList<>(1);
        // Product detail reuses ProductListMTO: the container selector picks the page's main
        // holder, and the field rules below target elements of that one product.
        productDetailRules.add(new SelectorRule("%s", "div.main-holder", ""));
        ProductListMTO productDetail = new ProductListMTO(productDetailRules);

        productDetail.getTitle().add(new SelectorRule("%s", "h1.ccpProductDetail__title__text", ""));
        productDetail.getPrice().add(new SelectorRule("%s", "div.ccpProductDetailInfo__cell__price__default", ""));
        productDetail.getListPrice().add(new SelectorRule("%s", "div.ccpProductDetailInfo__cell__price__old__value", ""));
        productDetail.getImageUrl().add(new SelectorRule("%s", "img.ccpProductDetailSlideshow__main__slideset__list__item__wrapper__image__src@data-src", ""));
        productDetail.getDescription().add(new SelectorRule("%s", "div#description>section", ""));

        productDetail.getAvailability().add(new SelectorRule("%s", "div.ccpProductDetailInfo__cell__availability>div[class^=order-status-available]", ""));


        // The container list is an anonymous ArrayList subclass whose instance initializer adds
        // the single dl rule.
        SpecsMTO specificationMto = new SpecsMTO(new ArrayList<SelectorRule>() {{
            add(new SelectorRule("%s", "dl.tech-data__list", ""));
        }});
        // Key and value rules pick the dt terms and dd definitions of the tech-data list.
        specificationMto.getKey().add(new SelectorRule("%s", "dt.tech-data__list__term", ""));
        specificationMto.getValue().add(new SelectorRule("%s", "dd.tech-data__list__definition", ""));
        productDetail.setSpecs(specificationMto);
        page.setProductDetail(productDetail);

        // Capacity 1 is only the initial size; the ArrayList grows to hold the five rules added
        // here. The rules run from four nested tree-nav lists down to one, so deeper category
        // levels appear in the list before shallower ones.
        final List<SelectorRule> categoryRules = new ArrayList<>(1);
        categoryRules.add(new SelectorRule("%s", "ul[class=slide submenu categorynav]>li>a", ""));
        categoryRules.add(new SelectorRule("%s", "div.slide>ul[class=ccpTreenav__list]  ul[class=ccpTreenav__list]  ul[class=ccpTreenav__list]  ul[class=ccpTreenav__list]>li>a", ""));
        categoryRules.add(new SelectorRule("%s", "div.slide>ul[class=ccpTreenav__list]  ul[class=ccpTreenav__list]  ul[class=ccpTreenav__list]>li>a", ""));
        categoryRules.add(new SelectorRule("%s", "div.slide>ul[class=ccpTreenav__list]  ul[class=ccpTreenav__list]>li>a", ""));
        categoryRules.add(new SelectorRule("%s", "ul[class=ccpTreenav__list]>li>a", ""));


        CategoryMTO catMto = new CategoryMTO(categoryRules);
        // Id is read from the link's href. Name has two rules: a product-title div and a span
        // inside the link.
        catMto.getId().add(new SelectorRule("%s", new String[]{"a@href"}, null));
        catMto.getName().add(new SelectorRule("div[class=product-title]"));
        catMto.getName().add(new SelectorRule("a>span"));
        page.setCategories(catMto);

        final List<SelectorRule> productRules = new ArrayList<>(1);
        productRules.add(new SelectorRule("%s", "table[class=product-table] tr", ""));
        ProductListMTO products = new ProductListMTO(productRules);

        products.getTitle().add(new SelectorRule("%s", "strong.name>a", ""));
        products.getId().add(new SelectorRule("%s", "strong.name>a@href", ""));
        products.getAvailability().add(new SelectorRule("%s", "em[class=order-status-available]", ""));
        products.getPrice().add(new SelectorRule("%s", "strong.price", ""));
        products.getListPrice().add(new SelectorRule("%s", "span[class=old-price]", ""));
        // Only this rule's template has the site root in front of %s; every other rule here uses
        // %s alone or a short prefix.
        products.getImageUrl().add(new SelectorRule("https://www.conrad.nl%s", "td[rowspan=2] img@src", ""));
        // The third argument is a regex whose group keeps a run of digits from the rating
        // element's style attribute. This is the only rule in the class with a non-empty pattern.
        products.getRating().add(new SelectorRule("%s", "div[class=rating-status]@style", "([0-9]+)"));
        page.setProducts(products);

        final List<SelectorRule> sortingRules = new ArrayList<>(1);
        sortingRules.add(new SelectorRule("%s", "select[name=sort]>option", ""));
        CategoryMTO sort = new CategoryMTO(sortingRules);
        // Sorting reuses CategoryMTO with each select option as one entry. The id template puts
        // sort= before the option value, and isSelected reads the option's selected attribute.
        sort.getId().add(new SelectorRule("sort=%s", "option@value", ""));
        sort.getName().add(new SelectorRule("option"));
        sort.getIsSelected().add(new SelectorRule("option@selected"));
        page.setSorting(sort);

        final List<SelectorRule> refinementGroupRules = new ArrayList<>(1);
        refinementGroupRules.add(new SelectorRule("%s", "aside.sidebar>div[class=searchfacet section] div[class^=slide-box]", ""));
        // Each sidebar slide box is one refinement group, named by its opener link. The nested
        // CategoryMTO below reads the li items, taking a label for the name and the link href for
        // the id.
        RefinementGroupMTO refinements = new RefinementGroupMTO(refinementGroupRules);
        refinements.getName().add(new SelectorRule("%s", "a[class=opener]", ""));

        final List<SelectorRule> refinementRules = new ArrayList<>(1);
        refinementRules.add(new SelectorRule("%s", "ul>li", ""));
        CategoryMTO refin = new CategoryMTO(refinementRules);
        refin.getName().add(new SelectorRule("%s", "a label", ""));
        refin.getId().add(new SelectorRule("a@href"));
        refinements.setRefinement(refin);

        // The price-range rules read the cmin and cmax data attributes of the slider bar element.
        MaxMinRefinementMTO minMaxRef = new MaxMinRefinementMTO(new ArrayList<SelectorRule>() {{
            add(new SelectorRule("%s", "div[class=sliderbar-inner]", ""));
        }});
        minMaxRef.getMinValue().add(new SelectorRule("%s", "div.sliderbar-inner@data-pricerange-slider-cmin", ""));
        minMaxRef.getMaxValue().add(new SelectorRule("%s", "div.sliderbar-inner@data-pricerange-slider-cmax", ""));

        minMaxRef.setUrlTemplate("https://www.conrad.nl?priceMin=TABDIIIIL&priceMax=TABDIIIIL");
        refinements.setMaxMinRefinementMto(minMaxRef);
        page.setRefinements(refinements);

        // Attached last, after every sub-object has been set on page, so the tree that main
        // serializes is complete.
        mto.setPage(page);
    }

    public static void main(String[] args) {

        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String json = gson.toJson(mto);
        System.out.println(json);
    }

}
