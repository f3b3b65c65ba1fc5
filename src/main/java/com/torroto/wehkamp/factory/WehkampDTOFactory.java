/*
 * Turns a parsed HTML page into a PageModel by running the CSS queries and attribute selectors
 * held in a PageMTO and its nested MTOs against the document. create is the entry point: it fills
 * the title, categories, campaign entries, product list, refinement and sorting groups and product
 * detail, then a next-page link and a price range group. Each helper either appends to a list that
 * the model already owns or returns a new model. The click URL template is kept in a static field
 * that create sets first and that the product builders then format with each product id.
 */
package com.torroto.wehkamp.factory;

import com.torroto.jsoupselector.selector.JSoupSelector;
import com.torroto.model.AttributeGroupModel;
import com.torroto.model.CategoryModel;
import com.torroto.model.EntityModel;
import com.torroto.model.MaxMinRefinementModel;
import com.torroto.model.OfferModel;
import com.torroto.model.PageModel;
import com.torroto.model.ProductModel;
import com.torroto.model.RefinementModel;
import com.torroto.model.Shop;
import com.torroto.utils.ConnectionUtils;
import com.torroto.utils.FactoryUtil;
import com.torroto.utils.StringUtil;
import com.torroto.wehkamp.mto.CategoryMTO;
import com.torroto.wehkamp.mto.MaxMinRefinementMTO;
import com.torroto.wehkamp.mto.MiniProductMTO;
import com.torroto.wehkamp.mto.PageMTO;
import com.torroto.wehkamp.mto.ProductMTO;
import com.torroto.wehkamp.mto.RefinementGroupMTO;
import com.torroto.wehkamp.mto.SpecsMTO;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Has only static members, so the click URL template is shared by every call in the process, not
 * held per page.
 */
public class WehkampDTOFactory {

    /**
     * Format string with one placeholder that receives the URL-encoded product id; createProduct
     * and populateMiniProducts read it, so create must assign it before either runs.
     */
    private static String clickUrl;

    public static PageModel create(URL baseUrl, Document src, PageMTO pageMTO) {
        // Set before any product is built, because both product builders below format this
        // template.
        clickUrl = pageMTO.getClickUrl();

        PageModel pageModel = new PageModel();
        pageModel.setTitle(JSoupSelector.selectString(src, pageMTO.getTitle()));
        String selectString = JSoupSelector.selectString(src, pageMTO.getSearchNotFound());
        // The not-found flag is true whenever the not-found selector yields any non-empty text,
        // whatever that text says.
        pageModel.setSearchNotFound(!StringUtil.isEmpty(selectString));
        pageModel.setNewProductsUrl(JSoupSelector.selectString(src, pageMTO.getNewProducts()));
        populateCategories(baseUrl, src, pageMTO.getCategories(), pageModel.getCategories());
        populateRefinements(baseUrl, src, pageMTO.getCampaign(), pageModel.getCampaign());
        // Mini products and full products go into the same list, so mini products come first,
        // followed by the full product entries.
        populateMiniProducts(baseUrl, src, pageMTO.getMiniProducts(), pageModel.getProducts());
        populateProducts(baseUrl, src, pageMTO.getProducts(), pageModel.getProducts());

        populateRefinementGroups(baseUrl, src, pageMTO.getRefinements(), pageModel.getRefinements());
        populateRefinementGroups(baseUrl, src, pageMTO.getSorting(), pageModel.getSorting());

        pageModel.setProductDetail(getProductDetail(baseUrl, src, pageMTO.getProductDetail()));

        // Paging fields are set only when at least one product was found; on a page with no
        // products the next-page URL stays unset and hasNextPage is never set here.
        if (!pageModel.getProducts().isEmpty()) {
            String nextPage = parseNextPage(baseUrl, src, pageMTO);
            pageModel.setNextPageUrl(nextPage);
            pageModel.setHasNextPage(!StringUtil.isEmpty(nextPage));
            pageModel.setProductsPerPage(pageMTO.getProductPerPage());

        }

        // The group named "Prijs" is built on every call but only added when a valid min/max range
        // is found below.
        CategoryModel priceRefinements = new CategoryModel();
        priceRefinements.setName("Prijs");
        MaxMinRefinementModel maxMinRefinement = createMinMaxRefinement(baseUrl, src, pageMTO.getMaxMinRefinementMto());
        if (maxMinRefinement != null) {
            priceRefinements.setMaxMinRefinement(maxMinRefinement);
            // Puts the price group first in the refinements list, ahead of the groups added by
            // populateRefinementGroups.
            if (pageModel.getRefinements().isEmpty()) {
                pageModel.getRefinements().add(priceRefinements);
            } else {
                pageModel.getRefinements().add(0, priceRefinements);
            }
        }
        return pageModel;
    }


