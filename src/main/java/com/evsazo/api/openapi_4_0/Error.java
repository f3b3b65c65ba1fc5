package com.evsazo.api.openapi_4_0;

/**
 *          An error reported by the API
 * 
 */
public class Error {

}
