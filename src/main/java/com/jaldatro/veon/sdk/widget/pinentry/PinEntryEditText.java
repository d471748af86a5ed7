/*
 * Draws a PIN field as a row of equal slots, each an underline with at most one typed character
 * centered above it, in place of the normal EditText text and background. initialize turns the dp
 * sizes into pixels by screen density, reads the slot count from android:maxLength, and installs
 * its own click handler and text-selection callback. onDraw lays out the slots on every redraw and
 * asks updateBorderPaint for each underline's color and width, based on focus, the error flag and
 * the slot's position. setErrorState switches the underlines to the error color and forces a
 * redraw.
 */
package com.jaldatro.veon.sdk.widget.pinentry;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.jaldatro.veon.R;

public class PinEntryEditText extends AppCompatEditText {
    private Paint borderPaint;

    /**
     * State specs for colorStateList, in priority order: a lookup returns the color of the first
     * spec the given states match, so selected is checked before focused.
     */
    private final int[][] colorStates = new int[][] {
            new int[] { android.R.attr.state_selected }, // selected
            new int[] { android.R.attr.state_focused }, // focused
            new int[] { -android.R.attr.state_focused } // unfocused
    };

    /**
     * Colors paired by index with colorStates; outside edit mode, initialize overwrites these
     * zeros with the theme's colorControlActivated.
     */
    private final int[] stateColors = new int[] {
            0, 0, 0
    };

    private final ColorStateList colorStateList = new ColorStateList(colorStates, stateColors);

    /**
     * Gap between slots, in dp until initialize scales it; a negative value makes onDraw use gaps
     * as wide as one slot instead.
     */
    private float spacing = 8;
    /**
     * Caller's listener, run after the internal click handler has moved the cursor.
     */
    private OnClickListener userClickListener;
    /**
     * Number of slots drawn; it is a float, so the slot-width math in onDraw uses floating-point
     * division.
     */
    private float maxLength = 4;
    /**
     * Distance in dp, later pixels, from the underline up to the text baseline.
     */
    private float textBottomMargin = 8;
    /**
     * Underline widths in dp, scaled in initialize; unfocused slots use the first, focused ones
     * the second.
     */
    private float normalStrokeWidth = 1;
    private float focusedStrokeWidth = 1;
    /**
     * When true, every underline takes the error color whatever the focus.
     */
    private boolean errorState;

    public PinEntryEditText(final Context context) {
        super(context);
        initialize(context, null);
    }

    public PinEntryEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        initialize(context, attrs);
    }

    public PinEntryEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs);
    }

    /**
     * Shared by all three constructors; attrs is null when the view is built in code, which leaves
     * four slots.
     */
    private void initialize(final Context context, AttributeSet attrs) {
        Resources resources = context.getResources();
        float density = resources.getDisplayMetrics().density;

        // One dp becomes density pixels, e.g. 2 px at density 2.
        normalStrokeWidth *= density;
        focusedStrokeWidth *= density;

        borderPaint = new Paint(getPaint());
        borderPaint.setStrokeWidth(normalStrokeWidth);

        // Theme lookups are skipped in the layout editor, which leaves the state colors at zero.
        if(!isInEditMode()) {
            TypedValue typedValue = new TypedValue();
            Resources.Theme theme = context.getTheme();
            theme.resolveAttribute(R.attr.colorControlActivated, typedValue, true);
            stateColors[0] = typedValue.data;
            context.getTheme().resolveAttribute(R.attr.colorControlActivated, typedValue, true);
            stateColors[1] = typedValue.data;
            context.getTheme().resolveAttribute(R.attr.colorControlActivated, typedValue, true);
            stateColors[2] = typedValue.data;
        }

        // Clearing the background removes the default EditText underline, so only the slot lines
        // are visible.
        setBackgroundResource(0);

        spacing = spacing * density;
        textBottomMargin = textBottomMargin * density;
        // Reads android:maxLength from the XML; if the attribute is absent, or attrs is null,
        // there are 4 slots.
        maxLength = attrs == null ? 4 : attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLength", 4);

        // Returning false from onCreateActionMode stops the copy/paste selection bar from opening.
        // The call goes to super because the public override below throws.
        super.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });

        // Each tap puts the cursor after the last character, so new input is appended to the next
        // empty slot; the tap is then passed on to the caller's listener.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelection(getText().length());

                if (userClickListener != null) {
                    userClickListener.onClick(v);
                }
            }
        });
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Stores the listener instead of replacing the internal handler set in initialize.
        userClickListener = l;
    }

    @Override
    public void setCustomSelectionActionModeCallback(ActionMode.Callback actionModeCallback) {
        // Always throws, so callers cannot replace the callback that blocks the selection bar.
        throw new RuntimeException("setCustomSelectionActionModeCallback() not supported.");
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // Slot width: with 400 px available, 16 px spacing and 4 slots it is (400 - 16×3) / 4 = 88
        // px. With negative spacing, gaps equal slots, so it is 400 / 7 ≈ 57 px.
        int availableWidth = getWidth() - getPaddingRight() - getPaddingLeft();
        final float charSize;

        if (spacing < 0) {
            charSize = availableWidth / (maxLength * 2 - 1);
        } else {
            charSize = (availableWidth - (spacing * (maxLength - 1))) / maxLength;
        }

        // startX is an int, so each += below truncates the fractional slot width.
        int startX = getPaddingLeft();
        int bottom = getHeight() - getPaddingBottom();

        Editable text = getText();
        // This is the count of typed characters, not a height; it also marks the index of the next
        // slot to fill.
        int textHeight = text.length();

        float[] textWidths = new float[textHeight];
        getPaint().getTextWidths(getText(), 0, textHeight, textWidths);

        for (int i = 0; i < maxLength; i++) {
            // Only the slot whose index equals the text length, the next one to fill, gets the
            // selected color while the view is focused.
            updateBorderPaint(i == textHeight);

            canvas.drawLine(startX, bottom, startX + charSize, bottom, borderPaint);

            if (getText().length() > i) {
                // Centers the glyph in the slot using its measured width and puts its baseline
                // textBottomMargin above the line.
                canvas.drawText(text, i, i + 1,
                        startX + (charSize / 2) - (textWidths[i] / 2),
                        bottom - textBottomMargin, getPaint());
            }

            if (spacing < 0) {
                startX += 2 * charSize;
            } else {
                startX += charSize + spacing;
            }
        }
    }

    private int getColorForStates(int ...states) {
        return colorStateList.getColorForState(states, Color.GRAY);
    }

    /**
     * The error branch sets only the color, so the stroke width stays as last set.
     */
    private void updateBorderPaint(boolean hasMoreTextAhead) {
        if (errorState) {
            borderPaint.setColor(ContextCompat.getColor(getContext(), R.color.veon_red));
        } else if (isFocused()) {
            borderPaint.setStrokeWidth(focusedStrokeWidth);
            borderPaint.setColor(getColorForStates(android.R.attr.state_focused));
            if (hasMoreTextAhead) {
                borderPaint.setColor(getColorForStates(android.R.attr.state_selected));
            }
        } else {
            borderPaint.setStrokeWidth(normalStrokeWidth);
            borderPaint.setColor(getColorForStates(-android.R.attr.state_focused));
        }
    }

    public void setErrorState(boolean errorState) {
        // invalidate triggers onDraw, so the underlines change color at once.
        this.errorState = errorState;
        this.invalidate();
    }
}
