/*
 * Draws four colored bars that rescale at random while animation runs. A ticker delivered on the
 * main thread gives every bar a new target each 300 ms, based on the height recorded at the last
 * measure, so nothing moves until the view has been measured. The ticker stops on stopAnimation or
 * when the view leaves the window.
 */
package com.solvarel.partners.audio;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.solrevik.button.AppAttributes;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.veon.R;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class VisualizationView extends LinearLayout {

    /**
     * Each startAnimation call adds another ticker here; stopAnimation clears them all.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private int measuredHeight;
    /**
     * Sized four to match the four bar views looked up in the inflated layout.
     */
    private View[] bars = new View[4];
    /**
     * One dp in pixels, the lowest target value a bar's animation can take.
     */
    private int minBarHeight;

    public VisualizationView(Context context) {
        super(context);
        init(null, 0);
    }

    public VisualizationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public VisualizationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        inflate(getContext(), R.layout.partners_audio_visualisation_view, this);
        bars[0] = findViewById(R.id.partners_audio_visualisaiton_view_1);
        bars[1] = findViewById(R.id.partners_audio_visualisaiton_view_2);
        bars[2] = findViewById(R.id.partners_audio_visualisaiton_view_3);
        bars[3] = findViewById(R.id.partners_audio_visualisaiton_view_4);

        minBarHeight = getContext().getResources().getDimensionPixelSize(R.dimen.height_1dp);

        // Index 0 of the styled attributes is read as the bar color, defaulting to the dark grey
        // resource.
        final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, AppAttributes.Styleable.VisualizationView, defStyle, 0);
        int color = typedArray.getInt(0, getContext().getResources().getColor(R.color.veon_dark_grey));

        // recycle hands the TypedArray back to the framework and must come after the last read.
        typedArray.recycle();

        for (View view : bars) {
            view.setBackgroundColor(color);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the ticker on detach so it does not keep animating views that are off screen.
        stopAnimation();
    }

    public void stopAnimation() {
        subscriptions.clear();
    }

    public void startAnimation() {
        // interval already ticks on the computation scheduler, and observeOn moves each tick to
        // the main thread, where view animations must start.
        Subscription subscription = Observable.interval(300L, TimeUnit.MILLISECONDS)
                .subscribeOn(rx.schedulers.Schedulers.computation())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override public void call(Long aLong) {
                        for (int i = 0; i < bars.length; i++) {
                            animateBar(i);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override public void call(Throwable throwable) {
                        // Errors are only logged, and an error ends the ticker.
                        Logger.error(throwable);
                    }
                });
        subscriptions.add(subscription);
    }

    private void animateBar(int index) {
        // Before the first measure the height is 0 and the tick is skipped.
        if (measuredHeight != 0) {
            // Math.random gives a value in [0, 1), so the target runs from 0 up to just under the
            // measured height, raised to at least one dp. For example, height 120 with random 0.5
            // gives 60, and random 0.001 gives 0, which becomes minBarHeight.
            int heightForAnimation = (int) (Math.random() * measuredHeight);
            if (heightForAnimation <= minBarHeight) {
                heightForAnimation = minBarHeight;
            }

            // The value is a scaleY factor animated from the bar's current scale over 300 ms,
            // matching the tick period so each move ends as the next starts.
            ObjectAnimator animator = ObjectAnimator.ofFloat(bars[index], View.SCALE_Y, heightForAnimation);
            animator.setDuration(300);
            animator.start();
        }
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Recorded on every measure pass, so later ticks use the latest height.
        measuredHeight = getMeasuredHeight();
    }

}
