/*
 * Reports each edit of a code field to a DigitListener by comparing it with the previous text.
 * Growth sends the last character at its index, so pasting "12" into an empty field sends only "2"
 * at index 1; a shorter or equal length clears index min(length, 5).
 */
package com.solrevik.button.stories.common;

import android.text.Editable;

import com.solrevik.button.stories.onboarding.presenters.DigitListener;
import com.solrevik.button.utils.SimpleTextWatcher;

public class InputTextWatcher extends SimpleTextWatcher {
    private final DigitListener presenter;
    private String lastText = "";

    public InputTextWatcher(DigitListener presenter) {
        this.presenter = presenter;
    }

    @Override
    public void afterTextChanged(Editable s) {
        final String newText = s.toString();
        final int newLength = newText.length();

        if (newLength > lastText.length()) {
            final int digitIndex = newLength - 1;
            final String digitValue = newText.substring(digitIndex);

            presenter.setDigit(digitIndex, digitValue);
        } else {
            final int digitIndex = Math.min(newLength, 5);
            presenter.setDigit(digitIndex, null);
        }

        this.lastText = newText;
    }
}
