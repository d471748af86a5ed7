/*
 * Card details for a request, holding the expiration, account number, card type and security code
 * under their Gson JSON names. The three-argument constructor leaves the card type null, and
 * depending on the Gson configuration that key is then omitted or written as null. Value equality
 * covers all four fields with null-safe comparisons, and hashCode mixes the same four fields so
 * that equal requests share a hash code.
 */
package com.jaldatro.ep.wallet.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * Credit card details sent in a request.
 */
@SuppressWarnings("unused")
public class CreditCardRequest {

  private static final int HASH_MULTIPLIER = 31;

  @SerializedName("expirationDate")
  private ExpirationDateRequest mExpirationDate;

  @SerializedName("personalAccountNumber")
  private String mPersonalAccountNumber;

  @SerializedName("cardType")
  private String mCardType;

  @SerializedName("securityCode")
  private String mSecurityCode;

  /**
   * Leaves mCardType null, and equals and hashCode treat that as a null field that only matches
   * another null card type.
   */
  public CreditCardRequest(ExpirationDateRequest expirationDate, String personalAccountNumber,
                           String securityCode) {
    mExpirationDate = expirationDate;
    mPersonalAccountNumber = personalAccountNumber;
    mSecurityCode = securityCode;
  }

  public CreditCardRequest(ExpirationDateRequest expirationDate, String personalAccountNumber,
                           String cardType, String securityCode) {
    mExpirationDate = expirationDate;
    mPersonalAccountNumber = personalAccountNumber;
    mCardType = cardType;
    mSecurityCode = securityCode;
  }

  public ExpirationDateRequest getExpirationDate() {
    return mExpirationDate;
  }

  public void setExpirationDate(ExpirationDateRequest expirationDate) {
    mExpirationDate = expirationDate;
  }

  public String getPersonalAccountNumber() {
    return mPersonalAccountNumber;
  }

  public void setPersonalAccountNumber(String personalAccountNumber) {
    mPersonalAccountNumber = personalAccountNumber;
  }

  public String getCardType() {
    return mCardType;
  }

  public void setCardType(String cardType) {
    mCardType = cardType;
  }

  public String getSecurityCode() {
    return mSecurityCode;
  }

  public void setSecurityCode(String securityCode) {
    mSecurityCode = securityCode;
  }

  @Override
  public boolean equals(Object o) {
    // Starts false, so every field must pass its check to reach a true result, in the order
    // expiration, account number, card type, then security code. The expiration is compared with
    // ExpirationDateRequest.equals.
    boolean result = false;
    if (this == o) {
      result = true;
    } else if (o != null && getClass() == o.getClass()) {
      CreditCardRequest that = (CreditCardRequest) o;

      if (mExpirationDate != null ? mExpirationDate.equals(that.mExpirationDate) : that.mExpirationDate == null) {
        if (mPersonalAccountNumber != null ? mPersonalAccountNumber.equals(that.mPersonalAccountNumber) :
            that.mPersonalAccountNumber == null) {
          if (mCardType != null ? mCardType.equals(that.mCardType) : that.mCardType == null) {
            if (mSecurityCode != null) {
              result = mSecurityCode.equals(that.mSecurityCode);
            } else {
              // Two null security codes count as a match, in the same way as the null handling for
              // the other three fields.
              if (that.mSecurityCode == null) {
                result = true;
              }
            }
          }
        }
      }
    }
    return result;
  }

  @Override
  public int hashCode() {
    // Folds the fields in the same order as equals: ((h(exp) * 31 + h(pan)) * 31 + h(type)) * 31 +
    // h(code). Null fields count as 0, so a request with every field null hashes to 0.
    int result = mExpirationDate != null ? mExpirationDate.hashCode() : 0;
    result = HASH_MULTIPLIER * result + (mPersonalAccountNumber != null ?
        mPersonalAccountNumber.hashCode() : 0);
    result = HASH_MULTIPLIER * result + (mCardType != null ? mCardType.hashCode() : 0);
    result = HASH_MULTIPLIER * result + (mSecurityCode != null ? mSecurityCode.hashCode() : 0);
    return result;
  }
}
