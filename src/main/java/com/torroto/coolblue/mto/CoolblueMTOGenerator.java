/*
 * Builds a complete shop configuration in a static field once, when the class loads, and prints it
 * as JSON from main. The static block fills in the top-level settings and menu links, then calls
 * one factory method per page section and attaches each result to a PageMTO. Each factory creates
 * a container with a list of alternative container selectors, then adds selector lists for each
 * field, often with several rules per field to match different markup variants. The factories
 * share no state, so they can run in any order.
 */
package com.torroto.coolblue.mto;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.torroto.diagnose.TestInput;
import com.torroto.diagnose.TestInput.TestType;
import com.torroto.jsoupselector.selector.SelectorRule;

import java.util.ArrayList;
import java.util.List;

public class CoolblueMTOGenerator {

	/**
	 * Result of the static block; main and outside callers see it fully built, because class
	 * initialization finishes before they can reach it.
	 */
	public static CoolblueMTO mto;

	static {
		/* General info */
		CoolblueMTOGenerator.mto = new CoolblueMTO();

		// Sample pages tagged by the kind of page they show: two category pages, one product
		// detail page, three list results and one search result.
		final List<TestInput> testInputs = new ArrayList<>();
		testInputs.add(new TestInput(TestType.Category, "http://www.coolblue.nl/"));
		testInputs
				.add(new TestInput(TestType.Category, "http://www.tvstore.nl/category/192944/tv-accessoires.html?_ga=1.155744825.301248845.1417096042"));
		testInputs.add(new TestInput(TestType.ProductDetail, "http://www.pdashop.nl/product/661664/huawei-nexus-6p-64-gb-zwart.html"));
		testInputs.add(new TestInput(TestType.ListResult, "http://www.tvstore.nl/category/192700/tv-beugel-kopen.html"));
		testInputs
				.add(new TestInput(TestType.ListResult, "http://www.boormachinestore.nl/category/101479/accuboormachines.html?_ga=1.123059849.301248845.1417096042"));
		testInputs.add(new TestInput(TestType.ListResult, "http://www.pdashop.nl/category/4214/smartphones.html?6858=91890&90226=70989"));
		testInputs.add(new TestInput(TestType.SearchResult, "http://www.coolblue.nl/zoeken?query=nexus+6p"));
		CoolblueMTOGenerator.mto.setTestInput(testInputs);

		/* Priority of the shop */
		CoolblueMTOGenerator.mto.setPrio(2);
		// The search and click addresses each carry a %s placeholder; the click address wraps it
		// in double brackets.
		CoolblueMTOGenerator.mto.setSearchUrl("http://www.coolblue.nl/zoeken?weergave=tegels&query=%s");
		CoolblueMTOGenerator.mto.setClickUrl("http://ad.zanox.com/ppc/?ZANOX_AD_ID&ulp=[[%s]]");
		CoolblueMTOGenerator.mto.setUserAgent("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_9_5) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2272.118 Safari/537.36");

		// The page is attached before its sections are filled in; because the configuration keeps
		// a reference to the same object, the setters called below still show through it.
		final PageMTO page = new PageMTO();
		CoolblueMTOGenerator.mto.setPage(page);

		/* Shop menu-items, for instance links to the basket and account pages */
		CoolblueMTOGenerator.mto.getMenuItems().put("Winkelwagentje", "http://www.coolblue.nl/winkelmandje");
		CoolblueMTOGenerator.mto.getMenuItems().put("Mijn bestellingen", "https://www.coolblue.nl/mijn-coolblue-account/orderoverzicht");
		CoolblueMTOGenerator.mto.getMenuItems().put("Mijn Retouren", "https://www.coolblue.nl/mijn-coolblue-account/retourenoverzicht");
		CoolblueMTOGenerator.mto.getMenuItems().put("Mijn account", "https://www.coolblue.nl/mijn-coolblue-account");
		CoolblueMTOGenerator.mto.getMenuItems().put("Klantenservice", "https://www.coolblue.nl/klantenservice");

		// Here shops is a plain address string, while the shop selectors themselves go onto the
		// page below.
		CoolblueMTOGenerator.mto.setShops("http://www.coolblue.nl/ons-assortiment");

		page.setShop(CoolblueMTOGenerator.createShops());
		page.setCategoryShop(CoolblueMTOGenerator.createCategoryShop());
		page.setProductList(CoolblueMTOGenerator.createProductList());
		page.setProductDetail(CoolblueMTOGenerator.createProductDetail());
		page.setRefinements(CoolblueMTOGenerator.createRefinements());
		page.setRefinementLinks(CoolblueMTOGenerator.createRefinementLinks());
		page.setAccessories(CoolblueMTOGenerator.createAccessories());
		page.setSorting(CoolblueMTOGenerator.createSorting());
		// Next-page links have no factory method; the rule goes straight into the list that
		// PageMTO created.
		page.getNextPage().add(new SelectorRule("a[rel=next]@href"));
	}

