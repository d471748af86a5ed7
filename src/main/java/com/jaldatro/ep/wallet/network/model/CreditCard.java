/*
 * Card model built either by Gson, for example from the putChangeCreditCardPin response, or
 * through its validating constructors; Gson does not call these constructors, so their checks
 * apply only to direct construction. A constructor throws InvalidParameterException, before
 * assigning any field, when the id, tail, type, month or year fails a check. Formatting of the
 * expiration is delegated to an ExpirationDate instance. CreditCardComparator sorts by the
 * favorite flag and the last-modified time, favorites first and then newest. The card type string
 * selects a drawable by exact match, with a default fallback.
 */
package com.jaldatro.ep.wallet.network.model;

import android.content.Context;
import android.support.annotation.DrawableRes;

import com.google.gson.annotations.SerializedName;
import com.jaldatro.ep.identitymanager.network.utils.StringUtils;
import com.jaldatro.ep.wallet.R;

import java.security.InvalidParameterException;
import java.util.Date;

/**
 * Object to hold the details for a credit card for a user.
 */
public class CreditCard {

  /**
   * Only these exact strings, matched case-sensitively, get a brand drawable; any other type falls
   * to the default image.
   */
  public static final String CREDIT_CARD_TYPE_AMEX = "American Express";
  public static final String CREDIT_CARD_TYPE_VISA = "Visa";
  public static final String CREDIT_CARD_TYPE_MASTERCARD = "MasterCard";

  private static final int MONTH_DECEMBER = 12;
  /**
   * The year bounds are inclusive: 2016 and 2200 pass, while 2015 and 2201 throw.
   */
  private static final int EXPIRY_YEAR_LOW = 2016;
  private static final int EXPIRY_YEAR_HIGH = 2200;

  @SerializedName("id")
  private String mId;

  @SerializedName("favorite")
  private boolean mFavorite;

  @SerializedName("tail")
  private String mTail;

  @SerializedName("cardType")
  private String mCardType;

  @SerializedName("expirationDate")
  private ExpirationDate mExpirationDate;

  @SerializedName("lastModified")
  private Date mLastModified;


  /**
   * Validates in order id, tail, type, month and year, then stamps mLastModified with the current
   * time.
   */
  public CreditCard(String idParam, boolean isDefaultCard, String tailParam, String cardTypeParam, int expiryDateMonth, int expiryDateYear) {
    assertIdValid(idParam);
    assertCreditCardNumberValid(tailParam);
    assertTypeValid(cardTypeParam);
    assertExpiryDateMonthValid(expiryDateMonth);
    assertExpiryDateYearValid(expiryDateYear);

    this.mId = idParam;
    this.mFavorite = isDefaultCard;
    this.mTail = tailParam;
    this.mCardType = cardTypeParam;
    this.mExpirationDate = new ExpirationDate(expiryDateMonth, expiryDateYear);
    this.mLastModified = new Date();
  }

  /**
   * Runs the same checks as the other constructor but keeps the caller's lastModified, which must
   * be non-null if the card will be sorted by CreditCardComparator, since that comparator calls
   * getTime on it.
   */
  public CreditCard(String idParam, boolean isDefaultCard, String tailParam, String cardTypeParam, int expiryDateMonth, int expiryDateYear, Date lastModified) {
    assertIdValid(idParam);
    assertCreditCardNumberValid(tailParam);
    assertTypeValid(cardTypeParam);
    assertExpiryDateMonthValid(expiryDateMonth);
    assertExpiryDateYearValid(expiryDateYear);

    this.mId = idParam;
    this.mFavorite = isDefaultCard;
    this.mTail = tailParam;
    this.mCardType = cardTypeParam;
    this.mExpirationDate = new ExpirationDate(expiryDateMonth, expiryDateYear);
    this.mLastModified = lastModified;
  }

  public void setLastModified(Date lastModifiedParam) {
    // Stores a copy, so later changes to the caller's Date do not alter this card's sort position.
    this.mLastModified = new Date(lastModifiedParam.getTime());
  }

  Date getLastModified() {
    return mLastModified;
  }

  public String getId() {
    return mId;
  }

  public boolean isFavorite() {
    return mFavorite;
  }

  public void setFavorite(boolean favoriteParam) {
    this.mFavorite = favoriteParam;
  }

  private void assertExpiryDateMonthValid(int expiryDateMonth) {
    // Accepts months 1 through 12, so for example 0 or 13 throws.
    if (expiryDateMonth < 1 || expiryDateMonth > MONTH_DECEMBER) {
      throw new InvalidParameterException("Invalid credit expiry date month");
    }
  }

  private void assertExpiryDateYearValid(int expiryDateYear) {
    if (expiryDateYear < EXPIRY_YEAR_LOW || expiryDateYear > EXPIRY_YEAR_HIGH) {
      throw new InvalidParameterException("Invalid credit expiry date year");
    }
  }

  private void assertTypeValid(String type) {
    // StringUtils.isEmpty decides validity here, and also in the id and tail checks.
    if (StringUtils.isEmpty(type)) {
      throw new InvalidParameterException("Invalid credit card mCardType");
    }
  }

  private void assertIdValid(String idParam) {
    if (StringUtils.isEmpty(idParam)) {
      throw new InvalidParameterException("Invalid credit card mId");
    }
  }

  private void assertCreditCardNumberValid(String number) {
    if (StringUtils.isEmpty(number)) {
      throw new InvalidParameterException("Invalid credit card mTail");
    }
  }

  public String getTail() {
    return mTail;
  }

  @Override
  public String toString() {
    // The output includes the id and tail only; the expiration and card type are left out.
    return String.format("CreditCard token: %s, mTail: %s", mId, mTail);
  }

  public String getFormattedExpiration(Context context) {
    return mExpirationDate.getFormattedExpiration(context);
  }

  @DrawableRes
  public int getCreditCardDrawableResId() {
    return getCreditCardDrawableResId(mCardType);
  }

  @DrawableRes
  public static int getCreditCardDrawableResId(String cardType) {
    int imageResId;
    // A switch on a String calls hashCode on it, so a null cardType, possible on a Gson-built card
    // whose JSON lacks cardType, throws NullPointerException.
    switch (cardType) {
      case CREDIT_CARD_TYPE_AMEX:
        imageResId = R.drawable.pk_card_amex;
        break;
      case CREDIT_CARD_TYPE_VISA:
        imageResId = R.drawable.pk_card_visa;
        break;
      case CREDIT_CARD_TYPE_MASTERCARD:
        imageResId = R.drawable.pk_card_master;
        break;
      default:
        imageResId = R.drawable.pk_default_card;
        break;
    }

    return imageResId;
  }

  public String getCardType() {
    return mCardType;
  }
}
