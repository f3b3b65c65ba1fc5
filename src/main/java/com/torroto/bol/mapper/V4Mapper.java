/*
 * Converts response objects from the version 4 API into the app's own model objects through
 * overloaded static map methods. Each overload returns null for null input. The larger overloads
 * (search and list results, baskets, products, related products, wish list items) build their
 * output by calling the smaller ones for nested parts. Category lists go through rearrangeList,
 * which merges entries built from a language refinement group into the list. Formatting and
 * parsing are delegated to MapperUtils, and the only shared state is a set of constant id sets
 * filled once when the class loads.
 */
package com.torroto.bol.mapper;

import com.evsazo.api.openapi_4_0.Accessory;
import com.evsazo.api.openapi_4_0.AttributeGroup;
import com.evsazo.api.openapi_4_0.Basket;
import com.evsazo.api.openapi_4_0.BasketItem;
import com.evsazo.api.openapi_4_0.Category;
import com.evsazo.api.openapi_4_0.Entity;
import com.evsazo.api.openapi_4_0.EntityGroup;
import com.evsazo.api.openapi_4_0.Entry;
import com.evsazo.api.openapi_4_0.ListResults;
import com.evsazo.api.openapi_4_0.MediaEntry;
import com.evsazo.api.openapi_4_0.Offer;
import com.evsazo.api.openapi_4_0.OriginalRequest;
import com.evsazo.api.openapi_4_0.PricingAdjustment;
import com.evsazo.api.openapi_4_0.Product;
import com.evsazo.api.openapi_4_0.ProductFamily;
import com.evsazo.api.openapi_4_0.ProductFamilyMember;
import com.evsazo.api.openapi_4_0.Promotion;
import com.evsazo.api.openapi_4_0.Refinement;
import com.evsazo.api.openapi_4_0.RefinementGroup;
import com.evsazo.api.openapi_4_0.RelatedProducts;
import com.evsazo.api.openapi_4_0.SearchResults;
import com.evsazo.api.openapi_4_0.Seller;
import com.evsazo.api.openapi_4_0.SellerRating;
import com.evsazo.api.openapi_4_0.SellerReviewCounts;
import com.evsazo.api.openapi_4_0.WishListItem;
import com.torroto.bol.utils.MapperUtils;
import com.torroto.model.AttributeGroupModel;
import com.torroto.model.BasketItemModel;
import com.torroto.model.BasketModel;
import com.torroto.model.CategoryModel;
import com.torroto.model.EntityGroupModel;
import com.torroto.model.EntityModel;
import com.torroto.model.ListModel;
import com.torroto.model.MediaListModel;
import com.torroto.model.MediaModel;
import com.torroto.model.OfferModel;
import com.torroto.model.OriginalRequestModel;
import com.torroto.model.ParsedMedia;
import com.torroto.model.ParsedMediaResponse;
import com.torroto.model.PricingAdjustmentModel;
import com.torroto.model.ProductFamilyMemberModel;
import com.torroto.model.ProductFamilyModel;
import com.torroto.model.ProductModel;
import com.torroto.model.PromotionModel;
import com.torroto.model.RefinementModel;
import com.torroto.model.RelatedProductsModel;
import com.torroto.model.SearchModel;
import com.torroto.model.Shop;
import com.torroto.model.WishListItemModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Has no instance state: every method is static and reads only its arguments and the constant id
 * sets, so a result depends only on what is passed in.
 */
public class V4Mapper
{
	/**
	 * Holds the category ids that rearrangeList does not copy through. The first category carrying
	 * one of these ids is replaced by the entries addSpecificLanguages builds.
	 */
	private static final Set<String> REMAPPING_CANDIDATES;
    private static final Set<String> HIDDEN_REFINEMENT_GROUPS_RESULTS;
    private static final Set<String> HIDDEN_REFINEMENT_GROUPS_ORIGINAL_REQUEST;

