package me.everything.android.ui.overscroll;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import me.everything.android.ui.overscroll.adapters.IOverScrollDecoratorAdapter;

/*
 * Stand-in for overscroll-decor (no registry serves it): only the members the app calls. Dragging
 * a list past its start (or end) moves the list by a third of the drag; on release it bounces back.
 * Listeners hear every offset.
 */
public abstract class OverScrollBounceEffectDecoratorBase implements IOverScrollDecor, View.OnTouchListener {
    protected static final float DRAG_RATIO = 3f;
    protected static final long BOUNCE_BACK_MS = 300;

    protected final IOverScrollDecoratorAdapter adapter;
    private IOverScrollUpdateListener updateListener;
    private float startPosition = Float.NaN;
    private float offset;
    private int state = IOverScrollState.STATE_IDLE;

    protected OverScrollBounceEffectDecoratorBase(IOverScrollDecoratorAdapter adapter) {
        this.adapter = adapter;
        View view = adapter.getView();
        view.setOverScrollMode(View.OVER_SCROLL_NEVER);
        view.setOnTouchListener(this);
    }

    protected abstract float position(MotionEvent event);

    protected abstract void translate(View view, float offset);

    @Override
    public View getView() {
        return adapter.getView();
    }

    @Override
    public void setOverScrollUpdateListener(IOverScrollUpdateListener listener) {
        updateListener = listener;
    }

    @Override
    public void detach() {
        getView().setOnTouchListener(null);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startPosition = position(event);
                return false;
            case MotionEvent.ACTION_MOVE: {
                if (Float.isNaN(startPosition)) {
                    startPosition = position(event);
                }
                float drag = position(event) - startPosition;
                if (drag > 0 && (state == IOverScrollState.STATE_DRAG_START_SIDE || adapter.isInAbsoluteStart())) {
                    update(IOverScrollState.STATE_DRAG_START_SIDE, drag / DRAG_RATIO);
                    return true;
                }
                if (drag < 0 && (state == IOverScrollState.STATE_DRAG_END_SIDE || adapter.isInAbsoluteEnd())) {
                    update(IOverScrollState.STATE_DRAG_END_SIDE, drag / DRAG_RATIO);
                    return true;
                }
                if (state != IOverScrollState.STATE_IDLE) {
                    update(IOverScrollState.STATE_IDLE, 0);
                }
                startPosition = position(event);
                return false;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startPosition = Float.NaN;
                if (offset != 0) {
                    bounceBack();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    private void bounceBack() {
        ValueAnimator animator = ValueAnimator.ofFloat(offset, 0f);
        animator.setDuration(BOUNCE_BACK_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                update(value == 0f ? IOverScrollState.STATE_IDLE : IOverScrollState.STATE_BOUNCE_BACK, value);
            }
        });
        animator.start();
    }

    private void update(int newState, float newOffset) {
        state = newState;
        offset = newOffset;
        translate(getView(), newOffset);
        if (updateListener != null) {
            updateListener.onOverScrollUpdate(this, newState, newOffset);
        }
    }
}
