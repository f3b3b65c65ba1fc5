package com.evsazo.api.openapi_4_0;

/**
 *          Review counts of a seller
 * 
 */
public class SellerReviewCounts {

    protected Integer totalReviewCount;

    /**
     * Gets the value of the totalReviewCount property.
     * 
     * Number of reviews of the seller
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getTotalReviewCount() {
        return totalReviewCount;
    }

}
