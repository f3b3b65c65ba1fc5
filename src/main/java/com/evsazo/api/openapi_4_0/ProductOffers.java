package com.evsazo.api.openapi_4_0;

/**
 *          A class containing information on the product's offers
 * 
 */
public class ProductOffers {

    /**
     * Holds a single OfferData that is not created on access, so it is null until set.
     */
    protected OfferData offerData;

    /**
     * Gets the value of the offerData property.
     * 
     * Summary information about the number of offers
     * 
     * @return
     *     possible object is
     *     {@link OfferData }
     *     
     */
    public OfferData getOfferData() {
        return offerData;
    }

    /**
     * Sets the value of the offerData property.
     * 
     * Summary information about the number of offers
     * 
     * @param value
     *     allowed object is
     *     {@link OfferData }
     *     
     */
    public void setOfferData(OfferData value) {
        this.offerData = value;
    }

}
