/*
 * Error screen variant whose button and back action both finish the hosting activity, replacing
 * the flow navigation that ErrorLayout sets up. All of ErrorLayout's text and button-label setup
 * is kept; only the click and back behaviour change.
 */
package com.jaldatro.veon.sdk.widget.error;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import butterknife.ButterKnife;

import com.jaldatro.common.context.ContextUtils;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.BackHandler;

public class ErrorUnassociationLayout extends ErrorLayout implements BackHandler {
    public ErrorUnassociationLayout(Context context) {
        super(context);
    }

    public ErrorUnassociationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ErrorUnassociationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        // super must run first because it installs its own button listener, which the call below
        // then replaces.
        super.onAttachedToWindow();
        ButterKnife.findById(this, R.id.status_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity activity = ContextUtils.findActivity(getContext());
                // If no Activity can be found from the context, the click does nothing.
                if (activity != null) {
                    activity.finish();
                }
            }
        });
    }

    @Override
    public boolean onBack() {
        Activity activity = ContextUtils.findActivity(getContext());
        if (activity != null) {
            activity.finish();
        }
        // The back press is always reported as handled, even when no activity was found to finish.
        return true;
    }
}
