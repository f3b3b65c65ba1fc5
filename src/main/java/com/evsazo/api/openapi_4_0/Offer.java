package com.evsazo.api.openapi_4_0;

/**
 *           Offer details of a product containing information about the seller, price and condition of the offer
 * 
 */
public class Offer {

    /**
     * Same scalar fields as BasketItem without product, quantity and secondHand. Wrapper types are
     * used, so null means the value was not supplied.
     */
    protected String availabilityCode;
    protected String availabilityDescription;
    protected String comment;
    protected String condition;
    protected String id;
    protected Double listPrice;
    protected Double price;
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
        return availabilityCode;
    }

    /**
     * A description of the availability of this product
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
     * The id of the offer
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
     * The price the customer needs to pay
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getPrice() {
        // Stored independently of listPrice. A discount would be listPrice minus price, for
        // example 24.99 minus 19.99, which is about 5.00 as a Double. This class neither computes
        // nor checks that, and either value may be null.
        return price;
    }

    /**
     * Detailed information of the offering seller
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
     * A description of the availability of this product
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
     * The id of the offer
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
     * Detailed information of the offering seller
     * 
     * @param value
     *     allowed object is
     *     {@link Seller }
     *     
     */
    public void setSeller(Seller value) {
        // Stores the reference, not a copy, so changes to the Seller object show through this
        // offer.
        this.seller = value;
    }

}
