package com.solrevik.button.stories.common;

import android.text.Editable;

import com.solrevik.button.stories.onboarding.presenters.PinInterface;
import com.solrevik.button.utils.SimpleTextWatcher;

public class PinNumberTextWatcher extends SimpleTextWatcher {

    private final PinInterface presenter;

    public PinNumberTextWatcher(PinInterface presenter) {
        super();
        this.presenter = presenter;
    }

    private String prevText = "";

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        int length = text.length();
        // When the text grows, each added character and its index go to the presenter; a paste
        // reports all of its characters. When it shrinks, the slots from the new length up to the
        // old one are cleared, capped at 5. Going from "12" to "1" clears index 1.
        if (length > prevText.length()){
            for (int index = prevText.length(); index < length; index++) {
                presenter.setPinValue(index, text.substring(index, index + 1));
            }
        } else {
            length = Math.min(length, 5);
            int last = Math.max(length, Math.min(prevText.length() - 1, 5));
            for (int index = length; index <= last; index++) {
                presenter.setPinValue(index, null);
            }
        }
        prevText = text;
    }
}
