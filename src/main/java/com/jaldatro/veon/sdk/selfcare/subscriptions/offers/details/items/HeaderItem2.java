/*
 * Immutable header row data, a drawable resource id and a text. An id of 0 shows no icon.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.details.items;

public final  class HeaderItem2 {

    private final int iconRes;

    private final String text;

    public HeaderItem2(int iconRes, String text) {
        this.iconRes = iconRes;
        this.text = text;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getText() {
        return text;
    }
}
