/*
 * Stateless marker item; placing one in the summary list makes DelimiterDelegate draw a divider
 * row there.
 */
package com.jaldatro.veon.sdk.selfcare.usage.summary.model;

public final class SummaryItemsHolder
{

    public SummaryItemsHolder()
    {
        //do nothing
    }

}