	/**
	 * Accessory links: each item of a navigation page list gives one entry, named from its link
	 * text, with the link's href as its id.
	 */
	private static RefinementMTO createAccessories() {
		final RefinementMTO accessories = new RefinementMTO(new ArrayList<SelectorRule>() {

			{
				this.add(new SelectorRule("%s", "ul[class^=navigationPage]>li", ""));
			}
		});

		accessories.getName().add(new SelectorRule("%s", "a", ""));
		accessories.getId().add(new SelectorRule("%s", "a@href", ""));

		return accessories;
	}

	/**
	 * There are two container selectors, one for a category navigation menu and one for a facet
	 * list, and the id and name lists each hold one rule for each of these layouts.
	 */
	private static RefinementMTO createCategoryShop() {
		final ArrayList<SelectorRule> selectorRules = new ArrayList<SelectorRule>() {

			{
				this.add(new SelectorRule("ul[class^=category-navigation-group--menu]>li"));
				this.add(new SelectorRule("%s", "ul#facetpresentation>li", ""));
			}
		};
		final RefinementMTO categoryShop = new RefinementMTO(selectorRules);

		categoryShop.getId().add(new SelectorRule("%s", "a[class=facetAction]@href", ""));
		// The template places the matched href after the assortment page address.
		categoryShop.getId().add(new SelectorRule("http://www.coolblue.nl/ons-assortiment%s", "li>a@href"));
		categoryShop.getName().add(new SelectorRule("a[class=facetAction]"));
		categoryShop.getName().add(new SelectorRule("li>a"));

		return categoryShop;
	}

	/**
	 * Product page selectors: two page containers, then for each field alternatives that match
	 * either layout's class names, with the specs built as a nested key/value group.
	 */
	private static ProductDetailMTO createProductDetail() {
		final ProductDetailMTO productDetail = new ProductDetailMTO(new ArrayList<SelectorRule>() {

			{
				this.add(new SelectorRule("div.product-page"));
				this.add(new SelectorRule("%s", "div.product_container", ""));
			}
		});
		productDetail.getTitle().add(new SelectorRule("span[itemprop=name]"));

		productDetail.getRating().add(new SelectorRule("div[class=productHeader] span[class^=reviewRatingStars]>meter@value"));
		productDetail.getRating().add(new SelectorRule("%s", "meta[itemprop=ratingValue]@content", ""));
		productDetail.getRating().add(new SelectorRule("%s", "div.product-overview span.rating-stars--meter>meter@value", ""));

		// The third argument is a regular expression; because (.*)\? is greedy, on a source like
		// pic.jpg?w=200 the group holds pic.jpg, which is everything before the last question
		// mark.
		productDetail.getImageUrl().add(new SelectorRule("%s", "img[class^=media-gallery--thumbnail-image]@src", "(.*)\\?"));
		productDetail.getImageUrl().add(new SelectorRule("%s", "ul[class=thumbnails]>li img@data-img-large", "(.*)\\?"));
		productDetail.getImageUrl().add(new SelectorRule("%s", "div[class^=media-main-image] img.image@src", "(.*)\\?"));
		productDetail.getImageUrl().add(new SelectorRule("%s", "div.currentImage img[class$=image]@src", "(.*)\\?"));

		productDetail.getAvailability().add(new SelectorRule("%s", "div[class=availability-state]", ""));
		productDetail.getAvailability().add(new SelectorRule("%s", "div#product_assortmentstate p[class=assortmentstate]", ""));

		productDetail.getPrice().add(new SelectorRule("%s", "strong[class=sales-price--current]", ""));
		productDetail.getPrice().add(new SelectorRule("%s", "span[class=price-amount] strong", ""));
		productDetail.getPrice().add(new SelectorRule("%s", "dt[class=total price] span[class=list-price-to]", ""));

		productDetail.getListPrice().add(new SelectorRule("span[class=sales-price--former]"));
		productDetail.getListPrice().add(new SelectorRule("dt[class=total price] span[class=list-price-from]"));

		productDetail.getDescription().add(new SelectorRule("%s", "div[class^=description]", ""));
		productDetail.getDescription().add(new SelectorRule("%s", "div[class^=product-description]", ""));
		productDetail.getDescription().add(new SelectorRule("%s", "div[class^=product-description--content]", ""));

		productDetail.getAccessories().add(new SelectorRule("span[class^=accessories-link]>a@href"));
		productDetail.getAccessories().add(new SelectorRule("%s", "li[class=accessory-categories--all]>a@href", ""));

		// Specs form a nested group: each matched dl or table row yields key and value cells, with
		// three alternatives in the key list and two in the value list.
		final SpecsMTO specsMTO = new SpecsMTO(new ArrayList<SelectorRule>() {

			{
				this.add(new SelectorRule("div[class=product-specs] dl"));
				this.add(new SelectorRule("%s", "div[id=product_specifications] table tr", ""));
			}
		});
		specsMTO.getKey().add(new SelectorRule("*[class=product-specs--item-title]"));
		specsMTO.getKey().add(new SelectorRule("%s", "*[class=table_spectable_spec_title]", ""));
		specsMTO.getKey().add(new SelectorRule("%s", "*[class=table_spectable_spec] span", ""));
		specsMTO.getValue().add(new SelectorRule("*[class=product-specs--item-spec]"));
		specsMTO.getValue().add(new SelectorRule("*[class^=table_spectable_specdescription]"));

		productDetail.setSpecs(specsMTO);

		return productDetail;
	}

