/*
 * Refresh layout that remembers the style the caller chose. It switches the parent to FLOAT while
 * detached from the window and restores the remembered style when reattached.
 */
package com.solrevik.button.stories.common.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;

import com.dinuscxj.refresh.RecyclerRefreshLayout;

public class RefreshLayout extends RecyclerRefreshLayout {

    /**
     * Last style given to setRefreshStyle, NORMAL until then; onAttachedToWindow restores it.
     */
    private RefreshStyle refreshStyle = RefreshStyle.NORMAL;

    public RefreshLayout(Context context) {
        super(context);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        // FLOAT is applied before the parent's detach logic runs.
        super.setRefreshStyle(RefreshStyle.FLOAT);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.setRefreshStyle(refreshStyle);
        super.onAttachedToWindow();
    }

    @Override
    public void setRefreshStyle(@NonNull RefreshStyle refreshStyle) {
        this.refreshStyle = refreshStyle;
        super.setRefreshStyle(refreshStyle);
    }
}
