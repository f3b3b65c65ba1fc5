package com.evsazo.api.openapi_4_0;

/**
 *          A category on the path to the root category
 * 
 */
public class ParentCategory {

}
