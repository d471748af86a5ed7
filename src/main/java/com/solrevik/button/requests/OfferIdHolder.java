/*
 * Holds a nullable Long offer id, set once and exposed through its getter.
 */
package com.solrevik.button.requests;

public class OfferIdHolder {
	private Long offerId;

	public OfferIdHolder(Long offerId) {
		this.offerId = offerId;
	}

	public Long getOfferId() {
		return offerId;
	}
}
