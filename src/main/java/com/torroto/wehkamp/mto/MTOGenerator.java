/*
 * Builds one configuration object of selector rules for extracting data from a shop's pages and
 * prints it as JSON. The static initializer runs once when the class is loaded, and so before
 * main. It fills the shared static PageMTO and a separate ProductMTO with container queries, field
 * rules, templates and control URLs, then attaches both to the public WehkampMTO. main only
 * serializes that object with Gson. Any class that reads the public wehkamp field after class
 * initialization sees the same fully built instance.
 */
package com.torroto.wehkamp.mto;

import com.google.gson.GsonBuilder;
import com.torroto.diagnose.TestInput;
import com.torroto.jsoupselector.selector.SelectorRule;

import java.util.ArrayList;
import java.util.List;

public class MTOGenerator {

    private static List<TestInput>  testInput;
    /**
     * Declared above the static block, so it is already constructed when the block calls its
     * setters. The block reads it by simple name, and moving the declaration below the block would
     * make that an illegal forward reference.
     */
    public static WehkampMTO        wehkamp    = new WehkampMTO();
    /**
     * Has the same ordering need as wehkamp. It is attached to wehkamp only at the very end of the
     * static block, after every section has been set on it.
     */
    private static PageMTO          page       = new PageMTO();
    private static ProductMTO       product;

    public static void main(String[] args) {

        String data = new GsonBuilder().disableHtmlEscaping().create().toJson(wehkamp);
        System.out.println(data);
    }

