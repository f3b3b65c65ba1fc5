/*
 * Checked exception built either around a cause exception or a message string.
 */
package com.torroto.exceptions;

public class TechnicalException extends Exception{

	

	public TechnicalException(Exception e){
		super(e);
	}
	public TechnicalException(String s){
		super(s);
	}
}
