package com.evsazo.api.openapi_4_0;

/**
 *          A product that goes with another product
 * 
 */
public class Accessory {

    protected String productId;

    /**
     * Gets the value of the productId property.
     * 
     * Reference id of the accessory product
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getProductId() {
        return productId;
    }

}
