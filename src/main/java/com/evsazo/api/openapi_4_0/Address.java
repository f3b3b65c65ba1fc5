package com.evsazo.api.openapi_4_0;

/**
 *          An address of the customer
 * 
 */
public class Address {

}
