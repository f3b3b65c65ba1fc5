/*
 * Checked exception that keeps its own message field and returns it from getMessage.
 */
package com.torroto.exceptions;

public class ServerDownException extends Exception{

	private String message;
	public ServerDownException(String message) {
        this.message = message;
	}
	@Override
	public String getMessage() {
		return message;
	}
	
}
