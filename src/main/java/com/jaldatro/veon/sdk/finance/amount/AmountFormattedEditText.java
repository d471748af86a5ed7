/*
 * Edit text that reformats its content after every change: the new text and cursor position go
 * through an AmountFormatter, and the result is written back with setText and setSelection.
 */
package com.jaldatro.veon.sdk.finance.amount;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.jaldatro.veon.R;

public class AmountFormattedEditText extends AppCompatEditText {

    private int mMaxLength;
    private AmountFormatter mFormatter;
    private boolean mIsFormatting;

    public AmountFormattedEditText(final Context context) {
        super(context);
        buildLayout();
    }

    public AmountFormattedEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        buildLayout();
    }

    public AmountFormattedEditText(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        buildLayout();
    }

    private void buildLayout() {
        if (!isInEditMode()) {
            // The length limit comes from an integer resource; text this long or longer is left
            // unformatted by onTextChanged.
            mMaxLength = getResources().getInteger(R.integer.widget_password_max_length);
            mFormatter = new AmountFormatter();
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // An edit that inserts nothing, such as removing characters, is treated as a delete.
        boolean isDelete = (lengthAfter == 0);
        if (!mIsFormatting && text.length() > 0 && text.length() < mMaxLength) {
            // setText below calls onTextChanged again; the flag makes that nested call skip
            // formatting so the change does not loop.
            mIsFormatting = true;
            AmountFormatModel format = mFormatter.getAmountFormat(text.toString(), start, isDelete);
            setText(format.getTextFormatted());
            setSelection(format.getSelection());
        }
        mIsFormatting = false;
    }
}
