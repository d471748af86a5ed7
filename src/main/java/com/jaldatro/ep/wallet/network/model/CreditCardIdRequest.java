/*
 * Request body carrying only a card id, used by WalletService for deleting a card and for marking
 * one as favorite. Equality and hash code depend only on that id.
 */
package com.jaldatro.ep.wallet.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * Request identifying a credit card by its id.
 */
@SuppressWarnings("unused")
public class CreditCardIdRequest {

  @SerializedName("creditCardId")
  private String mCreditCardId;

  public CreditCardIdRequest(String creditCardId) {
    mCreditCardId = creditCardId;
  }

  public String getCreditCardId() {
    return mCreditCardId;
  }

  public void setCreditCardId(String creditCardId) {
    mCreditCardId = creditCardId;
  }

  @Override
  public boolean equals(Object o) {
    // Starts true, so the same reference and two null ids compare equal; a non-null id decides the
    // result by String.equals.
    boolean result = true;
    if (this != o) {
      if (o == null || getClass() != o.getClass()) {
        result = false;
      } else {
        CreditCardIdRequest that = (CreditCardIdRequest) o;
        if (mCreditCardId != null) {
          result = mCreditCardId.equals(that.mCreditCardId);
        } else {
          if (that.mCreditCardId != null) {
            result = false;
          }
        }
      }
    }
    return result;
  }

  @Override
  public int hashCode() {
    // A null id hashes to 0, which matches equals treating two null ids as equal.
    return mCreditCardId != null ? mCreditCardId.hashCode() : 0;
  }
}
