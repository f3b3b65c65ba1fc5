package com.evsazo.api.openapi_4_0;

/**
 *          A property of a product
 * 
 */
public class Entity {

    protected String id;
    protected String label;
    protected String value;

    /**
     * Gets the value of the id property.
     * 
     * Identification key of the property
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
     * Gets the value of the label property.
     * 
     * Display name of the property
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
     * Gets the value of the value property.
     * 
     * Value of the property
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getValue() {
        return value;
    }

}
