/*
 * A toolbar that starts hidden above its own bottom edge and springs down into place when
 * animateIn is called. Each constructor installs a one-shot pre-draw listener that shifts the
 * toolbar up on the first frame, along with the overlay if one already exists. The first
 * setBackgroundColor call creates a colored overlay view and inserts it into the parent; later
 * calls only recolor it. animateIn springs both views back to a translation of zero.
 */
package ru.brivarix.feed_sdk.presentation.screens.daily.widget;

import android.content.Context;
import android.support.animation.DynamicAnimation;
import android.support.animation.SpringAnimation;
import android.support.animation.SpringForce;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import ru.brivarix.feed_sdk.R2;
import ru.brivarix.feed_sdk.presentation.widget.CenteredToolbarWithoutSubtitle;

public class AnimatedDailyToolbar extends CenteredToolbarWithoutSubtitle {

    /**
     * Colored strip added to the toolbar's parent. It stays null until the first
     * setBackgroundColor call.
     */
    private View overlayView;

    public AnimatedDailyToolbar(Context context) {
        super(context);
        installPreDrawListener();
    }

    public AnimatedDailyToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        installPreDrawListener();
    }

    public AnimatedDailyToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        installPreDrawListener();
    }

    /**
     * The first call needs the toolbar to be already added to a parent ViewGroup, because
     * createOverlay casts getParent() and adds the overlay to it.
     */
    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        if (overlayView != null) {
            overlayView.setBackgroundColor(color);
        } else {
            overlayView = createOverlay(color);
        }
    }

    /**
     * Both springs pull toward a translation of zero with stiffness 510. The toolbar uses damping
     * 0.85, below 1, so it overshoots slightly before settling. The overlay uses 1, so it settles
     * without overshoot.
     */
    public void animateIn() {
        SpringAnimation overshootAnimation = createSpringAnimation(this, 510F, 0.85F);
        overshootAnimation.start();
        if (overlayView != null) {
            SpringAnimation translucentOvershootAnimation = createSpringAnimation(overlayView, 510F, 1F);
            translucentOvershootAnimation.start();
        }
        overshootAnimation.addEndListener(new DynamicAnimation.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
            }
        });
    }

    /**
     * Runs once, on the first pre-draw. Setting translationY to -getBottom() puts the view's
     * bottom at the parent's top edge; for example, a toolbar with bottom 168 px is moved up by
     * 168 px. Removing the listener stops later frames from resetting the offset while animateIn
     * runs.
     */
    private void installPreDrawListener() {
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                setTranslationY(-getBottom());
                if (overlayView != null) {
                    overlayView.setTranslationY(-getBottom());
                }
                getViewTreeObserver().removeOnPreDrawListener(this);
                // Returning true lets this frame draw, with the view already in its hidden
                // position.
                return true;
            }
        });
    }

    /**
     * Index 0 makes the overlay the parent's first child, so it is drawn beneath the toolbar. It
     * matches the parent's width and takes its height from the size_20 dimension.
     */
    private View createOverlay(int color){
        View overlayView = new View(getContext());
        overlayView.setBackgroundColor(color);
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R2.dimen.size_20));
        ((ViewGroup)getParent()).addView(overlayView, 0, layoutParams);
        return overlayView;
    }

    /**
     * Builds the spring but does not start it. The spring acts on translationY and pulls the
     * target back to zero.
     */
    private SpringAnimation createSpringAnimation(View target, float stiffness, float dampingRatio){
        SpringAnimation animation = new SpringAnimation(target, new TranslationYProperty());
        SpringForce springForce = new SpringForce(0);
        springForce.setStiffness(stiffness);
        springForce.setDampingRatio(dampingRatio);
        animation.setSpring(springForce);
        return animation;
    }
}
