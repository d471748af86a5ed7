/*
 * Shows a full-screen onboarding layout and, when its next button is tapped, logs an analytics
 * click and passes the current identity to the SDK bridge's open-chat action. The companion
 * binding class attaches that click handler. While the view is attached to a window it sets the
 * window's soft input mode to 32, and it sets 16 when the view is detached.
 */
package com.jaldatro.veon.sdk.onboarding.proposition.unknown;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import butterknife.OnClick;

import com.solvarel.di.AppComponent;
import com.solvarel.di.VeonDagger;
import com.jaldatro.android.analytics.core.Analytics;
import com.jaldatro.android.analytics.core.events.ClickEvent;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.BackHandler;
import com.jaldatro.veon.sdk.bridge.SdkBridge;
import com.jaldatro.veon.sdk.utils.WindowUtils;
import com.jaldatro.veon.sdk.widget.LayoutUtils;

import rx.Observable;

public class UnknownUserNonOpcoSinglePropositionLayout extends RelativeLayout implements BackHandler {

    public UnknownUserNonOpcoSinglePropositionLayout(final Context context) {
        super(context);
        initView();
    }

    public UnknownUserNonOpcoSinglePropositionLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public UnknownUserNonOpcoSinglePropositionLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * All three constructors end here, so the same layout is inflated however the view is created.
     */
    private void initView() {
        LayoutUtils.inflateInto(R.layout.onboarding_unknown_non_opco_single_prop_layout, this);

    }

    @Override
    public boolean onBack() {
        return true;
    }

    /**
     * The annotation names no view id. The binding class finds the button by id and calls this
     * method.
     */
    @OnClick
    void onNextButtonClick() {
        ClickEvent clickEvent = new ClickEvent(
                getResources().getString(R.string.click_onboarding_unknown_non_opco_single_prop_next_id),
                getResources().getString(R.string.click_onboarding_unknown_non_opco_single_prop_next_name));
        Analytics.getInstance().logContentSelection(clickEvent);

        // The identity is read at click time and sent once, synchronously on the calling thread,
        // to the open-chat action.
        Observable.just(VeonDagger.getInstance(getContext()).get(AppComponent.class).identityManager().getIdentity())
                .subscribe(SdkBridge.getInstance().openChatAction());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // In the layout editor preview isInEditMode is true, and the window calls are skipped.
        if (!isInEditMode()) {
            WindowUtils.setSoftInputMode(getContext(), 32);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!isInEditMode()) {
            WindowUtils.setSoftInputMode(getContext(), 16);
        }
    }
}