    /**
     * Appends to newCategories in a fixed order: first one entry per refinement of the group with
     * id "1312", if that group exists, then two fixed entries. The passed category's refinements
     * are never read beyond the null check, so a category with a null refinement list adds nothing
     * at all.
     */
    private static void addSpecificLanguages(final Category specificLanguageCategory, final List<RefinementModel> newCategories, final List<RefinementGroup> refinementGroups) {
        if (specificLanguageCategory.getRefinements() != null) {
            // This entry is created before the language entries but appended after them, so the
            // two fixed entries always follow the language list.
            final RefinementModel ebooksCategory = new RefinementModel();
            String id = null;
            RefinementGroup languageGroup;
        // The labeled block is a search. Breaking out keeps the matching group, and falling
        // through sets null, so languageGroup is assigned on every path. If several groups
        // share the id, the first one wins.
        findLanguageGroup:
            {
                if (refinementGroups != null) {
                    for (final RefinementGroup refinementGroup : refinementGroups) {
                        if ("1312".equals(refinementGroup.getId())) {
                            languageGroup = refinementGroup;
                            break findLanguageGroup;
                        }
                    }
                }
                languageGroup = null;
            }
            // If no group matches, only the two fixed entries are appended.
            if (languageGroup != null) {
                // Each id joins a category id and a refinement id with a comma. A refinement with
                // id "8300" gives "3131,8300", while the single special case "8293" gives
                // "1430,8293". The id is recomputed on each pass, so no value leaks from one
                // refinement to the next.
                for (final Refinement refinement : languageGroup.getRefinements()) {
                    if ("8293".equals(refinement.getId())) {
                        id = "1430,8293";
                    }
                    else {
                        id = "3131," + refinement.getId();
                    }
                    final RefinementModel langModel = new RefinementModel();
                    langModel.setId(id);
                    langModel.setName(refinement.getName());
                    // A missing product count becomes 0 rather than leaving the count unset.
                    final Long langCount = refinement.getProductCount();
                    langModel.setCount((langCount == null) ? 0L : langCount);
                    newCategories.add(langModel);
                }
            }
            // Neither fixed entry gets a count; only id and name are set on them.
            ebooksCategory.setId("8299,7419");
            ebooksCategory.setName("Ebooks");
            newCategories.add(ebooksCategory);
            final RefinementModel secondHandBooksCategory = new RefinementModel();
            secondHandBooksCategory.setId("8299,1426");
            secondHandBooksCategory.setName("2ehands boek");
            newCategories.add(secondHandBooksCategory);
        }
    }

    /**
     * Returns null only for null input, which lets map(Basket) drop null items. The price is
     * formatted from its double value, and the nested product is mapped by map(Product) and set
     * only when that result is non-null.
     */
    private static BasketItemModel map(final BasketItem basketItem) {
        BasketItemModel resultItem = null;
        if (basketItem == null) {
            resultItem = null;
        }
        else {
            resultItem = new BasketItemModel();
            resultItem.setId(basketItem.getId());
            resultItem.setPrice(MapperUtils.currencyFormat(basketItem.getPrice().doubleValue()));
            resultItem.setQuantity(basketItem.getQuantity());
            resultItem.setComment(basketItem.getComment());
            resultItem.setCondition(basketItem.getCondition());
            resultItem.setAvailabilityCode(basketItem.getAvailabilityCode());
            resultItem.setAvailabilityDescription(basketItem.getAvailabilityDescription());
            resultItem.setSecondHand(MapperUtils._boolean(basketItem.isSecondHand()));
            final Seller seller = basketItem.getSeller();
            if (seller != null) {
                resultItem.setSellerDisplayName(seller.getDisplayName());
                resultItem.setSellerId(seller.getId());
                resultItem.setSellerLogo(seller.getLogo());
                resultItem.setSellerType(seller.getSellerType());
                resultItem.setSellerUrl(seller.getUrl());
            }
            else {
                // Without a seller, the item gets fixed default seller details with zero reviews
                // and a zero rating. The seller type is not set in this branch.
                resultItem.setSellerDisplayName("evsazo.com");
                resultItem.setSellerId("1");
                resultItem.setSellerLogo("");
                resultItem.setSellerNumberOfReviews(0);
                resultItem.setSellerOverallRating(0);
                resultItem.setSellerUrl("http://www.evsazo.com");
            }
            final ProductModel productChild = map(basketItem.getProduct());
            if (productChild != null) {
                resultItem.setProduct(productChild);
            }
        }
        return resultItem;
    }

