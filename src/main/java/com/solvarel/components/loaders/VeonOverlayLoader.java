/*
 * Loading overlay that draws a translucent black fill and three downward-pointing triangles in a
 * row, animated through a fade-in, an endless staggered pulse and a fade-out. The state field
 * carries control: start and stop set it, onDraw turns START and OUT into running animations, and
 * the background animator's end listener moves it to LOOP or IDLE. Both animator kinds reach the
 * view only through weak references and invalidate it on each frame, which is what keeps onDraw
 * running. While the state is anything but IDLE, the view consumes every touch.
 */
package com.solvarel.components.loaders;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Property;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.solrevik.button.AppAttributes;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.veon.R;

import java.lang.ref.WeakReference;

/**
 * Overlay loader with triangular animation
 */
public class VeonOverlayLoader extends View {

    /**
     * One Paint serves all three triangles: readAttributes sets its color, and each triangle sets
     * its alpha just before drawing itself.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    private final BackgroundAnimator background = new BackgroundAnimator();
    private final TriangleAnimator leftTriangle = new TriangleAnimator(),
            centerTriangle = new TriangleAnimator(),
            rightTriangle = new TriangleAnimator();

    /**
     * Starts as IDLE, so nothing is drawn and touches pass through until start is called.
     */
    private State state = State.IDLE;

    private boolean showBackground;
    private int triangleSide;
    /**
     * Both values are in pixels and fixed after construction. Because neighbouring centers sit
     * side plus space apart, space is the gap between adjacent triangles at their widest edge.
     */
    private int triangleSpace;

    /**
     * start() sets START, and onDraw turns START into IN and fades in. The background fade-in end
     * sets LOOP, and onDraw turns LOOP into LOOPING and starts the pulses. stop() hides the view,
     * sets STOPPING and fades out. The background fade-out end sets IDLE and hides the view.
     */
    public enum State {
        START,
        IN,
        LOOP,
        LOOPING,
        OUT,
        STOPPING,
        IDLE
    }

    /**
     * Every constructor reads the attributes, so triangle size and color are set before the first
     * measure or draw.
     */
    public VeonOverlayLoader(Context context) {
        super(context);
        readAttributes(null, 0);
    }

