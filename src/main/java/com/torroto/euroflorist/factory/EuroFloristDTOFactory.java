/*
 * Turns a Jsoup document of a shop page into a PageModel, driven entirely by selector metadata in
 * an EuroFloristMTO. create fills refinement groups, the product list, sorting options and an
 * optional product detail, each from its own part of the metadata, then derives a next-page URL by
 * incrementing the pg query parameter. The populate methods append into lists owned by the
 * PageModel or by the models it holds. createProduct and createProductDetail return null when
 * their metadata part is absent, nothing matches or no title is found, and callers then skip the
 * result. Links are resolved against the page URL.
 */
package com.torroto.euroflorist.factory;

import static com.torroto.jsoupselector.selector.JSoupSelector.selectElements;
import static com.torroto.jsoupselector.selector.JSoupSelector.selectString;
import static com.torroto.jsoupselector.selector.JSoupSelector.selectStrings;
import static com.torroto.utils.FactoryUtil.cleanText;
import static com.torroto.utils.FactoryUtil.formatPrice;
import static com.torroto.utils.FactoryUtil.getUrlFromRelativePath;
import static com.torroto.utils.FactoryUtil.removeHtmlTags;

import com.torroto.euroflorist.mto.EuroFloristMTO;
import com.torroto.euroflorist.mto.ProductDetailMTO;
import com.torroto.euroflorist.mto.ProductListMTO;
import com.torroto.euroflorist.mto.RefinementGroupMTO;
import com.torroto.euroflorist.mto.RefinementMTO;
import com.torroto.euroflorist.mto.SpecsMTO;
import com.torroto.model.AttributeGroupModel;
import com.torroto.model.CategoryModel;
import com.torroto.model.EntityModel;
import com.torroto.model.OfferModel;
import com.torroto.model.PageModel;
import com.torroto.model.ProductModel;
import com.torroto.model.RefinementModel;
import com.torroto.model.Shop;
import com.torroto.utils.StringUtil;
import com.torroto.utils.ConnectionUtils;
import com.torroto.utils.Log;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class EuroFloristDTOFactory {

	/**
	 * Overwritten on every create call; being static, it is shared by all callers and threads.
	 */
	private static String clickUrl;

	public static final Shop OWNER = Shop.EUROFLORIST;

	public static PageModel create(URL url, Document document, EuroFloristMTO mto) {

		clickUrl = mto.getClickUrl();

		PageModel page = new PageModel();

		// mto.getPage() must not be null: each populate method accepts a null sub-part of the
		// metadata, but not a null page.
		populateRefinementGroup(url, document, mto.getPage().getRefinements(), page.getRefinements());

		populateProducts(url, document, mto.getPage().getProductList(), page.getProducts());

		populateSorting(url, document, mto.getPage().getSorting(), page.getSorting());

		ProductModel detail = createProductDetail(url, document, mto.getPage().getProductDetail());

		if (detail != null)
			page.setProductDetail(detail);

		// A next page is offered only when this page produced products and the hasNextPage
		// selector finds non-empty text; getProductList() is non-null here because products could
		// only come from it.
		if (!page.getProducts().isEmpty()
				&& !StringUtil.isEmpty(selectString(document, mto.getPage().getProductList().getHasNextPage()))) {

			Map<String, String> params = ConnectionUtils.getQueryParams(url);
			// A missing or non-numeric pg counts as page 1, so the link asks for page 2; pg=3
			// gives pg=4.
			int pageNumber = 1;
			if (params != null && params.containsKey("pg")) {

				String value = params.get("pg");

				if (!StringUtil.isEmpty(value)) {

					try {
						pageNumber = Integer.parseInt(value);
					} catch (NumberFormatException e) {

					}
				}
			}

			pageNumber++;

			// When no query parameters come back, a fresh map carries pg alone.
			if (params == null) {
				params = new HashMap<String, String>();
			}

			params.put("pg", "" + pageNumber);

			try {
				// Built from the page URL plus the updated parameters; if encoding fails, the page
				// simply has no next-page link.
				String nextPageUrl = ConnectionUtils.addParamsToUrl(url, params);
				page.setNextPageUrl(nextPageUrl);
				page.setHasNextPage(true);
			} catch (UnsupportedEncodingException e) {
				// no next page link when the url cannot be encoded
			}
		}

		return page;

	}

	/**
	 * Builds one list entry from a product element. It returns null when the list metadata is
	 * missing or the title selector yields an empty value, and populateProducts drops those.
	 */
	private static ProductModel createProduct(URL url, Element element, ProductListMTO productListMTO) {

		if (productListMTO == null) {

			return null;
		}

		ProductModel item = new ProductModel(OWNER);

		String title = selectString(element, productListMTO.getTitle());

		if (StringUtil.isEmpty(title)) {
			return null;
		}

		title = removeHtmlTags(title);

		String urlThumbnail = selectString(element, productListMTO.getImageUrl());

		String strReview = selectString(element, productListMTO.getRating());

		// The rating stays 0 when the selector finds nothing or the text is not a float; '4.5'
		// gives 4.5f, but '4,5' stays 0.
		float review = 0.0f;

		if (strReview != null) {

			try {
				review = Float.parseFloat(strReview);
			} catch (Exception e) {

			}
		}

		String availability = selectString(element, productListMTO.getAvailability());
		availability = removeHtmlTags(availability);

		// The id selector yields the product link, which is resolved against the page URL and
		// becomes the product id.
		String unsafeUrl = selectString(element, productListMTO.getId());

		unsafeUrl = getUrlFromRelativePath(url, unsafeUrl);

		// Only the list price goes through formatPrice; the sale price keeps its cleaned text.
		String listPrice = removeHtmlTags(cleanText(selectString(element, productListMTO.getListPrice())));
		listPrice = formatPrice(listPrice);
		String price = removeHtmlTags(cleanText(selectString(element, productListMTO.getPrice())));

		OfferModel offer = new OfferModel();
		offer.setAvDescription(availability);
		offer.setPrice(price);
		offer.setListPrice(listPrice);

		item.setOffer(offer);
		item.setId(unsafeUrl);
		item.setTitle(title);
		item.setThumbnailUrl(urlThumbnail);
		item.setRating(review);

		return item;
	}

	/**
	 * Only the first element matched by the detail query is used. A page with no match or no title
	 * gives null, and create then leaves the detail unset.
	 */
	private static ProductModel createProductDetail(URL url, Document document, ProductDetailMTO mto) {

		if (mto == null) {
			return null;
		}

		List<Element> elements = selectElements(document, mto.getCssQuery());

		if ((elements != null && !elements.isEmpty())) {

			Element element = elements.get(0);

			ProductModel item = new ProductModel(OWNER);

			// On a detail page, the page's own URL is the product id.
			item.setId(url.toString());

			String title = removeHtmlTags(selectString(element, mto.getTitle()));

			if (StringUtil.isEmpty(title)) {

				return null;
			}

			item.setTitle(title);

			String description = cleanText(selectString(element, mto.getDescription()));
			item.setDescription(description);

			List<String> imagesName = selectStrings(element, mto.getImageUrl());

			if (imagesName != null && !imagesName.isEmpty()) {

				String imageName = imagesName.get(0);

				if (imageName != null) {
					item.setThumbnailUrl(imageName);
				}
			}

			String strPrice = selectString(element, mto.getPrice());

			String strListPrice = selectString(element, mto.getListPrice());

			String price = removeHtmlTags(cleanText(strPrice));

			String listPrice = removeHtmlTags(cleanText(strListPrice));

			String availability = removeHtmlTags(selectString(element, mto.getAvailability()));

			OfferModel offer = new OfferModel();

			// An empty price marks the product as unavailable: fixed text, code -1 and '-' as the
			// price. The list price and the scraped availability are not used in that case.
			if (StringUtil.isEmpty(price)) {

				offer.setAvDescription("Niet leverbaar");
				offer.setAvCode("-1");
				offer.setPrice("-");
			} else {

				offer.setAvDescription(availability);
				offer.setPrice(price);
				offer.setListPrice(listPrice);
			}

			// All matched images are kept; the first one also served as the thumbnail above.
			item.getImagesUrl().addAll(imagesName);
			item.setOffer(offer);

			AttributeGroupModel specsModel = new AttributeGroupModel();

			// Specs are read only inside the detail element. The group goes in at index 0, ahead
			// of any other attribute groups, and only when at least one key-value pair survived.
			populateSpecs(url, element, mto.getSpecs(), specsModel.getAttributes());

			if (specsModel.getAttributes() != null && !specsModel.getAttributes().isEmpty()) {
				item.getAttributesGroups().add(0, specsModel);
			}

			return item;
		}

		return null;
	}

	/**
	 * Unlike populateRefinements, each id is parsed as an absolute URL and combined with the page
	 * URL through ConnectionUtils.addParamsToBaseUrl. A relative id makes new URL throw, so that
	 * entry is logged and skipped while the loop goes on.
	 */
	private static void populateParameterizedRefinement(URL url, Element element, RefinementMTO mto,
			List<RefinementModel> list) {

		if (mto == null) {
			return;
		}

		List<Element> refinements = selectElements(element, mto.getCssQuery());

		if (refinements != null) {

			for (Element e : refinements) {

				RefinementModel model = new RefinementModel();

				String unsafeId = selectString(e, mto.getId());
				String name = selectString(e, mto.getName());
				String isSelected = selectString(e, mto.getIsSelected());

				name = removeHtmlTags(cleanText(name));

				// Entries without an id or a name after cleaning are skipped.
				if (StringUtil.isEmpty(unsafeId) || StringUtil.isEmpty(name)) {
					continue;
				}

				try {

					unsafeId = ConnectionUtils.addParamsToBaseUrl(url, new URL(unsafeId));

					name = cleanText(name);

					model.setId(unsafeId);
					model.setSelected(isSelected);
					model.setName(name);

					unsafeId = selectString(e, mto.getIsSelected());

					model.setSelected(unsafeId);

					list.add(model);

				} catch (Exception e1) {

					Log.e(OWNER.name(), e1.getMessage(), e1);
				}
			}
		}
	}

	/**
	 * Keeps each element matched by the list query for which createProduct returns a product;
	 * elements without a title are dropped silently.
	 */
	private static void populateProducts(URL url, Document document, ProductListMTO mto, List<ProductModel> list) {

		if (mto == null) {
			return;
		}

		List<Element> elements = selectElements(document, mto.getCssQuery());

		for (Element element : elements) {

			ProductModel item = createProduct(url, element, mto);

			if (item != null) {

				list.add(item);
			}
		}
	}

	/**
	 * Each matched group becomes a CategoryModel named by its cleaned name text. A group with no
	 * valid refinement is not added.
	 */
	private static void populateRefinementGroup(URL url, Document document, RefinementGroupMTO mto,
			List<CategoryModel> list) {

		if (mto == null)
			return;

		List<Element> refinementGroupElements = selectElements(document, mto.getCssQuery());

		if (refinementGroupElements != null) {

			for (Element e : refinementGroupElements) {

				CategoryModel refinementGroupModel = new CategoryModel();

				String name = selectString(e, mto.getName());

				name = cleanText(name);

				refinementGroupModel.setName(name);

				populateRefinements(url, e, mto.getRefinement(), refinementGroupModel.getRefinements());

				if (!refinementGroupModel.getRefinements().isEmpty()) {
					list.add(refinementGroupModel);
				}
			}
		}
	}

	private static void populateRefinements(URL url, Element element, RefinementMTO mto, List<RefinementModel> list) {

		if (mto == null)
			return;

		List<Element> refinements = selectElements(element, mto.getCssQuery());

		if (refinements != null) {

			for (Element e : refinements) {

				RefinementModel model = new RefinementModel();

				String unsafeId = selectString(e, mto.getId());
				String name = removeHtmlTags(selectString(e, mto.getName()));

				// Resolved against the page URL before the check; entries left without an id or a
				// name are skipped.
				unsafeId = getUrlFromRelativePath(url, unsafeId);
				if (StringUtil.isEmpty(unsafeId) || StringUtil.isEmpty(name)) {
					continue;
				}

				model.setId(unsafeId);
				model.setName(removeHtmlTags(name));
				unsafeId = selectString(e, mto.getIsSelected());

				model.setSelected(unsafeId);

				list.add(model);

			}
		}
	}

	/**
	 * Adds exactly one unnamed sort group per call, even when the sorting metadata is null or
	 * matches nothing, in which case the group's refinement list stays empty.
	 */
	private static void populateSorting(URL url, Document document, RefinementMTO mto, List<CategoryModel> list) {

		CategoryModel sort = new CategoryModel();

		list.add(sort);

		populateParameterizedRefinement(url, document, mto, sort.getRefinements());
	}

	/**
	 * Each spec element yields an EntityModel that uses the key as both name and key. Pairs whose
	 * key or value is empty after tag removal are skipped.
	 */
	private static void populateSpecs(URL url, Element element, SpecsMTO mto, List<EntityModel> list) {

		if (mto == null)
			return;

		List<Element> specElements = selectElements(element, mto.getCssQuery());

		if (specElements != null) {

			for (Element e : specElements) {

				String key = selectString(e, mto.getKey());
				String value = selectString(e, mto.getValue());

				key = removeHtmlTags(key);
				value = removeHtmlTags(value);

				if (StringUtil.isEmpty(key) || StringUtil.isEmpty(value)) {
					continue;
				}

				EntityModel entity = new EntityModel();

				entity.setValue(value);
				entity.setName(key);
				entity.setKey(key);

				list.add(entity);

			}
		}
	}

}
