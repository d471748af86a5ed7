/*
 * Holds one top-up history entry as four strings already formatted for display, and always reports
 * HISTORY_ITEM as its type.
 */
package com.jaldatro.ep.wallet.ui.activity.topuphistorylist.adapterdelegate.model;

import android.support.annotation.NonNull;

/**
 * Model of a single top-up history entry, formatted for display
 */
public class HistoryItem extends BaseModel {

  /**
   * All fields are final and set only in the constructor, so an item cannot change after it is
   * created.
   */
  private final String mDate;
  private final String mHour;
  private final String mNumber;
  private final String mAmount;

  public HistoryItem(@NonNull String date, @NonNull String hour, @NonNull String number, @NonNull String amount) {
    this.mDate = date;
    this.mHour = hour;
    this.mNumber = number;
    this.mAmount = amount;
  }

  @NonNull
  @Override
  public HistoryItemType getType() {
    return HistoryItemType.HISTORY_ITEM;
  }

  @NonNull
  public String getDate() {
    return mDate;
  }

  @NonNull
  public String getHour() {
    return mHour;
  }

  @NonNull
  public String getNumber() {
    return mNumber;
  }

  @NonNull
  public String getAmount() {
    return mAmount;
  }
}
