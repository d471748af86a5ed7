/*
 * One view type; its ordinal, 0, keys the adapter's history delegate.
 */
package com.jaldatro.veon.sdk.selfcare.usage.details.delegates;

public enum UsageDetailsItemType {
    HISTORY
}
