package com.evsazo.api.openapi_4_0;

/**
 *          A member of a product family
 * 
 */
public class ProductFamilyMember {

    protected String label;
    protected String productId;

    /**
     * Gets the value of the label property.
     * 
     * The label of the member within its family
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLabel() {
        return label;
    }

    /**
     * Gets the value of the productId property.
     * 
     * Reference id of the member product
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
