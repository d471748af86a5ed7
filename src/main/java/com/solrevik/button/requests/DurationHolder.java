/*
 * Holds a single long interval, fixed at construction.
 */
package com.solrevik.button.requests;

public class DurationHolder {
	private long interval;

	public DurationHolder(long interval) {
		this.interval = interval;
	}
}
