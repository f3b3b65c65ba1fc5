/*
 * Builds a ZalandoPageModel from a fetched HTML Document by applying the selector rules held in a
 * ZalandoMTO. create first tries to read a single product detail, and only when that yields
 * nothing does it fill the list view: shop links, categories, sorting options, product tiles,
 * refinement groups and a next-page URL. Each populate method appends into a list owned by the
 * page model, so those lists must already exist when create runs. Links are resolved against the
 * request URL, and bad numbers or URLs are defaulted, logged or skipped instead of being thrown to
 * the caller.
 */
package com.torroto.zalando.factory;

import com.torroto.jsoupselector.selector.JSoupSelector;
import com.torroto.model.AttributeGroupModel;
import com.torroto.model.CategoryModel;
import com.torroto.model.MaxMinRefinementModel;
import com.torroto.model.OfferModel;
import com.torroto.model.ProductModel;
import com.torroto.model.RefinementModel;
import com.torroto.model.Shop;
import com.torroto.utils.StringUtil;
import com.torroto.utils.ConnectionUtils;
import com.torroto.utils.FactoryUtil;
import com.torroto.utils.Log;
import com.torroto.zalando.model.ZalandoPageModel;
import com.torroto.zalando.mto.MaxMinRefinementMTO;
import com.torroto.zalando.mto.ProductDetailMTO;
import com.torroto.zalando.mto.ProductListMTO;
import com.torroto.zalando.mto.RefinementGroupMTO;
import com.torroto.zalando.mto.RefinementMTO;
import com.torroto.zalando.mto.ZalandoMTO;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Holds no instance state: every method is static, and the only shared value is SHOP.
 */
public class ZalandoDTOFactory {

    /**
     * Used as the log tag and as the shop of the product detail model.
     */
    public static final Shop SHOP = Shop.ZALANDO;

    /**
     * Requires mto.getPage() to be non-null, since every branch reads from it. The detail result
     * and the list results are exclusive: a page never carries both.
     */
    public static ZalandoPageModel create(URL request, Document document, ZalandoMTO mto) {
        ZalandoPageModel page = new ZalandoPageModel();
        // A non-null detail means the document matched the detail query, so all list fields are
        // left empty.
        ProductModel pDetail = createProductDetail(request, document, mto.getPage().getProductDetail());
        if (pDetail != null) {
            page.setProductDetail(pDetail);
        } else {
            populateShops(request, document, mto.getPage().getShops(), page.getShops());
            populateRefinement(request, document, mto.getPage().getCategories(), page.getCategories());
            populateSorting(request, document, mto.getPage().getSorting(), page.getSorting());
            populateProducts(request, document, mto.getPage().getProductList(), page.getProducts());
            populateRefinementGroup(request, document, mto.getPage().getRefinements(), page.getRefinements(), true);
            // A next page is offered only when at least one product tile was built and the
            // hasNextPage selector returns non-empty text.
            if (!page.getProducts().isEmpty() && !StringUtil.isEmpty(JSoupSelector.selectString(document, mto.getPage().getProductList().getHasNextPage()))) {
                Map<String, String> params = ConnectionUtils.getQueryParams(request);
                int currentPage = 1;
                // Derives the current page from the "p" query parameter. For example, p=3 gives
                // currentPage 3 and nextPage 4. A missing, empty or non-numeric p keeps the
                // default 1, so the next URL carries p=2.
                if (params != null && params.containsKey("p")) {
                    String pageParam = params.get("p");
                    if (!StringUtil.isEmpty(pageParam)) {
                        try {
                            currentPage = Integer.parseInt(pageParam);
                        } catch (NumberFormatException e) {
                        }
                    }
                }
                int nextPage = currentPage + 1;
                // A null parameter map is replaced by an empty one so that the p entry can still
                // be added. Any other query parameters are kept in the new URL.
                if (params == null) {
                    params = new HashMap<String, String>();
                }
                params.put("p", nextPage + "");
                // If encoding fails, nextPageUrl and hasNextPage both stay unset, so the page
                // reads as the last one.
                try {
                    page.setNextPageUrl(ConnectionUtils.addParamsToUrl(request, params));
                    page.setHasNextPage(true);
                } catch (UnsupportedEncodingException ex) {
                }
            }
        }
        return page;
    }

