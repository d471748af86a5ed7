/*
 * An EditText whose input is capped at ten characters, except that a paste from the text context
 * menu may bring it up to fifteen. Each constructor installs the standard length filter. The paste
 * branch swaps in the longer filter, delegates, then swaps back.
 */
package com.jaldatro.ep.wallet.ui.customviews;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

public class MonitoringEditText extends EditText {

    public static final int STANDARD_MAX_LENGTH = 10;
    public static final int CLIPBOARD_MAX_LENGTH = 15;

    /**
     * Single-slot array reused by every setMaxLength call, so the length filter replaces any
     * filters set earlier.
     */
    InputFilter[] mFilters = new InputFilter[1];

    public MonitoringEditText(Context context) {
        super(context);
        setMaxLength(STANDARD_MAX_LENGTH);
    }

    public MonitoringEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLength(STANDARD_MAX_LENGTH);
    }

    public MonitoringEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMaxLength(STANDARD_MAX_LENGTH);
    }

    private void setMaxLength(int length) {
        mFilters[0] = new InputFilter.LengthFilter(length);
        setFilters(mFilters);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {

        boolean consumed = false;

        switch (id) {
            case android.R.id.paste:
                // Allow longer input while pasting, then restore the normal limit
                setMaxLength(CLIPBOARD_MAX_LENGTH);
                // The paste is applied inside this call, so the fifteen-character filter governs
                // it.
                consumed = super.onTextContextMenuItem(id);
                setMaxLength(STANDARD_MAX_LENGTH);
                break;
            default:
                consumed = super.onTextContextMenuItem(id);
        }

        return consumed;
    }
}
