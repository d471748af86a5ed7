/*
 * Butter Knife binding for LoadingIndicatorLayout. It finds the progress bar by id, requires it to
 * exist and to be a ProgressBar, and assigns it to the layout; unbind clears the field.
 */
package com.jaldatro.veon.sdk.widget;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class LoadingIndicatorLayout_ViewBinding implements Unbinder {

    private LoadingIndicatorLayout target;

    public LoadingIndicatorLayout_ViewBinding(LoadingIndicatorLayout target, View source) {
        this.target = target;
        target.mWidgetProgressIndicator = Utils.findRequiredViewAsType(source, R.id.widget_progress_indicator, "field 'mWidgetProgressIndicator'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        LoadingIndicatorLayout target = this.target;
        // Unbinding twice throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWidgetProgressIndicator = null;
    }

}
