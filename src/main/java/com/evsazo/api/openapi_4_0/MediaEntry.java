package com.evsazo.api.openapi_4_0;

/**
 *          A picture or other media item of a product
 * 
 */
public class MediaEntry {

    protected String key;
    protected String url;

    /**
     * Gets the value of the key property.
     * 
     * Key of the media item, e.g. its size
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
     * Gets the value of the url property.
     * 
     * Link to the media item
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUrl() {
        return url;
    }

}
