/*
 * Immutable request holding a long start, an int count and a long end, each set at construction
 * and exposed through a getter.
 */
package com.solrevik.button.requests;

public class RangeValue extends Request {
	private final long start;
	private final int count;
	private final long end;

	public RangeValue(long start, int count, long end) {
		this.start = start;
		this.count = count;
		this.end = end;
	}

	public long getStart() {
		return start;
	}

	public int getCount() {
		return count;
	}

	public long getEnd() {
		return end;
	}
}
