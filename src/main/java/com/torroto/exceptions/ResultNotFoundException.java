/*
 * Checked exception carrying no message or cause, distinguished only by its type.
 */
package com.torroto.exceptions;

public class  ResultNotFoundException extends Exception {

	public ResultNotFoundException(){
        super();
    }
	
}
