/*
 * Pull-to-refresh header that the refresh library drives through the IRefreshStatus callbacks. It
 * shows one centred icon on a grey background. Each callback clears the running view animation
 * before changing the icon or starting another rotation. Pulling turns the icon half a turn,
 * releasing turns it back, refreshing spins it without end, and completion swaps in a different
 * icon, upright.
 */
package com.solrevik.button.stories.common.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dinuscxj.refresh.IRefreshStatus;
import com.solrevik.button.R;
import com.solrevik.button.logger.ButtonLogger;

public class RefreshView extends FrameLayout implements IRefreshStatus {
    private static final Interpolator ANIMATION_INTERPOLATOR = new DecelerateInterpolator();
    /**
     * Duration in milliseconds for each rotation, and for each repeat of the refresh spin.
     */
    private static final int ANIMATION_DURATION = 300;
    private ImageView imageView;

    private Animation rotateAnimation;
    private Animation resetRotateAnimation;
    private Animation refreshAnimation;

    public RefreshView(Context context) {
        this(context, null);
    }

    public RefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setBackgroundColor(ContextCompat.getColor(context, R.color.gray_background));
        imageView = new ImageView(context);
        addView(imageView);

        initView();
        initAnimation();
    }

    private void initView() {
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setImageResource(R.drawable.ic_refresh_circle);
    }

    private void initAnimation() {
        // A counter-clockwise half turn about the icon's centre; fillAfter keeps the icon at -180°
        // when it ends.
        rotateAnimation = new RotateAnimation(0.0f, -180.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
        rotateAnimation.setDuration(ANIMATION_DURATION);
        rotateAnimation.setFillAfter(true);

        // reset animation
        resetRotateAnimation = new RotateAnimation(-180.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // Turns from -180° back to 0°, undoing rotateAnimation.
        resetRotateAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
        resetRotateAnimation.setDuration(ANIMATION_DURATION);
        resetRotateAnimation.setFillAfter(true);

        // A linear half turn that restarts forever; it stops only when a later callback calls
        // clearAnimation.
        refreshAnimation = new RotateAnimation(0.0f, -180.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        refreshAnimation.setInterpolator(new LinearInterpolator());
        refreshAnimation.setDuration(ANIMATION_DURATION);
        refreshAnimation.setRepeatMode(Animation.RESTART);
        refreshAnimation.setRepeatCount(Animation.INFINITE);
        refreshAnimation.setFillAfter(true);
    }

    @Override
    public void reset() {
        ButtonLogger.debug("RefreshView.reset");
        imageView.setImageResource(R.drawable.ic_refresh_circle);
    }

    @Override
    public void refreshing() {
        ButtonLogger.debug("RefreshView.refreshing");
        // Stops any pull rotation before the endless spin starts.
        imageView.clearAnimation();
        imageView.setImageResource(R.drawable.ic_refresh_circle);
        imageView.startAnimation(refreshAnimation);
    }

    @Override
    public void pullProgress(float pullDistance, float pullProgress) {
    }

    @Override
    public void refreshComplete() {
        ButtonLogger.debug("RefreshView.refreshComplete");
        // Clears the endless spin, any rotation property and any running property animation, so
        // the complete icon shows upright.
        imageView.clearAnimation();
        imageView.setRotation(0.f);
        imageView.animate().cancel();
        imageView.setImageResource(R.drawable.ic_refresh_complete);
    }

    @Override
    public void pullToRefresh() {
        ButtonLogger.debug("RefreshView.pullToRefresh");
        imageView.clearAnimation();
        imageView.setImageResource(R.drawable.ic_refresh_circle);
        if (imageView.getAnimation() == null || imageView.getAnimation() == resetRotateAnimation) {
            imageView.startAnimation(rotateAnimation);
        }
    }

    @Override
    public void releaseToRefresh() {
        ButtonLogger.debug("RefreshView.releaseToRefresh");
        imageView.clearAnimation();
        if (imageView.getAnimation() == null || imageView.getAnimation() == rotateAnimation) {
            imageView.startAnimation(resetRotateAnimation);
        }
    }
}
