package com.evsazo.api.openapi_4_0;

/**
 *          An entity representing an article in the shopping basket.
 * 
 */
public class BasketItem {

    /**
     * Carries the same scalar fields as Offer, plus product, quantity and secondHand. The two
     * classes share no type, so a change to one is not reflected in the other. Null in any field
     * means not supplied.
     */
    protected String availabilityCode;
    protected String availabilityDescription;
    protected String comment;
    protected String condition;
    protected String id;
    protected Double listPrice;
    protected Double price;
    protected Product product;
    protected Long quantity;
    protected Boolean secondHand;
    protected Seller seller;

    /**
     * Gets the value of the availabilityCode property.
     * 
     * Code indicating the availability of this product
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAvailabilityCode() {
        // Code and description are set independently, and nothing checks that they agree.
        return availabilityCode;
    }

    /**
     * Gets the value of the availabilityDescription property.
     * 
     * Description of the availability of this product
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAvailabilityDescription() {
        return availabilityDescription;
    }

    /**
     * Gets the value of the comment property.
     * 
     * A comment from the seller about the offer
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getComment() {
        return comment;
    }

    /**
     * Gets the value of the condition property.
     * 
     * Indication of the condition of the product
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCondition() {
        return condition;
    }

    /**
     * Gets the value of the id property.
     * 
     * The id of this basket item
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getId() {
        return id;
    }

    /**
     * Gets the value of the listPrice property.
     * 
     * The list price of the product
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getListPrice() {
        return listPrice;
    }

    /**
     * Gets the value of the price property.
     * 
     * The price the customer needs to pay
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getPrice() {
        // Stored separately from listPrice and quantity. No line total or discount is derived
        // here, and either price may be null.
        return price;
    }

    /**
     * Gets the value of the product property.
     * 
     * Basic product information
     * 
     * @return
     *     possible object is
     *     {@link Product }
     *     
     */
    public Product getProduct() {
        return product;
    }

    /**
     * Gets the value of the quantity property.
     * 
     * The number of pieces ordered
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public Long getQuantity() {
        // A Long that may be null. Unboxing it for arithmetic throws NullPointerException when no
        // quantity was supplied.
        return quantity;
    }

    /**
     * Returns whether this is a second-hand product, for example: a demo or a refurbished product
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isSecondHand() {
        // May return null, so unboxing it directly throws NullPointerException.
        return secondHand;
    }

    /**
     * Gets the value of the seller property.
     * 
     * Basic seller information
     * 
     * @return
     *     possible object is
     *     {@link Seller }
     *     
     */
    public Seller getSeller() {
        return seller;
    }

    /**
     * Sets the value of the availabilityCode property.
     * 
     * Code indicating the availability of this product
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
     * Description of the availability of this product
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
     * A comment from the seller about the offer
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
     * Indication of the condition of the product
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
     * The id of this basket item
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
     * The list price of the product
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setListPrice(Double value) {
        this.listPrice = value;
    }

    /**
     * Sets the value of the price property.
     * 
     * The price the customer needs to pay
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setPrice(Double value) {
        this.price = value;
    }

    /**
     * Sets the value of the product property.
     * 
     * Basic product information
     * 
     * @param value
     *     allowed object is
     *     {@link Product }
     *     
     */
    public void setProduct(Product value) {
        // Stores the reference, not a copy, so changes to the Product object show through this
        // item.
        this.product = value;
    }

    /**
     * Sets the value of the quantity property.
     * 
     * The number of pieces ordered
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setQuantity(Long value) {
        this.quantity = value;
    }

    /**
     * Sets the value of the secondHand property.
     * 
     * Whether this is a second-hand product, for example: a demo or a refurbished product
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setSecondHand(Boolean value) {
        this.secondHand = value;
    }

    /**
     * Sets the value of the seller property.
     * 
     * Basic seller information
     * 
     * @param value
     *     allowed object is
     *     {@link Seller }
     *     
     */
    public void setSeller(Seller value) {
        // Stores the reference, not a copy.
        this.seller = value;
    }

}
