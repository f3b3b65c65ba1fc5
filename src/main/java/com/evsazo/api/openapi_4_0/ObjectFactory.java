/*
 * Creates instances of the package's model types, one fresh object per call through each type's
 * no-argument constructor. The factory holds no state, so calls can happen in any order and one
 * instance can serve any number of callers.
 */
package com.evsazo.api.openapi_4_0;

public class ObjectFactory {

    public ObjectFactory() {
    }

    public Accessory createAccessory() {
        return new Accessory();
    }

    public Address createAddress() {
        return new Address();
    }

    public AttributeGroup createAttributeGroup() {
        return new AttributeGroup();
    }

    public Basket createBasket() {
        // A new Basket has every scalar field null; its four list getters create an empty list on
        // first access, so they never return null.
        return new Basket();
    }

    public BasketItem createBasketItem() {
        // Every field of a new BasketItem, including product and seller, starts null.
        return new BasketItem();
    }

    public Category createCategory() {
        return new Category();
    }

    public Entity createEntity() {
        return new Entity();
    }

    public EntityGroup createEntityGroup() {
        return new EntityGroup();
    }

    public Entry createEntry() {
        return new Entry();
    }

    public Error createError() {
        return new Error();
    }

    public ListResults createListResults() {
        return new ListResults();
    }

    public Login createLogin() {
        return new Login();
    }

    public MediaEntry createMediaEntry() {
        return new MediaEntry();
    }

    public Offer createOffer() {
        // A new Offer has all eight fields null, seller included.
        return new Offer();
    }

    public OfferData createOfferData() {
        // offers is created lazily by getOffers, while the three counts stay null until set.
        return new OfferData();
    }

    public OriginalRequest createOriginalRequest() {
        // refinementGroups has a lazy getter but no setter, so callers fill it through the
        // returned list.
        return new OriginalRequest();
    }

    public ParentCategory createParentCategory() {
        return new ParentCategory();
    }

    public ParentCategoryPaths createParentCategoryPaths() {
        return new ParentCategoryPaths();
    }

    public Pong createPong() {
        return new Pong();
    }

    public PricingAdjustment createPricingAdjustment() {
        return new PricingAdjustment();
    }

    public Product createProduct() {
        // Product's eight list getters create their lists on first call, while offerData, rating
        // and the text fields stay null until set.
        return new Product();
    }

    public ProductFamily createProductFamily() {
        // Members are added through the live list from getProductFamilyMembers, which has no
        // setter.
        return new ProductFamily();
    }

    public ProductFamilyMember createProductFamilyMember() {
        return new ProductFamilyMember();
    }

    public ProductList createProductList() {
        return new ProductList();
    }

    public ProductOffers createProductOffers() {
        return new ProductOffers();
    }

    public ProductRecommendations createProductRecommendations() {
        return new ProductRecommendations();
    }

    public Promotion createPromotion() {
        return new Promotion();
    }

    public Refinement createRefinement() {
        return new Refinement();
    }

    public RefinementGroup createRefinementGroup() {
        return new RefinementGroup();
    }

    public RelatedProducts createRelatedProducts() {
        return new RelatedProducts();
    }

    public RequestAuthToken createRequestAuthToken() {
        // code, privateToken and url all start null.
        return new RequestAuthToken();
    }

    public SearchResults createSearchResults() {
        return new SearchResults();
    }

    public Seller createSeller() {
        // A new Seller has all fields null, including the review counts and rating objects.
        return new Seller();
    }

    public SellerList createSellerList() {
        return new SellerList();
    }

    public Session createSession() {
        return new Session();
    }

    public Track createTrack() {
        return new Track();
    }

    public TrackList createTrackList() {
        return new TrackList();
    }

    /**
     *          A wish list.
     *
     **/
    public WishList createWishList() {
        return new WishList();
    }

    /**
     *          An item contained within the wishlist.
     *
     **/
    public WishListItem createWishListItem() {
        return new WishListItem();
    }

}
