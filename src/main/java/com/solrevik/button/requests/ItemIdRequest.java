/*
 * Request carrying a nullable Long item id, which the getter exposes.
 */
package com.solrevik.button.requests;

public class ItemIdRequest extends Request {
	private Long itemId;

	public ItemIdRequest(Long itemId) {
		this.itemId = itemId;
	}

	public Long getItemId() {
		return itemId;
	}
}
