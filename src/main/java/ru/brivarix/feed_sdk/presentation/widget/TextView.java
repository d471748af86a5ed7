/*
 * A text view that applies the library font outside the layout editor and reads an optional
 * ellipsizePoint attribute, which setText uses to shorten long text. A touch down clears any text
 * selection by setting the same text again. The last value passed to setEnabled is re-applied when
 * the view is attached to a window.
 */
package ru.brivarix.feed_sdk.presentation.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.utils.FontUtils;

public class TextView extends AppCompatTextView {
    private int ellipsizePoint = 0;
    private boolean enabledState;

    public TextView(Context context) {
        super(context);
        //В редакторе разметки шрифт не применяем
        if (!isInEditMode()) {
            FontUtils.applyFont(this, context, null);

            readAttributes(context, null);
        }
    }

    public TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //В редакторе разметки шрифт не применяем
        if (!isInEditMode()) {
            FontUtils.applyFont(this, context, attrs);
            
            readAttributes(context, attrs);
        }
    }

    public TextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        //В редакторе разметки шрифт не применяем
        if (!isInEditMode()) {
            FontUtils.applyFont(this, context, attrs);

            readAttributes(context, attrs);
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Example: with ellipsizePoint 10, a 15-character text keeps its first 6 characters plus
        // "...", 9 in all; that is shorter than ellipsizePoint, so setting it again leaves it as
        // is. Text set while the superclass constructor runs sees ellipsizePoint 0 and isn't
        // shortened. Shortened text loses its spans because toString is used.
        if (ellipsizePoint > 5 && text != null && text.length() > ellipsizePoint) {
            text = text.toString().substring(0, ellipsizePoint - 4) + "...";
        }
        super.setText(text, type);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextView);
            // Values of 5 or less turn shortening off.
            ellipsizePoint = a.getInt(R.styleable.TextView_ellipsizePoint, 0);
            a.recycle();
        }
    }
    
    //При нажатии сбрасываем выделение текста, заново выставляя тот же текст
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        CharSequence text = getText();
        if (text != null) {
            final int start = getSelectionStart();
            final int end = getSelectionEnd();

            if (event.getActionMasked() == MotionEvent.ACTION_DOWN && start != end) {
                // Setting null first forces a real text change, which drops the selection; the
                // text then passes through the shortening in setText again.
                setText(null);
                setText(text);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // заново применяем сохранённое состояние enabled
        if (enabledState) {
            super.setEnabled(false);
            super.setEnabled(enabledState);
        }
    }

    /**
     * Запоминает состояние, чтобы применить его заново при присоединении к окну
     *
     * @param enabled Enable or disable
     */
    @Override
    public void setEnabled(boolean enabled) {
        enabledState = enabled;
        super.setEnabled(enabled);
    }
}
