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
        // When the text grows, the last character and its index go to the presenter; a paste
        // reports only its final character. When it shrinks, the slot at the new length is
        // cleared, capped at 5. Going from "12" to "1" clears index 1.
        if (length > prevText.length()){
            int index = length - 1;
            presenter.setPinValue(index, text.substring(index));
        } else {
            length = Math.min(length, 5);
            presenter.setPinValue(length, null);
        }
        prevText = text;
    }
}