    /**
     * Only the first element matched by the MTO query is read. The result is null unless both
     * bounds parse and max is greater than min. For example, "10" and "200" give a range of 10 to
     * 200, while "abc" and "50" give 0 and 50, which is still accepted.
     */
    private static MaxMinRefinementModel createMinMaxRefinement(URL baseUrl, Element parent, MaxMinRefinementMTO mto) {
        if (mto != null && parent != null) {
            List<Element> elems = JSoupSelector.selectElements(parent, mto.getCssQuery());
            if (elems != null && !elems.isEmpty()) {
                Element grp = elems.get(0);
                MaxMinRefinementModel mmrf = new MaxMinRefinementModel();
                String minText = JSoupSelector.selectString(grp, mto.getMinValue());
                String maxText = JSoupSelector.selectString(grp, mto.getMaxValue());
                try {
                    // The template URL is merged with the base URL's parameters, and the fixed
                    // token in it is replaced by a %s format placeholder. A malformed template
                    // drops the whole range and is logged.
                    String urlTemplate = ConnectionUtils.addParamsToBaseUrl(baseUrl, new URL(mto.getUrlTemplate()));
                    if (urlTemplate != null) {
                        urlTemplate = urlTemplate.replaceAll("TABDIIIIL", "%s");
                    }
                    mmrf.setUrlTemplate(urlTemplate);
                    // A bound that is null, empty or non-numeric falls back to 0 after its stack
                    // trace is printed. The other bound still parses on its own.
                    int minValue = 0;
                    try {
                        minValue = Integer.parseInt(minText);
                    } catch (NumberFormatException ex) {
                        ex.printStackTrace();
                    }
                    int maxValue = 0;
                    try {
                        maxValue = Integer.parseInt(maxText);
                    } catch (NumberFormatException ex) {
                        ex.printStackTrace();
                    }

                    // Equal or inverted bounds return null, so the caller attaches no range. This
                    // includes both bounds falling back to 0.
                    if (maxValue > minValue) {
                        mmrf.setMaxValue(maxValue);
                        mmrf.setMinValue(minValue);
                        return mmrf;
                    }
                } catch (MalformedURLException ex) {
                    Log.e(SHOP.name(), ex.getMessage(), ex);
                }
            }
        }
        return null;
    }

    /**
     * A tile becomes a product only when both its title text and its href are non-empty. Otherwise
     * null is returned and populateProducts skips the tile. The product id is the href resolved
     * against baseUrl.
     */
    private static ProductModel createProduct(URL baseUrl, Element parent, ProductListMTO plMto) {
        if (plMto != null && parent != null) {
            ProductModel product = new ProductModel(Shop.ZALANDO);

            String text = JSoupSelector.selectString(parent, plMto.getTitle());
            if (!StringUtil.isEmpty(text)) {
                String titleLabel = FactoryUtil.removeHtmlTags(text);
                String imageUrl = JSoupSelector.selectString(parent, plMto.getImageUrl());
                text = JSoupSelector.selectString(parent, plMto.getSubTitle());
                String subTitle = FactoryUtil.removeHtmlTags(text);
                text = JSoupSelector.selectString(parent, plMto.getAvailability());
                String availability = FactoryUtil.removeHtmlTags(text);

                String href = JSoupSelector.selectString(parent, plMto.getId());
                if (!StringUtil.isEmpty(href)) {
                    String productUrl = FactoryUtil.getUrlFromRelativePath(baseUrl, href);
                    // Both prices go through the same steps, in this order: cleanText, then tag
                    // removal, then formatPrice. The list price is stored as the offer's listPrice
                    // and the current price as its price.
                    String rawListPrice = JSoupSelector.selectString(parent, plMto.getListPrice());
                    String cleanListPrice = FactoryUtil.cleanText(rawListPrice);
                    String plainListPrice = FactoryUtil.removeHtmlTags(cleanListPrice);
                    String oldPrice = FactoryUtil.formatPrice(plainListPrice);
                    String rawPrice = JSoupSelector.selectString(parent, plMto.getPrice());
                    String cleanPrice = FactoryUtil.cleanText(rawPrice);
                    String plainPrice = FactoryUtil.removeHtmlTags(cleanPrice);
                    String price = FactoryUtil.formatPrice(plainPrice);

                    OfferModel offer = new OfferModel();
                    offer.setAvDescription(availability);
                    offer.setPrice(price);
                    offer.setListPrice(oldPrice);

                    product.setOffer(offer);
                    product.setId(productUrl);
                    product.setTitle(titleLabel);
                    product.setSubTitle(subTitle);
                    product.setThumbnailUrl(imageUrl);
                    return product;
                }
            }
        }

        return null;
    }

