/*
 * Immutable pair of a SummaryItem and an unchecked label. UnitItemViewHolder shows the item and
 * uses the label as the currency text when the cost has no currency. The item passes through
 * Preconditions.checkNotBlank before it is stored.
 */
package com.jaldatro.veon.sdk.selfcare.usage.summary.model;

import com.solvarel.common.Preconditions;
import com.solvarel.selfcare.usage.models.SummaryItem;

public final class SummaryWrapper
{

    private final SummaryItem summaryItem;
    private final String label;

    public SummaryWrapper(
            SummaryItem summaryItem,
            String label)
    {
        this.summaryItem = Preconditions.checkNotBlank(summaryItem, "summaryItem");
        this.label = label;
    }

    public SummaryItem getSummaryItem()
    {
        return summaryItem;
    }

    public String getLabel()
    {
        return label;
    }

}
