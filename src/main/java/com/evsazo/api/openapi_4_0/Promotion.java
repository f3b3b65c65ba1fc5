package com.evsazo.api.openapi_4_0;

/**
 *          A promotion of a product
 * 
 */
public class Promotion {

    protected String description;
    protected String title;
    protected String url;

    /**
     * Gets the value of the description property.
     * 
     * Description of the promotion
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
     * Gets the value of the title property.
     * 
     * Title of the promotion
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTitle() {
        return title;
    }

    /**
     * Gets the value of the url property.
     * 
     * Link to the promotion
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
