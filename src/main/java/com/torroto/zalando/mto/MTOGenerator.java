/*
 * Builds one static ZalandoMTO when the class loads, describing how to read the Dutch Zalando
 * site: test URLs, search and click URL templates, menu links, and a PageMTO tree of selector
 * rules. Each private create method returns a fresh part, and the static block hangs that part on
 * the page. The rule parts cover product lists, product details, categories, refinements and
 * sorting. The main method turns the finished object into JSON with Gson and prints it.
 */
package com.torroto.zalando.mto;

import com.google.gson.GsonBuilder;
import com.torroto.diagnose.TestInput;
import com.torroto.diagnose.TestInput.TestType;
import com.torroto.jsoupselector.selector.SelectorRule;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MTOGenerator
{
	/**
	 * This field is public, static and mutable, so every caller shares one instance, and it is
	 * complete only after the static block below finishes.
	 */
	public static ZalandoMTO mto = new ZalandoMTO();
	static
	{
		List<TestInput> testInput = new ArrayList<TestInput>();
		testInput
				.add(new TestInput(
						TestType.ProductDetail,
						"https://www.zalando.nl/nike-sportswear-air-max-command-sneakers-laag-ni112b0a4-q13.html"));
		testInput.add(new TestInput(TestType.ListResult, "https://www.zalando.nl/dameskleding/"));
		testInput.add(new TestInput(TestType.ListResult, "https://www.zalando.nl/minirok/"));
		testInput.add(new TestInput(TestType.ListResult, "https://www.zalando.nl/premium-handtassen/michael-kors/"));
		 // Only this entry is guarded: if its constructor throws, the trace is printed, the entry
		 // is left out and the rest of the setup goes on.
		 try
		 {
			 testInput.add(new TestInput(TestType.ListResult, "https://www.zalando.nl/dames/?q=nike+max+air&qf=1"));
		 }
		 catch( Exception e )
		 {
			 e.printStackTrace();
		 }
		 
	
		mto.setTestInput(testInput);
		mto.setPrio(3);
		// Each of the three search templates keeps a %s slot after q= for the search text; only
		// the section path differs between them.
		mto.setSearchUrl("https://www.zalando.nl/dames/?q=%s");
		mto.setMenSearchUrl("https://www.zalando.nl/heren/?q=%s");
		mto.setKidsSearchUrl("https://www.zalando.nl/kinderen/?q=%s");
		mto.setClickUrl("http://ad.zanox.com/ppc/?AFFILIATE_ID&ulp=[[%s]]");
		mto.setUserAgent("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_9_5) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2272.118 Safari/537.36");
		mto.setRootUrl("https://www.zalando.nl/dames-home/");
		mto.setMobileRootHost("https://m.zalando.nl");
		
		// The page is attached to mto before it is filled. The calls below change that same
		// object, so the finished tree can still be reached from mto.
		PageMTO page = new PageMTO();
		mto.setPage( page );
		
		mto.getMenuItems().put("Winkelwagentje", "https://www.zalando.nl/winkelwagen/");
		mto.getMenuItems().put("Mijn bestellingen", "https://www.zalando.nl/mijnaccount/bestellingen/");
		mto.getMenuItems().put("Mijn account", "https://www.zalando.nl/mijnaccount/");
		mto.getMenuItems().put("Klantenservice", "https://www.zalando.nl/faq/");
		
		// putAll copies the twelve entries into the page's own LinkedHashMap and keeps the order
		// in which createShops put them.
		page.getShops().putAll(createShops());
		page.setProductList( createProductList() );
		page.setProductDetail( createProductDetail() );
		page.setRefinements( createRefinements() );
		page.setCategories( createCategories() );
		page.setRefinementLinks( createRefinementLinks() );
		page.setSorting( createSorting() );

		// Unlike every other rule in this class, this one uses the single-argument SelectorRule
		// constructor; the string pairs a selector with an attribute named after @.
		page.getNextPage().add(new SelectorRule("a[rel=next]@href"));
		
	}

	
		/**
		 * Running this class runs the static block first, so the printed JSON is the fully built
		 * configuration.
		 */
		public static void main( String[] args )
		{
			// disableHtmlEscaping keeps characters such as & and = literal in the URLs, instead of
			// Gson's default unicode escapes.
			String json = new GsonBuilder().disableHtmlEscaping().create().toJson(mto);
			System.out.println( json );
		}
		
		////////////////// Zalando Shops /////////////////
		private static Map<String, String> createShops()
		{
			// Double-brace initialisation fills an anonymous LinkedHashMap subclass; its iteration
			// order is the order in which the twelve label-to-URL pairs are listed.
			return new LinkedHashMap<String, String>() {{
				put("Dames: kleding", "https://www.zalando.nl/dameskleding/");
				put("Dames: Schoenen","https://www.zalando.nl/damesschoenen/");
				put("Dames: Accessoires", "https://www.zalando.nl/tassen-accessoires/");
				put("Dames: Outlet", "https://www.zalando.nl/outlet-dames/?order=sale");
				put("Heren: Kleding", "https://www.zalando.nl/herenkleding/");
				put("Heren: Schoenen", "https://www.zalando.nl/herenschoenen/");
				put("Heren: Accessoires", "https://www.zalando.nl/heren-accessoires/");
				put("Heren: Outlet", "https://www.zalando.nl/outlet-heren/?order=sale");
				put("Kinderen: Kleding", "https://www.zalando.nl/kinderkleding/");
				put("Kinderen: Schoenen", "https://www.zalando.nl/kinderschoenen/");
				put("Kinderen: Accessoires", "https://www.zalando.nl/kinderaccessoires/");
				put("Kinderen: Outlet", "https://www.zalando.nl/outlet-kinderen/?order=sale");
			}};
		}
		
		////////////////// productList /////////////
		private static ProductListMTO createProductList()
		{
			// Two container rules cover two list markups: items under a productsGridList-prefixed
			// ul and catalogArticlesList items. Most field lists below carry one selector for each
			// markup, with the productsGridList-style one first.
			final ProductListMTO productList = new ProductListMTO( new ArrayList<SelectorRule>(){{
				add(new SelectorRule("%s", "ul[class^=productsGridList]>li.gItem", ""));
				add(new SelectorRule("%s", "ul[class^=catalogArticlesList]>li.catalogArticlesList_item", ""));
			}});

			// Strings of the form selector@attribute pair a CSS selector with an attribute name,
			// as in a.productBox@href; a bare selector such as em names only an element.
			productList.getId().add(new SelectorRule("%s", "a.productBox@href", ""));
			productList.getId().add(new SelectorRule("%s", "a.catalogArticlesList_productBox@href", ""));
			productList.getTitle().add(new SelectorRule("%s", "em", ""));
			productList.getTitle().add(new SelectorRule("%s", "div[class$=articleName]", ""));
			productList.getSubTitle().add(new SelectorRule("%s", "b", ""));
			productList.getSubTitle().add(new SelectorRule("%s", "div[class$=brandName]", ""));
			// Old and current price each have selectors for both markups. The price list gets four
			// rules, with span-based specialPrice before the plain span.price.
			productList.getListPrice().add(new SelectorRule("%s", "span.priceBox>span[class$=oldPrice]", ""));
			productList.getListPrice().add(new SelectorRule("%s", "div[class$=price-old]", ""));
			productList.getPrice().add(new SelectorRule("%s", "span.priceBox>span[class$=specialPrice]", ""));
			productList.getPrice().add(new SelectorRule("%s", "span.priceBox>span.price", ""));
			productList.getPrice().add(new SelectorRule("%s", "div[class$=specialPrice]", ""));
			productList.getPrice().add(new SelectorRule("%s", "div[class^=catalogArticlesList_price]", ""));
			productList.getImageUrl().add(new SelectorRule("%s", "img@src", ""));
			// The single hasNextPage rule targets the current-page span of the catalogPagination
			// markup.
			productList.getHasNextPage().add(new SelectorRule("%s", "span[class=catalogPagination_page catalogPagination_page-current]", ""));
	
			return productList;
		}
		
		private static ProductDetailMTO createProductDetail()
		{
			// A detail page uses one container, div.productView. Each field list below gets one
			// rule, except price, which gets two alternatives inside the same boxPrice area.
			final ProductDetailMTO productDetail = new ProductDetailMTO( new ArrayList<SelectorRule>(){{
				add(new SelectorRule("%s", "div.productView", ""));
			}});
			productDetail.getTitle().add(new SelectorRule("%s", "div.productInfos>h1[class^=productName]>span[itemprop=name]", ""));
			productDetail.getSubTitle().add(new SelectorRule("%s", "div.productInfos>h1[class^=productName]>span[itemprop=brand]", ""));
			productDetail.getDescription().add(new SelectorRule("%s", "div#productDetails div.content", ""));
			productDetail.getRating().add(new SelectorRule("%s", "div.ratingSummary span[class=starRating_star starRating_star-active]", ""));
			productDetail.getAvailability().add(new SelectorRule("%s", "div#productDetailsMain>div.availability>p", ""));
			productDetail.getImageUrl().add(new SelectorRule("%s", "div#mediaBox img@src", ""));
			productDetail.getPrice().add(new SelectorRule("%s", "div.boxPrice span#articlePrice", ""));
			productDetail.getPrice().add(new SelectorRule("%s", "div.boxPrice span[itemprop=price]", ""));
			productDetail.getListPrice().add(new SelectorRule("%s", "div.boxPrice span#articleOldPrice", ""));
			// The article number is taken from the value attribute of the articleSku input.
			productDetail.getArticleNumber().add(new SelectorRule("%s", "input[name=articleSku]@value", ""));
			return productDetail;
		}
	
		//////////////////// Refinement links ///////////////
		private static RefinementMTO createCategories()
		{
			// There are four container rules, in this order: doubly nested subCat items, singly
			// nested subCat items, a.ctaBlock links themselves, and div.searchAlt list items.
			final RefinementMTO category = new RefinementMTO( new ArrayList<SelectorRule>(){{
				add(new SelectorRule("%s", "ul.catNav>li.parentCat>ul.subCat>li.parentCat>ul.subCat>li", ""));
				add(new SelectorRule("%s", "ul.catNav>li.parentCat>ul.subCat>li", ""));
				add(new SelectorRule("%s", "a.ctaBlock", ""));
				add(new SelectorRule("%s", "div.searchAlt>ul>li", ""));
			}});

			// The id and name calls interleave, but each list keeps its own order: id ends as
			// a@href then a.ctaBlock@href, and name as a then a.ctaBlock.
			category.getId().add(new SelectorRule("%s", "a@href", ""));
			category.getName().add(new SelectorRule("%s", "a", ""));
			category.getId().add(new SelectorRule("%s", "a.ctaBlock@href", ""));
			category.getName().add(new SelectorRule("%s", "a.ctaBlock", ""));
			
			return category;
		}
		
		/**
		 * Returns a RefinementMTO whose container list is empty and whose field lists are all
		 * empty.
		 */
		private static RefinementMTO createCategoryShop()
		{
			final ArrayList<SelectorRule> selectorList = new ArrayList<SelectorRule>()
			{
				{
				}
			};
			return new RefinementMTO( selectorList );
		}
		
		private static RefinementGroupMTO createRefinementLinks()
		{
			// The group gets an empty container list and no name, id or nested refinement rules.
			final RefinementGroupMTO refinementLinks = new RefinementGroupMTO(new ArrayList<SelectorRule>() {{
			}});

			return refinementLinks;
		}

		// /////////////////////// Generic ////////////////////////
		private static RefinementMTO createAccessories()
		{
			// Same shape as createCategoryShop: an empty container list and empty field lists.
			final RefinementMTO accessories = new RefinementMTO( new ArrayList<SelectorRule>(){{
			}});

			return accessories;
		}
		
		// /////////////////////// Refinements /////////////////////////
		private static RefinementGroupMTO createRefinements()
		{
			// Builds a three-level filter description: each filter dropdown as a container, its
			// label through the group name rule, then nested option items and a min/max slider.
			final RefinementGroupMTO groupRefinements = new RefinementGroupMTO(new ArrayList<SelectorRule>(){{
				add(new SelectorRule("%s", "div.filterDrop div[class^=cFilter zFilter]", ""));
			}});
			groupRefinements.getName().add(new SelectorRule("%s", "div[class*=fHead] span.fLabel", ""));

			final RefinementMTO refinement = new RefinementMTO(new ArrayList<SelectorRule>(){{
				add(new SelectorRule("%s", "div.filterBox ul.content>li", ""));
			}});

			// Two name rules: first the data-f attribute of the link, then the link element
			// itself.
			refinement.getName().add(new SelectorRule("%s", "a@data-f", ""));
			refinement.getName().add(new SelectorRule("%s", "a", ""));
			refinement.getId().add(new SelectorRule("%s", "a@href", ""));
			groupRefinements.setRefinement(refinement);

			// Min and max come from the data-minvalue and data-maxvalue attributes of the same
			// slider input inside each filter box content.
			final MaxMinRefinementMTO minMaxRefinement = new MaxMinRefinementMTO( new ArrayList<SelectorRule>(){{
				add(new SelectorRule("%s", "div.filterBox div.content", ""));
			}});
			minMaxRefinement.getMinValue().add(new SelectorRule("%s", "input[type=slider]@data-minvalue", ""));
			minMaxRefinement.getMaxValue().add(new SelectorRule("%s", "input[type=slider]@data-maxvalue", ""));
			// The template string is stored as written, with the same literal token in both
			// price_from and price_to.
			minMaxRefinement.setUrlTemplate("https://www.zalando.nl?price_from=TABDIIIIL&price_to=TABDIIIIL");
			
			groupRefinements.setMaxMinRefinementMto(minMaxRefinement);
			
			return groupRefinements;
		}
		
		
		private static RefinementMTO createSorting()
		{
			// Sort options are the option elements of the order select: id comes from data-url,
			// name from the option itself, and isSelected from its selected attribute.
			final RefinementMTO sorting = new RefinementMTO( new ArrayList<SelectorRule>(){{
				add(new SelectorRule("%s", "select[name=order]>option", ""));
			}});
			sorting.getId().add(new SelectorRule("%s", "option@data-url", ""));
			sorting.getName().add(new SelectorRule("%s", "option", ""));
			sorting.getIsSelected().add(new SelectorRule("%s", "option@selected", ""));
			return sorting;
		}
	

}
