/*
 * Immutable holder for the summary's charges total and credits total. Either may be null;
 * TotalItemViewHolder then hides the matching section, or the whole records area when both are
 * null.
 */
package com.jaldatro.veon.sdk.selfcare.usage.summary.model;

import com.solvarel.selfcare.usage.models.TotalCreditItem;
import com.solvarel.selfcare.usage.models.TotalItem;

public final class TotalWrapper
{

    private final TotalItem totalItem;
    private final TotalCreditItem totalCreditItem;

    public TotalWrapper(
            TotalItem totalItem,
            TotalCreditItem totalCreditItem)
    {
        this.totalItem = totalItem;
        this.totalCreditItem = totalCreditItem;
    }

    public TotalItem getTotal()
    {
        return totalItem;
    }

    public TotalCreditItem getTotalCredit()
    {
        return totalCreditItem;
    }

}
