package com.solrevik.button.stories.friends.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * Avatar image that can show a text (the initial of a name) centred over its drawable, as
 * AvatarUtils sets it on a coloured background.
 */
public class AvatarImageView2 extends AppCompatImageView {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text;

    public AvatarImageView2(Context context) {
        this(context, null);
    }

    public AvatarImageView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarImageView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public String getText() {
        return text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(text)) {
            textPaint.setTextSize(Math.min(getWidth(), getHeight()) * 0.45f);
            final float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(text, getWidth() / 2f, y, textPaint);
        }
    }
}