	/**
	 * List pages use five container selectors that cover category, column and search result
	 * layouts; the id and title rules mirror each other, so a link's href and its text come from
	 * the same element.
	 */
	private static ProductListMTO createProductList() {
		final ProductListMTO productList = new ProductListMTO(new ArrayList<SelectorRule>() {

			{
				this.add(new SelectorRule("div[class=product-items--item]"));
				this.add(new SelectorRule("%s", "div[class*=productlist_item]", ""));
				this.add(new SelectorRule("ul[class^=product-list-columns]>li"));
				this.add(new SelectorRule("%s", "div[class^=searchpage--result] div[class^=product-item-list--item]", ""));
				this.add(new SelectorRule("div[class^=catalog-page--results product-item-list] div[class^=product-item-list--item]"));
			}
		});

		productList.getId().add(new SelectorRule("a.product-list-item--title-link@href"));
		productList.getId().add(new SelectorRule("h4.product-items--title>a@href"));
		productList.getId().add(new SelectorRule("%s", "h4>a@href", ""));
		productList.getTitle().add(new SelectorRule("a.product-list-item--title-link"));
		productList.getTitle().add(new SelectorRule("h4.product-items--title>a"));
		productList.getTitle().add(new SelectorRule("%s", "h4>a", ""));
		productList.getAvailability().add(new SelectorRule("div[class^=product-list-item--assortment-state]"));
		productList.getAvailability().add(new SelectorRule("div.availability-state"));
		productList.getAvailability().add(new SelectorRule("%s", "p.assortmentstate span[class$=state2]", ""));
		// Depending on the layout, the image rules read either data-src or src.
		productList.getImageUrl().add(new SelectorRule("img[class^=product-list-item--image]@data-src"));
		productList.getImageUrl().add(new SelectorRule("img[class^=product-items--image]@data-src"));
		productList.getImageUrl().add(new SelectorRule("img[class=product-image]@src"));
		productList.getImageUrl().add(new SelectorRule("%s", "img[class=photo]@src", ""));
		productList.getListPrice().add(new SelectorRule("div[class=product-list-item--priceinformation]>span[class=product-list-item--price--former]"));
		productList.getListPrice().add(new SelectorRule("div.product-items--price>span[class=product-list-item--price--former]"));
		productList.getListPrice().add(new SelectorRule("%s", "span.sales-price--former", ""));
		productList.getPrice().add(new SelectorRule("div[class=product-list-item--priceinformation]>strong.product-list-item--price"));
		productList.getPrice().add(new SelectorRule("div.product-items--price strong.sales-price--current"));
		productList.getPrice().add(new SelectorRule("%s", "span.productlist_item_order_price", ""));
		productList.getPrice().add(new SelectorRule("%s", "span.productlist_item_3column_order_price", ""));
		productList.getPrice().add(new SelectorRule("%s", "strong.sales-price--current", ""));
		productList.getRating().add(new SelectorRule("span.reviewRatingStars>meter@value"));
		productList.getRating().add(new SelectorRule("span.rating-stars--meter>meter@value"));
		productList.getRating().add(new SelectorRule("%s", "span[class^=reviewRatingStars]>meter@value", ""));

		return productList;
	}

