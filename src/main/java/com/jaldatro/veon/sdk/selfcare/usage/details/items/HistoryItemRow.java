/*
 * Pairs a DetailItem with the flag the adapter sets when the item's day differs from the previous
 * row's; the history holder picks the row background from that flag.
 */
package com.jaldatro.veon.sdk.selfcare.usage.details.items;

import com.solvarel.common.Preconditions;
import com.solvarel.selfcare.usage.models.DetailItem;

public final class HistoryItemRow {

    private final DetailItem item;

    private final boolean firstOfDate;

    public HistoryItemRow(final DetailItem item, final boolean firstOfDate) {
        this.item = Preconditions.checkNotBlank(item, "historyItem");
        this.firstOfDate = firstOfDate;
    }

    public DetailItem getItem() {
        return item;
    }

    public boolean isFirstOfDate() {
        return firstOfDate;
    }
}
