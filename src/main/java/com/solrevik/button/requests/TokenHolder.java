/*
 * Holds a nullable Long token, set once and exposed through its getter.
 */
package com.solrevik.button.requests;

public class TokenHolder {
	private Long token;

	public TokenHolder(Long token) {
		this.token = token;
	}

	public Long getToken() {
		return token;
	}
}
