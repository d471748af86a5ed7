package com.solrevik.button.emoji;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;

/**
 * TextView that draws the "[name]" emoji of its text as images (EmojiSpanHelper), at the text size.
 */
public class EmojiconTextView extends AppCompatTextView {

    private int emojiconSize;

    public EmojiconTextView(Context context) {
        super(context);
    }

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiconTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (text != null && text.length() > 0) {
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            EmojiSpanHelper.applyEmojis(getContext(), builder, emojiconSize > 0 ? emojiconSize : (int) getTextSize());
            text = builder;
        }
        super.setText(text, type);
    }

    /** Emoji size in pixels; 0 (the default) draws them at the text size. Applies to text set afterwards. */
    public void setEmojiconSize(int pixels) {
        emojiconSize = pixels;
    }
}