    /**
     * Builds the basket in three steps: items mapped through map(BasketItem) with nulls dropped,
     * messages copied in source order, and pricing adjustments mapped through
     * map(PricingAdjustment). When any of these source lists is null, the model's list stays as
     * BasketModel created it.
     */
    public static BasketModel map(final Basket basket) {
        BasketModel resultBasket = null;
        if (basket == null) {
            resultBasket = null;
        }
        else {
            resultBasket = new BasketModel();
            final List<BasketItem> basketItems = basket.getBasketItems();
            if (basketItems != null) {
                for (final BasketItem item : basketItems) {
                    final BasketItemModel resultItem = map(item);
                    if (resultItem != null) {
                        resultBasket.getBasketItems().add(resultItem);
                    }
                }
            }
            final List<String> messages = basket.getBasketMessages();
            if (messages != null) {
                for (final String msg : messages) {
                    resultBasket.getBasketMessages().add(msg);
                }
            }
            // Each fee and total is read through doubleValue() before formatting, so each of these
            // getters must return a non-null number for the mapping to complete.
            resultBasket.setCombinable(MapperUtils._boolean(basket.isCombinable()));
            resultBasket.setGiftWrapFee(MapperUtils.currencyFormat(basket.getGiftWrapFee().doubleValue()));
            resultBasket.setOpenForUse(MapperUtils._boolean(basket.isOpenForUse()));
            resultBasket.setServiceFee(MapperUtils.currencyFormat(basket.getServiceFee().doubleValue()));
            resultBasket.setShippableAbroad(MapperUtils._boolean(basket.isShippableAbroad()));
            resultBasket.setShippingFee(MapperUtils.currencyFormat(basket.getShippingFee().doubleValue()));
            resultBasket.setSubTotal(MapperUtils.currencyFormat(basket.getSubTotal().doubleValue()));
            resultBasket.setTotal(MapperUtils.currencyFormat(basket.getTotal().doubleValue()));
            resultBasket.setTotalAmountArticles(MapperUtils.currencyFormat(basket.getTotalAmountArticles().doubleValue()));
            resultBasket.setTotalQuantity(MapperUtils._long(basket.getTotalQuantity()));
            final List<PricingAdjustment> adjustments = basket.getPricingAdjustments();
            if (adjustments != null) {
                for (final PricingAdjustment adjustment : adjustments) {
                    final PricingAdjustmentModel resultAdjustment = map(adjustment);
                    if (resultAdjustment != null) {
                        resultBasket.getPricingAdjustment().add(resultAdjustment);
                    }
                }
            }
        }
        return resultBasket;
    }

    /**
     * Copies id, name and product count, then maps each refinement with map(Refinement) in source
     * order. The output has the same shape as the RefinementGroup overload below.
     */
    public static CategoryModel map(final Category category) {
        CategoryModel categoryModel = null;
        if (category == null) {
            categoryModel = null;
        }
        else {
            categoryModel = new CategoryModel();
            categoryModel.setId(category.getId());
            categoryModel.setName(category.getName());
            categoryModel.setCount(MapperUtils._long(category.getProductCount()));
            if (category.getRefinements() != null) {
                for (final Refinement refinement : category.getRefinements()) {
                    categoryModel.getRefinements().add(map(refinement));
                }
            }
        }
        return categoryModel;
    }

    /**
     * Turns a refinement group into a CategoryModel, so search and list results expose their
     * refinement groups with the same type and fields as categories.
     */
    public static CategoryModel map(final RefinementGroup category) {
        CategoryModel categoryModel = null;
        if (category == null) {
            categoryModel = null;
        }
        else {
            categoryModel = new CategoryModel();
            categoryModel.setId(category.getId());
            categoryModel.setName(category.getName());
            categoryModel.setCount(MapperUtils._long(category.getProductCount()));
            if (category.getRefinements() != null) {
                for (final Refinement refinement : category.getRefinements()) {
                    categoryModel.getRefinements().add(map(refinement));
                }
            }
        }
        return categoryModel;
    }

