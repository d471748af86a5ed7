/*
 * Row kinds of the top-up history list; the ordinal of each constant is used as its view type.
 */
package com.jaldatro.veon.sdk.finance.history;

enum HistoryItemType {

    HISTORY_ITEM,
}
