package com.evsazo.api.openapi_4_0;

import java.util.ArrayList;
import java.util.List;

/**
 *          A class containing information on the overall shopping basket
 * 
 */
public class Basket {

    /**
     * Scalar fields use wrapper types, so null means the value was not supplied, and unboxing such
     * a value into a primitive throws NullPointerException. The four list fields start null and
     * are created by their getters on first call.
     */
    protected List<BasketItem> basketItems;
    protected List<String> basketMessages;
    protected List<PricingAdjustment> pricingAdjustments;
    protected List<String> specialRequirements;
    protected Address billingAddress;
    protected Boolean combinable;
    protected Double giftWrapFee;
    protected Boolean openForUse;
    protected Double serviceFee;
    protected Boolean shippableAbroad;
    protected Address shippingAddress;
    protected Double shippingFee;
    protected Double subTotal;
    protected Double total;
    protected Double totalAmountArticles;
    protected Long totalQuantity;

    /**
     * Gets the value of the basketItems property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside this object.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getBasketItems().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link BasketItem }
     *
     **/
    public List<BasketItem> getBasketItems() {
        // Creates the list on first call, so this getter never returns null and a missing list
        // reads as empty. There is no setter, so items are added and removed only through the
        // returned list.
        if (basketItems == null) {
            basketItems = new ArrayList<BasketItem>();
        }
        return this.basketItems;
    }

    /**
     * Gets the value of the basketMessages property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside this object.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getBasketMessages().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     *
     **/
    public List<String> getBasketMessages() {
        // Same lazy creation as getBasketItems: never null, no setter.
        if (basketMessages == null) {
            basketMessages = new ArrayList<String>();
        }
        return this.basketMessages;
    }

    /**
     * Gets the value of the pricingAdjustments property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside this object.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPricingAdjustments().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PricingAdjustment }
     *
     **/
    public List<PricingAdjustment> getPricingAdjustments() {
        // Same lazy creation as getBasketItems: never null, no setter.
        if (pricingAdjustments == null) {
            pricingAdjustments = new ArrayList<PricingAdjustment>();
        }
        return this.pricingAdjustments;
    }

    /**
     * Gets the value of the specialRequirements property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside this object.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSpecialRequirements().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     *
     **/
    public List<String> getSpecialRequirements() {
        // Same lazy creation as getBasketItems: never null, no setter.
        if (specialRequirements == null) {
            specialRequirements = new ArrayList<String>();
        }
        return this.specialRequirements;
    }

    /**
     * Gets the value of the billingAddress property.
     * 
     * The billing address for this order
     * 
     * @return
     *     possible object is
     *     {@link Address }
     *     
     */
    public Address getBillingAddress() {
        return billingAddress;
    }

    /**
     * Gets the value of the giftWrapFee property.
     * 
     * The gift wrapping fee for the orders being placed
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getGiftWrapFee() {
        return giftWrapFee;
    }

    /**
     * Gets the value of the serviceFee property.
     * 
     * The service fee for the orders being placed
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getServiceFee() {
        return serviceFee;
    }

    /**
     * Gets the value of the shippingAddress property.
     * 
     * The shipping address for this order
     * 
     * @return
     *     possible object is
     *     {@link Address }
     *     
     */
    public Address getShippingAddress() {
        return shippingAddress;
    }

    /**
     * Gets the value of the shippingFee property.
     * 
     * The shipping fee for the orders being placed
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getShippingFee() {
        return shippingFee;
    }

    /**
     * Gets the value of the subTotal property.
     * 
     * The sub-total for the orders being placed
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getSubTotal() {
        return subTotal;
    }

    /**
     * Gets the value of the total property.
     * 
     * The total amount for the orders being placed
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getTotal() {
        // Nothing in this class computes total from subTotal and the fees. It holds whatever was
        // set, and any of these amounts may be null.
        return total;
    }

    /**
     * Gets the value of the totalAmountArticles property.
     * 
     * The total amount for the articles (products)
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getTotalAmountArticles() {
        return totalAmountArticles;
    }

    /**
     * Gets the value of the totalQuantity property.
     * 
     * The total number of items in the basket
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public Long getTotalQuantity() {
        // Stored separately from basketItems and not recomputed when that list changes, so the two
        // can disagree.
        return totalQuantity;
    }

    /**
     * Indicates whether all basket items can be shipped in one package 
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isCombinable() {
        // May return null. A test such as if (basket.isCombinable()) throws NullPointerException
        // when the value was not supplied.
        return combinable;
    }

    /**
     * Indicates whether the basket is open for further use
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isOpenForUse() {
        // May return null, so unboxing it directly throws NullPointerException.
        return openForUse;
    }

    /**
     * Indicates whether all articles can be shipped to the destination
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isShippableAbroad() {
        // May return null, so unboxing it directly throws NullPointerException.
        return shippableAbroad;
    }

    /**
     * Sets the value of the billingAddress property.
     * 
     * The billing address for this order
     * 
     * @param value
     *     allowed object is
     *     {@link Address }
     *     
     */
    public void setBillingAddress(Address value) {
        // Stores the reference, not a copy, so later changes to the Address object show through
        // this basket.
        this.billingAddress = value;
    }

    /**
     * Sets the value of the combinable property.
     * 
     * Indicates whether all basket items can be shipped in one package 
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setCombinable(Boolean value) {
        this.combinable = value;
    }

    /**
     * Sets the value of the giftWrapFee property.
     * 
     * The gift wrapping fee for the orders being placed
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setGiftWrapFee(Double value) {
        this.giftWrapFee = value;
    }

    /**
     * Sets the value of the openForUse property.
     * 
     * Indicates whether the basket is open for further use
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setOpenForUse(Boolean value) {
        this.openForUse = value;
    }

    /**
     * Sets the value of the serviceFee property.
     * 
     * The service fee for the orders being placed
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setServiceFee(Double value) {
        this.serviceFee = value;
    }

    /**
     * Sets the value of the shippableAbroad property.
     * 
     * Indicates whether all articles can be shipped to the destination
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setShippableAbroad(Boolean value) {
        this.shippableAbroad = value;
    }

    /**
     * Sets the value of the shippingAddress property.
     * 
     * The shipping address for this order
     * 
     * @param value
     *     allowed object is
     *     {@link Address }
     *     
     */
    public void setShippingAddress(Address value) {
        // Stores the reference, not a copy. The same Address may be set as both billing and
        // shipping address.
        this.shippingAddress = value;
    }

    /**
     * Sets the value of the shippingFee property.
     * 
     * The shipping fee for the orders being placed
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setShippingFee(Double value) {
        this.shippingFee = value;
    }

    /**
     * Sets the value of the subTotal property.
     * 
     * The sub-total for the orders being placed
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setSubTotal(Double value) {
        this.subTotal = value;
    }

    /**
     * Sets the value of the total property.
     * 
     * The total amount for the orders being placed
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setTotal(Double value) {
        this.total = value;
    }

    /**
     * Sets the value of the totalAmountArticles property.
     * 
     * The total amount for the articles (products)
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setTotalAmountArticles(Double value) {
        this.totalAmountArticles = value;
    }

    /**
     * Sets the value of the totalQuantity property.
     * 
     * The total number of items in the basket
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setTotalQuantity(Long value) {
        this.totalQuantity = value;
    }

}
