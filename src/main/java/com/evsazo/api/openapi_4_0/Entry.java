package com.evsazo.api.openapi_4_0;

/**
 *          A key with a value and a label
 * 
 */
public class Entry {

    protected String key;
    protected String label;
    protected String value;

    /**
     * Gets the value of the key property.
     * 
     * Key of the entry
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getKey() {
        return key;
    }

    /**
     * Gets the value of the label property.
     * 
     * Display name of the entry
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
     * Value of the entry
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
