/*
 * Request carrying a nullable Long key, which the getter exposes.
 */
package com.solrevik.button.requests;

public class KeyRequest extends Request {
	private Long key;

	public KeyRequest(Long key) {
		this.key = key;
	}

	public Long getKey() {
		return key;
	}
}
