/*
 * Custom view that shows the user's number with its country prefix. A click on the create-account
 * button logs a click event and then navigates to VerificationScreen. Construction inflates the
 * layout and injects the identity repository. Each attach to a window builds a fresh subscription
 * group, wires the toolbar and button streams into it and fills in the number; each detach
 * unsubscribes the group. In the layout editor, injection and all attach and detach work are
 * skipped.
 */
package com.jaldatro.veon.sdk.onboarding.existing;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;

import com.jakewharton.rxbinding.view.RxView;
import com.solvarel.components.toolbars.ToolbarActionFilter;
import com.solvarel.components.toolbars.VeonSimpleToolbar;
import com.solvarel.di.VeonDagger;
import com.solvarel.identity.IdentityRepository;
import com.jaldatro.android.analytics.core.events.ClickEvent;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.analytics.ToolbarAnalyticsListener;
import com.jaldatro.veon.sdk.flow.FlowNavigator;
import com.jaldatro.veon.sdk.onboarding.factory.OnboardingComponent;
import com.jaldatro.veon.sdk.onboarding.verification.VerificationScreen;
import com.jaldatro.veon.sdk.startup.AnalyticsTransformers;
import com.jaldatro.veon.sdk.widget.LayoutUtils;

import rx.subscriptions.CompositeSubscription;

public class ExistingAccountCreateAccountLayout extends RelativeLayout {

    @Inject
    IdentityRepository identity;

    @BindView(R.id.onboarding_existing_user_create_account_toolbar)
    VeonSimpleToolbar mVeonSimpleToolbar;

    @BindView(R.id.onboarding_existing_user_create_account_msisdn)
    TextView mMsisdnTextView;

    @BindView(R.id.onboarding_existing_create_account)
    Button mCreateAccountButton;

    /**
     * Created on each attach and unsubscribed on detach; null until the first attach.
     */
    private CompositeSubscription subscriptions;

    public ExistingAccountCreateAccountLayout(Context context) {
        super(context);
        init(context);
    }

    public ExistingAccountCreateAccountLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ExistingAccountCreateAccountLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors go through here, so the view works whether it is created in code or
     * inflated from XML.
     */
    private void init(Context context) {
        LayoutUtils.inflateInto(R.layout.onboarding_existing_account_create_account_layout, this);
        // Injection is skipped in the editor, so the attach and detach hooks also check
        // isInEditMode before they touch identity or subscriptions.
        if (!isInEditMode()) {
            VeonDagger.getInstance(context).get(OnboardingComponent.class).inject(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (!isInEditMode()) {
            // A new group is needed on each attach because an unsubscribed CompositeSubscription
            // at once unsubscribes anything added later. It must exist before bindActions adds to
            // it.
            subscriptions = new CompositeSubscription();
            bindActions();
            // Joins prefix and number with one space; for example "+1" and "5550100" give "+1
            // 5550100".
            mMsisdnTextView.setText(String.format("%s %s", identity.getIdentity().getFormattedCountryPrefix(), identity.getIdentity().getMsisdn()));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (!isInEditMode()) {
            RxUtils.unsubscribe(subscriptions);
        }
    }

    private void focusToolbar() {
        mVeonSimpleToolbar.requestFocus();
    }

    private void bindActions() {
        focusToolbar();
        //Analytics
        Resources resources = getResources();

        ClickEvent clickEventBack = new ClickEvent(resources.getString(R.string.click_onboarding_existing_account_overwrite_back_id), resources.getString(R.string.click_onboarding_existing_account_overwrite_back_name));
        ClickEvent clickEventOverwrite = new ClickEvent(resources.getString(R.string.click_onboarding_existing_account_overwrite_id), resources.getString(R.string.click_onboarding_existing_account_overwrite_name));

        // Toolbar actions that pass ToolbarActionFilter go to ToolbarAnalyticsListener together
        // with the back click event.
        subscriptions.add(mVeonSimpleToolbar.getFilteredActions(new ToolbarActionFilter())
                .subscribe(new ToolbarAnalyticsListener(getContext(), clickEventBack)));

        // Each button click passes through the analytics transformer with the overwrite event,
        // then opens VerificationScreen.
        subscriptions.add(RxView.clicks(mCreateAccountButton)
                .compose(AnalyticsTransformers.<Void>analyticsTransformer(clickEventOverwrite))
                .subscribe(aBoolean ->
                    FlowNavigator.goTo(getContext(), new VerificationScreen()))
        );
    }
}
