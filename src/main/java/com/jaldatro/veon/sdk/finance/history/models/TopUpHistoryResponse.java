/*
 * Wraps the list of history entries found under the entries key of a top-up history reply.
 */
package com.jaldatro.veon.sdk.finance.history.models;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collections;
import java.util.List;

public class TopUpHistoryResponse {

    private static final String ENTRIES = "entries";
    @JsonProperty(ENTRIES)
    private List<HistoryItem> mHistoryItemList;

    @JsonCreator
    public TopUpHistoryResponse(@JsonProperty(ENTRIES) final List<HistoryItem> historyItemList) {
        mHistoryItemList = historyItemList;
    }

    public List<HistoryItem> getHistoryItemList() {
        // When entries was absent or null an empty list comes back instead of null; otherwise the
        // stored list itself is returned, not a copy.
        return mHistoryItemList == null ? Collections.<HistoryItem>emptyList() : mHistoryItemList;
    }
}
