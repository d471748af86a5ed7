/*
 * Shows the opco variant of the single-proposition onboarding layout and behaves like the non-opco
 * one, with different resource ids. Tapping next logs a click event built from two string
 * resources, then passes the identity to the SDK bridge's open-chat action. Attaching sets soft
 * input mode 32 and detaching sets 16, and neither call runs in the editor preview.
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

public class UnknownUserOpcoSinglePropositionLayout extends RelativeLayout implements BackHandler {

    public UnknownUserOpcoSinglePropositionLayout(final Context context) {
        super(context);
        initView();
    }

    public UnknownUserOpcoSinglePropositionLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public UnknownUserOpcoSinglePropositionLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Each constructor calls this, so inflation happens exactly once per instance.
     */
    private void initView() {
        LayoutUtils.inflateInto(R.layout.onboarding_unknown_opco_single_prop_layout, this);

    }

    @Override
    public boolean onBack() {
        return true;
    }

    /**
     * The generated binding class sets the click handler by view id.
     */
    @OnClick
    void onNextButtonClick() {
        ClickEvent clickEvent = new ClickEvent(
                getResources().getString(R.string.click_onboarding_unknown_opco_single_prop_next_id),
                getResources().getString(R.string.click_onboarding_unknown_opco_single_prop_next_name));
        Analytics.getInstance().logContentSelection(clickEvent);

        // getIdentity is called eagerly, before subscribing, so the action receives the value held
        // at tap time.
        Observable.just(VeonDagger.getInstance(getContext()).get(AppComponent.class).identityManager().getIdentity())
                .subscribe(SdkBridge.getInstance().openChatAction());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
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
