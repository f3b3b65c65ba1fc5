// Stand-in for the Open API client library (com.evsazo.openapi.client), which can't be had here:
// only the members that the app calls.
package com.evsazo.openapi.client.request;

/**
 * The request options of the Open API.
 */
public class Constants {

	public enum SortingMethod {
		RANKING, PRICE, TITLE, DATE, RATING
	}

	public enum OfferTypes {
		ALL, CHEAPEST
	}

	public enum RelatedProductType {
		ACCESSORIES, PRODUCT_FAMILY
	}

	public enum DataOutput {
		CATEGORIES, PRODUCTS, REFINEMENTS
	}

	/**
	 * The kind of list; the app names no value.
	 */
	public enum Type {
	}
}
