/*
 * Holds a single long value in a field named delay, fixed at construction.
 */
package com.solrevik.button.requests;

public class TimestampHolder {
	private long delay;

	public TimestampHolder(long delay) {
		this.delay = delay;
	}
}
