/*
 * Kinds of row in the usage summary list; each delegate reports its kind's ordinal as its view
 * type.
 */
package com.jaldatro.veon.sdk.selfcare.usage.summary.delegates;

public enum UsageSummaryItemType
{

    UNIT,
    TOTAL,
    DELIMITER,
    FILTER

}