    /**
     * Reads the first element matched by the detail query. The product's id and external URL are
     * both the request URL itself, not a link found in the page.
     */
    private static ProductModel createProductDetail(URL baseUrl, Document doc, ProductDetailMTO pdMto) {
        if (pdMto != null && doc != null) {
            List<Element> elems = JSoupSelector.selectElements(doc, pdMto.getCssQuery());
            if (elems != null && !elems.isEmpty()) {
                Element pElem = elems.get(0);
                ProductModel product = new ProductModel(SHOP);
                String rawTitle;
                String rawSubTitle;

                String articleNumber = JSoupSelector.selectString(pElem, pdMto.getArticleNumber());
                articleNumber = FactoryUtil.cleanText(articleNumber);

                rawTitle = JSoupSelector.selectString(pElem, pdMto.getTitle());
                rawSubTitle = JSoupSelector.selectString(pElem, pdMto.getSubTitle());
                String title = FactoryUtil.removeHtmlTags(rawTitle);
                String subTitle = FactoryUtil.cleanText(rawSubTitle);
                subTitle = FactoryUtil.removeHtmlTags(subTitle);

                // Every matched image URL is later appended to imagesUrl in order. The first one
                // is also used as the thumbnail, and with no images the thumbnail stays unset.
                List<String> images = JSoupSelector.selectStrings(pElem, pdMto.getImageUrl());
                String thumbUrl = null;
                if (images != null && !images.isEmpty()) {
                    thumbUrl = images.get(0);
                }
                if (thumbUrl != null) {
                    product.setThumbnailUrl(thumbUrl);
                }
                // The rating is the number of matched star elements, capped at 5. For example, 3
                // elements give 3.0, 8 give 5.0, and none give 0.
                List<Element> stars = JSoupSelector.selectElements(pElem, pdMto.getRating());
                float rating = 0f;
                if (stars != null && !stars.isEmpty()) {
                    rating = Math.min(stars.size(), 5);
                }
                String accessoriesLink = JSoupSelector.selectString(pElem, pdMto.getAccessories());
                if (!StringUtil.isEmpty(accessoriesLink)) {
                    accessoriesLink = FactoryUtil.getUrlFromRelativePath(baseUrl, accessoriesLink);
                }
                String description = JSoupSelector.selectString(pElem, pdMto.getDescription());
                description = FactoryUtil.cleanText(description);
                // The description keeps its HTML. A <br/> is inserted before each closing </li>,
                // and colons are padded with spaces, so "Material:Cotton" becomes "Material :
                // Cotton".
                if (!StringUtil.isEmpty(description)) {
                    description = description.replaceAll("</li>", "<br/></li>");
                    description = description.replaceAll(":", " : ");
                }
                product.setDescription(description);
                String availability = JSoupSelector.selectString(pElem, pdMto.getAvailability());
                availability = FactoryUtil.removeHtmlTags(availability);
                String productUrl = baseUrl.toString();
                String price = JSoupSelector.selectString(pElem, pdMto.getPrice());
                String listPrice = JSoupSelector.selectString(pElem, pdMto.getListPrice());

                price = FactoryUtil.cleanText(price);
                price = FactoryUtil.removeHtmlTags(price);
                price = FactoryUtil.formatPrice(price);

                listPrice = FactoryUtil.cleanText(listPrice);
                listPrice = FactoryUtil.removeHtmlTags(listPrice);
                listPrice = FactoryUtil.formatPrice(listPrice);

                OfferModel offer = new OfferModel();
                // An empty formatted price marks the offer unavailable: it gets a fixed text,
                // avCode "-1" and price "-". The scraped availability and list price are ignored
                // in this case.
                if (StringUtil.isEmpty(price)) {
                    offer.setAvDescription("Niet leverbaar");
                    offer.setAvCode("-1");
                    offer.setPrice("-");
                } else {
                    offer.setAvDescription(availability);
                    offer.setPrice(price);
                    offer.setListPrice(listPrice);
                }

                product.setOffer(offer);
                product.setId(productUrl);
                product.setExternalUrl(productUrl);
                product.setTitle(title);
                product.setSubTitle(subTitle);
                product.setArticleNumber(articleNumber);
                product.setAccessoriesLink(accessoriesLink);
                if (images != null) {
                    for (String url : images) {
                        product.getImagesUrl().add(url);
                    }
                }
                product.setRating(rating);
                AttributeGroupModel attributes = new AttributeGroupModel();
                if (attributes.getAttributes() != null && !attributes.getAttributes().isEmpty()) {
                    product.getAttributesGroups().add(0, attributes);
                }
                return product;
            }
        }
        return null;
    }

