/*
 * The single row type; its ordinal, 0, is the adapter's view-type key.
 */
package com.jaldatro.veon.sdk.selfcare.usage.filter;

enum UsagePeriodItemType {
    FIXED_PERIOD
}
