/*
 * Immutable pair of a formatted amount text and the cursor position to place in it, returned by
 * the amount formatter to the edit text.
 */
package com.jaldatro.veon.sdk.finance.amount;

class AmountFormatModel {

    private final int mSelection;
    private final String mTextFormatted;

    AmountFormatModel(int selection, String textFormatted) {
        mSelection = selection;
        mTextFormatted = textFormatted;
    }

    public int getSelection() {
        return mSelection;
    }

    public String getTextFormatted() {
        return mTextFormatted;
    }
}