    /**
     * Reads the first element matching the range query and parses its min and max texts as ints;
     * returns null when the MTO or source is null, nothing matches, the URL template is malformed,
     * or the range is not increasing.
     */
    private static MaxMinRefinementModel createMinMaxRefinement(URL baseUrl, final Element src, MaxMinRefinementMTO maxMinRefinementMto) {
        if (maxMinRefinementMto != null && src != null){
            List<Element> elementsCssClass = JSoupSelector.selectElements(src, maxMinRefinementMto.getCssQuery());
            if (elementsCssClass != null && !elementsCssClass.isEmpty() ) {
                Element parentElement = elementsCssClass.get(0);
            MaxMinRefinementModel maxMinRefinementModel = new MaxMinRefinementModel();
            String minText = JSoupSelector.selectString(parentElement, maxMinRefinementMto.getMinValue());
            String maxText = JSoupSelector.selectString(parentElement, maxMinRefinementMto.getMaxValue());
            try {
                // The template must be an absolute URL, because a MalformedURLException skips the
                // rest and yields null.
                URL url = new URL(maxMinRefinementMto.getUrlTemplate());
                String urlTemplate = ConnectionUtils.addParamsToBaseUrl(baseUrl, url);
                if (urlTemplate != null) {
                    // Turns the literal token in the merged URL into a %s placeholder, so the
                    // caller can fill in the chosen values with String.format.
                    urlTemplate =  urlTemplate.replaceAll("TABDIIIIL", "%s");
                }
                maxMinRefinementModel.setUrlTemplate(urlTemplate);
                // A value that fails to parse stays 0 and only its stack trace is printed, so
                // parsing goes on.
                int minValue = 0;
                int maxValue = 0;
                try {
                    minValue = Integer.parseInt(minText);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                try {
                    maxValue = Integer.parseInt(maxText);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // For example min "10" and max "250" give a model with 10 and 250; max "abc"
                // becomes 0, which is not above 10, so null is returned.
                if (maxValue > minValue) {
                    maxMinRefinementModel.setMaxValue(maxValue);
                    maxMinRefinementModel.setMinValue(minValue);
                    return maxMinRefinementModel;
                }
            } catch (MalformedURLException e) {
            }
            }
        }
        return null;
    }


    /**
     * Builds one list-page product from a single product element; the id becomes an absolute URL
     * and is also encoded into the basket link from clickUrl.
     */
    public static ProductModel createProduct(URL baseUrl, final Element src, ProductMTO productMTO) {
        ProductModel pm = new ProductModel(Shop.WEHKAMP);
        String id = JSoupSelector.selectString(src, productMTO.getId());
        // The id is resolved against the page URL before it is stored, so the stored id and the
        // basket link both hold the absolute form.
        id = FactoryUtil.getUrlFromRelativePath(baseUrl, id);
        pm.setId(id);
        pm.setTitle(JSoupSelector.selectString(src, productMTO.getTitle()));
        try {
            // Percent-encodes the absolute id so it can sit inside the basket URL; if encoding
            // throws, the unencoded id is used.
            id = URLEncoder.encode(id, "UTF-8");
        } catch (Exception e) {
        }
        // Depends on create having set clickUrl.
        pm.setAdd2BasketUrl(String.format(clickUrl, id));
        pm.setDescription(JSoupSelector.selectString(src, productMTO.getDescription()));
        pm.setEan(JSoupSelector.selectString(src, productMTO.getEan()));
        OfferModel offer = new OfferModel();
        offer.setListPrice(FactoryUtil.formatPrice(JSoupSelector.selectString(src, productMTO.getListPrice())));
        offer.setPrice(FactoryUtil.formatPrice(JSoupSelector.selectString(src, productMTO.getPrice())));
        offer.setAvDescription(JSoupSelector.selectString(src, productMTO.getAvLabel()));

        pm.setOffer(offer);
        pm.setExternalUrl(JSoupSelector.selectString(src, productMTO.getProductUrl()));
        // rating: percentage converted to a 0-5 star scale
        float rating = 0f;
        String starPercentRating = JSoupSelector.selectString(src, productMTO.getRating());
        if (starPercentRating != null) {
            try {
                // For example "80" becomes 4.0; text that does not parse leaves the rating at 0.
                rating = Float.parseFloat(starPercentRating) / 20;
            } catch (NumberFormatException e2) {
            }

        }

        List<String> imgUrls = JSoupSelector.selectStrings(src, productMTO.getImages());
        // Only the first non-null image URL becomes the thumbnail; the rest are ignored.
        for (String imgUrl : imgUrls) {
            if (imgUrl != null) {
                pm.setThumbnailUrl(FactoryUtil.getUrlFromRelativePath(baseUrl, imgUrl));
                break;
            }
        }
        pm.setRating(rating);
        return pm;
    }

    /**
     * Builds one refinement group from a group element: the group id and name come from the
     * element itself, and each entry comes from the elements matched by the nested refinement
     * query. Returns null only when the MTO is null.
     */
    private static CategoryModel createRefGroup(URL baseUrl, final Element src, RefinementGroupMTO refinementGroupMto) {
        CategoryModel rgm = null;
        if (refinementGroupMto != null) {
            rgm = new CategoryModel();
            String refGroupId = JSoupSelector.selectString(src, refinementGroupMto.getId());
            List<RefinementModel> refinements = rgm.getRefinements();
            rgm.setId(refGroupId);
            rgm.setName(JSoupSelector.selectString(src, refinementGroupMto.getName()));
            CategoryMTO refinement = refinementGroupMto.getRefinement();
            List<Element> elementsCssClass = JSoupSelector.selectElements(src, refinement.getCssQuery());
            for (Element e : elementsCssClass) {
                if (refinementGroupMto == null) {
                    break;
                }
                String refId = JSoupSelector.selectString(e, refinement.getId());
                String refName = JSoupSelector.selectString(e, refinement.getName());
                // Skips entries whose name is null or blank after trimming, or whose id is empty,
                // so the group only keeps entries that have both.
                if (refName == null || StringUtil.isEmpty(refName.trim()) || StringUtil.isEmpty(refId)) {
                    continue;
                }
                RefinementModel refinementModel = new RefinementModel();
                // The entry id is resolved to an absolute URL and merged with the page URL
                // parameters; if that URL is malformed the id stays unset, but the entry is still
                // added with its name.
                if (refId != null && !"".equals(refId)) {
                    String urlFromRelativePath = FactoryUtil.getUrlFromRelativePath(baseUrl, refId);
                    try {
                        URL url = new URL(urlFromRelativePath);
                        refinementModel.setId(ConnectionUtils.addParamsToBaseUrl(baseUrl, url));
                    } catch (MalformedURLException e1) {
                        e1.printStackTrace();
                    }
                }
                // The selected marker is stored as the selected text itself, not parsed.
                refinementModel.setSelected(JSoupSelector.selectString(e, refinementGroupMto.getRefinement().getIsSelected()));
                refinementModel.setName(refName);
                refinements.add(refinementModel);
            }
        }
        return rgm;
    }


    /**
     * Builds the detail product from the first element matching the detail query; returns null
     * when there is no detail MTO or nothing matches. Most fields are read inside that element,
     * but the rating is read from the whole document.
     */
    private static ProductModel getProductDetail(URL baseUrl, final Document src, ProductMTO productMTO) {
        if (productMTO == null) {
            return null;
        }
        ProductModel productModel = new ProductModel(Shop.WEHKAMP);
        List<Element> elementList = JSoupSelector.selectElements(src, productMTO.getCssQuery());
        if (elementList == null || elementList.isEmpty()) {
            return null;
        }
        Element detailCssClass = elementList.get(0);
        String url = baseUrl.toString();
        String articleNumber = null;
        if (url != null) {
            // The article number comes from the "ArtikelNummer" parameter of the page URL, not
            // from the HTML.
            Map<String, String> queryParams = ConnectionUtils.getQueryParams(baseUrl);
            if (queryParams != null) {
                articleNumber = queryParams.get("ArtikelNummer");
            }
        }
        final String title = JSoupSelector.selectString(detailCssClass, productMTO.getTitle());
        String listPrice = FactoryUtil.formatPrice(JSoupSelector.selectString(detailCssClass, productMTO.getListPrice()));
        String currentPrice = JSoupSelector.selectString(detailCssClass, productMTO.getPrice());
        String additionalContract = JSoupSelector.selectString(detailCssClass, productMTO.getAvLabel());
        currentPrice = FactoryUtil.formatPrice(currentPrice);

        String description = JSoupSelector.selectString(detailCssClass, productMTO.getDescription());
        if (description != null) {
            // Cuts the description so it starts at its first h4 tag; without such a tag it is kept
            // whole.
            int indexOfFirstH4 = description.indexOf("<h4>");
            if (indexOfFirstH4 != -1) {
                description = description.substring(indexOfFirstH4);
            }
        }

        float rating = 0f;
        String starPercentRating = JSoupSelector.selectString(src, productMTO.getRating());
        if (starPercentRating != null) {
            try {
                // Rating text is taken as a direct value with a comma decimal mark, for example
                // "4,5" becomes 4.5, unlike the percentage scale in createProduct.
                rating = Float.parseFloat(starPercentRating.replace(",", "."));
            } catch (NumberFormatException e2) {
            }
        }

        //document image url
        String imgUrl = null;
        List<String> imgUrls = JSoupSelector.selectStrings(detailCssClass, productMTO.getImages());
        List<String> imgsUrlFormatted = new ArrayList<String>();
        // Empty image URLs are dropped and the rest resolved to absolute form; the first one kept
        // becomes the thumbnail and all of them go into the image list.
        for (String img : imgUrls) {
            if (!StringUtil.isEmpty(img)) {
                String imageFormatted = FactoryUtil.getUrlFromRelativePath(baseUrl, img);
                imgsUrlFormatted.add(imageFormatted);
            }
        }
        // imgUrl stays null when no image was kept.
        if (imgsUrlFormatted != null && !imgsUrlFormatted.isEmpty()) {
            imgUrl = imgsUrlFormatted.get(0);
        }
        productModel.setId(url);
        productModel.setExternalUrl(baseUrl.toExternalForm());
        productModel.setArticleNumber(articleNumber);
        productModel.setThumbnailUrl(imgUrl);
        productModel.getImagesUrl().addAll(imgsUrlFormatted);
        productModel.setTitle(title);
        final OfferModel offer = new OfferModel();
        offer.setListPrice(FactoryUtil.removeHtmlTags(listPrice));
        // Prices are formatted and then have HTML tags removed before they are stored on the
        // offer.
        offer.setPrice(FactoryUtil.removeHtmlTags(currentPrice));
        offer.setAvDescription(FactoryUtil.removeHtmlTags(additionalContract));
        productModel.setOffer(offer);
        productModel.setRating(rating);
        productModel.setDescription(description);

        final AttributeGroupModel attributeGroupModel = new AttributeGroupModel();
        // Specs are read from the detail element into the group's own attribute list.
        populateSpecs(baseUrl, detailCssClass, productMTO.getSpecs(), attributeGroupModel.getAttributes());

        if (attributeGroupModel.getAttributes() != null) {
            // The EAN is taken from the spec whose name equals "EAN", ignoring case; if several
            // match, the last one wins.
            for (EntityModel em : attributeGroupModel.getAttributes()) {
                if ("EAN".equalsIgnoreCase(em.getName())) {
                    productModel.setEan(em.getValue());
                }
            }
        }
        // Puts the spec group first among the product's attribute groups.
        productModel.getAttributesGroups().add(0, attributeGroupModel);
        return productModel;
    }

    /**
     * Resolves the next-page link against the page URL; create treats an empty result as no
     * further page.
     */
    public static String parseNextPage(URL baseUrl, Document src, PageMTO pageMTO) {
        String nextPageRelativePath = JSoupSelector.selectString(src, pageMTO.getNextPage());
        return FactoryUtil.getUrlFromRelativePath(baseUrl, nextPageRelativePath);
    }

    /**
     * Adds one entry per matched element that has both a non-empty id and name, with the id made
     * absolute; elements missing either are skipped.
     */
    private static void populateCategories(URL baseUrl, final Element src, CategoryMTO categoryMTO, List<RefinementModel> refinementsModel) {
        if (categoryMTO != null) {
            List<Element> elementsCssClass = JSoupSelector.selectElements(src, categoryMTO.getCssQuery());
            for (Element e : elementsCssClass) {
                RefinementModel rm = new RefinementModel();
                String id = JSoupSelector.selectString(e, categoryMTO.getId());
                String name = JSoupSelector.selectString(e, categoryMTO.getName());
                if (!StringUtil.isEmpty(id) && !StringUtil.isEmpty(name)) {
                    id = FactoryUtil.getUrlFromRelativePath(baseUrl, id);
                    rm.setId(id);
                    rm.setName(name);
                    rm.setSelected(JSoupSelector.selectString(e, categoryMTO.getIsSelected()));
                    refinementsModel.add(rm);
                }
            }
        }

    }

    /**
     * Builds light product entries holding only id, thumbnail, price and basket link, appending
     * them to the shared product list.
     */
    private static void populateMiniProducts(URL baseUrl, final Document src, MiniProductMTO miniProductMTO, List<ProductModel> products) {
        if (miniProductMTO != null) {
            List<Element> elementsCssClass = JSoupSelector.selectElements(src, miniProductMTO.getCssQuery());
            if (elementsCssClass != null) {
                for (Element e : elementsCssClass) {
                    ProductModel pm = new ProductModel(Shop.WEHKAMP);
                    String id = JSoupSelector.selectString(e, miniProductMTO.getId());
                    id = FactoryUtil.getUrlFromRelativePath(baseUrl, id);
                    String priceString = JSoupSelector.selectString(e, miniProductMTO.getPrice());
                    priceString = FactoryUtil.formatPrice(priceString);
                    String imageUrl = JSoupSelector.selectString(e, miniProductMTO.getImage());
                    // Protocol-relative image URLs such as "//host/img.jpg" get an "http:" prefix;
                    // other values are kept as they are.
                    if (imageUrl != null && imageUrl.startsWith("//")) {
                        imageUrl = "http:" + imageUrl;
                    }
                    pm.setId(id);
                    pm.setThumbnailUrl(imageUrl);
                    OfferModel offer = new OfferModel();
                    offer.setPrice(priceString);
                    pm.setOffer(offer);
                    try {
                        // Same encoding as in createProduct: the absolute id is encoded for the
                        // basket link, and the raw id is used if encoding throws.
                        id = URLEncoder.encode(id, "UTF-8");
                    } catch (Exception ex) {
                    }
                    pm.setAdd2BasketUrl(String.format(clickUrl, id));
                    products.add(pm);
                }
            }
        }

    }

    /**
     * Each matched product element becomes one product through createProduct, appended after any
     * mini products already in the list.
     */
    private static void populateProducts(URL baseUrl, Document src, ProductMTO productMTO, List<ProductModel> productList) {
        List<Element> elementsCssClass = JSoupSelector.selectElements(src, productMTO.getCssQuery());
        for (Element productElement : elementsCssClass) {
            productList.add(createProduct(baseUrl, productElement, productMTO));
        }
    }

    /**
     * Each matched element becomes a group through createRefGroup and is kept only if it has a
     * non-empty name and at least one entry, so empty groups are dropped.
     */
    private static void populateRefinementGroups(URL baseUrl, final Element src, RefinementGroupMTO refinementGroupMTO, List<CategoryModel> refinements) {
        if (refinementGroupMTO != null) {
            List<Element> elementsCssClass = JSoupSelector.selectElements(src, refinementGroupMTO.getCssQuery());
            for (Element e : elementsCssClass) {
                CategoryModel refinement = createRefGroup(baseUrl, e, refinementGroupMTO);
                if (refinement != null && !StringUtil.isEmpty(refinement.getName())
                        && (refinement.getRefinements() != null && !refinement.getRefinements().isEmpty())) {
                    refinements.add(refinement);
                }
            }
        }

    }

    /**
     * Adds one spec per matched element, even when its key or value is missing, so later lookups
     * by name can meet null names.
     */
    private static void populateSpecs(URL baseUrl, final Element src,
                                      SpecsMTO specsMTO, List<EntityModel> specs) {
        if (specsMTO != null) {
            List<Element> elements = JSoupSelector.selectElements(src, specsMTO.getCssQuery());
            if (elements != null) {
                for (Element e : elements) {
                    EntityModel spec = new EntityModel();
                    String key = JSoupSelector.selectString(e, specsMTO.getKey());
                    String value = JSoupSelector.selectString(e, specsMTO.getValue());
                    spec.setValue(value);
                    spec.setName(key);
                    // The key text is used both as the spec name and as its key.
                    spec.setKey(key);
                    specs.add(spec);
                }
            }
        }
    }

    /**
     * Fills the campaign list with the same rules as populateCategories: an entry needs a
     * non-empty id and name, and its id is made absolute.
     */
    private static void populateRefinements(URL baseUrl, final Element src, CategoryMTO categoryMTO, List<RefinementModel> refinementsModel) {
        if (categoryMTO != null) {
            List<Element> elementsCssClass = JSoupSelector.selectElements(src, categoryMTO.getCssQuery());
            for (Element e : elementsCssClass) {
                RefinementModel rm = new RefinementModel();
                String id = JSoupSelector.selectString(e, categoryMTO.getId());
                String name = JSoupSelector.selectString(e, categoryMTO.getName());
                if (!StringUtil.isEmpty(id) && !StringUtil.isEmpty(name)) {
                    id = FactoryUtil.getUrlFromRelativePath(baseUrl, id);
                    rm.setId(id);
                    rm.setName(name);
                    rm.setSelected(JSoupSelector.selectString(e, categoryMTO.getIsSelected()));
                    refinementsModel.add(rm);
                }
            }
        }

    }
}