	/**
	 * Refinement links form a two-level group: group containers named by a heading, each holding a
	 * RefinementMTO whose items use the link text as name and the href as id.
	 */
	private static RefinementGroupMTO createRefinementLinks() {
		final RefinementGroupMTO refinementLinks = new RefinementGroupMTO(new ArrayList<SelectorRule>() {

			{
				this.add(new SelectorRule("%s", "div.filters div.filters--group", ""));
				this.add(new SelectorRule("%s", "ul.navigation>li", ""));
			}
		});
		refinementLinks.getName().add(new SelectorRule("%s", "h5.filters--label", ""));
		refinementLinks.getName().add(new SelectorRule("%s", "span.title", ""));
		refinementLinks.getName().add(new SelectorRule("a.subTitle"));
		refinementLinks.getName().add(new SelectorRule("%s", "h3[class*=specificationFilterHeading]", ""));

		final RefinementMTO refinement = new RefinementMTO(new ArrayList<SelectorRule>() {

			{
				this.add(new SelectorRule("%s", "ul.filters--list>li", ""));
				this.add(new SelectorRule("%s", "li>ul>li", ""));
			}
		});
		refinement.getName().add(new SelectorRule("%s", "a", ""));
		refinement.getId().add(new SelectorRule("a@href"));

		refinementLinks.setRefinement(refinement);

		return refinementLinks;
	}

	/**
	 * Form-based filters: each fieldset or specification group gives a named group, and each list
	 * item inside it gives a refinement built from its input element.
	 */
	private static RefinementGroupMTO createRefinements() {
		final RefinementGroupMTO refinements = new RefinementGroupMTO(new ArrayList<SelectorRule>() {

			{
				this.add(new SelectorRule("%s", "form#specfilterform div[class*=specification_group]", ""));
				this.add(new SelectorRule("form[class^=filters] fieldset[class^=filters--group]"));
			}
		});
		refinements.getName().add(new SelectorRule("%s", "legend", ""));
		refinements.getName().add(new SelectorRule("%s", "h3[class*=specificationFilterHeading]", ""));

		final RefinementMTO refinement = new RefinementMTO(new ArrayList<SelectorRule>() {

			{
				this.add(new SelectorRule("%s", "ul[class=specification_group_list]>li", ""));
				this.add(new SelectorRule("%s", "ul[class=filters--list]>li[class^=filters--item]", ""));
			}
		});
		refinement.getName().add(new SelectorRule("%s", "li", ""));
		// The two placeholders line up with the two selectors, the input's name and its value;
		// filled in that order, name brand and value 5 give the query ?brand=5 on the template's
		// base address.
		refinement.getId().add(new SelectorRule("http://coolblue.nl?%s=%s", new String[] { "input@name", "input@value" }, ""));
		// The selection state comes from the input's checked attribute.
		refinement.getIsSelected().add(new SelectorRule("%s", "input@checked", ""));

		refinements.setRefinement(refinement);

		return refinements;
	}

	/**
	 * Shop navigation: each category navigation block becomes a ShopMTO whose id is an anchor
	 * built from the block's id, and that ShopMTO holds a RefinementMTO for the block's item
	 * links.
	 */
	private static ShopMTO createShops() {
		final ArrayList<SelectorRule> selectorRules = new ArrayList<SelectorRule>() {

			{
				this.add(new SelectorRule("li[class^=category-navigation--content]"));
			}
		};
		final ShopMTO shop = new ShopMTO(selectorRules);

		// For an li with the id tv, the template gives the assortment page address followed by
		// #tv.
		shop.getId().add(new SelectorRule("http://www.coolblue.nl/ons-assortiment#%s", "li@id"));

		final RefinementMTO shopItem = new RefinementMTO(new ArrayList<SelectorRule>() {

			{
				this.add(new SelectorRule("li[class=category-navigation--item]"));
			}
		});
		shopItem.getName().add(new SelectorRule("a"));
		shopItem.getId().add(new SelectorRule("a@href"));

		shop.setShops(shopItem);
		return shop;
	}

	/**
	 * Sorting reads either the links in the paging bar or the options of the sortering select; id
	 * and name each get one rule per form, added in pairs.
	 */
	private static RefinementMTO createSorting() {
		final RefinementMTO sort = new RefinementMTO(new ArrayList<SelectorRule>() {

			{
				this.add(new SelectorRule("%s", "div.paging-sorting a", ""));
				this.add(new SelectorRule("%s", "select[name=sortering]>option", ""));
			}
		});

		sort.getId().add(new SelectorRule("%s", "a@href", ""));
		sort.getName().add(new SelectorRule("%s", "a", ""));
		// Option values are placed into the sortering query parameter of the search address.
		sort.getId().add(new SelectorRule("http://www.coolblue.nl/zoeken?sortering=%s", "option@value", ""));
		sort.getName().add(new SelectorRule("%s", "option", ""));

		return sort;
	}

	/**
	 * Prints the configuration built by the static block as JSON on standard output.
	 */
	public static void main(final String[] args) {
		// HTML escaping is turned off, so characters such as =, & and < in URLs and selectors
		// print as they are instead of as Unicode escapes.
		final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
		System.out.println(gson.toJson(CoolblueMTOGenerator.mto));
	}
}
