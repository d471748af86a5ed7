/*
 * Holds one int title resource id, set in the constructor and returned by the getter.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.manage.adapterdelegate.model;

public final class HeaderItem {

    private int mTitleResId;

    public HeaderItem(int titleResId) {
        this.mTitleResId = titleResId;
    }

    public int getTitleResId() {
        return mTitleResId;
    }
}