    /**
     * Fills a ListModel in this order: total count, categories rearranged through rearrangeList,
     * each refinement group as a CategoryModel, each product through map(Product), and the
     * original request.
     */
    public static ListModel map(final ListResults listResult) {
        ListModel searchModel = null;
        if (listResult == null) {
            searchModel = null;
        }
        else {
            searchModel = new ListModel();
            searchModel.setTotalCount(MapperUtils._long(listResult.getTotalResultSize()));
            final List<Category> categories = listResult.getCategories();
            if (categories != null) {
                // The refinement groups are passed along so addSpecificLanguages can find the
                // language group. Categories with an id in REMAPPING_CANDIDATES are replaced at
                // this point rather than copied.
                final List<RefinementModel> filtered = rearrangeList(categories, listResult.getRefinementGroups());
                searchModel.getCategories().addAll(filtered);
            }
            if (listResult.getRefinementGroups() != null) {
                for (final RefinementGroup refinement : listResult.getRefinementGroups()) {
                    searchModel.getRefinements().add(map(refinement));
                }
            }
            if (listResult.getProducts() != null) {
                for (final Product product : listResult.getProducts()) {
                    searchModel.getProducts().add(map(product));
                }
            }
            // A null original request leaves a null request on the model, because the private
            // overload returns null for null.
            searchModel.setOriginalRequest(map(listResult.getOriginalRequest()));
        }
        return searchModel;
    }

    /**
     * Sorts parsed media into three lists by type, ignoring case: "movie" goes to videos, "song"
     * to audios, and "image" or "text" to look-inside images. Each list keeps source order.
     */
    public static MediaListModel map(final ParsedMediaResponse response) {
        MediaListModel mediaList = null;
        if (response == null) {
            mediaList = null;
        }
        else {
            mediaList = new MediaListModel();
            final List<ParsedMedia> media = response.getMedia();
            if (media != null) {
                for (final ParsedMedia singleMedia : media) {
                    if ("movie".equalsIgnoreCase(singleMedia.getType())) {
                        final MediaModel videoModel = map(singleMedia);
                        if (videoModel != null) {
                            mediaList.getVideos().add(videoModel);
                        }
                    }
                    else if ("song".equalsIgnoreCase(singleMedia.getType())) {
                        final MediaModel audioModel = map(singleMedia);
                        if (audioModel != null) {
                            mediaList.getAudios().add(audioModel);
                        }
                    }
                    else {
                        // Any other type, including a null type, fails every equalsIgnoreCase test
                        // and is skipped by this continue.
                        if (!"image".equalsIgnoreCase(singleMedia.getType()) && !"text".equalsIgnoreCase(singleMedia.getType())) {
                            continue;
                        }
                        final MediaModel lookInside = map(singleMedia);
                        if (lookInside == null) {
                            continue;
                        }
                        mediaList.getLookInsideImages().add(lookInside);
                    }
                }
            }
        }
        return mediaList;
    }

    /**
     * Copies label, text, thumbnail and URL as they are. The raw type string is translated by
     * MediaModel.getMediaType, so the model holds that method's value rather than the string.
     */
    public static MediaModel map(final ParsedMedia singleMedia) {
        MediaModel mediaModel = null;
        if (singleMedia == null) {
            mediaModel = null;
        }
        else {
            mediaModel = new MediaModel();
            mediaModel.setLabel(singleMedia.getName());
            mediaModel.setText(singleMedia.getText());
            mediaModel.setThumbUrl(singleMedia.getThumb());
            mediaModel.setType(MediaModel.getMediaType(singleMedia.getType()));
            mediaModel.setUrl(singleMedia.getUrl());
        }
        return mediaModel;
    }

