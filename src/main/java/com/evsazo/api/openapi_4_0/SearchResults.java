package com.evsazo.api.openapi_4_0;


/**
 *          The products found for a search term with their categories and refinements; the same
 *          members as the results of a list
 * 
 */
public class SearchResults extends ListResults {

}
