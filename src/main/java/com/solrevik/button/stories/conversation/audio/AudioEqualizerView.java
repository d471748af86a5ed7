/*
 * Custom view that gives audio recording feedback. It draws either an elapsed-time label or a
 * plain text label, centred in the view, and while running it also draws ten vertical bars on each
 * side whose heights follow a sine wave. start() resets the clock and posts a runnable that adds
 * 100 ms, reformats the timer text and redraws every 100 ms; showText() and detaching from the
 * window both stop that loop. Each onDraw advances the shared phase angle, so the bars move only
 * as often as the view is redrawn.
 */
package com.solrevik.button.stories.conversation.audio;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.solrevik.button.AppAttributes;
import com.solrevik.button.utils.FontUtils;

public class AudioEqualizerView extends View {

    /**
     * Phase of the bar animation in degrees, advanced by 3 on each draw and reset to 0 once it
     * passes 360; each bar multiplies it by its own index.
     */
    int angle = 0;

    private Handler handler = new Handler();

    private Paint textPaint = new Paint();
    private Paint timerPaint = new Paint();
    private Paint strokePaint = new Paint();

    private int textSize;
    private int textColor;
    private int timerColor;
    private float density;

    private long elapsedMillis;

    private String text;
    private String timerText;
    private String defaultText;

    private boolean running;

    /**
     * Timer loop: each run adds a fixed 100 ms rather than measuring real time, then reposts
     * itself with the same delay, so it keeps going until removeCallbacks is called.
     */
    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {

            elapsedMillis = elapsedMillis + 100;

            // Converts to seconds before formatting; for example 75300 ms becomes 75.3 s and shows
            // as 01:15.
            setTimerText(formatTime((float)elapsedMillis / 1000));

            invalidate();

            handler.postDelayed(tickRunnable, 100);

        }
    };

    public AudioEqualizerView(Context context) {
        super(context);
        readAttributes(null, 0);
    }

    public AudioEqualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs, 0);
    }

    public AudioEqualizerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs, defStyleAttr);
    }

    @TargetApi(21)
    public AudioEqualizerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(attrs, defStyleAttr);
    }

    private void readAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray a = getContext().obtainStyledAttributes(
                attrs,
                AppAttributes.StyleableAttrs.AudioEqualizerView,
                defStyleAttr,
                0
        );

        // caching some
        density = getResources().getDisplayMetrics().density;

        // Indexes 0, 1 and 2 of the styleable array are the text color, text size and timer color;
        // the size falls back to 14 dp, e.g. 28 px at density 2.
        textSize = a.getDimensionPixelSize(1, (int)(14 * density));
        textColor = a.getColor(0, Color.BLACK);
        timerColor = a.getColor(2, Color.BLACK);

        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(FontUtils.getRegularFont(getContext()));

        timerPaint.setColor(timerColor);
        timerPaint.setTextSize(textSize);
        timerPaint.setAntiAlias(true);
        timerPaint.setTypeface(FontUtils.getRegularFont(getContext()));

        strokePaint.setColor(textColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2 * density);

        // Returns the TypedArray to the framework; it must not be read after this.
        a.recycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Removing the pending tick stops the loop from redrawing a view that is no longer
        // attached.
        running = false;
        handler.removeCallbacks(tickRunnable);
    }

    public void start() {

        if (!running) {

            // Clearing the label lets onDraw show the timer text as soon as the first tick sets
            // it.
            setText("");

            running = true;
            elapsedMillis = 0;

            // Removing first keeps a single tick chain queued even if an earlier one is still
            // pending.
            handler.removeCallbacks(tickRunnable);
            handler.post(tickRunnable);
        }
    }

    /**
     * Switches to static text; the timer text must be cleared because onDraw prefers a non-empty
     * timer over the label.
     */
    public void showText(String text) {
        setText(text);
        setTimerText("");

        elapsedMillis = 0;
        running = false;

        handler.removeCallbacks(tickRunnable);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        Drawable bg = getBackground();
        if (bg != null) {
            bg.setBounds(0, 0, w, h);
        }
    }

    /**
     * Splits seconds into whole minutes and whole seconds, zero-padding each to two digits; 75.3
     * gives 1 and 15, shown as 01:15. Minutes are not capped, so 100 minutes or more show three
     * digits.
     */
    private String formatTime(float time) {
        String minutes = String.valueOf((int) (time / 60));
        String seconds = String.valueOf((int) (time % 60));

        if(minutes.length() == 1) {
            minutes = "0" + minutes;
        }

        if(seconds.length() == 1) {
            seconds = "0" + seconds;
        }

        return minutes + ":" + seconds;
    }

    public void setDefaultText(final String defaultText) {
        this.defaultText = defaultText;

        // The label is applied on a later message-queue pass, so the visible text changes only
        // after this call returns.
        post(new Runnable() {
            @Override
            public void run() {
                setText(defaultText);
            }
        });
    }

    public void setText(String text) {
        this.text = text;
        postInvalidate();
    }

    public void setTimerText(String text) {
        this.timerText = text;
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes whatever width the parent offers and is exactly one text size tall plus vertical
        // padding.
        setMeasuredDimension(
                MeasureSpec.getSize(widthMeasureSpec),
                getPaddingTop() + getPaddingBottom() + textSize
        );
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();
        int centerY = height / 2;

        String text;
        Paint paint  = null;

        // The timer wins over the label; if both are empty no text is drawn and the bars centre on
        // the middle of the view.
        if(!TextUtils.isEmpty(timerText)) {
            paint = timerPaint;
            text = timerText;
        } else if(!TextUtils.isEmpty(this.text)) {
            paint = textPaint;
            text = this.text;
        } else {
            text = null;
        }

        int measuredWidth = 0;
        int left;
        if(!TextUtils.isEmpty(text)) {

            measuredWidth = (int)paint.measureText(text);
            // left marks the inner end of the left bar area, 5 dp left of where the centred text
            // starts; adding the 5 dp back when drawing centres the text. For width 400, text
            // width 100 and density 2, left is 140 and the text starts at 150.
            left = (int)((width - measuredWidth) / 2f - 5 * density);

            // The baseline is placed one descent below the vertical centre.
            float yPos = centerY + paint.getFontMetrics().descent;
            canvas.drawText(text, left + (5 * density), yPos, paint);

        } else {
            left = (int)(width / 2f - 5 * density);
        }

        final int WAVE_COUNT = 10;

        // Bar spacing is a twentieth of left; with left 140 the spacing is 7, so left bars sit at
        // x 140 down to 77 and the mirrored ones at 260 up to 323.
        int distance = left / 20;

        if(running) {
            for (int i = 0; i < WAVE_COUNT; i++) {
                // Bar i uses phase angle * i, so neighbouring bars are out of step, and bar 0
                // always has zero height.
                int angleAdd = angle * i;

                double angle = Math.sin(Math.toRadians(angleAdd));
                // The sine, in [-1, 1], scales the half height, so a bar can span the full view
                // height; a negative sine just swaps the two ends.
                int startY = (int) (centerY - (centerY * angle));
                int stopY = (int) (centerY + (centerY * angle));

                canvas.drawLine(
                        left - i * distance, startY,
                        left - i * distance, stopY, strokePaint);

                canvas.drawLine(
                        width - left + i * distance, startY,
                        width - left + i * distance, stopY, strokePaint);
            }
        }

        // Advances even when not running, so the phase moves on every redraw.
        angle += 3;
        if (angle > 360) {
            angle = 0;
        }
    }
}