    /**
     * Maps an offer with its display prices, cent price, numeric id, second-hand flag and seller
     * details. A missing price gives an empty display price and 0 cents.
     */
    public static OfferModel map(final Offer offer) {
        OfferModel model = null;
        if (offer == null) {
            model = null;
        }
        else {
            model = new OfferModel();
            model.setAvCode(offer.getAvailabilityCode());
            model.setAvDescription(offer.getAvailabilityDescription());
            final Double listPrice = offer.getListPrice();
            final Double currentPrice = offer.getPrice();
            // list price is only shown when the discount is at least 3 percent
            if (listPrice != null && currentPrice != null && (listPrice - currentPrice) / listPrice * 100.0 >= 3.0) {
                model.setListPrice(MapperUtils.currencyFormat(listPrice));
            }
            model.setPrice(currentPrice != null ? MapperUtils.currencyFormat(currentPrice) : "");
            long id = 0L;
            // Any parse failure, including a null or non-numeric id, is swallowed and leaves the
            // id at 0.
            try {
                id = Long.parseLong(offer.getId());
            }
            catch (Exception ex) {}
            model.setId(id);
            // The cast drops any fraction of a cent, e.g. 12.345 becomes 1234; a missing price is 0.
            model.setPriceCents(currentPrice != null ? (int)(currentPrice * 100.0) : 0);
            // Any condition other than "Nieuw" in any letter case marks the offer as second hand,
            // and so does a null condition. map(Product) relies on this flag to split partner
            // offers.
            model.setSecondHand(!"Nieuw".equalsIgnoreCase(offer.getCondition()));
            final Seller seller = offer.getSeller();
            model.setComment(offer.getComment());
            model.setCondition(offer.getCondition());
            if (seller != null) {
                final SellerRating rating = seller.getSellerRating();
                if (rating != null) {
                    float num = 0.0f;
                    try {
                        // The text "-" gives 0 without an exception, and "8.7" gives 8.7f. Other
                        // text that cannot be parsed prints a stack trace and also gives 0.
                        num = ("-".equals(rating.getSellerRating()) ? 0.0f : Float.parseFloat(rating.getSellerRating()));
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        num = 0.0f;
                    }
                    model.setRating(num);
                }
                final SellerReviewCounts counts = seller.getAllReviewsCounts();
                // The review count is set only when the seller has counts; otherwise that field is
                // not touched.
                if (counts != null) {
                    model.setNumberOfReviews(MapperUtils._int(counts.getTotalReviewCount()));
                }
                model.setSellerId(seller.getId());
                model.setSellerName(seller.getDisplayName());
            }
            else {
                // Without a seller, the offer gets placeholder seller values: id "0", name "-",
                // zero reviews and a zero rating.
                model.setNumberOfReviews(0);
                model.setRating(0.0f);
                model.setSellerId("0");
                model.setSellerName("-");
            }
        }
        return model;
    }

    /**
     * The requested category keeps only id and name, with no count or refinements. Refinement
     * groups are mapped through map(RefinementGroup), and the retail id is copied only when
     * present.
     */
    private static OriginalRequestModel map(final OriginalRequest originalRequest) {
        OriginalRequestModel originalRequestModel = null;
        if (originalRequest == null) {
            originalRequestModel = null;
        }
        else {
            originalRequestModel = new OriginalRequestModel();
            final Category category = originalRequest.getCategory();
            if (category != null) {
                final RefinementModel categoryModel = new RefinementModel();
                categoryModel.setId(category.getId());
                categoryModel.setName(category.getName());
                originalRequestModel.setCategory(categoryModel);
            }
            if (originalRequest.getRefinementGroups() != null) {
                for (final RefinementGroup refineGroup : originalRequest.getRefinementGroups()) {
                    originalRequestModel.getRefinements().add(map(refineGroup));
                }
            }
            if (originalRequest.getRetailId() != null) {
                originalRequestModel.setRetailId(originalRequest.getRetailId());
            }
        }
        return originalRequestModel;
    }

    /**
     * The amount is passed straight to currencyFormat, and the revocable flag goes through
     * MapperUtils._boolean.
     */
    private static PricingAdjustmentModel map(final PricingAdjustment adjustment) {
        PricingAdjustmentModel resultAdjustment = null;
        if (adjustment == null) {
            resultAdjustment = null;
        }
        else {
            resultAdjustment = new PricingAdjustmentModel();
            resultAdjustment.setAmount(MapperUtils.currencyFormat(adjustment.getAmount()));
            resultAdjustment.setDescription(adjustment.getDescription());
            resultAdjustment.setRevocable(MapperUtils._boolean(adjustment.isRevocable()));
        }
        return resultAdjustment;
    }

    private static ProductFamilyMemberModel map(final ProductFamilyMember productFamilyMember) {
        ProductFamilyMemberModel familyMemberModel = null;
        if (productFamilyMember == null) {
            familyMemberModel = null;
        }
        else {
            familyMemberModel = new ProductFamilyMemberModel();
            familyMemberModel.setLabel(productFamilyMember.getLabel());
            familyMemberModel.setProductId(productFamilyMember.getProductId());
        }
        return familyMemberModel;
    }

