// Stand-in for the Open API client library (com.evsazo.openapi.client), which can't be had here:
// only the members that the app calls.
package com.evsazo.openapi.client.exception;

/**
 * A failed Open API call.
 */
public class BasicApiException extends Exception {

	public BasicApiException(String message) {
		super(message);
	}
}
