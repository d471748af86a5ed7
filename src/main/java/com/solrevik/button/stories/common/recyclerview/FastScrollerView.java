/*
 * Draws the section labels of an AlphabetIndexer as a vertical strip and turns touches on it into
 * section jumps. onDraw spaces labels letterSize + letterDy apart, centering the column when every
 * label fits and otherwise using the full height and skipping labels; it saves the span it used in
 * topEdge and bottomEdge. onTouchEvent maps a touch's y inside that span to a section index and
 * calls the OnSectionScrollListener only when that index changes. The strip stays faint at rest
 * and turns fully opaque while touched.
 */
package com.solrevik.button.stories.common.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solrevik.button.R;
import com.solrevik.button.stories.friends.widgets.itemdecoration.AlphabetIndexer;

public class FastScrollerView extends View {

    /**
     * Whole-view alpha when not touched.
     */
    public static final float DEFAULT_ALPHA = 0.2f;

    private int letterColor;
    private int letterSize;
    private int letterDy;

    private AlphabetIndexer alphabetSectionIndexer;

    private float topEdge;

    private float bottomEdge;

    private Paint paint;

    /**
     * Last index sent to the listener; -1 means none, so the first valid index of a gesture is
     * always sent.
     */
    private int sentScrollIndex = -1;

    private OnSectionScrollListener onSectionScrollListener;

    public interface OnSectionScrollListener {
        void scrollToSection(int sectionIndex);
    }

    public FastScrollerView(Context context) {
        super(context);
        init(null, 0);
    }

    public FastScrollerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public FastScrollerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {

        TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.FastScrollerView, defStyle, 0);

        // attribute indices within R.styleable.FastScrollerView
        letterColor = a.getColor(2, Color.BLACK);
        // Defaults of 14 and 2 are raw pixels, not dp, because getDimensionPixelSize returns its
        // fallback unchanged.
        letterSize = a.getDimensionPixelSize(0, 14);
        letterDy = a.getDimensionPixelSize(1, 2);

        a.recycle();
        initPaint();
    }

    public void setLetterSize(int letterSize) {
        this.letterSize = letterSize;
        initPaint();
    }

    public void setLetterColor(int letterColor) {
        this.letterColor = letterColor;
        initPaint();
    }

    private void initPaint() {

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(letterColor);
        paint.setTextSize(letterSize);
        paint.setTextAlign(Paint.Align.CENTER);

        // Also resets the view alpha, so changing size or color during a touch dims the strip.
        setAlpha(DEFAULT_ALPHA);
    }

    public void setSectionIndexer(AlphabetIndexer alphabetSectionIndexer) {
        this.alphabetSectionIndexer = alphabetSectionIndexer;
    }

    public void setOnSectionScrollListener(OnSectionScrollListener onSectionScrollListener) {
        this.onSectionScrollListener = onSectionScrollListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        boolean result;

        final float curX = event.getX();
        final float curY = event.getY();
        final int action = event.getAction() & MotionEvent.ACTION_MASK;

        switch (action) {
            case MotionEvent.ACTION_DOWN:

                // Only a touch inside the drawn span scrolls on down, but the event is still
                // consumed so that later MOVE events reach this view.
                if (curY >= topEdge && curY <= bottomEdge) {
                    sendScrollEventForNewCoords(curX, curY);
                }

                setAlpha(1f);
                result = true;
                break;

            case MotionEvent.ACTION_MOVE:
                // Not range-checked here; sendScrollEventForNewCoords ignores any y outside the
                // edges.
                sendScrollEventForNewCoords(curX, curY);
                result = true;
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                setAlpha(DEFAULT_ALPHA);
                // Clearing the last sent index lets the next gesture send the same section again.
                resetScrollEventHandler();
                result = true;
                break;

            default:
                result = super.onTouchEvent(event);
                break;
        }

        return result;
    }

    private boolean sendScrollEventForNewCoords(float curX, float curY) {

        boolean result;

        if (alphabetSectionIndexer != null && alphabetSectionIndexer.getSections() != null && alphabetSectionIndexer.getSections().length != 0) {
            int currentScrollIndex = -1;
            // Strict bounds: a touch exactly on an edge sends nothing here, even though
            // ACTION_DOWN accepts it.
            if (curY > topEdge && curY < bottomEdge) {
                float sectionHeight = (bottomEdge - topEdge) / alphabetSectionIndexer.getSections().length;
                // E.g. edges 0 and 260 with 26 sections make each section 10 px tall, and y = 57
                // gives index 5; min keeps float rounding at the bottom on the last section.
                currentScrollIndex = Math.min((int) ((curY - topEdge) / sectionHeight),
                        alphabetSectionIndexer.getSections().length - 1);
            }

            if (onSectionScrollListener != null && currentScrollIndex != -1) {

                if (currentScrollIndex != sentScrollIndex) {
                    sentScrollIndex = currentScrollIndex;
                    onSectionScrollListener.scrollToSection(sentScrollIndex);
                }

            }

            // True whenever sections exist, even if nothing was sent; both callers ignore the
            // value.
            result = true;
        } else {
            result = false;
        }


        return result;
    }

    private void resetScrollEventHandler() {
        sentScrollIndex = -1;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (alphabetSectionIndexer != null) {

            final String[] sections = alphabetSectionIndexer.getSections();

            if (sections != null && sections.length != 0) {

                int height = getHeight();
                // Number of label slots that fit, e.g. a height of 320 with 14 + 2 px slots gives
                // 20.
                final int maxPossibleItemsCountOnWholeHeight = height / (letterSize + letterDy);
                int section = 1;

                // Strict comparison: when exactly as many slots as sections fit, the else branch
                // runs with a step of 1.
                if (maxPossibleItemsCountOnWholeHeight > sections.length) {
                    final int realHeightOccupiedByLetters = sections.length * (letterSize + letterDy);
                    // E.g. 10 sections in 320 px take 160 px, so topEdge is (320 - 160) / 2 = 80.
                    topEdge = (height - realHeightOccupiedByLetters) / 2f;
                    bottomEdge = topEdge + realHeightOccupiedByLetters;
                } else {
                    topEdge = 0;
                    bottomEdge = getHeight();
                    // not all letters fit: draw only every n-th one
                    section = (int) Math.ceil((float) sections.length / maxPossibleItemsCountOnWholeHeight);

                    if (section == 0) {
                        section = 1;
                    }

                }

                // drawText takes a baseline, so the first label's baseline sits letterSize below
                // topEdge.
                int runningItemDy = (int) (topEdge + letterSize);
                // The paint is center-aligned, so x is the horizontal center of the strip.
                int centralH = getWidth() / 2;

                // When labels are skipped, touch mapping still divides the height among all
                // sections, so a touch can pick a section whose label is not drawn.
                for (int i = 0; i < sections.length; i += section) {
                    canvas.drawText(sections[i], centralH, runningItemDy, paint);
                    runningItemDy += letterSize;
                    runningItemDy += letterDy;
                }

            }
        }
    }


}
