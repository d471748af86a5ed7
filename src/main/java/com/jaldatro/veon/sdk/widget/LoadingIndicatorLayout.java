/*
 * Overlay that shows a white indeterminate progress spinner over a translucent background. Because
 * it is clickable, it consumes taps so the views beneath it don't receive them.
 */
package com.jaldatro.veon.sdk.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.jaldatro.veon.R;

public class LoadingIndicatorLayout extends FrameLayout {

    @BindView(R.id.widget_progress_indicator)
    ProgressBar mWidgetProgressIndicator;

    public LoadingIndicatorLayout(final Context context) {
        super(context);
        initView();
    }

    public LoadingIndicatorLayout(final Context context, final AttributeSet attributes) {
        super(context, attributes);
        initView();
    }

    public LoadingIndicatorLayout(final Context context, final AttributeSet attributes, final int defStyleAttr) {
        super(context, attributes, defStyleAttr);
        initView();
    }

    private void initView() {
        // All setup, including the background and the tint, is skipped in the layout editor, where
        // the progress bar field stays unbound.
        if (!isInEditMode()) {
            LayoutUtils.inflateInto(R.layout.widget_loading_indicator, this);
            setBackgroundResource(R.color.veon_progress_background_transparent);
            setClickable(true);
            final int color = ContextCompat.getColor(getContext(), R.color.veon_white);
            // SRC_IN keeps the spinner's shape from its own alpha and replaces its colors with
            // white.
            mWidgetProgressIndicator.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }
}
