package com.solrevik.button.requests;

/**
 * Request with Long id
 */
public class IdCommand extends Request {

	/**
	 * This class only stores the id and exposes no getter for it.
	 */
	private Long requestId;

	public IdCommand(final Long requestId) {
		this.requestId = requestId;
	}
}
