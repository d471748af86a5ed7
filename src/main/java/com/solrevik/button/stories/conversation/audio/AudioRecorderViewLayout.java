/*
 * Hosts a record button, a cancel hint view and an equalizer, and turns touches on the button into
 * a recording state machine reported through StateListener. onMeasure sizes the children inside a
 * working area at most twice as wide as tall and stores each child's position in its
 * RecordLayoutParams; onLayout applies them and then derives horizontal drag limits from the
 * cancel view's arrows. onInterceptTouchEvent starts recording on a press inside the button and
 * claims the gesture; onTouchEvent slides the button between the limits, arming cancel at either
 * one. On release the state resolves to sent, cancelled or stopped and the button bounces home.
 */
package com.solrevik.button.stories.conversation.audio;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.SystemClock;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;

import com.solrevik.button.stories.common.AnalyticsContract;
import com.solrevik.button.stories.common.AnalyticsEvents;
import com.jaldatro.veon.R;

public class AudioRecorderViewLayout extends ViewGroup {

    /**
     * The button's untranslated layout position, saved in onMeasure and used as the target when
     * animating back.
     */
    private int buttonHomeX;
    private int buttonHomeY;

    /**
     * Last touch position; onTouchEvent moves downX to each new x, so every move applies only the
     * step since the previous event.
     */
    private float downX;
    private float downY;

    /**
     * Horizontal limits for the button in this layout's coordinates: the outer edges of the cancel
     * view's arrows.
     */
    private int cancelLeftEdge;
    private int cancelRightEdge;

    /**
     * True while a gesture that began or arrived on the button may move it.
     */
    private boolean dragging;
    private int pointerId;

    private int touchSlop;

    /**
     * Kept so a new press can cancel a running return animation before taking over the button.
     */
    private AnimatorSet bounceAnimator;

    private View recordButton;
    private View leftArrow;
    private View rightArrow;

    private AudioRecordCancelView cancelView;

    private StateListener stateListener;

    private State state = State.STOPPED;

    /**
     * Uptime of the press that started recording, used to choose between sent and cancelled.
     */
    private long pressTime;

    public AudioRecorderViewLayout(Context context) {
        super(context);
        initTouchSlop(context);
    }

