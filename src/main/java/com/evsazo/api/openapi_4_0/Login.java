package com.evsazo.api.openapi_4_0;

/**
 *          The result of a login
 * 
 */
public class Login {

    protected String sessionId;

    /**
     * Gets the value of the sessionId property.
     * 
     * Id of the logged in session
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSessionId() {
        return sessionId;
    }

}
