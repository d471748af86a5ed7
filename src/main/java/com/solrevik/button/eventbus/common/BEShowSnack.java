/*
 * Event carrying one message string, set at construction and never changed.
 */
package com.solrevik.button.eventbus.common;

public class BEShowSnack {

	private String message;

	public BEShowSnack(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
