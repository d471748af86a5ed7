/*
 * Immutable list item holding one int value, set at construction and returned unchanged by
 * getValue.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.models;

public final class DelimiterItem {
    private final int mValue;

    public DelimiterItem(int n) {
        mValue = n;
    }

    public int getValue() {
        return mValue;
    }
}
