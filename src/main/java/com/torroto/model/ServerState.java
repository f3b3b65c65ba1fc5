/*
 * Pairs a server or connection status from STATE with a message. Both values go through the
 * setters in the constructor and can be replaced later.
 */
package com.torroto.model;

public class ServerState {

	public enum STATE {
		OK,
		SERVER_DOWN,
		SERVER_SLOW,
		CLIENT_OUT_OF_DATE,
		NO_INTERNET,
		CLOSED;
	}

	private String message;
	private STATE state;
	
	public ServerState(STATE state, String message){
		setState(state);
		setMessage(message);
	}

	public String getMessage() {
		return message;
	}

	public STATE getState() {
		return state;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setState(STATE state) {
		this.state = state;
	}
	
}