    /**
     * Each id must be an absolute URL. Its parameters are merged into baseUrl through
     * addParamsToBaseUrl instead of being resolved as a relative path. Any failure for one entry
     * is logged and skipped, and the remaining entries continue.
     */
    private static void populateParameterizedRefinement(URL baseUrl, Element parent, RefinementMTO rfMto, List<RefinementModel> refGroup) {
        if (rfMto != null && parent != null) {
            List<Element> elems = JSoupSelector.selectElements(parent, rfMto.getCssQuery());
            if (elems != null) {
                for (Element e : elems) {
                    RefinementModel ref = new RefinementModel();
                    String id = JSoupSelector.selectString(e, rfMto.getId());
                    String name = JSoupSelector.selectString(e, rfMto.getName());
                    String selected = JSoupSelector.selectString(e, rfMto.getIsSelected());
                    name = FactoryUtil.cleanText(name);
                    name = FactoryUtil.removeHtmlTags(name);

                    // Entries with an empty id or name are skipped without logging.
                    if (!StringUtil.isEmpty(id) && !StringUtil.isEmpty(name)) {
                        try {
                            URL u = new URL(id);
                            String href = ConnectionUtils.addParamsToBaseUrl(baseUrl, u);
                            ref.setId(href);
                            name = FactoryUtil.cleanText(name);
                            ref.setSelected(selected);
                            ref.setName(name);
                            ref.setSelected(JSoupSelector.selectString(e, rfMto.getIsSelected()));
                            refGroup.add(ref);
                        } catch (Exception ex) {
                            Log.e(SHOP.name(), ex.getMessage(), ex);
                        }
                    }
                }
            }
        }
    }

    /**
     * Turns each element matched by the list query into a product, in document order. Incomplete
     * tiles come back null from createProduct and are dropped.
     */
    private static void populateProducts(URL baseUrl, Document doc, ProductListMTO plMto, List<ProductModel> pList) {
        if (plMto != null && doc != null) {
            List<Element> elems = JSoupSelector.selectElements(doc, plMto.getCssQuery());
            for (Element e : elems) {
                ProductModel product = createProduct(baseUrl, e, plMto);
                if (product != null) {
                    pList.add(product);
                }
            }
        }
    }

