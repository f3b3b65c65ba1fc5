package com.torroto.model;

/**
 * Mutable holder for one basket line. Prices and seller details are kept as the strings supplied,
 * so nothing here parses, checks or formats them.
 */
public class BasketItemModel
{

    /**
     * The availability code and its description are set separately; nothing ties a description to
     * its code.
     */
    protected String availabilityCode;
    protected String availabilityDescription;
    protected String comment;
    protected String condition;
    protected String id;
    protected String listPrice;
    /**
     * listPrice and price are separate strings; nothing here checks that either is a number or
     * that one is not above the other.
     */
    protected String price;
    /**
     * Unlike the other fields this one is private, so subclasses reach the product only through
     * getProduct and setProduct.
     */
    private ProductModel product;
    /**
     * Stored as a primitive, so it reads 0 until setQuantity is called and can never be null.
     */
    protected long quantity;
    /**
     * Defaults to false until setSecondHand is called.
     */
    protected boolean secondHand;
    protected String sellerDisplayName;
    protected String sellerId;
    protected String sellerLogo;
    /**
     * Primitive ints default to 0, so an unset review count or rating cannot be told apart from a
     * real 0.
     */
    protected int sellerNumberOfReviews;
    protected int sellerOverallRating;
    protected String sellerType;
    protected String sellerUrl;

    /**
     * Gets the value of the availabilityCode property.
     * 
     * @return
     *         possible object is
     *         {@link String }
     *         
     */
    public String getAvailabilityCode() {
        return availabilityCode;
    }

    /**
     * Gets the value of the availabilityDescription property.
     * 
     * @return
     *         possible object is
     *         {@link String }
     *         
     */
    public String getAvailabilityDescription() {
        return availabilityDescription;
    }

    /**
     * Gets the value of the comment property.
     * 
     * @return
     *         possible object is
     *         {@link String }
     *         
     */
    public String getComment() {
        return comment;
    }

    /**
     * Gets the value of the condition property.
     * 
     * @return
     *         possible object is
     *         {@link String }
     *         
     */
    public String getCondition() {
        return condition;
    }

    /**
     * Gets the value of the id property.
     * 
     * @return
     *         possible object is
     *         {@link String }
     *         
     */
    public String getId() {
        return id;
    }

    /**
     * Gets the value of the listPrice property.
     * 
     * @return
     *         possible object is
     *         {@link String }
     *         
     */
    public String getListPrice() {
        return listPrice;
    }

    /**
     * Gets the value of the price property.
     * 
     * @return
     *         possible object is
     *         {@link String }
     *         
     */
    public String getPrice() {
        return price;
    }

    /**
     * Gets the value of the product property.
     * 
     * @return
     *         possible object is
     *         {@link ProductModel }
     *         
     */
    public ProductModel getProduct() {
        return product;
    }

    /**
     * Gets the value of the quantity property.
     * 
     * @return
     *         possible object is
     *         {@link Long }
     *         
     */
    public Long getQuantity() {
        return quantity;
    }

    /**
     * Gets the value of the sellerDisplayName property.
     * 
     * @return
     *         possible object is
     *         {@link String }
     *         
     */
    public String getSellerDisplayName() {
        return sellerDisplayName;
    }

    /**
     * Gets the value of the sellerId property.
     * 
     * @return
     *         possible object is
     *         {@link String }
     *         
     */
    public String getSellerId() {
        return sellerId;
    }

    /**
     * Gets the value of the sellerLogo property.
     * 
     * @return
     *         possible object is
     *         {@link String }
     *         
     */
    public String getSellerLogo() {
        return sellerLogo;
    }

    /**
     * Gets the value of the sellerNumberOfReviews property.
     * 
     */
    public int getSellerNumberOfReviews() {
        return sellerNumberOfReviews;
    }

    /**
     * Gets the value of the sellerOverallRating property.
     * 
     */
    public int getSellerOverallRating() {
        return sellerOverallRating;
    }

    /**
     * Gets the value of the sellerType property.
     * 
     * @return
     *         possible object is
     *         {@link String }
     *         
     */
    public String getSellerType() {
        return sellerType;
    }

    /**
     * Gets the value of the sellerUrl property.
     * 
     * @return
     *         possible object is
     *         {@link String }
     *         
     */
    public String getSellerUrl() {
        return sellerUrl;
    }

    /**
     * Gets the value of the secondHand property.
     * 
     */
    public boolean isSecondHand() {
        return secondHand;
    }

    /**
     * Sets the value of the availabilityCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAvailabilityCode(String value) {
        this.availabilityCode = value;
    }

    /**
     * Sets the value of the availabilityDescription property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAvailabilityDescription(String value) {
        this.availabilityDescription = value;
    }

    /**
     * Sets the value of the comment property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setComment(String value) {
        this.comment = value;
    }

    /**
     * Sets the value of the condition property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCondition(String value) {
        this.condition = value;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setId(String value) {
        this.id = value;
    }

    /**
     * Sets the value of the listPrice property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setListPrice(String value) {
        this.listPrice = value;
    }

    /**
     * Sets the value of the price property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPrice(String value) {
        this.price = value;
    }

    /**
     * Sets the value of the product property.
     * 
     * @param value
     *     allowed object is
     *     {@link ProductModel }
     *     
     */
    public void setProduct(ProductModel value) {
        this.product = value;
    }

    /**
     * Sets the value of the quantity property.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setQuantity(Long value) {
        // The argument is unboxed here, so passing null throws NullPointerException and leaves the
        // previous quantity in place.
        this.quantity = value.longValue();
    }

    /**
     * Sets the value of the secondHand property.
     * 
     */
    public void setSecondHand(boolean value) {
        this.secondHand = value;
    }

    /**
     * Sets the value of the sellerDisplayName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSellerDisplayName(String value) {
        this.sellerDisplayName = value;
    }

    /**
     * Sets the value of the sellerId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSellerId(String value) {
        this.sellerId = value;
    }

    /**
     * Sets the value of the sellerLogo property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSellerLogo(String value) {
        this.sellerLogo = value;
    }

    /**
     * Sets the value of the sellerNumberOfReviews property.
     * 
     */
    public void setSellerNumberOfReviews(int value) {
        this.sellerNumberOfReviews = value;
    }

    /**
     * Sets the value of the sellerOverallRating property.
     * 
     */
    public void setSellerOverallRating(int value) {
        this.sellerOverallRating = value;
    }

    /**
     * Sets the value of the sellerType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSellerType(String value) {
        this.sellerType = value;
    }

    /**
     * Sets the value of the sellerUrl property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSellerUrl(String value) {
        this.sellerUrl = value;
    }

}
