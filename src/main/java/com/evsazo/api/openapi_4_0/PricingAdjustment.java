package com.evsazo.api.openapi_4_0;

/**
 *          A discount or surcharge on the basket
 * 
 */
public class PricingAdjustment {

    protected Double amount;
    protected String description;
    protected Boolean revocable;

    /**
     * Gets the value of the amount property.
     * 
     * Amount of the adjustment
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getAmount() {
        return amount;
    }

    /**
     * Gets the value of the description property.
     * 
     * Description of the adjustment
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDescription() {
        return description;
    }

    /**
     * Gets the value of the revocable property.
     * 
     * defines whether the customer can revoke the adjustment
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isRevocable() {
        return revocable;
    }

}