    public VeonOverlayLoader(Context context, final AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs, 0);
    }

    public VeonOverlayLoader(Context context, final AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs, defStyle);
    }

    /**
     * Only requests work. The fade-ins begin in the next onDraw that sees START, and the view must
     * be visible for that draw to happen.
     */
    public void start() {
        Logger.log("start");
        setVisibility(View.VISIBLE);
        state = State.START;
        postInvalidate();
    }

    /**
     * Each triangle cancels its running animation before fading out. The end of the background
     * fade-out later moves the state to IDLE.
     */
    public void stop() {
        Logger.log("stop");
        setVisibility(View.GONE);
        // A gone view is not drawn, so the fade-out that ends the loops and reaches IDLE starts here.
        state = State.STOPPING;
        leftTriangle.fadeOut();
        centerTriangle.fadeOut();
        rightTriangle.fadeOut();
        background.fadeOut();
    }

    public State getState() {
        return state;
    }

    /**
     * START, LOOP and OUT are hand-off states. The first draw that sees one replaces it at once
     * with its ongoing state, so later frames only redraw and do not restart the animations.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        switch (state) {
            case START:
                state = State.IN;

                leftTriangle.fadeIn();
                centerTriangle.fadeIn();
                rightTriangle.fadeIn();
                background.fadeIn();

                break;
            case LOOP:
                state = State.LOOPING;

                // Delays of 0, 160 and 320 ms stagger the pulses from left to right. Every later
                // cycle restarts without delay and has the same length, so the offsets persist.
                leftTriangle.startLoop(0L);
                centerTriangle.startLoop(160L);
                rightTriangle.startLoop(320L);

                break;
            // Runs the same fade-out as stop but leaves visibility alone. STOPPING is set first,
            // so the next frame does not start it again.
            case OUT:
                state = State.STOPPING;

                leftTriangle.fadeOut();
                centerTriangle.fadeOut();
                rightTriangle.fadeOut();
                background.fadeOut();

                break;
        }

        // In IDLE the view stays transparent. The background is drawn before the triangles so they
        // sit on top of it.
        if (state != State.IDLE) {
            if (showBackground) {
                background.draw(canvas);
            }

            leftTriangle.draw(canvas, path, paint);
            centerTriangle.draw(canvas, path, paint);
            rightTriangle.draw(canvas, path, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Example: a width of 300, a side of 40 and a space of 10 give centers at x 100, 150 and
        // 200, all on the vertical middle.
        int centerY = Math.round(getMeasuredHeight() * .5f);

        int leftCenterX = Math.round(getMeasuredWidth() * .5f - (triangleSide + triangleSpace));
        int centerCenterX = Math.round(getMeasuredWidth() * .5f);
        int rightCenterX = Math.round(getMeasuredWidth() * .5f + triangleSide + triangleSpace);

        leftTriangle.setCenter(leftCenterX, centerY);
        centerTriangle.setCenter(centerCenterX, centerY);
        rightTriangle.setCenter(rightCenterX, centerY);
    }

    /**
     * Any non-IDLE state returns true without calling super, so the overlay swallows all touches.
     * In IDLE the default View handling decides.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // allow pass through touches when state is IDLE only
        return state != State.IDLE || super.onTouchEvent(event);
    }

    /**
     * Reads styleable values by index: 1 is the triangle color (default white), 0 toggles the
     * background (default on), and 2 is the side length, falling back to a dimension resource. The
     * spacing comes only from resources. The results are copied out before the TypedArray is
     * recycled. The method then links all four animators to this view and sizes the triangles.
     */
    private void readAttributes(final AttributeSet attrs, int defStyle) {
        final TypedArray ta = getContext()
                .obtainStyledAttributes(attrs, AppAttributes.StyleableAttrs.VeonOverlayLoader, defStyle, 0);

        final int triangleColor = ta
                .getInt(1, Color.WHITE);
        showBackground = ta
                .getBoolean(0, true);
        triangleSide = ta
                .getDimensionPixelSize(2,
                        getResources().getDimensionPixelSize(R.dimen.widget_loader_triangle_side));

        triangleSpace = getResources().getDimensionPixelSize(R.dimen.widget_loader_triangle_space);
        ta.recycle();

        background.setLoader(this);

        leftTriangle.setLoader(this);
        centerTriangle.setLoader(this);
        rightTriangle.setLoader(this);

        paint.setColor(triangleColor);
        leftTriangle.setSize(triangleSide);
        centerTriangle.setSize(triangleSide);
        rightTriangle.setSize(triangleSide);
    }

    /**
     * Holds one triangle's center and size. Its animated alpha and scale live in its two Property
     * objects. fadeIn, startLoop and fadeOut each replace its current animator.
     */
    private static class TriangleAnimator {
        /**
         * Runs on every animation frame and posts a redraw if the loader still exists. The weak
         * reference keeps running animators from holding on to the view.
         */
        private final ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                if (loader != null) {
                    VeonOverlayLoader view = loader.get();

                    if (view != null) {
                        view.postInvalidate();
                    }
                }
            }
        };

        private final ScaleProperty scaleProperty = new ScaleProperty("scale");
        private final AlphaProperty alphaProperty = new AlphaProperty("alpha");

        private WeakReference<VeonOverlayLoader> loader;

        private Animator animator;

        private int centerX, centerY, size, height;

        /**
         * Builds the outline around the center. The top edge spans scaledSize at centerY minus
         * scaledHeight/2, and the apex lies scaledHeight below it. With size 40 (height 35) and
         * scale 1.3, the edge is 52 px wide and the height is 45.5 px.
         */
        void draw(Canvas canvas, Path path, Paint paint) {
            path.reset();
            final float scale = scaleProperty.getScale(this);

            final float scaledSize = size * scale;
            final float scaledHeight = height * scale;

            path.moveTo(centerX - scaledSize * .5f, centerY - scaledHeight * .5f);
            path.rLineTo(scaledSize, 0);
            path.rLineTo(-scaledSize * .5f, scaledHeight);
            path.close();

            paint.setAlpha(alphaProperty.getAlpha(this));
            canvas.drawPath(path, paint);
        }

        void setCenter(int centerX, int centerY) {
            this.centerX = centerX;
            this.centerY = centerY;
        }

        void setLoader(VeonOverlayLoader loader) {
            this.loader = new WeakReference<>(loader);
        }

        /**
         * Height of an equilateral triangle, side times √3/2, rounded. For example, a side of 40
         * gives 34.64, stored as 35.
         */
        void setSize(int size) {
            this.size = size;
            this.height = (int) Math.round(this.size * 0.5f * Math.sqrt(3.0));
        }

        /**
         * Alpha goes from 0 to 179 and scale from 0 to 1 over 160 ms, after a 120 ms delay, so it
         * ends at 280 ms. The background's 200 ms fade-in, whose end leads to startLoop, can
         * finish first and cancel this animator partway.
         */
        void fadeIn() {
            animator = createAnimator(0, 179, 0f, 1f, 160L);
            animator.setStartDelay(120L);
            animator.start();
        }

        /**
         * Both before calls refer to loopIn, so loopOut (320 ms) and the 800 ms interval both
         * start when loopIn (80 ms) ends. A cycle therefore lasts 80 + 800 = 880 ms: the pulse
         * peaks at alpha 255 and scale 1.3, and the interval animator only drives redraws.
         */
        void startLoop(long delay) {
            if (animator != null) {
                animator.cancel();
            }

            final Animator loopIn = createAnimator(179, 255, 1f, 1.3f, 80L);
            loopIn.setInterpolator(new AccelerateDecelerateInterpolator());

            final Animator loopOut = createAnimator(255, 179, 1.3f, 1f, 320L);
            loopOut.setInterpolator(new AccelerateDecelerateInterpolator());

            final ValueAnimator interval = ValueAnimator.ofInt(0, 1);
            interval.setDuration(800L);
            interval.addUpdateListener(updateListener);

            final AnimatorSet animation = new AnimatorSet();
            animation.play(loopIn).before(loopOut).before(interval);
            animation.setStartDelay(delay);
            // Restarting the set from its end listener makes the loop endless. The cancelled flag
            // is needed because Animator.cancel also calls onAnimationEnd, which would otherwise
            // restart the loop after fadeOut.
            animation.addListener(new AnimatorListenerAdapter() {
                private boolean cancelled;

                @Override
                public void onAnimationCancel(Animator cancelledAnimation) {
                    cancelled = true;
                }

                @Override
                public void onAnimationEnd(Animator ended) {
                    if (cancelled) {
                        return;
                    }
                    // Only the first cycle keeps the stagger delay.
                    animation.setStartDelay(0L);
                    animation.start();
                }
            });

            animator = animation;
            animator.start();
        }

        /**
         * Cancels the fade-in or the loop, whose listener then stops repeating. It always animates
         * from alpha 179 and scale 1 down to zero over 160 ms, whatever values were current.
         */
        void fadeOut() {
            if (animator != null) {
                animator.cancel();
            }
            animator = createAnimator(179, 0, 1f, 0f, 160L);
            animator.setStartDelay(0L);
            animator.start();
        }

        /**
         * ObjectAnimator writes both values through the Property setters, which do not redraw, so
         * the update listener requests each frame's invalidate.
         */
        private Animator createAnimator(int alphaFrom, int alphaTo, float scaleFrom, float scaleTo, long duration) {
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this,
                    PropertyValuesHolder.ofInt(alphaProperty, alphaFrom, alphaTo),
                    PropertyValuesHolder.ofFloat(scaleProperty, scaleFrom, scaleTo));
            animator.setDuration(duration);
            animator.addUpdateListener(updateListener);
            return animator;
        }
    }

    /**
     * Animates the alpha of a full-canvas black fill. Unlike the triangles, it drives the loader's
     * state: its fade-in end sets LOOP and its fade-out end sets IDLE.
     */
    private static class BackgroundAnimator {
        private final ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                if (loader != null) {
                    VeonOverlayLoader view = loader.get();

                    if (view != null) {
                        view.postInvalidate();
                    }
                }
            }
        };

        private final AlphaProperty alphaProperty = new AlphaProperty("alpha");

        private WeakReference<VeonOverlayLoader> loader;

        private Animator current;

        /**
         * Fills the whole clip with black at the current alpha. The resting value of 153 out of
         * 255 gives 60 % opacity.
         */
        void draw(Canvas canvas) {
            canvas.drawARGB(alphaProperty.getAlpha(this), 0, 0, 0);
        }

        void setLoader(VeonOverlayLoader loader) {
            this.loader = new WeakReference<>(loader);
        }

        void fadeIn() {
            startAnimator(createAnimator(0, 153, State.LOOP));
        }

        void fadeOut() {
            startAnimator(createAnimator(153, 0, State.IDLE));
        }

        /**
         * current is switched before the old animator is cancelled. Cancel fires that animator's
         * end listener, and the check against current then ignores it, so a fade-in interrupted by
         * stop never sets LOOP.
         */
        private void startAnimator(Animator next) {
            final Animator previous = current;
            current = next;
            if (previous != null) {
                previous.cancel();
            }
            next.start();
        }

        private ObjectAnimator createAnimator(int alphaFrom, int alphaTo, final State targetState) {
            final ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this,
                    PropertyValuesHolder.ofInt(alphaProperty, alphaFrom, alphaTo));
            animator.setDuration(200L);
            animator.addUpdateListener(updateListener);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    VeonOverlayLoader view = loader.get();
                    // Applies the target state only if the view still exists and this animator was
                    // not replaced. Reaching IDLE also hides the view.
                    if (view != null && animation == current) {
                        view.state = targetState;

                        if (targetState == State.IDLE) {
                            view.setVisibility(View.GONE);
                        }
                    }
                }
            });
            return animator;
        }
    }

    /**
     * The value lives in this Property instance, and the target object is ignored. Each owner
     * therefore needs its own instance, as its fields provide, and a new one starts at alpha 0.
     */
    private static class AlphaProperty extends Property {
        private int alpha;

        AlphaProperty(String name) {
            super(Integer.class, name);
        }

        @Override
        public Object get(Object object) {
            return getAlpha(object);
        }

        @Override
        public void set(Object object, Object value) {
            setAlpha(object, (Integer) value);
        }

        public Integer getAlpha(Object object) {
            return alpha;
        }

        public void setAlpha(Object object, Integer alpha) {
            this.alpha = alpha;
        }
    }

    /**
     * Same pattern as AlphaProperty for the float scale. It starts at 0, so a triangle stays
     * invisible until its fadeIn runs.
     */
    private static class ScaleProperty extends Property {
        private float scale;

        ScaleProperty(String name) {
            super(Float.class, name);
        }

        @Override
        public Object get(Object object) {
            return getScale(object);
        }

        @Override
        public void set(Object object, Object value) {
            setScale(object, (Float) value);
        }

        public Float getScale(Object object) {
            return scale;
        }

        public void setScale(Object object, Float scale) {
            this.scale = scale;
        }
    }
}
