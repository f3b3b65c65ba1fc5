// Stand-in for the Open API client library (com.evsazo.openapi.client), which can't be had here:
// only the members that the app calls.
package com.evsazo.openapi.client.request;

/**
 * A list request with a search term.
 */
public class SearchResultsRequest extends ListResultRequest {
	private final String q;
	private String searchfield;

	public SearchResultsRequest(String q) {
		this.q = q;
	}

	public String getQ() {
		return q;
	}

	public String getSearchfield() {
		return searchfield;
	}
}