    public AudioRecorderViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop(context);
    }

    public AudioRecorderViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTouchSlop(context);
    }

    @TargetApi(21)
    public AudioRecorderViewLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initTouchSlop(context);
    }

    private void initTouchSlop(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int specWidth = MeasureSpec.getSize(widthMeasureSpec);
        int specHeight = MeasureSpec.getSize(heightMeasureSpec);

        // content widths
        int contentWidth = specWidth - getPaddingLeft() - getPaddingRight();
        int contentHeight = specHeight - getPaddingTop() - getPaddingBottom();

        // Avoids division by zero in the aspect check below.
        if(contentHeight == 0) {
            contentHeight = 1;
        }

        int workingWidth = contentWidth;
        int paddingStart = 0;

        // Caps the working area at 2:1 and centres it; content of 800 by 200 gives a working width
        // of 400 with a 200 px start offset.
        if((float)contentWidth/contentHeight > 2) {
            workingWidth = contentHeight * 2;
            paddingStart = (contentWidth - workingWidth) / 2;
        }

        // measure children
        int childCount = getChildCount();
        for(int i = 0; i < childCount; i++) {
            View child = getChildAt(i);

            if(child.getVisibility() == GONE) {
                continue;
            }

            // The cast holds because checkLayoutParams and the generate methods give every child
            // RecordLayoutParams.
            RecordLayoutParams layoutParams = (RecordLayoutParams) child.getLayoutParams();
            int id = child.getId();

            switch (id) {
                case R.id.record_audio_button: {

                    recordButton = child;

                    // The button is a square of 1/2.5 of the smaller of working width and full
                    // spec height; 400 by 200 gives 80 px.
                    int recordButtonSize =
                            (int)Math.min(workingWidth / 2.5f, specHeight / 2.5f);

                    child.measure(MeasureSpec.makeMeasureSpec(recordButtonSize, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(recordButtonSize, MeasureSpec.EXACTLY));

                    // Centred horizontally in the working area and vertically in the spec height;
                    // the same coordinates become the home position.
                    int left = getPaddingLeft()
                            + paddingStart
                            + (workingWidth - child.getMeasuredWidth()) / 2;

                    int top = getPaddingTop()
                            + (specHeight - child.getMeasuredHeight()) / 2;

                    layoutParams.left = left;
                    layoutParams.top = top;

                    buttonHomeX = left;
                    buttonHomeY = top;
                    break;
                }

                case R.id.record_audio_cancel_view:

                    cancelView = (AudioRecordCancelView) child;

                    // Arrows are looked up inside the cancel view; a null arrow turns off the drag
                    // limit on that side in onTouchEvent.
                    leftArrow = cancelView.findViewById(R.id.left_arrow);
                    rightArrow = cancelView.findViewById(R.id.right_arrow);

                    child.measure(
                            MeasureSpec.makeMeasureSpec(workingWidth, MeasureSpec.AT_MOST),
                            MeasureSpec.makeMeasureSpec(specHeight / 2, MeasureSpec.AT_MOST)
                    );

                    layoutParams.left = getPaddingLeft()
                            + paddingStart
                            + (workingWidth - child.getMeasuredWidth()) / 2;

                    // Placed a quarter of the height down and measured at most half the height
                    // tall, so a full-height child is centred.
                    layoutParams.top = getPaddingTop() + specHeight/4;
                    break;

                case R.id.record_audio_equalizer:

                    child.measure(
                            MeasureSpec.makeMeasureSpec(workingWidth, MeasureSpec.AT_MOST),
                            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                    );

                    layoutParams.left = getPaddingLeft()
                            + paddingStart
                            + (workingWidth - child.getMeasuredWidth()) / 2;

                    // Uses the declared layout height, not the measured one, plus an eighth of the
                    // spec height.
                    layoutParams.top = getPaddingTop() - layoutParams.height/2
                            + specHeight/8;

                    break;

            }

        }

        setMeasuredDimension(specWidth, specHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int childCount = getChildCount();

        for(int i = 0; i < childCount; i++) {
            View child = getChildAt(i);

            if(child.getVisibility() == GONE) {
                continue;
            }

            RecordLayoutParams lp = (RecordLayoutParams)child.getLayoutParams();

            child.layout(lp.left, lp.top,
                    lp.left + child.getMeasuredWidth(), lp.top + child.getMeasuredHeight());

            // Arrow edges come back in the cancel view's coordinates; adding its left, known only
            // after it is laid out just above, converts them.
            if (child.getId() == R.id.record_audio_cancel_view) {
                cancelLeftEdge = cancelView.getLeft() + cancelView.getLeftArrowEdge();
                cancelRightEdge = cancelView.getLeft() + cancelView.getRightArrowEdge();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction() & MotionEvent.ACTION_MASK;

        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // Only moves found at pointer index 0 drag the button; any other index, including
                // -1 for a missing pointer, is ignored.
                int pointerIndex = MotionEventCompat.findPointerIndex(ev, pointerId);

                if(pointerIndex == 0) {
                    float x = MotionEventCompat.getX(ev, pointerIndex);
                    float dx = x - downX;

                    if(dragging && recordButton != null) {

                        // newX is a candidate translation: the current translation plus the step
                        // since the last event.
                        float newX = dx + recordButton.getTranslationX();

                        State state = null;

                        if(leftArrow != null) {
                            // Keeps the button's left edge from crossing the left limit; a button
                            // laid out at 300 with a limit of 120 cannot translate below -180, and
                            // reaching -180 arms cancel.
                            if(recordButton.getLeft() + newX < cancelLeftEdge) {
                                newX = cancelLeftEdge - recordButton.getLeft();
                            }

                            if(Float.compare(newX, cancelLeftEdge - recordButton.getLeft()) <= 0) {
                                state = State.CAN_CANCELL;
                            }
                        }

                        if(rightArrow != null) {
                            // Same on the right: the button's right edge stops at the right limit,
                            // and touching it arms cancel.
                            if(recordButton.getRight() + newX > cancelRightEdge) {
                                newX = cancelRightEdge - recordButton.getRight();
                            }

                            if(newX >= cancelRightEdge - recordButton.getRight()) {
                                state = State.CAN_CANCELL;
                            }
                        }

                        // Being at either limit maps to CAN_CANCELL; anywhere between them maps
                        // back to RECORDING.
                        if(state != this.state) {
                            setState(state == State.CAN_CANCELL
                                    ? State.CAN_CANCELL
                                    : State.RECORDING
                            );
                        }

                        recordButton.setTranslationX(newX);

                        downX = x;
                    }
                }

                break;
            // Release: RECORDING is finished by press duration, CAN_CANCELL becomes CANCELLED and
            // anything else becomes STOPPED; the listener then always gets STOPPED and the button
            // returns home.
            case MotionEvent.ACTION_UP:
                dragging = false;

                if(this.state == State.RECORDING) {
                    finishRecording();
                } else {
                    resolveCancel();
                }

                setState(State.STOPPED);
                animateButtonHome();
                break;

            case MotionEvent.ACTION_CANCEL:
                cancelGesture();
                break;
        }

        // Consumes every event this layout receives.
        return true;
    }

    /**
     * Only an armed cancel counts as CANCELLED; every other state, RECORDING included, resolves to
     * STOPPED.
     */
    private void resolveCancel() {
        setState(state == State.CAN_CANCELL ? State.CANCELLED : State.STOPPED);
    }

    public void cancelGesture() {
        // Runs on a later message-queue pass, so state and dragging change only after this method
        // returns.
        post(new Runnable() {
            @Override
            public void run() {
                dragging = false;
                animateButtonHome();
                resolveCancel();
                setState(State.STOPPED);
            }
        });
    }

    /**
     * Animates absolute x and y, not translation, to the home coordinates; since the layout
     * position equals home, this brings translation back to zero. Scale also returns to 1, both
     * over 500 ms with a bounce.
     */
    private void animateButtonHome() {
        if (recordButton != null) {
            PropertyValuesHolder pvhSX = PropertyValuesHolder.ofFloat("scaleX", 1f);
            PropertyValuesHolder pvhSY = PropertyValuesHolder.ofFloat("scaleY", 1f);
            PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("x", buttonHomeX);
            PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("y", buttonHomeY);
            ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(recordButton, pvhSX, pvhSY);
            scaleAnimator.setDuration(500);
            ObjectAnimator translationAnimator = ObjectAnimator.ofPropertyValuesHolder(recordButton, pvhX, pvhY);
            translationAnimator.setDuration(500);

            bounceAnimator = new AnimatorSet();
            bounceAnimator.setInterpolator(new BounceInterpolator());
            bounceAnimator.playTogether(scaleAnimator, translationAnimator);
            bounceAnimator.start();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        boolean flag = false;

        int action = ev.getAction() & MotionEvent.ACTION_MASK;

        switch (action) {
            case MotionEvent.ACTION_DOWN:

                // A press during the return animation stops it so the new drag starts from the
                // button's current position.
                if (bounceAnimator != null && bounceAnimator.isStarted()) {
                    // stop animation, take control
                    bounceAnimator.cancel();
                }

                downX = ev.getX();
                downY = ev.getY();
                pointerId = MotionEventCompat.getPointerId(ev, 0);

                if (recordButton != null) {
                    float left = recordButton.getX();
                    float top = recordButton.getY();
                    float width = recordButton.getWidth();
                    float height = recordButton.getHeight();

                    // Hit test in this layout's coordinates; getX and getY include translation,
                    // and the edges are exclusive.
                    if (downX > left && downX < left + width
                            && downY > top && downY < top + height) {

                        dragging = true;

                        // The listener sees STARTED_RECORDING immediately followed by RECORDING.
                        setState(State.STARTED_RECORDING);
                        setState(State.RECORDING);

                        pressTime = SystemClock.uptimeMillis();

                        AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_176,
                                AnalyticsContract.ContentType.CHAT_PRESSS_RECORD);
                    }

                    if(isHapticFeedbackEnabled()) {
                        performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                    }

                    // Set whenever a button exists, even if the press missed it, so the rest of
                    // the gesture goes to onTouchEvent; haptic feedback above fires either way.
                    flag = true;
                }

                break;

            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(downX - ev.getX());
                float dy = Math.abs(downY - ev.getY());

                // not moved beyond the touch slop yet
                if ((float)Math.sqrt(dx * dx + dy * dy) < touchSlop) {
                    break;
                }

                downX = ev.getX();
                downY = ev.getY();

                pointerId = MotionEventCompat.getPointerId(ev, 0);

                if (recordButton != null) {
                    float left = recordButton.getX();
                    float top = recordButton.getY();
                    float width = recordButton.getWidth();
                    float height = recordButton.getHeight();

                    // Claims the gesture only if the new point is on the button; dragging that
                    // starts here does not change the recording state.
                    if (downX > left && downX < left + width
                            && downY > top && downY < top + height) {
                        dragging = true;
                        flag = true;
                        break;
                    }
                }
                break;

            case MotionEvent.ACTION_UP:

                // Same release handling as in onTouchEvent, for gestures this layout did not
                // intercept.
                dragging = false;

                if (state == State.RECORDING) {
                    finishRecording();
                } else {
                    resolveCancel();
                }

                setState(State.STOPPED);

                animateButtonHome();
                break;

            case MotionEvent.ACTION_CANCEL:
                cancelGesture();
                break;
        }
        return flag;
    }

    /**
     * Holds longer than 1000 ms count as SENT; 1500 ms sends, while 800 ms or exactly 1000 ms
     * cancels.
     */
    private void finishRecording() {
        long elapsedTime = SystemClock.uptimeMillis() - pressTime;
        setState(elapsedTime > 1000 ? State.SENT : State.CANCELLED);
    }

    /**
     * Notifies synchronously; with no listener only the field changes.
     */
    private void setState(State state) {
        this.state = state;

        if(stateListener != null) {
            stateListener.onStateChanged(this.state);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new RecordLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof RecordLayoutParams;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new RecordLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new RecordLayoutParams(p.width, p.height);
    }

    public void setOnStateListener(StateListener listener) {
        this.stateListener = listener;
    }

    public interface StateListener {
        void onStateChanged(State state);
    }

    public static class RecordLayoutParams extends LayoutParams {

        /**
         * Child position computed in onMeasure and applied unchanged in onLayout.
         */
        public int left;
        public int top;

        public RecordLayoutParams(Context context, AttributeSet attributeSet) {
            super(context, attributeSet);
        }

        public RecordLayoutParams(int width, int height) {
            super(width, height);
        }

    }

    /**
     * STOPPED at rest, STARTED_RECORDING then RECORDING on press, CAN_CANCELL at a drag limit, and
     * CANCELLED or SENT on release before returning to STOPPED.
     */
    public enum State {
        STOPPED, STARTED_RECORDING, RECORDING, CAN_CANCELL, CANCELLED, SENT
    }
}
