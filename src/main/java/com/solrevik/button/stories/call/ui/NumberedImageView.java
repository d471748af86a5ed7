/*
 * An ImageView that stores an integer through setNumber and asks for a redraw; onDraw hands all
 * drawing to ImageView.
 */
package com.solrevik.button.stories.call.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class NumberedImageView extends ImageView {

    private int num;

    public NumberedImageView(Context context) {
        super(context);
    }

    public NumberedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument View constructor only exists from API level 21, so this constructor must
     * only be used on those devices.
     */
    @TargetApi(21)
    public NumberedImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setNumber(int num){
        this.num = num;
        // postInvalidate queues the redraw on the UI thread, so setNumber can be called from any
        // thread.
        postInvalidate();
    }
}
