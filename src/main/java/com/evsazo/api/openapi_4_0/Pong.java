package com.evsazo.api.openapi_4_0;

/**
 *          The answer to a ping
 * 
 */
public class Pong {

}
