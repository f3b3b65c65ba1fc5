/*
 * Checked exception that keeps its own message field and returns it from getMessage.
 */
package com.torroto.exceptions;

public class VersionOutOfDateException extends Exception{
	private String message;
	public VersionOutOfDateException(String message){
		this.message = message;
	}
	@Override
	public String getMessage() {
		return message;
	}
	
}
