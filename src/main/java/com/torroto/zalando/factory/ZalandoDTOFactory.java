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
 * Builds a ZalandoPageModel from a fetched jsoup Document, using the selectors held in a
 * ZalandoMTO. Each populate method adds to the list it is given, so the page's own lists collect
 * the results.
 */
public class ZalandoDTOFactory {

    public static final Shop SHOP = Shop.ZALANDO;

    /**
     * A product detail page and a listing page are exclusive. If the detail selector matches, only
     * the detail is set and shops, categories, sorting, products, refinements and paging are all
     * left empty.
     */
    public static ZalandoPageModel create(URL request, Document document, ZalandoMTO mto) {
        ZalandoPageModel page = new ZalandoPageModel();
        ProductModel pDetail = createProductDetail(request, document, mto.getPage().getProductDetail());
        if (pDetail != null) {
            page.setProductDetail(pDetail);
        } else {
            populateShops(request, document, mto.getPage().getShops(), page.getShops());
            populateRefinement(request, document, mto.getPage().getCategories(), page.getCategories());
            populateSorting(request, document, mto.getPage().getSorting(), page.getSorting());
            populateProducts(request, document, mto.getPage().getProductList(), page.getProducts());
            populateRefinementGroup(request, document, mto.getPage().getRefinements(), page.getRefinements(), true);
            // A next page is offered only when at least one product was parsed and the
            // has-next-page selector yields non-empty text.
            if (!page.getProducts().isEmpty() && !StringUtil.isEmpty(JSoupSelector.selectString(document, mto.getPage().getProductList().getHasNextPage()))) {
                Map<String, String> params = ConnectionUtils.getQueryParams(request);
                // Pages are counted in the "p" query parameter. If it is missing, empty or not a
                // number, the current page counts as 1. For example, no "p" gives "p=2", and "p=3"
                // gives "p=4".
                int currentPage = 1;
                if (params != null && params.containsKey("p")) {
                    String sT = params.get("p");
                    if (!StringUtil.isEmpty(sT)) {
                        try {
                            currentPage = Integer.parseInt(sT);
                        } catch (NumberFormatException e) {
                        }
                    }
                }
                int nextPage = currentPage + 1;
                if (params == null) {
                    params = new HashMap<String, String>();
                }
                // This overwrites any existing "p" and keeps the other query parameters of the
                // request.
                params.put("p", nextPage + "");
                // If encoding fails, the page keeps no next-page URL and hasNextPage stays unset.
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
     * Reads a numeric range from the first element matching the selector. Returns null unless max
     * is strictly greater than min.
     */
    private static MaxMinRefinementModel createMinMaxRefinement(URL baseUrl, Element parent, MaxMinRefinementMTO mto) {
        if (mto != null && parent != null) {
            List<Element> elems = JSoupSelector.selectElements(parent, mto.getCssQuery());
            if (elems != null && !elems.isEmpty()) {
                Element grp = elems.get(0);
                MaxMinRefinementModel mmrf = new MaxMinRefinementModel();
                String shop = JSoupSelector.selectString(grp, mto.getMinValue());
                String shop2 = JSoupSelector.selectString(grp, mto.getMaxValue());
                try {
                    String buUrl = ConnectionUtils.addParamsToBaseUrl(baseUrl, new URL(mto.getUrlTemplate()));
                    if (buUrl != null) {
                        // Every occurrence of the marker in the built URL is replaced by "%s"
                        // before it is stored as the template.
                        buUrl = buUrl.replaceAll("TABDIIIIL", "%s");
                    }
                    mmrf.setUrlTemplate(buUrl);
                    // A value that is not a number falls back to 0. For example, min "abc" with
                    // max "200" gives a range of 0 to 200, while min "50" with max "50" gives
                    // null.
                    int minValue = 0;
                    try {
                        minValue = Integer.parseInt(shop);
                    } catch (NumberFormatException ex) {
                        ex.printStackTrace();
                    }
                    int maxValue = 0;
                    try {
                        maxValue = Integer.parseInt(shop2);
                    } catch (NumberFormatException ex) {
                        ex.printStackTrace();
                    }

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
     * Returns null unless both the title and the product link are non-empty. The product id is the
     * link resolved against baseUrl.
     */
    private static ProductModel createProduct(URL baseUrl, Element parent, ProductListMTO plMto) {
        if (plMto != null && parent != null) {
            ProductModel product = new ProductModel(Shop.ZALANDO);

            String shop = JSoupSelector.selectString(parent, plMto.getTitle());
            if (!StringUtil.isEmpty(shop)) {
                String titleLabel = FactoryUtil.removeHtmlTags(shop);
                String shop2 = JSoupSelector.selectString(parent, plMto.getImageUrl());
                shop = JSoupSelector.selectString(parent, plMto.getSubTitle());
                String shop3 = FactoryUtil.removeHtmlTags(shop);
                shop = JSoupSelector.selectString(parent, plMto.getAvailability());
                String shop4 = FactoryUtil.removeHtmlTags(shop);

                String href = JSoupSelector.selectString(parent, plMto.getId());
                if (!StringUtil.isEmpty(href)) {
                    String productUrl = FactoryUtil.getUrlFromRelativePath(baseUrl, href);
                    String shop5 = JSoupSelector.selectString(parent, plMto.getListPrice());
                    String shop6 = FactoryUtil.cleanText(shop5);
                    String shop7 = FactoryUtil.removeHtmlTags(shop6);
                    String oldPrice = FactoryUtil.formatPrice(shop7);
                    String shop8 = JSoupSelector.selectString(parent, plMto.getPrice());
                    String shop9 = FactoryUtil.cleanText(shop8);
                    String shop10 = FactoryUtil.removeHtmlTags(shop9);
                    String price = FactoryUtil.formatPrice(shop10);

                    OfferModel offer = new OfferModel();
                    offer.setAvDescription(shop4);
                    offer.setPrice(price);
                    offer.setListPrice(oldPrice);

                    product.setOffer(offer);
                    product.setId(productUrl);
                    product.setTitle(titleLabel);
                    product.setSubTitle(shop3);
                    product.setThumbnailUrl(shop2);
                    return product;
                }
            }
        }

        return null;
    }

    /**
     * Only the first element matching the detail selector is used. baseUrl must be non-null,
     * because its string form becomes the product id and external URL.
     */
    private static ProductModel createProductDetail(URL baseUrl, Document doc, ProductDetailMTO pdMto) {
        if (pdMto != null && doc != null) {
            List<Element> elems = JSoupSelector.selectElements(doc, pdMto.getCssQuery());
            if (elems != null && !elems.isEmpty()) {
                Element pElem = elems.get(0);
                ProductModel product = new ProductModel(SHOP);
                String shop;
                String shop1;

                String articleNumber = JSoupSelector.selectString(pElem, pdMto.getArticleNumber());
                articleNumber = FactoryUtil.cleanText(articleNumber);

                shop = JSoupSelector.selectString(pElem, pdMto.getTitle());
                shop1 = JSoupSelector.selectString(pElem, pdMto.getSubTitle());
                String shop4 = FactoryUtil.removeHtmlTags(shop);
                String shop5 = FactoryUtil.cleanText(shop1);
                shop5 = FactoryUtil.removeHtmlTags(shop5);

                List<String> images = JSoupSelector.selectStrings(pElem, pdMto.getImageUrl());
                // The first image becomes the thumbnail, and every image, including that first
                // one, is also added to the image list.
                String thumbUrl = null;
                if (images != null && !images.isEmpty()) {
                    thumbUrl = images.get(0);
                }
                if (thumbUrl != null) {
                    product.setThumbnailUrl(thumbUrl);
                }
                List<Element> stars = JSoupSelector.selectElements(pElem, pdMto.getRating());
                float rating = 0f;
                if (stars != null && !stars.isEmpty()) {
                    rating = Math.min(stars.size(), 5);
                }
                shop1 = JSoupSelector.selectString(pElem, pdMto.getAccessories());
                if (!StringUtil.isEmpty(shop1)) {
                    shop1 = FactoryUtil.getUrlFromRelativePath(baseUrl, shop1);
                }
                String shop6 = JSoupSelector.selectString(pElem, pdMto.getDescription());
                shop6 = FactoryUtil.cleanText(shop6);
                if (!StringUtil.isEmpty(shop6)) {
                    // Each list item gets a line break before it closes, and every colon is padded
                    // as " : ", so "Size:M" becomes "Size : M".
                    shop6 = shop6.replaceAll("</li>", "<br/></li>");
                    shop6 = shop6.replaceAll(":", " : ");
                }
                product.setDescription(shop6);
                shop = JSoupSelector.selectString(pElem, pdMto.getAvailability());
                shop = FactoryUtil.removeHtmlTags(shop);
                shop6 = baseUrl.toString();
                String shop7 = JSoupSelector.selectString(pElem, pdMto.getPrice());
                String shop2 = JSoupSelector.selectString(pElem, pdMto.getListPrice());

                shop7 = FactoryUtil.cleanText(shop7);
                shop7 = FactoryUtil.removeHtmlTags(shop7);
                shop7 = FactoryUtil.formatPrice(shop7);

                shop2 = FactoryUtil.cleanText(shop2);
                shop2 = FactoryUtil.removeHtmlTags(shop2);
                shop2 = FactoryUtil.formatPrice(shop2);

                OfferModel offer = new OfferModel();
                // An empty price after cleaning marks the product as not deliverable, with code
                // "-1" and price "-". The scraped availability text and list price are dropped in
                // that case.
                if (StringUtil.isEmpty(shop7)) {
                    offer.setAvDescription("Niet leverbaar");
                    offer.setAvCode("-1");
                    offer.setPrice("-");
                } else {
                    offer.setAvDescription(shop);
                    offer.setPrice(shop7);
                    offer.setListPrice(shop2);
                }

                product.setOffer(offer);
                product.setId(shop6);
                product.setExternalUrl(shop6);
                product.setTitle(shop4);
                product.setSubTitle(shop5);
                product.setArticleNumber(articleNumber);
                product.setAccessoriesLink(shop1);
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
     * Like populateRefinement, but the id must be an absolute URL. It is combined with baseUrl
     * through addParamsToBaseUrl. A malformed id is logged and only that entry is skipped.
     */
    private static void populateParameterizedRefinement(URL baseUrl, Element parent, RefinementMTO rfMto, List<RefinementModel> refGroup) {
        if (rfMto != null && parent != null) {
            List<Element> elems = JSoupSelector.selectElements(parent, rfMto.getCssQuery());
            if (elems != null) {
                for (Element e : elems) {
                    RefinementModel ref = new RefinementModel();
                    String shop0 = JSoupSelector.selectString(e, rfMto.getId());
                    String shop1 = JSoupSelector.selectString(e, rfMto.getName());
                    String shop2 = JSoupSelector.selectString(e, rfMto.getIsSelected());
                    shop1 = FactoryUtil.cleanText(shop1);
                    shop1 = FactoryUtil.removeHtmlTags(shop1);

                    // Entries need both a non-empty id and a non-empty cleaned name.
                    if (!StringUtil.isEmpty(shop0) && !StringUtil.isEmpty(shop1)) {
                        try {
                            URL u = new URL(shop0);
                            String href = ConnectionUtils.addParamsToBaseUrl(baseUrl, u);
                            ref.setId(href);
                            String shopName = shop1;
                            shopName = FactoryUtil.cleanText(shopName);
                            ref.setSelected(shop2);
                            ref.setName(shopName);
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
     * Matched elements for which createProduct returns null are left out, so pList can be shorter
     * than the match count.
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
     * Each matched element becomes a refinement whose id is its link resolved against baseUrl.
     * Entries with an empty id or name are skipped.
     */
    private static void populateRefinement(URL baseUrl, Element parent, RefinementMTO rfMto, List<RefinementModel> refGroup) {
        if (rfMto != null && parent != null) {
            List<Element> elems = JSoupSelector.selectElements(parent, rfMto.getCssQuery());
            if (elems != null) {
                for (Element e : elems) {
                    RefinementModel ref = new RefinementModel();
                    String shop0 = JSoupSelector.selectString(e, rfMto.getId());
                    String shop1 = JSoupSelector.selectString(e, rfMto.getName());
                    String shop2 = JSoupSelector.selectString(e, rfMto.getIsSelected());
                    shop1 = FactoryUtil.cleanText(shop1);
                    shop1 = FactoryUtil.removeHtmlTags(shop1);

                    if (!StringUtil.isEmpty(shop0) && !StringUtil.isEmpty(shop1)) {
                        String href = FactoryUtil.getUrlFromRelativePath(baseUrl, shop0);
                        ref.setId(href);
                        String shopName = shop1;
                        shopName = FactoryUtil.cleanText(shopName);
                        ref.setSelected(shop2);
                        ref.setName(shopName);
                        ref.setSelected(JSoupSelector.selectString(e, rfMto.getIsSelected()));
                        refGroup.add(ref);
                    }
                }
            }
        }
    }

    /**
     * isPlain selects relative-link refinements (true) or absolute-URL refinements (false). create
     * always passes true.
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
                    // Groups whose cleaned name is empty are skipped entirely.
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
                        // A group is kept only if it has at least one refinement or a valid
                        // min/max range.
                        if (!categ.getRefinements().isEmpty() || categ.getMaxMinRefinement() != null) {
                            catGroup.add(categ);
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies the configured shop map: each key becomes a name and its value the id. list must be
     * non-null. The order follows the map's iteration order.
     */
    private static void populateShops(URL request, Document document, Map<String, String> list, List<RefinementModel> shops) {
        for (String shopName : list.keySet()) {
            RefinementModel item = new RefinementModel();
            item.setName(shopName);
            item.setId(list.get(shopName));
            shops.add(item);
        }
    }

    /**
     * When sortMto and doc are non-null, this always adds exactly one unnamed category, even if no
     * sort options match.
     */
    private static void populateSorting(URL baseUrl, Document doc, RefinementMTO sortMto, List<CategoryModel> sorting) {
        if (sortMto != null && doc != null) {
            CategoryModel cat = new CategoryModel();
            sorting.add(cat);
            populateRefinement(baseUrl, doc, sortMto, cat.getRefinements());
        }
    }
}
