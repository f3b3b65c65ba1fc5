package com.evsazo.api.openapi_4_0;

/**
 *          An Open API session
 * 
 */
public class Session {

    protected String sessionId;

    /**
     * Gets the value of the sessionId property.
     * 
     * Id of the session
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
