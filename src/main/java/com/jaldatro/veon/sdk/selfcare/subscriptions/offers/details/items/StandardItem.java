/*
 * Holds the text shown in one standard list row.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.details.items;

public  class StandardItem {

    private String text;

    public StandardItem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