    /**
     * Copies key and label, then maps the family members in source order, dropping members that
     * map to null.
     */
    public static ProductFamilyModel map(final ProductFamily productFamily) {
        ProductFamilyModel familyModel = null;
        if (productFamily == null) {
            familyModel = null;
        }
        else {
            familyModel = new ProductFamilyModel();
            familyModel.setKey(productFamily.getKey());
            familyModel.setLabel(productFamily.getLabel());
            final List<ProductFamilyMember> familyMembers = productFamily.getProductFamilyMembers();
            if (familyMembers != null) {
                for (final ProductFamilyMember member : familyMembers) {
                    final ProductFamilyMemberModel resultMember = map(member);
                    if (resultMember != null) {
                        familyModel.getProductFamilyMembers().add(resultMember);
                    }
                }
            }
        }
        return familyModel;
    }

    /**
     * Builds a product model tagged with the Shop.BOLCOM constant. It fills basic fields and
     * images, chooses the main offer and splits partner offers into second-hand and other lists.
     * Last, it adds entity groups, one flattened attribute group and the promotions.
     */
    public static ProductModel map(final Product product) {
        ProductModel productModel = null;
        if (product == null) {
            productModel = null;
        }
        else {
            productModel = new ProductModel(Shop.BOLCOM);
            // The id makes a round trip through MapperUtils.parseLong and string concatenation, so
            // the stored id is the decimal form of whatever number that helper returns.
            productModel.setId("" + MapperUtils.parseLong(product.getId()));
            productModel.setDescription(product.getLongDescription());
            productModel.setSubTitle(product.getSubtitle());
            productModel.setTitle(product.getTitle());
            // The source rating is divided by ten. With integer operands the remainder is dropped,
            // so 45 becomes 4.
            productModel.setRating(MapperUtils._int(product.getRating()) / 10);
            productModel.setExternalUrl(MapperUtils.getProductUrl(product));
            productModel.setEan(product.getEAN());
            productModel.setGpc(product.getGPC());
            productModel.setThumbnailUrl(MapperUtils.getThumbnailUrl(product));
            final List<MediaEntry> images = product.getImages();
            if (images != null) {
                for (final MediaEntry image : images) {
                    // Only the URL of each image entry is kept.
                    productModel.getImagesUrl().add(image.getUrl());
                }
            }
            // These are the three offer candidates. offer is the main offer, anyOffer ends as the
            // last non-second-hand partner offer seen, and secondHandOffer ends as the last
            // second-hand one.
            OfferModel offer = null;
            OfferModel anyOffer = null;
            OfferModel secondHandOffer = null;
            if (product.getOfferData() == null) {
                // placeholder offer for a product that cannot be delivered
                offer = new OfferModel();
                offer.setId(0L);
                offer.setAvCode("-1");
                offer.setAvDescription("Niet leverbaar.");
                offer.setPrice("-");
            }
            else {
                // With offer data present, the main candidate comes from MapperUtils.getBolOffer
                // through map(Offer). It is null when that helper yields null, which leaves room
                // for the partner fallbacks below.
                offer = map(MapperUtils.getBolOffer(product));
                final List<Offer> partnerOffers = MapperUtils.getPartnerOffers(product);
                if (partnerOffers != null) {
                    for (final Offer partnerOffer : partnerOffers) {
                        final OfferModel mapPartnerOffer = map(partnerOffer);
                        // Partner offers are split by the second-hand flag computed in map(Offer).
                        // Both lists keep source order.
                        if (mapPartnerOffer.isSecondHand()) {
                            productModel.getSecondHandOffers().add(mapPartnerOffer);
                            secondHandOffer = mapPartnerOffer;
                        }
                        else {
                            productModel.getPlazaOffers().add(mapPartnerOffer);
                            anyOffer = mapPartnerOffer;
                        }
                    }
                }
            }
            // The fallback order is the main offer, then the last non-second-hand partner offer,
            // then the last second-hand one. For example, with no main offer and partners [new A,
            // used B, new C], C is chosen. If all three are null, no offer is set.
            if (offer != null) {
                productModel.setOffer(offer);
            }
            else if (anyOffer != null) {
                productModel.setOffer(anyOffer);
            }
            else if (secondHandOffer != null) {
                productModel.setOffer(secondHandOffer);
            }
            final List<EntityGroup> entityGroups = product.getEntityGroups();
            if (entityGroups != null && !entityGroups.isEmpty()) {
                for (final EntityGroup entityGroup : entityGroups) {
                    // Each entity group with a non-null entity list becomes one EntityGroupModel
                    // titled after the group. The isEmpty check only skips the loop.
                    mapTo(entityGroup.getEntities(), productModel.getEntities(), entityGroup.getTitle());
                }
            }
            final List<AttributeGroup> attributeGroups = product.getAttributeGroups();
            if (attributeGroups != null) {
                // All attributes of all groups are flattened into one group with a fixed title.
                // That group is added whenever the source list is non-null, even when it ends up
                // with no attributes.
                final AttributeGroupModel attributeGroupModel = new AttributeGroupModel();
                attributeGroupModel.setTitle("Specificaties");
                for (final AttributeGroup attributeGroup : attributeGroups) {
                    final List<Entry> attributes = attributeGroup.getAttributes();
                    if (attributes != null) {
                        for (final Entry attribute : attributes) {
                            final EntityModel entityModel = new EntityModel();
                            entityModel.setKey(attribute.getKey());
                            // The attribute key fills both the key and the id of the entity.
                            entityModel.setId(attribute.getKey());
                            entityModel.setValue(attribute.getValue());
                            entityModel.setName(attribute.getLabel());
                            attributeGroupModel.getAttributes().add(entityModel);
                        }
                    }
                }
                productModel.getAttributesGroups().add(attributeGroupModel);
            }
            final List<Promotion> promotions = product.getPromotions();
            if (promotions != null) {
                for (final Promotion promotion : promotions) {
                    final PromotionModel promModel = new PromotionModel();
                    promModel.setTitle(promotion.getTitle());
                    promModel.setUrl(promotion.getUrl());
                    promModel.setDescription(promotion.getDescription());
                    productModel.getPromotions().add(promModel);
                }
            }
        }
        return productModel;
    }

