/*
 * Immutable purchase record holding a currency, an amount in that currency and an optional id.
 * Only the currency is validated.
 */
package com.jaldatro.android.analytics.core.events;

import static com.jaldatro.common.checks.Preconditions.checkNotNull;

/**
 * Represents purchase event.
 */
public final class PurchaseEvent {

  private final String currency;
  private final double value;
  private final String id;

  public PurchaseEvent(String currency, double value, String id) {
    // Only currency is null-checked: id may be null, and value is a primitive double, so it always
    // has a value (0.0 if the caller passes 0).
    this.currency = checkNotNull(currency, "currency");
    this.value = value;
    this.id = id;
  }

  /**
   * @return Event id
   */
  public String getId() {
    return id;
  }

  /**
   * @return currency
   */
  public String getCurrency() {
    return currency;
  }

  /**
   * Event value with {@link #currency currency} units.
   */
  public double getValue() {
    return value;
  }

  @Override
  public String toString() {
    // A null id prints as mId='null'.
    return "PurchaseEvent{" +
        "mCurrency='" + currency + '\'' +
        ", mValue=" + value +
        ", mId='" + id + '\'' +
        '}';
  }

}
