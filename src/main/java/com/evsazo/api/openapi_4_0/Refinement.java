package com.evsazo.api.openapi_4_0;

/**
 *          A refinement of a list of products
 * 
 */
public class Refinement {

    protected String id;
    protected String name;
    protected Long productCount;

    /**
     * Gets the value of the id property.
     * 
     * Identification key for this Refinement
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
     * Gets the value of the name property.
     * 
     * Name of the Refinement
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Gets the value of the productCount property.
     * 
     * Number of products for this Refinement
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public Long getProductCount() {
        return productCount;
    }

}
