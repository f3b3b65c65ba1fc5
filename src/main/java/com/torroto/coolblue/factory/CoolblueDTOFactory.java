package com.torroto.coolblue.factory;

import com.torroto.coolblue.model.CoolbluePageModel;
import com.torroto.coolblue.model.ShopsModel;
import com.torroto.coolblue.mto.CoolblueMTO;
import com.torroto.coolblue.mto.ProductDetailMTO;
import com.torroto.coolblue.mto.ProductListMTO;
import com.torroto.coolblue.mto.RefinementGroupMTO;
import com.torroto.coolblue.mto.RefinementMTO;
import com.torroto.coolblue.mto.ShopMTO;
import com.torroto.coolblue.mto.SpecsMTO;
import com.torroto.jsoupselector.selector.JSoupSelector;
import com.torroto.model.AttributeGroupModel;
import com.torroto.model.CategoryModel;
import com.torroto.model.EntityModel;
import com.torroto.model.OfferModel;
import com.torroto.model.ProductModel;
import com.torroto.model.RefinementModel;
import com.torroto.model.Shop;
import com.torroto.utils.StringUtil;
import com.torroto.utils.ConnectionUtils;
import com.torroto.utils.FactoryUtil;
import com.torroto.utils.Log;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class CoolblueDTOFactory {

	/**
	 * This field is static, so each call to create replaces the value for every later reader.
	 */
	private static String clickUrl;
	/**
	 * Greedy matching picks the last slash followed by three or more digits, and the whole URL
	 * must match. For example ".../tv/123456/some-name" gives "123456", while a URL whose digit
	 * runs after a slash are all shorter than three digits gives no match.
	 */
	public final static Pattern productPattern = Pattern.compile(".*/([0-9]{3,}).*");

	public static CoolbluePageModel create(URL url, Document document, CoolblueMTO masterTemplate) {
		clickUrl = masterTemplate.getClickUrl();
		CoolbluePageModel coolblueModel = new CoolbluePageModel();

		// Parameterized refinements are added first and simple links after them, both into the
		// same list, so this order decides their order on the page model.
		populateRefinementGroup(url, document, masterTemplate.getPage().getRefinements(), coolblueModel.getRefinements(), false);
		populateRefinementGroup(url, document, masterTemplate.getPage().getRefinementLinks(), coolblueModel.getRefinements(), true);

		// Categories come from the shop block for this exact page URL. Only when that gives
		// nothing is the category-shop template read instead.
		if (coolblueModel.getCategories().isEmpty()) {
			ShopsModel shopsModel = createShops(url, document, masterTemplate.getPage().getShop());
			// The shop lookup key is exactly url.toString(). A page URL that differs from the shop
			// id in any character falls through to the category-shop template.
			if (shopsModel != null && shopsModel.getShops().get(url.toString()) != null && !shopsModel.getShops().get(url.toString()).isEmpty()) {
				coolblueModel.getCategories().addAll(shopsModel.getShops().get(url.toString()));
			} else {
				populateRefinement(url, document, masterTemplate.getPage().getCategoryShop(), coolblueModel.getCategories());
			}
		}
		populateSorting(url, document, masterTemplate.getPage().getSorting(), coolblueModel.getSorting());

		ProductModel productDetail = createProductDetail(url, document, masterTemplate.getPage().getProductDetail(), masterTemplate.getImageExtenderRegex());
		if (productDetail != null) {
			coolblueModel.setProductDetail(productDetail);
		}

		populateProducts(url, document, masterTemplate.getPage().getProductList(), coolblueModel.getProducts());

		// The next-page link is only looked up on pages that list products. On other pages
		// hasNextPage is left as the model sets it.
		if (!coolblueModel.getProducts().isEmpty()) {
			String nextPageWebLink = JSoupSelector.selectString(document, masterTemplate.getPage().getNextPage());

			if (!StringUtil.isEmpty(nextPageWebLink)) {
				nextPageWebLink = FactoryUtil.getUrlFromRelativePath(url, nextPageWebLink);
				coolblueModel.setNextPageUrl(nextPageWebLink);
			}
			// hasNextPage is true exactly when a next-page link was found and resolved.
			coolblueModel.setHasNextPage(!StringUtil.isEmpty(nextPageWebLink));
		}

		// Accessories are used as categories only as a last resort, when neither the shop block
		// nor the category-shop template gave any.
		if (coolblueModel.getCategories() == null || coolblueModel.getCategories().isEmpty()) {
			List<RefinementModel> refinements = new ArrayList<RefinementModel>();
			populateRefinement(url, document, masterTemplate.getPage().getAccessories(), refinements);
			if (refinements != null) {
				coolblueModel.getCategories().addAll(refinements);
			}
		}
		return coolblueModel;
	}

	/**
	 * Creates and populates a single product
	 *
	 * @param url
	 *            The web link where this product is found
	 * @param element
	 *            A jSoup {@link Element}
	 * @param productListMT
	 *            a product list template
	 * @return the filled {@link ProductModel}
	 */
	private static ProductModel createProduct(URL url, Element element, ProductListMTO productListMT) {
		// Returns null when there is no template or the title is empty; callers skip such
		// elements.
		ProductModel result = null;
		if (productListMT != null) {
			ProductModel product = new ProductModel(Shop.COOLBLUE);

			String productTitle = JSoupSelector.selectString(element, productListMT.getTitle());

			if (!StringUtil.isEmpty(productTitle)) {
				String productTitleColl = FactoryUtil.removeHtmlTags(productTitle);
				String thumbnail = JSoupSelector.selectString(element, productListMT.getImageUrl());
				String ratingField = JSoupSelector.selectString(element, productListMT.getRating());
				// A rating that is missing or not a number is left at 0.
				float rating = 0F;
				if (ratingField != null) {
					try {
						// Float.parseFloat takes only a dot decimal, so a text like "4,5" fails
						// and the rating stays 0.
						rating = Float.parseFloat(ratingField);
					} catch (Exception e) {
					}
				}
				String availability = JSoupSelector.selectString(element, productListMT.getAvailability());
				availability = FactoryUtil.removeHtmlTags(availability);
				String id = JSoupSelector.selectString(element, productListMT.getId());
				// The product id is its link, resolved against the page URL, so relative hrefs
				// become absolute.
				id = FactoryUtil.getUrlFromRelativePath(url, id);
				String listPriceField = JSoupSelector.selectString(element, productListMT.getListPrice());
				String listPriceColl = FactoryUtil.formatPrice(FactoryUtil.removeHtmlTags(FactoryUtil.cleanText(listPriceField)));
				String priceField = JSoupSelector.selectString(element, productListMT.getPrice());
				String priceColl = FactoryUtil.formatPrice(FactoryUtil.removeHtmlTags(FactoryUtil.cleanText(priceField)));

				OfferModel offer = new OfferModel();
				offer.setAvDescription(availability);
				offer.setPrice(priceColl);
				offer.setListPrice(listPriceColl);

				product.setOffer(offer);
				product.setId(id);
				product.setTitle(productTitleColl);
				product.setThumbnailUrl(thumbnail);
				product.setRating(rating);
				result = product;
			}
		}
		return result;
	}

	private static ProductModel createProductDetail(URL url, Document document, ProductDetailMTO productDetailMTO, @Deprecated String imageExtenderRegex) {
		ProductModel productModel = null;
		if (productDetailMTO != null) {
			List<Element> elements = JSoupSelector.selectElements(document, productDetailMTO.getCssQuery());
			if (elements != null && !elements.isEmpty()) {
				// Only the first element matching the detail query is read as the product.
				Element productDoc = elements.get(0);
				productModel = new ProductModel(Shop.COOLBLUE);
				// product title
				String title = FactoryUtil.removeHtmlTags(JSoupSelector.selectString(productDoc, productDetailMTO.getTitle()));
				// thumbnail
				List<String> imageUrl = JSoupSelector.selectStrings(productDoc, productDetailMTO.getImageUrl());
				String thumbnailUrl = null;
				if (imageUrl != null && !imageUrl.isEmpty()) {
					// The first image found serves as the thumbnail; all images are still added to
					// the image list below.
					thumbnailUrl = imageUrl.get(0);
				}
				if (thumbnailUrl != null) {
					productModel.setThumbnailUrl(thumbnailUrl);
				}

				// rating
				String ratingField = JSoupSelector.selectString(productDoc, productDetailMTO.getRating());
				// A rating that is missing or not a number is left at 0.
				float rating = 0F;
				if (ratingField != null) {
					try {
						rating = Float.parseFloat(ratingField);
					} catch (Exception e) {
					}
				}
				// link accessories
				String accessoriesLink = JSoupSelector.selectString(productDoc, productDetailMTO.getAccessories());
				if (!StringUtil.isEmpty(accessoriesLink)) {
					accessoriesLink = FactoryUtil.getUrlFromRelativePath(url, accessoriesLink);
				}
				String description = JSoupSelector.selectString(productDoc, productDetailMTO.getDescription());
				description = FactoryUtil.cleanText(description);
				productModel.setDescription(description);
				// availability
				String availability = JSoupSelector.selectString(productDoc, productDetailMTO.getAvailability());
				availability = FactoryUtil.removeHtmlTags(availability);

				// id, the URL is taken as ID
				String id = url.toString();
				Matcher matcher = productPattern.matcher(id);
				// The article number is null when the page URL does not match productPattern; the
				// product is still built.
				productModel.setArticleNumber(matcher.matches() ? matcher.group(1) : null);
				// price
				String priceField = JSoupSelector.selectString(productDoc, productDetailMTO.getPrice());
				String listPriceField = JSoupSelector.selectString(productDoc, productDetailMTO.getListPrice());
				String priceColl = FactoryUtil.formatPrice(FactoryUtil.removeHtmlTags(FactoryUtil.cleanText(priceField)));
				String listPriceColl = FactoryUtil.formatPrice(FactoryUtil.removeHtmlTags(FactoryUtil.cleanText(listPriceField)));

				// An empty price marks the product as not deliverable, with code "-1" and price
				// "-". No list price is set in that case.
				if (!StringUtil.isEmpty(priceColl)) {
					OfferModel offer = new OfferModel();
					offer.setAvDescription(availability);
					offer.setPrice(priceColl);
					offer.setListPrice(listPriceColl);
					productModel.setOffer(offer);
				} else {
					OfferModel offer = new OfferModel();
					offer.setAvDescription("Niet leverbaar");
					offer.setAvCode("-1");
					offer.setPrice("-");
					productModel.setOffer(offer);
				}

				productModel.setId(id);
				productModel.setExternalUrl(url.toString());
				productModel.setTitle(title);
				productModel.setAccessoriesLink(accessoriesLink);

				if (imageUrl != null) {
					for (String img : imageUrl) {
						img = FactoryUtil.applyRegEx(img, "(.*)\\?");
						productModel.getImagesUrl().add(img);
					}
				}

				productModel.setRating(rating);

				// Populate Specs
				AttributeGroupModel attributeGroup = new AttributeGroupModel();
				populateSpecs(url, productDoc, productDetailMTO.getSpecs(), attributeGroup.getAttributes());
				if (attributeGroup.getAttributes() != null && !attributeGroup.getAttributes().isEmpty()) {
					// The specs group goes in at index 0 so it comes before any other attribute
					// groups. It is added only when at least one spec was found.
					productModel.getAttributesGroups().add(0, attributeGroup);
				}
			}
		}
		return productModel;
	}

	/**
	 * Creates and populates shop models
	 *
	 * @param url
	 *            The web link from where this document is retrieved
	 * @param document
	 *            A jSoup document
	 * @param shopTemplate
	 *            the {@link ShopMTO} from where to read {@link RefinementModel}s
	 * @return the filled {@link ShopsModel}
	 */
	private static ShopsModel createShops(URL url, Document document, ShopMTO shopTemplate) {
		// Null comes back only when there is no template or the selection yields null. Otherwise a
		// possibly empty ShopsModel is returned.
		ShopsModel result = null;

		if (shopTemplate != null) {
			ShopsModel shopsModel = new ShopsModel();
			List<Element> elements = JSoupSelector.selectElements(document, shopTemplate.getCssQuery());

			if (elements != null) {
				for (Element element : elements) {
					String id = JSoupSelector.selectString(element, shopTemplate.getId());

					if (!com.torroto.utils.StringUtil.isEmpty(id)) {
						List<RefinementModel> items = new ArrayList<RefinementModel>();
						populateRefinement(url, element, shopTemplate.getShops(), items);

						if (!items.isEmpty()) {
							// Shops are keyed by the selected id, so a repeated id replaces the
							// earlier list. Ids without any refinements are not stored.
							shopsModel.getShops().put(id, items);
						}
					}
				}
				result = shopsModel;
			}
		}
		return result;
	}

	/**
	 * Creates and populates {@link RefinementModel}s
	 *
	 * @param url
	 *            The web link from where this document is retrieved
	 * @param element
	 *            A jSoup {@link Element}
	 * @param refinementMT
	 *            the {@link RefinementMTO} from where {@link RefinementModel}s are read
	 * @param refinements
	 *            the {@link List} of {@link RefinementModel}s to fill
	 */
	private static void populateParameterizedRefinement(URL url, Element element, RefinementMTO refinementMT, List<RefinementModel> refinements) {
		if (refinementMT != null) {
			List<Element> linkElements = JSoupSelector.selectElements(element, refinementMT.getCssQuery());
			if (linkElements != null) {
				for (Element linkElem : linkElements) {
					RefinementModel refinement = new RefinementModel();

					String id = JSoupSelector.selectString(linkElem, refinementMT.getId());
					String name = JSoupSelector.selectString(linkElem, refinementMT.getName());
					String selected = JSoupSelector.selectString(linkElem, refinementMT.getIsSelected());

					name = FactoryUtil.removeHtmlTags(FactoryUtil.cleanText(name));

					if (!StringUtil.isEmpty(id) && !StringUtil.isEmpty(name)) {
						try {
							// The id must already be an absolute URL. A relative href makes new
							// URL throw, and that refinement is logged and left out rather than
							// resolved against the page.
							refinement.setId(ConnectionUtils.addParamsToBaseUrl(url, new URL(id)));
							name = FactoryUtil.cleanText(name);

							refinement.setSelected(selected);
							refinement.setName(name);
							refinement.setSelected(JSoupSelector.selectString(linkElem, refinementMT.getIsSelected()));

							refinements.add(refinement);
						} catch (Exception ex) {
							Log.e(Shop.COOLBLUE.name(), ex.getMessage(), ex);
						}
					}
				}
			}
		}
	}

	/**
	 * Creates and populates {@link ProductModel}s
	 *
	 * @param url
	 *            The web link from where this document is retrieved
	 * @param document
	 *            A jSoup document
	 * @param productListMT
	 *            The {@link ProductListMTO} from where to read {@link ProductModel}s
	 * @param products
	 *            The {@link List} of {@link ProductModel}s to fill
	 */
	private static void populateProducts(URL url, Document document, ProductListMTO productListMT, List<ProductModel> products) {
		if (productListMT != null) {
			List<Element> elements = JSoupSelector.selectElements(document, productListMT.getCssQuery());

			for (Element productElem : elements) {
				ProductModel product = createProduct(url, productElem, productListMT);
				if (product != null) {
					products.add(product);
				}
			}
		}
	}

	/**
	 * Creates and populates {@link RefinementModel}s
	 *
	 * @param url
	 *            The web link from where this document is retrieved
	 * @param element
	 *            A jSoup {@link Element}
	 * @param refinementMT
	 *            the {@link RefinementMTO} from where {@link RefinementModel}s are read
	 * @param refinements
	 *            the {@link List} of {@link RefinementModel}s to fill
	 */
	private static void populateRefinement(URL url, Element element, RefinementMTO refinementMT, List<RefinementModel> refinements) {
		if (refinementMT != null) {
			List<Element> linkElements = JSoupSelector.selectElements(element, refinementMT.getCssQuery());
			if (linkElements != null) {
				for (Element linkElem : linkElements) {
					RefinementModel refinement = new RefinementModel();

					String id = JSoupSelector.selectString(linkElem, refinementMT.getId());
					String name = JSoupSelector.selectString(linkElem, refinementMT.getName());
					String selected = JSoupSelector.selectString(linkElem, refinementMT.getIsSelected());

					name = FactoryUtil.cleanText(name);

					// A refinement is kept only when both its id and its name are non-empty.
					if (!StringUtil.isEmpty(id) && !StringUtil.isEmpty(name)) {

						// Relative links are resolved against the page URL before being stored as
						// the id.
						id = FactoryUtil.getUrlFromRelativePath(url, id);
						name = FactoryUtil.cleanText(name);

						refinement.setId(id);
						refinement.setSelected(selected);
						refinement.setName(name);
						refinement.setSelected(JSoupSelector.selectString(linkElem, refinementMT.getIsSelected()));

						refinements.add(refinement);
					}
				}
			}
		}
	}

	/**
	 * Fills the list of {@link CategoryModel}s with information from the document
	 *
	 * @param url
	 *            The web link from where this document is retrieved
	 * @param document
	 *            A jSoup document
	 * @param refinementGroupMT
	 *            the {@link RefinementGroupMTO} from where {@link CategoryModel}s are read
	 * @param categoryModels
	 *            the {@link List} of {@link CategoryModel}s to fill
	 * @param simpleLink
	 *            whether refinement links are read as relative links instead of parameterized URLs
	 */
	private static void populateRefinementGroup(URL url, Document document, RefinementGroupMTO refinementGroupMT, List<CategoryModel> categoryModels, boolean simpleLink) {
		if (refinementGroupMT != null) {
			List<Element> elements = JSoupSelector.selectElements(document, refinementGroupMT.getCssQuery());
			if (elements != null) {
				for (Element element : elements) {
					CategoryModel category = new CategoryModel();

					String nameField = JSoupSelector.selectString(element, refinementGroupMT.getName());
					String name = FactoryUtil.removeHtmlTags(FactoryUtil.cleanText(nameField));
					// A group without a readable name is still kept, under the fallback name
					// "Categorie".
					if (StringUtil.isEmpty(name)) {
						name = "Categorie";
					}
					category.setName(name);

					// Simple links are resolved against the page URL; the other path needs
					// absolute URLs and adds the page's parameters to them.
					if (simpleLink) {
						populateRefinement(url, element, refinementGroupMT.getRefinement(), category.getRefinements());
					} else {
						populateParameterizedRefinement(url, element, refinementGroupMT.getRefinement(), category.getRefinements());
					}

					// Groups that end up with no refinements are dropped, so every stored category
					// has at least one entry.
					if (!category.getRefinements().isEmpty()) {
						categoryModels.add(category);
					}
				}
			}
		}
	}

	/**
	 * Fills the list of {@link CategoryModel}s with sorting information from the document
	 *
	 * @param url
	 *            The web link from where this document is retrieved
	 * @param document
	 *            A jSoup document
	 * @param sortings
	 *            the {@link RefinementMTO} from where {@link RefinementModel}s are read
	 * @param sortingsCol
	 *            the {@link List} of {@link CategoryModel}s to fill
	 */
	private static void populateSorting(URL url, Document document, RefinementMTO sortings, List<CategoryModel> sortingsCol) {
		// One sorting category is always added, even when the template is null or nothing matches,
		// so every call adds exactly one entry to sortingsCol.
		CategoryModel category = new CategoryModel();
		sortingsCol.add(category);

		// A Document is an Element, so this calls the element overload on the whole page.
		populateSorting(url, document, sortings, category.getRefinements());
	}

	/**
	 * Fills the list of {@link RefinementModel}s with information from the document
	 *
	 * @param url
	 *            The web link from where this document is retrieved
	 * @param element
	 *            A jSoup {@link Element}
	 * @param refinementMT
	 *            the {@link RefinementMTO} from where {@link RefinementModel}s are read
	 * @param sortings
	 *            the {@link List} of {@link RefinementModel}s to fill
	 */
	private static void populateSorting(URL url, Element element, RefinementMTO refinementMT, List<RefinementModel> sortings) {
		if (refinementMT != null) {
			List<Element> linkElements = JSoupSelector.selectElements(element, refinementMT.getCssQuery());
			if (linkElements != null) {
				for (Element linkElem : linkElements) {
					RefinementModel refinement = new RefinementModel();

					String id = JSoupSelector.selectString(linkElem, refinementMT.getId());
					String name = JSoupSelector.selectString(linkElem, refinementMT.getName());
					String selected = JSoupSelector.selectString(linkElem, refinementMT.getIsSelected());

					name = FactoryUtil.removeHtmlTags(name);

					// possible absolute URL
					if (id != null && id.startsWith("http")) {
						try {
							id = ConnectionUtils.addParamsToBaseUrl(url, new URL(id));
						} catch (MalformedURLException e) {
						}
					} else {
						id = FactoryUtil.getUrlFromRelativePath(url, id);
					}

					// A sorting option is kept only when both its resolved id and its name are
					// non-empty.
					if (!StringUtil.isEmpty(id) && !StringUtil.isEmpty(name)) {
						refinement.setId(id);
						name = FactoryUtil.removeHtmlTags(name);
						refinement.setSelected(selected);
						refinement.setName(name);
						refinement.setSelected(JSoupSelector.selectString(linkElem, refinementMT.getIsSelected()));

						sortings.add(refinement);
					}
				}
			}
		}
	}

	/**
	 * Populates {@link EntityModel}s with information from the document.
	 *
	 * @param url
	 *            The web link from where this document is retrieved
	 * @param element
	 *            A jSoup {@link Element}
	 * @param specsMT
	 *            a specs template where we read the values
	 * @param specsCol
	 *            the {@link List} of {@link EntityModel}s to fill
	 */
	private static void populateSpecs(URL url, Element element, SpecsMTO specsMT, List<EntityModel> specsCol) {
		if (specsMT != null) {
			List<Element> specsElem = JSoupSelector.selectElements(element, specsMT.getCssQuery());

			if (specsElem != null) {
				for (Element specElem : specsElem) {
					String keyField = JSoupSelector.selectString(specElem, specsMT.getKey());
					String valueField = JSoupSelector.selectString(specElem, specsMT.getValue());
					keyField = FactoryUtil.removeHtmlTags(keyField);
					valueField = FactoryUtil.removeHtmlTags(valueField);
					// A spec is kept only when both key and value are non-empty after tags are
					// removed. The key text serves as both name and key.
					if (!StringUtil.isEmpty(keyField) && !StringUtil.isEmpty(valueField)) {
						EntityModel entity = new EntityModel();
						entity.setValue(valueField);
						entity.setName(keyField);
						entity.setKey(keyField);
						specsCol.add(entity);
					}
				}
			}
		}
	}
}