    /**
     * Parent may be the whole Document, as for sorting, or one group element, as for a refinement
     * group. Each id is resolved against baseUrl as a relative path, and entries with an empty id
     * or an empty cleaned name are skipped.
     */
    private static void populateRefinement(URL baseUrl, Element parent, RefinementMTO rfMto, List<RefinementModel> refGroup) {
        if (rfMto != null && parent != null) {
            List<Element> elems = JSoupSelector.selectElements(parent, rfMto.getCssQuery());
            if (elems != null) {
                for (Element e : elems) {
                    RefinementModel ref = new RefinementModel();
                    String id = JSoupSelector.selectString(e, rfMto.getId());
                    String name = JSoupSelector.selectString(e, rfMto.getName());
                    String selected = JSoupSelector.selectString(e, rfMto.getIsSelected());
                    name = FactoryUtil.cleanText(name);
                    name = FactoryUtil.removeHtmlTags(name);

                    // The name has already been cleaned and stripped of tags, so an entry whose
                    // name is only markup is skipped as empty.
                    if (!StringUtil.isEmpty(id) && !StringUtil.isEmpty(name)) {
                        String href = FactoryUtil.getUrlFromRelativePath(baseUrl, id);
                        ref.setId(href);
                        name = FactoryUtil.cleanText(name);
                        ref.setSelected(selected);
                        ref.setName(name);
                        ref.setSelected(JSoupSelector.selectString(e, rfMto.getIsSelected()));
                        refGroup.add(ref);
                    }
                }
            }
        }
    }

    /**
     * isPlain chooses between relative-path refinements and absolute-URL parameterized ones. Each
     * group must have a non-empty name, and it is added only when it holds at least one refinement
     * or a valid min/max range.
     */
    private static void populateRefinementGroup(URL baseUrl, Document doc, RefinementGroupMTO rgMto, List<CategoryModel> catGroup, boolean isPlain) {
        if (rgMto != null && doc != null) {
            List<Element> elems = JSoupSelector.selectElements(doc, rgMto.getCssQuery());
            if (elems != null) {
                for (Element e : elems) {
                    CategoryModel categ = new CategoryModel();
                    String name = JSoupSelector.selectString(e, rgMto.getName());
                    name = FactoryUtil.cleanText(name);
                    name = FactoryUtil.removeHtmlTags(name);
                    if (!StringUtil.isEmpty(name)) {
                        categ.setName(name);
                        if (isPlain) {
                            populateRefinement(baseUrl, e, rgMto.getRefinement(), categ.getRefinements());
                        } else {
                            populateParameterizedRefinement(baseUrl, e, rgMto.getRefinement(), categ.getRefinements());
                        }
                        MaxMinRefinementModel mmR = createMinMaxRefinement(baseUrl, e, rgMto.getMaxMinRefinementMto());
                        if (mmR != null) {
                            categ.setMaxMinRefinement(mmR);
                        }
                        // Groups that have a name but no usable options are dropped, so the caller
                        // never sees an empty group.
                        if (!categ.getRefinements().isEmpty() || categ.getMaxMinRefinement() != null) {
                            catGroup.add(categ);
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies the configured shop map: each key becomes a name and its value the id. shopUrls must
     * be non-null. The order follows the map's iteration order.
     */
    private static void populateShops(URL request, Document document, Map<String, String> shopUrls, List<RefinementModel> shops) {
        for (String shopName : shopUrls.keySet()) {
            RefinementModel item = new RefinementModel();
            item.setName(shopName);
            item.setId(shopUrls.get(shopName));
            shops.add(item);
        }
    }

    /**
     * Whenever sortMto and doc are non-null, exactly one unnamed category is added, even when no
     * sort option matches.
     */
    private static void populateSorting(URL baseUrl, Document doc, RefinementMTO sortMto, List<CategoryModel> sorting) {
        if (sortMto != null && doc != null) {
            CategoryModel cat = new CategoryModel();
            // The category is added to the list before it is filled. This works because the list
            // holds the same object, so options added to it afterwards appear in the sorting list.
            sorting.add(cat);
            populateRefinement(baseUrl, doc, sortMto, cat.getRefinements());
        }
    }
}
