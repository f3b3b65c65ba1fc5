/*
 * Turns a parsed Conrad page into a PageModel by applying the CSS selector rules carried by a
 * PageMTO. create is the entry point. It stores the click URL template in the static clickUrl
 * field and fills the model's categories, product list, refinement groups, product detail and
 * sorting group in that order. It then works out the next page URL from the current one whenever
 * at least one product was found. createProduct formats with clickUrl, so it depends on create
 * having set that field first, and the field is shared by every call on the class. Relative links
 * from the page are resolved against the page URL before they are stored.
 */
package com.torroto.conrad.factory;

import com.torroto.conrad.mto.CategoryMTO;
import com.torroto.conrad.mto.MaxMinRefinementMTO;
import com.torroto.conrad.mto.PageMTO;
import com.torroto.conrad.mto.ProductListMTO;
import com.torroto.conrad.mto.RefinementGroupMTO;
import com.torroto.conrad.mto.SpecsMTO;
import com.torroto.jsoupselector.selector.JSoupSelector;
import com.torroto.jsoupselector.selector.SelectorRule;
import com.torroto.model.AttributeGroupModel;
import com.torroto.model.CategoryModel;
import com.torroto.model.EntityModel;
import com.torroto.model.MaxMinRefinementModel;
import com.torroto.model.OfferModel;
import com.torroto.model.PageModel;
import com.torroto.model.ProductModel;
import com.torroto.model.RefinementModel;
import com.torroto.model.Shop;
import com.torroto.utils.StringUtil;
import com.torroto.utils.ConnectionUtils;
import com.torroto.utils.FactoryUtil;
import com.torroto.utils.Log;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class ConradDTOFactory {

	/**
	 * Applies the capture regex of the selector rule to the attribute, if one
	 * is set, and returns the first captured group.
	 */
	private static String applyRegEx(String attribute, SelectorRule selectorRule) {

		// A null or empty capture regex leaves the attribute unchanged, and so does a regex that
		// finds no match. The pattern must define at least one group, because group(1) is read.
		// The pattern is compiled again on every call.
		if (!StringUtil.isEmpty(selectorRule.getCaptureReg())) {
			String captureRegexp = selectorRule.getCaptureReg();
			Pattern regPattern = Pattern.compile(captureRegexp);
			Matcher matcher = regPattern.matcher(attribute);
			if (matcher.find()) {
				attribute = matcher.group(1);
			}
		}
		return attribute;
	}

	/**
	 * A format string with one %s, which receives the URL-encoded product link. create assigns it
	 * and createProduct reads it.
	 */
	private static String clickUrl;

	/**
	 * Creates a PageModel from a document.
	 */
	public static PageModel create(URL url, Document document, PageMTO pageMto) {
		// This must run before populateProducts, because createProduct formats every product link
		// with this template.
		clickUrl = pageMto.getClickUrl();
		PageModel pageModel = new PageModel();
		pageModel.setTitle(JSoupSelector.selectString(document, pageMto.getTitle()));

		populateCategories(url, document, pageMto.getCategories(), pageModel.getCategories());
		populateProducts(url, document, pageMto.getProducts(), pageModel.getProducts());
		populateRefinementGroups(url, document, pageMto.getRefinements(), pageModel.getRefinements());
		pageModel.setProductDetail(getProductDetail(url, document, pageMto.getProductDetail()));
		// populateSorting always appends a group, even when the sorting MTO is null.
		populateSorting(url, document, pageMto.getSorting(), pageModel.getSorting());

		// determine if there is a next page and set next page url to page
		// model
		if (!pageModel.getProducts().isEmpty()) {
			// A missing or unparseable "page" parameter counts as page 1. For example, ?page=3
			// yields 4 and ?page=abc yields 2. Pages without products get no next page URL.
			Map<String, String> queryParams = ConnectionUtils.getQueryParams(url);
			String currentPageQueryPram = queryParams.get("page");
			int currentPage = 1;
			if (!com.torroto.utils.StringUtil.isEmpty(currentPageQueryPram)) {
				try {
					currentPage = Integer.parseInt(currentPageQueryPram);
				} catch (NumberFormatException e) {
					// leave page =1
				}
			}
			int nextPageNumber = currentPage + 1;

			if (queryParams == null) {
				queryParams = new HashMap<String, String>();
			}
			// Only the page value is replaced, so the other query parameters of the current URL
			// are carried into the next page URL.
			queryParams.put("page", "" + nextPageNumber);
			try {
				// If encoding fails, hasNextPage and nextPageUrl keep whatever defaults PageModel
				// gives them.
				String nextPageUrl = ConnectionUtils.addParamsToUrl(url, queryParams);
				pageModel.setHasNextPage(true);
				pageModel.setNextPageUrl(nextPageUrl);
			} catch (UnsupportedEncodingException ex) {
				// leave hasNextPage Flag and nextPageUr to their default values
			}
		}
		return pageModel;
	}

	/**
	 * Create a MaxMin refinement.
	 */
	private static MaxMinRefinementModel createMinMaxRefinement(URL pageUrl, Element document, MaxMinRefinementMTO maxMinRefinemenMto) {

		if (maxMinRefinemenMto == null || document == null) {
			return null;
		}

		// The query runs inside the refinement group element, not the whole page, so each group
		// reads its own range.
		List<Element> elements = JSoupSelector.selectElements(document, maxMinRefinemenMto.getCssQuery());
		if (elements == null || elements.isEmpty()) {
			return null;
		}
		// only the first matching element is used
		Element el = elements.get(0);

		MaxMinRefinementModel maxMinRefinement = new MaxMinRefinementModel();

		// we need a non empty minValue and maxValue
		String min = JSoupSelector.selectString(el, maxMinRefinemenMto.getMinValue());
		String max = JSoupSelector.selectString(el, maxMinRefinemenMto.getMaxValue());
		// min or max is empty => return
		if (StringUtil.isEmpty(min) || StringUtil.isEmpty(max)) {
			return null;
		}

		// build urlTemplat with current connentction parameters
		try {
			// The template URL from the MTO is combined with the current page's query parameters,
			// so an applied range keeps the filters already active.
			String urlTemplateString = ConnectionUtils.addParamsToBaseUrl(pageUrl, new URL(maxMinRefinemenMto.getUrlTemplate()));
			if (urlTemplateString != null) {
				// The marker TABDIIIIL becomes %s, so callers can later fill the template with
				// String.format.
				urlTemplateString = urlTemplateString.replaceAll("TABDIIIIL", "%s");
			}
			maxMinRefinement.setUrlTemplate(urlTemplateString);

			// set maxValue to model if it is a valid number, otherwise
			// return null
			Double minNumber = null;
			// A value that cannot be parsed leaves its number null, and the check below then
			// rejects the whole refinement.
			try {
				minNumber = Double.parseDouble(min);
			} catch (NumberFormatException nfe) {
				nfe.printStackTrace();
				// ignore PS_IGNORE
			}
			Double maxNumber = null;
			try {
				maxNumber = Double.parseDouble(max);
			} catch (NumberFormatException nfe) {
				nfe.printStackTrace();
				// ignore PS_IGNORE
			}
			// Max must be strictly greater than min, so equal values return null. Values are
			// rounded half up: min "9.5" and max "120.4" store 10 and 120.
			if (maxNumber != null && minNumber != null && maxNumber > minNumber) {
				maxMinRefinement.setMaxValue((int) Math.round(maxNumber));
				maxMinRefinement.setMinValue((int) Math.round(minNumber));
			} else {
				return null;
			}
		} catch (MalformedURLException ex) {
			Log.e(SHOP.name(), ex.getMessage(), ex);
			return null;
		}
		return maxMinRefinement;
	}

	/**
	 * Creates a product Model from an product element.
	 */
	private static ProductModel createProduct(URL pageUrl, Element productContainer, ProductListMTO productMto) {

		if (productMto == null) {
			return null;
		}

		// The product is built from fields of one list entry: title, thumbnail, rating,
		// availability, link and price.
		ProductModel product = new ProductModel(Shop.CONRAD);
		String title = JSoupSelector.selectString(productContainer, productMto.getTitle());
		title = FactoryUtil.removeHtmlTags(title);

		String thumbnailUrl = JSoupSelector.selectString(productContainer, productMto.getImageUrl());

		String ratingString = JSoupSelector.selectString(productContainer, productMto.getRating());
		// The rating must be an integer string and is divided by 20. For example, "80" gives 4.0.
		// A missing, decimal or non-numeric value gives 0.
		float rating = 0;
		if (ratingString != null) {
			try {
				rating += Integer.parseInt(ratingString);
			} catch (Exception e) {}
		}
		rating = rating / 20;

		String av = JSoupSelector.selectString(productContainer, productMto.getAvailability());
		av = FactoryUtil.removeHtmlTags(av);
		// The id rule yields the product link. Entries without a link produce null and are dropped
		// by populateProducts.
		String url = JSoupSelector.selectString(productContainer, productMto.getId());
		if (StringUtil.isEmpty(url)) {
			return null;
		}
		// The link is resolved against the page URL and serves as both the product id and the
		// value passed into the click URL.
		url = FactoryUtil.getUrlFromRelativePath(pageUrl, url);

		String price = JSoupSelector.selectString(productContainer, productMto.getPrice());
		price = FactoryUtil.cleanText(price);
		price = FactoryUtil.formatPrice(price);

		// apply click url
		String clickUrlFormatted = url;
		// The link is URL-encoded as UTF-8 and inserted into clickUrl. If encoding fails, the
		// basket URL falls back to the plain link.
		try {
			String urlEncoded = URLEncoder.encode(url, "UTF-8");
			clickUrlFormatted = String.format(clickUrl, urlEncoded);
		} catch (UnsupportedEncodingException ex) {
			// PS_IGNORE
		}

		OfferModel offer = new OfferModel();
		offer.setAvDescription(av);
		offer.setPrice(price);
		product.setOffer(offer);

		product.setId(url);
		product.setAdd2BasketUrl(clickUrlFormatted);
		product.setTitle(title);
		product.setThumbnailUrl(thumbnailUrl);
		product.setRating(rating);
		return product;
	}

	/**
	 * This matches any URL containing /product/ followed by digits. Because matches() is used, the
	 * surrounding .* lets the segment sit anywhere in the URL.
	 */
	private static final Pattern prod1Pattern = Pattern.compile(".*/product/([0-9]{1,}).*");

	/**
	 * This matches a hyphen, digits and .html anywhere in the URL. For example,
	 * "/foo-bar-98765.html?x=1" yields "98765". The greedy leading .* picks the last such hyphen.
	 */
	private static final Pattern prodWWWPattern = Pattern.compile(".*-([0-9]{1,})\\.html.*");
	public static final Shop SHOP = Shop.CONRAD;

	/**
	 * Extracts the article number from a product url.
	 * 
	 * @param url
	 * @return the article number or null if none is found
	 */
	public static String extractConradArticleNumber(String url) {
		String articleNumber = null;
		Matcher m = prod1Pattern.matcher(url);
		if (m.matches()) {
			articleNumber = m.group(1);
		}
		// The /product/ form is tried first, so a URL matching both patterns yields the /product/
		// number.
		if (articleNumber == null) {
			m = prodWWWPattern.matcher(url);
			if (m.matches()) {
				articleNumber = m.group(1);
			}
		}
		return articleNumber;
	}

	private static ProductModel getProductDetail(URL pageUrl, Document document, ProductListMTO productDetailMto) {

		if (productDetailMto == null) {
			return null;
		}

		// The detail view reads the whole page, unlike the list entries, and uses the page URL as
		// the product id.
		ProductModel product = new ProductModel(SHOP);
		List<Element> productDetails = JSoupSelector.selectElements(document, productDetailMto.getCssQuery());
		if (productDetails == null || productDetails.isEmpty()) {
			return null;
		}
		// no more than one detail per page
		Element productDetailEl = productDetails.get(0);
		// get url
		String url = pageUrl.toString();
		String articleNumber = null;
		if (url != null) {
			articleNumber = extractConradArticleNumber(url);
		}

		// get title
		String title = JSoupSelector.selectString(productDetailEl, productDetailMto.getTitle());
		// A detail block without a title is treated as no detail at all, and PageModel receives
		// null.
		if (StringUtil.isEmpty(title)) {
			return null;
		}
		// get list price
		String listPrice = JSoupSelector.selectString(productDetailEl, productDetailMto.getListPrice());
		listPrice = FactoryUtil.formatPrice(listPrice);

		String availableStatus = JSoupSelector.selectString(productDetailEl, productDetailMto.getAvailability());

		// get price
		String price = JSoupSelector.selectString(productDetailEl, productDetailMto.getPrice());
		price = FactoryUtil.formatPrice(price);

		// get description
		String description = JSoupSelector.selectString(productDetailEl, productDetailMto.getDescription());

		List<String> imageUrls = JSoupSelector.selectStrings(productDetailEl, productDetailMto.getImageUrl());

		// url from relative path
		List<String> imageUrlsFromRelativePaths = new ArrayList<String>();
		// Empty image values are skipped and the rest are resolved to absolute URLs. The first one
		// becomes the thumbnail, and all of them go into the image list.
		for (String string : imageUrls) {
			if (!com.torroto.utils.StringUtil.isEmpty(string)) {
				imageUrlsFromRelativePaths.add(FactoryUtil.getUrlFromRelativePath(pageUrl, string));
			}
		}
		// just take the first image as thumbnail
		String imageUrl = null;
		if (imageUrlsFromRelativePaths != null && !imageUrlsFromRelativePaths.isEmpty()) {
			imageUrl = imageUrlsFromRelativePaths.get(0);
		}
		product.setId(url);
		product.setExternalUrl(pageUrl.toExternalForm());
		product.setThumbnailUrl(imageUrl);
		product.getImagesUrl().addAll(imageUrlsFromRelativePaths);
		product.setTitle(title);
		OfferModel offer = new OfferModel();
		offer.setListPrice(listPrice);
		offer.setPrice(price);
		offer.setAvDescription(FactoryUtil.cleanText(availableStatus));
		product.setOffer(offer);
		product.setArticleNumber(articleNumber);
		// The detail view reads no rating, so it is fixed at 0, unlike list products, which derive
		// theirs from the rating rule.
		product.setRating(0);
		product.setDescription(description);
		AttributeGroupModel group = new AttributeGroupModel();
		// All specs are placed in one attribute group, which is inserted at index 0 of the
		// product's groups.
		populateSpecs(pageUrl, productDetailEl, productDetailMto.getSpecs(), group.getAttributes());
		product.getAttributesGroups().add(0, group);
		return product;
	}

	private static void populateCategories(URL pageUrl, Element document, CategoryMTO categoriesMto, List<RefinementModel> categories) {

		if (categoriesMto == null) {
			return;
		}

		// Each matched element may become one RefinementModel, appended to the caller's list in
		// document order.
		List<Element> categoriesEl = JSoupSelector.selectElements(document, categoriesMto.getCssQuery());
		if (categoriesEl != null) {
			for (Element categoryEl : categoriesEl) {
				RefinementModel refinement = new RefinementModel();
				String id = JSoupSelector.selectString(categoryEl, categoriesMto.getId());
				String categoryName = JSoupSelector.selectString(categoryEl, categoriesMto.getName());
				String selected = JSoupSelector.selectString(categoryEl, categoriesMto.getIsSelected());

				// check validity of selected category
				categoryName = FactoryUtil.cleanText(categoryName);
				// Entries are added only if both the raw id and the cleaned name are non-empty.
				// The id is resolved to an absolute URL when it is stored.
				if (!StringUtil.isEmpty(id) && !StringUtil.isEmpty(categoryName)) {

					refinement.setId(FactoryUtil.getUrlFromRelativePath(pageUrl, id));
					categoryName = FactoryUtil.cleanText(categoryName);
					refinement.setSelected(selected);
					refinement.setName(categoryName);
					String isSelected = JSoupSelector.selectString(categoryEl, categoriesMto.getIsSelected());
					refinement.setSelected(isSelected);
					categories.add(refinement);
				}
			}
		}
	}

	/**
	 * Populates a list of products of a specified document.
	 */
	private static void populateProducts(URL pageUrl, Document document, ProductListMTO productListMto, List<ProductModel> products) {

		if (productListMto == null) {
			return;
		}

		// Products are appended in document order, and each entry is built independently by
		// createProduct.
		List<Element> productsElement = JSoupSelector.selectElements(document, productListMto.getCssQuery());
		ProductModel product;
		for (Element productContainer : productsElement) {
			product = createProduct(pageUrl, productContainer, productListMto);
			if (product != null) {
				// elements without an id are skipped by createProduct
				products.add(product);
			}
		}
	}

	private static void populateRefinementGroups(URL pageUrl, Document document, RefinementGroupMTO refinementContainerMto, List<CategoryModel> refinementGroups) {

		if (refinementContainerMto == null) {
			return;
		}

		CategoryModel category;

		// A null selection result ends the method without adding any group.
		List<Element> refinementGroupElements = JSoupSelector.selectElements(document, refinementContainerMto.getCssQuery());
		if (refinementGroupElements == null) {
			return;
		}
		for (Element refinementGroupElement : refinementGroupElements) {
			category = new CategoryModel();
			String id = JSoupSelector.selectString(refinementGroupElement, refinementContainerMto.getId());
			String name = JSoupSelector.selectString(refinementGroupElement, refinementContainerMto.getName());
			// The group id is resolved against the page URL, and the name has its text cleaned and
			// HTML tags removed.
			id = FactoryUtil.getUrlFromRelativePath(pageUrl, id);
			name = FactoryUtil.cleanText(name);
			// optional HTML remove
			name = FactoryUtil.removeHtmlTags(name);

			category.setId(id);
			category.setName(name);

			// Individual refinements are selected inside this group element only, so they are not
			// mixed across groups.
			populateRefinements(pageUrl, refinementGroupElement, refinementContainerMto.getRefinement(), category.getRefinements());

			MaxMinRefinementModel maxMinRefinement = createMinMaxRefinement(pageUrl, refinementGroupElement, refinementContainerMto.getMaxMinRefinementMto());
			if (maxMinRefinement != null) {
				category.setMaxMinRefinement(maxMinRefinement);
			}

			// if a groups does not contain refinements or max-min refinement we
			// should ignore it
			if (category.getRefinements().isEmpty() && category.getMaxMinRefinement() == null) {
				continue;
			}
			refinementGroups.add(category);
		}
	}

	private static void populateRefinements(URL basePageUrl, Element element, CategoryMTO refinementsMto, List<RefinementModel> categories) {

		if (refinementsMto == null) {
			return;
		}

		// This works like populateCategories, but it runs inside one group element, removes HTML
		// tags from names instead of cleaning the text, and resolves the id before the emptiness
		// check.
		List<Element> categoriesEl = JSoupSelector.selectElements(element, refinementsMto.getCssQuery());
		if (categoriesEl != null) {
			for (Element categoryEl : categoriesEl) {
				RefinementModel refinement = new RefinementModel();
				String id = JSoupSelector.selectString(categoryEl, refinementsMto.getId());
				String categoryName = JSoupSelector.selectString(categoryEl, refinementsMto.getName());
				String selected = JSoupSelector.selectString(categoryEl, refinementsMto.getIsSelected());

				// optional HTML remove
				categoryName = FactoryUtil.removeHtmlTags(categoryName);
				id = FactoryUtil.getUrlFromRelativePath(basePageUrl, id);

				if (!StringUtil.isEmpty(id) && !StringUtil.isEmpty(categoryName)) {
					refinement.setId(id);
					categoryName = FactoryUtil.removeHtmlTags(categoryName);
					refinement.setSelected(selected);
					refinement.setName(categoryName);
					String isSelected = JSoupSelector.selectString(categoryEl, refinementsMto.getIsSelected());
					refinement.setSelected(isSelected);
					categories.add(refinement);
				}
			}
		}
	}

	private static void populateSorting(URL pageUrl, Document document, CategoryMTO sortingMto, List<CategoryModel> refinementGroups) {

		// init sorting group
		CategoryModel sorting = new CategoryModel();
		// The empty sorting group is added before it is filled and has no id or name. Pages
		// without sorting options therefore still carry an empty group.
		refinementGroups.add(sorting);

		populateSorting(pageUrl, document, sortingMto, sorting.getRefinements());
	}

	private static void populateSorting(URL basePageUrl, Element element, CategoryMTO refinementsMto, List<RefinementModel> categories) {
		if (refinementsMto == null) {
			return;
		}

		List<Element> categoriesEl = JSoupSelector.selectElements(element, refinementsMto.getCssQuery());
		if (categoriesEl != null) {
			for (Element categoryEl : categoriesEl) {
				RefinementModel refinement = new RefinementModel();
				// The id rule yields query parameters for this sort option rather than a link, and
				// they are appended to the page URL.
				String extraParams = JSoupSelector.selectString(categoryEl, refinementsMto.getId());
				String categoryName = JSoupSelector.selectString(categoryEl, refinementsMto.getName());
				String selected = JSoupSelector.selectString(categoryEl, refinementsMto.getIsSelected());
				// optional HTML remove
				categoryName = FactoryUtil.removeHtmlTags(categoryName);
				// get url from extraParams: the page's other parameters stay, "sort" is set and
				// paging starts again at the first page
				String id = ConnectionUtils.addParamsToUrl(basePageUrl, extraParams);
				try {
					if (id != null) {
						// The page's own parameters minus "page" form the base, and the option's
						// parameters are then laid over them. An option parameter therefore wins
						// over a page parameter with the same name.
						Map<String, String> params = ConnectionUtils.getQueryParams(basePageUrl);
						params.remove("page");
						params.putAll(ConnectionUtils.getQueryParams(new URL(id)));
						id = ConnectionUtils.addParamsToUrl(basePageUrl, params);
					}
				} catch (MalformedURLException | UnsupportedEncodingException ex) {
					// If the URL cannot be built or encoded, the id becomes null, and the check
					// below skips this option.
					id = null;
				}
				if (!StringUtil.isEmpty(id) && !StringUtil.isEmpty(categoryName)) {
					refinement.setId(id);
					categoryName = FactoryUtil.removeHtmlTags(categoryName);
					refinement.setSelected(selected);
					refinement.setName(categoryName);
					String isSelected = JSoupSelector.selectString(categoryEl, refinementsMto.getIsSelected());
					refinement.setSelected(isSelected);
					categories.add(refinement);
				}
			}
		}
	}

	private static void populateSpecs(URL url, Element document, SpecsMTO specsMto, List<EntityModel> attributes) {

		if (specsMto == null) {
			return;
		}

		// Each spec element becomes one EntityModel. The key text is used as both name and key.
		List<Element> specElements = JSoupSelector.selectElements(document, specsMto.getCssQuery());
		if (specElements == null) {
			return;
		}

		// Entries are added even when the key or value is empty, and duplicates are kept in
		// document order.
		for (Element specElement : specElements) {
			EntityModel entity = new EntityModel();
			String key = JSoupSelector.selectString(specElement, specsMto.getKey());
			String value = JSoupSelector.selectString(specElement, specsMto.getValue());
			entity.setValue(value);
			entity.setName(key);
			entity.setKey(key);
			attributes.add(entity);
		}
	}
}