    /**
     * Copies count, id and name. The count goes through MapperUtils._long like the other counts in
     * this class.
     */
    public static RefinementModel map(final Refinement refined) {
        RefinementModel model = null;
        if (refined == null) {
            model = null;
        }
        else {
            model = new RefinementModel();
            model.setCount(MapperUtils._long(refined.getProductCount()));
            model.setId(refined.getId());
            model.setName(refined.getName());
        }
        return model;
    }

    /**
     * Keeps accessories only as their product ids, while product families are mapped in full
     * through map(ProductFamily).
     */
    public static RelatedProductsModel map(final RelatedProducts related) {
        RelatedProductsModel relatedProductsModel = null;
        if (related == null) {
            relatedProductsModel = null;
        }
        else {
            relatedProductsModel = new RelatedProductsModel();
            final List<Accessory> accessories = related.getAccessories();
            if (accessories != null) {
                for (final Accessory accessory : accessories) {
                    relatedProductsModel.getAccessories().add(accessory.getProductId());
                }
            }
            final List<ProductFamily> productFamilies = related.getProductFamilies();
            if (productFamilies != null) {
                for (final ProductFamily family : productFamilies) {
                    relatedProductsModel.getProductFamilies().add(map(family));
                }
            }
        }
        return relatedProductsModel;
    }

    /**
     * Follows the same steps as map(ListResults), reading from SearchResults and filling a
     * SearchModel, including the rearrangeList pass over categories.
     */
    public static SearchModel map(final SearchResults searchResults) {
        SearchModel searchModel = null;
        if (searchResults == null) {
            searchModel = null;
        }
        else {
            searchModel = new SearchModel();
            searchModel.setTotalCount(MapperUtils._long(searchResults.getTotalResultSize()));
            final List<Category> categories = searchResults.getCategories();
            if (categories != null) {
                final List<RefinementModel> filtered = rearrangeList(categories, searchResults.getRefinementGroups());
                searchModel.getCategories().addAll(filtered);
            }
            if (searchResults.getRefinementGroups() != null) {
                for (final RefinementGroup refinement : searchResults.getRefinementGroups()) {
                    searchModel.getRefinements().add(map(refinement));
                }
            }
            if (searchResults.getProducts() != null) {
                for (final Product product : searchResults.getProducts()) {
                    searchModel.getProducts().add(map(product));
                }
            }
            searchModel.setOriginalRequest(map(searchResults.getOriginalRequest()));
        }
        return searchModel;
    }

    /**
     * Keeps the item id and maps its product through map(Product), which gives a null product when
     * the item has none.
     */
    public static WishListItemModel map(final WishListItem item) {
        WishListItemModel childItem = null;
        if (item == null) {
            childItem = null;
        }
        else {
            childItem = new WishListItemModel();
            childItem.setId(item.getId());
            childItem.setProduct(map(item.getProduct()));
        }
        return childItem;
    }