    static {

        // Holds one ProductDetail sample and four ListResult samples in insertion order. This
        // local list is the one handed to wehkamp below.
        List<TestInput> testInput = new ArrayList<TestInput>();
        testInput.add(new TestInput(TestInput.TestType.ProductDetail,
                "http://www.wehkamp.nl/elektronica/televisies/televisies/samsung-ue48ju6000-4k-smart-led-tv/C26_6F1_6F1_555636/?MaatCode=0000&PI=0&PrI=7&Nrpp=94&Blocks=0&Ns=M&NavState=%2f_%2fN-1y5t&IsSeg=0"));
        testInput.add(new TestInput(TestInput.TestType.ListResult,
                "http://www.wehkamp.nl/damesmode/dames-broeken/C21_DBR/"));
        testInput.add(new TestInput(TestInput.TestType.ListResult,
                "http://www.wehkamp.nl/elektronica/televisies/C26_6F1/"));
        testInput.add(new TestInput(TestInput.TestType.ListResult,
                "http://www.wehkamp.nl/mooi-gezond/make-up/C29_9I7/"));
        // If building this entry throws, the stack trace is printed and setup carries on. The
        // output then lacks this fifth sample, instead of the class failing to load with an
        // initializer error.
        try {
            testInput.add(new TestInput(TestInput.TestType.ListResult,
                    "http://www.wehkamp.nl/Winkelen/SearchOverview.aspx?N=186&Nty=1&Ntk=ART&VIEW=Grid&Ntt=htc"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        wehkamp.setTestInput(testInput);
        wehkamp.setPrio(1);
        wehkamp.setBasketUrl("http://www.wehkamp.nl/Winkelmand/Winkelmand.aspx");
        wehkamp.setWishListUrl("https://www.wehkamp.nl/MijnWehkamp/Wensenlijst.aspx");
        wehkamp.setOrderHistoryUrl("https://mijn.wehkamp.nl/bestellingen");
        // Page element
        page.setSearchUrl("http://www.wehkamp.nl/Winkelen/SearchOverview.aspx?N=186&Nty=1&Ntk=ART&VIEW=Grid&Ntt=%s");
        // SelectorRule is built in four shapes in this block: template, selector array and third
        // argument; template, selector string and third argument; template and selector string; or
        // a selector string alone.
        page.getTitle().add(new SelectorRule("%s", new String[] { "title" }, null));
        page.setClickUrl("http://clk.tradedoubler.com/click?p=209839&a=AFFILIATE_ID&g=20143802&url=%s");
        page.getNewProducts().add(
                new SelectorRule("%s", new String[] { "ul[class=nav finalnav]>li>a[href*=Winkelen/Nieuw]@href" }, null));
        page.getSearchNotFound().add(new SelectorRule("%s", "div[id$=NoResults] p.legend", ""));
        page.getControlUrls().add(new ControlUrlMTO("http://www.wehkamp.nl/", false));
        page.getControlUrls().add(new ControlUrlMTO("http://m.wehkamp.nl/Winkelen/Categorie.aspx", true));
        page.getControlUrls().add(new ControlUrlMTO("http://m.wehkamp.nl/Winkelen/ProductOverview.aspx", true));
        // Menu
        List<SelectorRule> cssQuery = new ArrayList<SelectorRule>(2);
        cssQuery.add(new SelectorRule("%s", new String[] { "div[id=nav-secondary] div[class=body] ul>li a" }, null));
        cssQuery.add(new SelectorRule("%s", new String[] { "div[id=nav-secondary] ul>li a" }, null));
        cssQuery.add(new SelectorRule("%s", new String[] { "ul[class=nav nav-Shop]>li>a" }, null));
        CategoryMTO categoryMTO = new CategoryMTO(cssQuery);
        // Unlike the campaign id rule below, this template adds #View=Grid after the %s
        // placeholder.
        categoryMTO.getId().add(new SelectorRule("%s#View=Grid", new String[] { "a@href" }, null));
        categoryMTO.getName().add(new SelectorRule("a"));
        page.setCategories(categoryMTO);

        // Campaigns
        cssQuery = new ArrayList<SelectorRule>(1);
        cssQuery.add(new SelectorRule("%s", new String[] { "ul[class=nav finalnav]>li" }, null));
        categoryMTO = new CategoryMTO(cssQuery);
        categoryMTO.getId().add(new SelectorRule("%s", new String[] { "a@href" }, null));
        // The pattern's single group takes everything after the first closing span tag on the
        // line. From "<span>3</span>Sale" it captures "Sale".
        categoryMTO.getName().add(new SelectorRule("%s", new String[] { "a" }, "</span>(.*)"));
        page.setCampaign(categoryMTO);

        // Mini Product [Product Overview]
        cssQuery = new ArrayList<SelectorRule>(1);
        cssQuery.add(new SelectorRule("%s", new String[] { "temp" }, null));
        MiniProductMTO miniProductMTO = new MiniProductMTO(cssQuery);
        miniProductMTO.getId().add(new SelectorRule("a[class=l-article-card]@href"));
        miniProductMTO.getImage().add(new SelectorRule("img@src"));
        miniProductMTO.getPrice().add(new SelectorRule("\u20ac %s", "div[class=priceTag]>strong", null));
        page.setMiniProducts(miniProductMTO);

        // Product Detail
        cssQuery = new ArrayList<SelectorRule>(1);
        cssQuery.add(new SelectorRule("%s", new String[] { "div[id=prodDetail]" }, null));
        ProductMTO productMTO = new ProductMTO(cssQuery);
        productMTO.getTitle().add(new SelectorRule("h1[itemprop=name]"));
        productMTO.getListPrice().add(new SelectorRule("&euro; %s", "div[class=priceblock]>s"));
        productMTO.getPrice().add(new SelectorRule("&euro; %s", "div[class=priceblock]>span[class=price]"));
        productMTO.getDescription().add(new SelectorRule("div#extraInformatie"));

        // The specs descriptor gets its own container query of table rows. Within each row, key is
        // read from th and value from td.
        cssQuery = new ArrayList<SelectorRule>(1);
        cssQuery.add(new SelectorRule("%s", new String[] { "div#kenmerkenOverzicht tr" }, null));
        SpecsMTO specsMTO = new SpecsMTO(cssQuery);
        specsMTO.getKey().add(new SelectorRule("th"));
        specsMTO.getValue().add(new SelectorRule("td"));
        productMTO.setSpecs(specsMTO);
        productMTO.getImages().add(new SelectorRule("http://i1.adis.ws/i/wehkamp/%s?$pdp616x616$",
                "ul[class=pdp-thumbnails slides]>li>a[data-type=image]@data-assetname"));
        productMTO.getRating().add(new SelectorRule("%s", new String[] { "div[class=rating] span[class=average]" }, ""));
        productMTO.getAvLabel().add(new SelectorRule("div[class^=pdp-shortinfo]>p"));
        page.setProductDetail(productMTO);

        // Product List
        cssQuery = new ArrayList<SelectorRule>(1);
        // The jsoup :not selector drops li items whose class attribute contains inspiration-block.
        cssQuery.add(new SelectorRule("%s", "ul[id=articleList]>li:not([class*=inspiration-block])", ""));
        productMTO = new ProductMTO(cssQuery);
        // Several fields below get more than one rule. They are stored in the order added, so the
        // JSON arrays list them in that order.
        productMTO.getId().add(new SelectorRule("%s", new String[] { "a[class=l-article-card]@href" }, null));
        productMTO.getId().add(new SelectorRule("div[class=figure-image]>a@href"));
        productMTO.getTitle().add(new SelectorRule("%s", new String[] { "a[class=l-article-card]" }, null));
        productMTO.getTitle().add(new SelectorRule("h2.article-title>a"));
        productMTO.getImages().add(
                new SelectorRule("%s", new String[] { "div[class=product-image-container] img[class=photo]@src" }, null));
        productMTO.getImages().add(new SelectorRule("%s", "div[class=figure-image]>a>img@src", ""));
        productMTO.getImages().add(new SelectorRule("div[class=figure-image]>a>img@data-src"));
        productMTO.getImages().add(new SelectorRule("https:%s", "div[class=product-image-container] img[class^=photo]@data-src"));
        productMTO.getAvLabel().add(new SelectorRule("%s", new String[] { "div[class=delivery-date]" }, null));
        productMTO.getAvLabel().add(new SelectorRule("div[class=delivery-date]"));
        // The pattern's group matches a run of digits. From a style value like "width:80%" it
        // captures "80".
        productMTO.getRating().add(new SelectorRule("%s", new String[] { "span[class=rating-value actual]@style" }, "([0-9]+)"));
        productMTO.getRating().add(new SelectorRule("%s", new String[] { "div[class=rating-value actual]@style" }, "([0-9]+)"));
        productMTO.getListPrice().add(new SelectorRule("&euro; %s", new String[] { "div[class=priceblock] s" }, null));
        productMTO.getListPrice().add(new SelectorRule("&euro; %s", new String[] { "div[class=article-priceorder] s" }, null));
        productMTO.getPrice().add(new SelectorRule("&euro; %s", new String[] { "div[class=priceblock] span[class=price]" }, null));
        productMTO.getPrice().add(new SelectorRule("&euro; %s", new String[] { "div[class=article-priceorder] span[class=price]" }, null));
        productMTO.setAdd2BasketUrlMobile("http://clk.tradedoubler.com/click?p=209839&a=AFFILIATE_ID&g=20143802&url=%s");
        page.setProducts(productMTO);

        // Pagination
        page.getNextPage().add(new SelectorRule("li[class=pagination-page-next]>a@href"));

        // Refinements
        // Case-I: Product Type
        cssQuery = new ArrayList<SelectorRule>(1);
        cssQuery.add(new SelectorRule("%s", new String[] { "div[class=nav-filters] ul[class=filter-list]>li[class^=filter article-type]" },
                null));
        RefinementGroupMTO refinementGroupMTO = new RefinementGroupMTO(cssQuery);
        refinementGroupMTO.getName().add(new SelectorRule("%s", new String[] { "h4" }, null));
        refinementGroupMTO.getId().add(new SelectorRule("%s", new String[] { "" }, null));

        cssQuery = new ArrayList<SelectorRule>(1);
        cssQuery.add(new SelectorRule("%s", new String[] { "label[class^=filter-value]" }, null));
        CategoryMTO categoryMTO2 = new CategoryMTO(cssQuery);
        refinementGroupMTO.setRefinement(categoryMTO2);
        categoryMTO2.getId().add(new SelectorRule("%s", new String[] { "label[class^=filter-value]@data-href" }, null));
        categoryMTO2.getName().add(new SelectorRule("%s", new String[] { "label[class^=filter-value]" }, null));
        categoryMTO2.getIsSelected().add(new SelectorRule("label.filter-value.selected"));
        page.setRefinements(refinementGroupMTO);

        // Case-II Price Min Max Refinement
        MaxMinRefinementMTO maxMinRefinementMTO = new MaxMinRefinementMTO(new ArrayList<SelectorRule>() {

            {
                add(new SelectorRule("%s", "div[class^=filter-options filter--price]", ""));
            }
        });
        maxMinRefinementMTO.getMinValue().add(new SelectorRule("%s", "input#minPrice@value", ""));
        maxMinRefinementMTO.getMaxValue().add(new SelectorRule("%s", "input#maxPrice@value", ""));
        maxMinRefinementMTO
                .setUrlTemplate("http://www.wehkamp.nl/herenmode/heren-jassen/C22_HJS/?PRmin=TABDIIIIL00&PRmax=TABDIIIIL00&LF=Prijs");
        page.setMaxMinRefinementMto(maxMinRefinementMTO);

        // Sorting
        cssQuery = new ArrayList<SelectorRule>(1);
        cssQuery.add(new SelectorRule("%s", new String[] { "select[id=ddlSortering]" }, null));
        RefinementGroupMTO sortGroup = new RefinementGroupMTO(cssQuery);
        // The sort group's name template is the fixed text "Sorting" with no %s placeholder,
        // unlike the other name rules.
        sortGroup.getName().add(new SelectorRule("Sorting", new String[] { "select[id=ddlSortering]" }, null));
        sortGroup.getId().add(new SelectorRule(""));

        cssQuery = new ArrayList<SelectorRule>(1);
        cssQuery.add(new SelectorRule("%s", new String[] { "option" }, null));
        CategoryMTO optionCategory = new CategoryMTO(cssQuery);
        sortGroup.setRefinement(optionCategory);
        // Formatting an option value such as "M" into this template yields the address followed by
        // "?Ns=M".
        optionCategory.getId().add(new SelectorRule("http://www.wehkamp.nl?Ns=%s", new String[] { "option@value" }, null));
        optionCategory.getIsSelected().add(new SelectorRule("%s", new String[] { "option@selected" }, null));
        optionCategory.getName().add(new SelectorRule("%s", new String[] { "option" }, null));
        page.setSorting(sortGroup);

        // Mobile product page
        cssQuery = new ArrayList<SelectorRule>(1);
        cssQuery.add(new SelectorRule("%s", new String[] { "div#content" }, null));
        // This ProductMTO goes into the static product field and is attached to wehkamp directly.
        // It is separate from the page's productDetail and products descriptors.
        product = new ProductMTO(cssQuery);
        product.getId().add(new SelectorRule("http://m.wehkamp.nl/%s", new String[] { "" }, null));
        product.getTitle().add(new SelectorRule("%s", new String[] { "div[class=product] h3" }, null));
        product.getSubTitle().add(new SelectorRule("%s", new String[] { "" }, null));
        // The greedy prefix leaves the last two digits before ".gif" in the group: "stars45.gif"
        // gives "45", while "star4.gif" does not match. The doubled backslash in the Java string
        // gives the regex "\.", a literal dot.
        product.getRating().add(new SelectorRule("%s", new String[] { "#rating>span[class=reviewStar]>img@src" }, ".*([0-9]{2})\\.gif"));
        product.getDescription().add(new SelectorRule("%s", new String[] { "div[class=productinformatie]" }, null));
        product.getEan().add(new SelectorRule("%s", new String[] { "" }, null));
        product.getImages().add(new SelectorRule("%s", new String[] { "div[class=productImage slider]>div>img@src" }, null));
        product.getListPrice().add(new SelectorRule("&euro; %s", new String[] { "div[class=priceTag]>span[class=fromPrice]" }, null));
        product.getPrice().add(new SelectorRule("&euro; %s", new String[] { "#prijsBlok strong" }, null));
        product.getUrlParams().add(new SelectorRule("%s", new String[] { "form#frmArtikel input[type=hidden]" }, null));
        product.getProductUrl().add(new SelectorRule("%s", new String[] { "" }, null));
        // The group covers a label element and everything after it on the same line. By default
        // "." does not match line breaks, so text after a newline is not captured.
        product.getAvLabel().add(new SelectorRule("%s", new String[] { "div#kenmerken" }, "(<label>.*</label>.*)"));
        // This template has two %s placeholders, so formatting it needs two values in order,
        // unlike the single-placeholder templates elsewhere.
        product.setAdd2BasketRedirectUrlTemplate("http://hst.tradedoubler.com/file/209839/redirect.html?tduid=%s&url=%s");
        product.getAdd2BasketUrl().add(
                new SelectorRule("http://clk.tradedoubler.com/click?p=209839&a=AFFILIATE_ID&g=20143802&url=%s",
                        new String[] { "div#tools>div.desktop>a@href" }, null));
        product.setAdd2BasketUrlMobile("http://clk.tradedoubler.com/click?p=209839&a=AFFILIATE_ID&g=20143802&url=%s");

        cssQuery = new ArrayList<SelectorRule>(1);
        cssQuery.add(new SelectorRule("%s", new String[] { "div#kenmerken select" }, null));
        // Reusing the variable does not affect the earlier group, since page.setRefinements
        // already stored that object and reassigning a local never changes a stored reference.
        refinementGroupMTO = new RefinementGroupMTO(cssQuery);
        refinementGroupMTO.getName().add(new SelectorRule("%s", new String[] { "div#kenmerken" }, "(<label>.*</label>.*)"));
        refinementGroupMTO.getId().add(new SelectorRule("%s", new String[] { "select@name" }, null));

        cssQuery = new ArrayList<SelectorRule>(1);
        cssQuery.add(new SelectorRule("%s", new String[] { "select>option" }, null));
        CategoryMTO optionRefinementCategory = new CategoryMTO(cssQuery);
        refinementGroupMTO.setRefinement(optionRefinementCategory);
        optionRefinementCategory.getId().add(new SelectorRule("%s", new String[] { "option@value" }, null));
        optionRefinementCategory.getIsSelected().add(new SelectorRule("%s", new String[] { "option@selected" }, null));
        optionRefinementCategory.getName().add(new SelectorRule("%s", new String[] { "option" }, null));
        product.setAvDescription(refinementGroupMTO);
        cssQuery = new ArrayList<SelectorRule>(1);
        cssQuery.add(new SelectorRule("%s", new String[] { "div#review select" }, null));
        ReviewMTO reviewMTO = new ReviewMTO(cssQuery);
        reviewMTO.getContent().add(new SelectorRule("%s", new String[] { "" }, null));
        reviewMTO.getTitle().add(new SelectorRule("%s", new String[] { "" }, null));
        reviewMTO.getRating().add(new SelectorRule("%s", new String[] { "" }, null));
        product.setReviews(reviewMTO);
        // These two calls finish the build. main serializes only what is reachable from wehkamp,
        // so a descriptor that is not attached here does not appear in the output.
        wehkamp.setProduct(product);
        wehkamp.setPage(page);

    }
}
