/*
 * Request body for WalletService.putChangeCreditCardPin, pairing a card id with its new pin. Value
 * equality over both fields lets two requests for the same card and pin compare equal and share a
 * hash code.
 */
package com.jaldatro.ep.wallet.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * Change the pin of a specified credit card.
 */
@SuppressWarnings("unused")
public class ChangeCreditCardPinRequest {

  public static final int HASH_MULTIPLIER = 31;

  @SerializedName("creditCardId")
  private String mCreditCardId;

  @SerializedName("creditCardPin")
  private String mCreditCardPin;

  public ChangeCreditCardPinRequest(String creditCardId, String creditCardPin) {
    mCreditCardId = creditCardId;
    mCreditCardPin = creditCardPin;
  }

  public void setCreditCardId(String creditCardId) {
    mCreditCardId = creditCardId;
  }

  public void setCreditCardPin(String creditCardPin) {
    mCreditCardPin = creditCardPin;
  }

  public String getCreditCardId() {
    return mCreditCardId;
  }

  public String getCreditCardPin() {
    return mCreditCardPin;
  }

  @Override
  public boolean equals(Object object) {
    // Starts true, so the same reference and two requests whose fields are both null fall through
    // as equal, while each mismatch path sets it to false. For example, ("c1", null) equals ("c1",
    // null) because neither pin branch changes the result.
    boolean result = true;
    if (this != object) {
      if (object == null || getClass() != object.getClass()) {
        result = false;
      } else {
        ChangeCreditCardPinRequest that = (ChangeCreditCardPinRequest) object;
        if (mCreditCardId != null ? !mCreditCardId.equals(that.mCreditCardId) : that.mCreditCardId != null) {
          result = false;
        } else {
          if (mCreditCardPin != null) {
            result = mCreditCardPin.equals(that.mCreditCardPin);
          } else {
            if (that.mCreditCardPin != null) {
              result = false;
            }
          }
        }
      }
    }
    return result;
  }

  @Override
  public int hashCode() {
    int result = mCreditCardId != null ? mCreditCardId.hashCode() : 0;
    // Combines the two hashes as 31 * h(id) + h(pin), with null counting as 0, so a request whose
    // two fields are both null hashes to 0.
    result = HASH_MULTIPLIER * result + (mCreditCardPin != null ? mCreditCardPin.hashCode() : 0);
    return result;
  }
}