    /**
     * Gives the flat form that rearrangeList uses for categories copied through: id, name and
     * count only. Unlike map(Category), the refinements are dropped.
     */
    private static RefinementModel mapCategory(final Category singleCategory) {
        RefinementModel singleCategoryModel = null;
        if (singleCategory == null) {
            singleCategoryModel = null;
        }
        else {
            singleCategoryModel = new RefinementModel();
            singleCategoryModel.setId(singleCategory.getId());
            singleCategoryModel.setName(singleCategory.getName());
            singleCategoryModel.setCount(MapperUtils._long(singleCategory.getProductCount()));
        }
        return singleCategoryModel;
    }

    /**
     * Null entities are skipped. The entity id becomes the model key, and the label becomes the
     * name.
     */
    private static void mapEntityAndAdd(final EntityGroupModel target, final Entity source) {
        if (source != null) {
            final EntityModel entityModel = new EntityModel();
            entityModel.setName(source.getLabel());
            entityModel.setKey(source.getId());
            entityModel.setValue(source.getValue());
            target.getEntities().add(entityModel);
        }
    }

    /**
     * A null source list adds no group. Otherwise the group is added to targetList before it is
     * filled, so it appears even if every entity in it is null.
     */
    private static void mapTo(final List<Entity> sourceList, final List<EntityGroupModel> targetList, final String groupName) {
        if (sourceList != null) {
            final EntityGroupModel model = new EntityGroupModel();
            model.setTitle(groupName);
            targetList.add(model);
            for (final Entity singleChild : sourceList) {
                mapEntityAndAdd(model, singleChild);
            }
        }
    }

    /**
     * Keeps category order, except that the first category whose id is in REMAPPING_CANDIDATES is
     * replaced by the language entries and fixed entries, and any later candidate is dropped. For
     * example, [A, 1430, B, 3131] becomes [A, language entries, two fixed entries, B].
     * parentCategories must be non-null because it is iterated directly; both callers check this
     * first.
     */
    public static List<RefinementModel> rearrangeList(final List<Category> parentCategories, final List<RefinementGroup> refinementGroups) {
        final List<RefinementModel> finalCategories = new ArrayList<RefinementModel>();
        boolean addedSpecialCategories = false;
        for (final Category singleCategory : parentCategories) {
            final String categoryId = singleCategory.getId();
            if (V4Mapper.REMAPPING_CANDIDATES.contains(categoryId)) {
                if (!addedSpecialCategories) {
                    addSpecificLanguages(singleCategory, finalCategories, refinementGroups);
                    // The flag is set even when addSpecificLanguages added nothing because the
                    // category's refinements were null. Later candidates are still dropped in that
                    // case.
                    addedSpecialCategories = true;
                }
            }
            else {
                finalCategories.add(mapCategory(singleCategory));
            }
        }
        return finalCategories;
    }

    static {
        // The sets are filled once, when the class loads, and are never changed afterwards by the
        // code here.
        REMAPPING_CANDIDATES = new HashSet<String>();
        HIDDEN_REFINEMENT_GROUPS_RESULTS = new HashSet<String>();
        HIDDEN_REFINEMENT_GROUPS_ORIGINAL_REQUEST = new HashSet<String>();
        // rearrangeList compares these ids with category ids through HashSet.contains, so they
        // must match the source ids exactly as strings.
        V4Mapper.REMAPPING_CANDIDATES.add("1430");
        V4Mapper.REMAPPING_CANDIDATES.add("3131");
        V4Mapper.HIDDEN_REFINEMENT_GROUPS_RESULTS.add("12194");
        V4Mapper.HIDDEN_REFINEMENT_GROUPS_RESULTS.add("8323");
        V4Mapper.HIDDEN_REFINEMENT_GROUPS_RESULTS.add("12655");
        V4Mapper.HIDDEN_REFINEMENT_GROUPS_ORIGINAL_REQUEST.add("1312");
        V4Mapper.HIDDEN_REFINEMENT_GROUPS_ORIGINAL_REQUEST.add("12194");
        V4Mapper.HIDDEN_REFINEMENT_GROUPS_ORIGINAL_REQUEST.add("8323");
    }
}
