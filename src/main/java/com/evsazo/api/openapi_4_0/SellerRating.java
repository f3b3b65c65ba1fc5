package com.evsazo.api.openapi_4_0;

/**
 *          The rating of a seller
 * 
 */
public class SellerRating {

    protected String sellerRating;

    /**
     * Gets the value of the sellerRating property.
     * 
     * The overall rating of the seller, or "-"
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSellerRating() {
        return sellerRating;
    }

}
