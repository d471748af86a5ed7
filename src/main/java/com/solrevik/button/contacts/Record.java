/*
 * Immutable value with a timestamp, title, integer code and string value; only code in this
 * package can create one, through the package-private constructor.
 */
package com.solrevik.button.contacts;

public class Record {

	Record(long timestamp, String title, int code, String value) {
		this.timestamp = timestamp;
		this.title = title;
		this.code = code;
		this.value = value;
	}

	private long timestamp;
	private String title;
	private int code;
	private String value;

	public int getCode() {
		return code;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public String getTitle() {
		return title;
	}

	public String getValue() {
		return value;
	}


}
