/*
 * Draws a row of five star drawables, centred across the view, each a square as tall as the inner
 * height and spaced 5dp apart. The first rating stars use the selected drawable and the rest the
 * unselected one. A finger lifted on the view maps its x position back to a star with the same
 * layout maths as onDraw, then calls setRating. init must run from every constructor before
 * measuring or drawing, because it sets density and the drawables used by onMeasure and onDraw.
 */
package com.solrevik.button.stories.call.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solrevik.button.R;

public class RatingView extends View {

    private Drawable selectedDrawable;
    private Drawable unselectedDrawable;
    private int rating;
    private float density;
    private boolean dragged;

    public RatingView(Context context) {
        super(context);
        init(null, 0);
    }

    public RatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public RatingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);

        // A spec size of zero, which can happen under an unspecified height, falls back to 40dp;
        // at density 2 that is 80 pixels. Width is always the spec size, whatever the mode.
        if (h < 1) h = (int) (40 * density);

        setMeasuredDimension(w, h);
    }

    /**
     * Caches the screen density and the two fixed star drawables for onMeasure, onDraw and
     * onTouchEvent.
     */
    private void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.RatingView, defStyle, 0);
        selectedDrawable = ContextCompat.getDrawable(getContext(), R.drawable.quality_star_on);
        unselectedDrawable = ContextCompat.getDrawable(getContext(), R.drawable.quality_star_off);
        density = getResources().getDisplayMetrics().density;
        a.recycle();
    }

    /**
     * Not clamped: any value of 5 or more draws all stars selected, and 0 or less draws none,
     * because onDraw compares each index against it.
     */
    public void setRating(int rating) {
        this.rating = rating;
        invalidate();
    }

    /**
     * Returns true for every action so the view keeps getting the rest of the gesture after
     * ACTION_DOWN; only ACTION_UP changes the rating.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = true;
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_CANCEL:
                dragged = false;
                break;
            case MotionEvent.ACTION_UP:
                dragged = false;
                float touchPositionX = event.getX();
                // Account for padding
                final int paddingLeft = getPaddingLeft();
                final int paddingTop = getPaddingTop();
                final int paddingRight = getPaddingRight();
                final int paddingBottom = getPaddingBottom();
                final int widthInner = getWidth() - paddingLeft - paddingRight;
                final int heightInner = getHeight() - paddingTop - paddingBottom;
                final float innerGapBetweenStars = 5 * density;
                final float outerGapBetweenStar = 4 * innerGapBetweenStars;
                // The five stars plus four gaps are centred in the inner width; the same formula
                // appears in onDraw, so the two must be changed together.
                final int startPosition = (int) (widthInner - (heightInner * 5 + outerGapBetweenStar)) / 2;
                // Example at density 1 with inner size 300 by 40: the gap is 5, the stars span 200
                // + 20 = 220, and the start is (300 - 220) / 2 = 40. A touch at x = 130 gives dx =
                // 90 and 90 / 45 = 2, so rating 3. The int cast truncates toward zero, so a touch
                // up to one step left of the first star still gives rating 1. Touches further out
                // give values below 1 or above 5.
                float dx = touchPositionX - startPosition;
                // The touched star and every star before it become selected
                int rating = (int) (dx / (heightInner + innerGapBetweenStars)) + 1;
                setRating(rating);
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Account for padding
        final int paddingLeft = getPaddingLeft();
        final int paddingTop = getPaddingTop();
        final int paddingRight = getPaddingRight();
        final int paddingBottom = getPaddingBottom();
        final int widthInner = getWidth() - paddingLeft - paddingRight;
        final int heightInner = getHeight() - paddingTop - paddingBottom;
        final float innerGapBetweenStars = 5 * density;
        final float outerGapBetweenStar = 4 * innerGapBetweenStars;
        final int startPosition = (int) (widthInner - (heightInner * 5 + outerGapBetweenStar)) / 2;
        if (selectedDrawable != null) {
            // Every star shares these bounds at the origin; each one is placed by translating the
            // canvas instead of moving the bounds.
            selectedDrawable.setBounds(0, 0, heightInner, heightInner);
        }
        if (unselectedDrawable != null) {
            unselectedDrawable.setBounds(0, 0, heightInner, heightInner);
        }
        int nextStarPosition = startPosition;
        for (int i = 0; i < 5; i++) {
            // save and restore make each translate relative to the untranslated canvas, so the
            // offsets do not add up.
            canvas.save();
            canvas.translate(nextStarPosition, paddingTop);
            if (i < rating) selectedDrawable.draw(canvas);
            else unselectedDrawable.draw(canvas);
            // The position is truncated to an int at every step. At density 1.5 the gap is 7.5, so
            // a star at 10 with height 40 puts the next one at 17 + 40 = 57.
            nextStarPosition = (int) (nextStarPosition + innerGapBetweenStars) + heightInner;
            canvas.restore();
        }
    }
}
