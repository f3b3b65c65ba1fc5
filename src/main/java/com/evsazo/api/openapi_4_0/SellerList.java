package com.evsazo.api.openapi_4_0;

/**
 *          A list of sellers
 * 
 */
public class SellerList {

}
