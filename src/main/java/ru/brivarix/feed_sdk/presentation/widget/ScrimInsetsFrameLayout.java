/*
 * Paints a drawable over the areas covered by system window insets, such as the status bar. The
 * insets listener records the inset sizes and passes them to the dispatchInsetsChanged hook and to
 * any registered callback, then turns drawing on or off. draw paints the drawable over the four
 * edge strips after the children are drawn. The drawable comes from the insetForeground attribute
 * or from setStatusBarScrim, and its callback is attached only while the view is in a window.
 */
package ru.brivarix.feed_sdk.presentation.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import ru.brivarix.feed_sdk.R;

public class ScrimInsetsFrameLayout extends FrameLayout {

    private Rect tempRect = new Rect();
    private OnInsetsCallback insetsCallback;

    /**
     * Package-visible and may be null, in which case nothing is painted.
     */
    Drawable insetForeground;

    /**
     * Null until the first insets arrive. The same Rect is reused and handed to every callback, so
     * a callback that keeps it sees later values.
     */
    Rect systemInsets;

    public ScrimInsetsFrameLayout(Context context) {
        this(context, null, 0);
    }

    public ScrimInsetsFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrimInsetsFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScrimInsetsFrameLayout);
        insetForeground = a.getDrawable(R.styleable.ScrimInsetsFrameLayout_insetForeground);
        a.recycle();

        // Drawing stays off until insets arrive. The listener turns it on only when insets.hasSystemWindowInsets() is
        // true and a foreground is set.
        setWillNotDraw(true);
        ViewCompat.setOnApplyWindowInsetsListener(this, new android.support.v4.view.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
                if (systemInsets == null) {
                    systemInsets = new Rect();
                }
                systemInsets.set(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(), insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());

                dispatchInsetsChanged(insets);

                if (insetsCallback != null) {
                    insetsCallback.onInsetsChanged(systemInsets);
                }

                // While willNotDraw is set and there is no background, the framework can skip
                // draw, so this flag decides whether the scrim appears.
                setWillNotDraw(!insets.hasSystemWindowInsets() || insetForeground == null);
                ViewCompat.postInvalidateOnAnimation(ScrimInsetsFrameLayout.this);
                // Consuming the system window insets means children receive none of them to apply
                // again as padding.
                return insets.consumeSystemWindowInsets();
            }
        });
    }

    /**
     * Empty hook for subclasses, run after systemInsets is updated and before the callback.
     */
    protected void dispatchInsetsChanged(WindowInsetsCompat insets) {

    }

    public void setOnInsetsCallback(OnInsetsCallback insetsCallback) {
        this.insetsCallback = insetsCallback;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        int width = getWidth();
        int height = getHeight();
        if (systemInsets == null || insetForeground == null) {
            return;
        }
        // Translating by the scroll offset keeps the strips on the visible edges when the content
        // is scrolled; the save count restores the canvas afterwards.
        int sc = canvas.save();

        canvas.translate(getScrollX(), getScrollY());
        tempRect.set(0, 0, width, systemInsets.top);
        insetForeground.setBounds(tempRect);
        insetForeground.draw(canvas);

        tempRect.set(0, height - systemInsets.bottom, width, height);
        insetForeground.setBounds(tempRect);
        insetForeground.draw(canvas);

        // The side strips run only between the top and bottom strips, so corners aren't painted
        // twice. Example: 1080x1920 with top 63 and bottom 126 gives a top strip over rows 0 to
        // 63, a bottom strip from 1794, and side strips from 63 to 1794.
        tempRect.set(0, systemInsets.top, systemInsets.left, height - systemInsets.bottom);
        insetForeground.setBounds(tempRect);
        insetForeground.draw(canvas);

        tempRect.set(width - systemInsets.right, systemInsets.top, width, height - systemInsets.bottom);
        insetForeground.setBounds(tempRect);
        insetForeground.draw(canvas);
        canvas.restoreToCount(sc);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (insetForeground != null) {
            // The callback lets animated or changing drawables invalidate this view; it is cleared
            // on detach so the drawable no longer refers to the view.
            insetForeground.setCallback(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (insetForeground != null) {
            insetForeground.setCallback(null);
        }
    }

    public void setStatusBarScrimColor(int color) {
        // Creates a new ColorDrawable on each call, so the identity check in setStatusBarScrim
        // always lets it through.
        setStatusBarScrim(new ColorDrawable(color));
    }

    public void setStatusBarScrim(Drawable drawable) {
        if (insetForeground != drawable) {
            if (insetForeground != null) {
                insetForeground.setCallback(null);
            }

            // mutate gives this view its own drawable state, so changes made here don't alter
            // other drawables that share the same constant state.
            insetForeground = drawable != null ? drawable.mutate(): null;

            if (insetForeground != null) {
                if (insetForeground.isStateful()) {
                    insetForeground.setState(getDrawableState());
                }
                DrawableCompat.setLayoutDirection(insetForeground, ViewCompat.getLayoutDirection(this));
                insetForeground.setVisible(getVisibility() == VISIBLE, false);
                insetForeground.setCallback(this);
            }

            // Unlike the listener, this only checks that insets have arrived, not whether they are
            // non-empty.
            setWillNotDraw(systemInsets == null || insetForeground == null);
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public interface OnInsetsCallback {
        void onInsetsChanged(Rect insets);
    }

}
