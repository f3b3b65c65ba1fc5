/*
 * Checked exception with no message or cause, distinguished only by its type.
 */
package com.torroto.exceptions;

public class ShopClosedException extends Exception{

	
	public ShopClosedException(){
		super();
	}
}
