package com.jaldatro.ep.wallet.ui.activity.topuphistorylist.adapterdelegate.model;

/**
 * Common type for list rows. getType selects the row's view type.
 */
public abstract class BaseModel {
  /**
   * Gets the item's type
   */
  public abstract HistoryItemType getType();
}
