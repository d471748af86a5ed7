package com.jaldatro.ep.wallet.ui.activity.topuphistorylist.adapterdelegate.model;

/**
 * Enum that describes main possible item's view types
 */
public enum HistoryItemType {
  /**
   * The only row type. HistoryItem.getType always returns it.
   */
  HISTORY_ITEM
}
