package com.evsazo.api.openapi_4_0;

/**
 *          Details of an authentication token challenge
 * 
 */
public class RequestAuthToken {

    /**
     * All three values are stored as given with no checks, and any of them may be null.
     */
    protected String code;
    protected String privateToken;
    protected String url;

    /**
     * Gets the value of the code property.
     * 
     * Verification code for challenge
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCode() {
        return code;
    }

    /**
     * Gets the value of the privateToken property.
     * 
     * Private token for validating the challenge
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPrivateToken() {
        return privateToken;
    }

    /**
     * Gets the value of the url property.
     * 
     * Challenge url
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUrl() {
        return url;
    }

    /**
     * Sets the value of the code property.
     * 
     * Verification code for challenge
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCode(String value) {
        this.code = value;
    }

    /**
     * Sets the value of the privateToken property.
     * 
     * Private token for validating the challenge
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPrivateToken(String value) {
        this.privateToken = value;
    }

    /**
     * Sets the value of the url property.
     * 
     * Challenge url
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUrl(String value) {
        this.url = value;
    }

}
