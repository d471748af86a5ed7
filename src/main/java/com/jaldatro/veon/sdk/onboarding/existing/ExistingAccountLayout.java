/*
 * Custom view for a returning user that shows the user's number with its country prefix and offers
 * two actions, each logging a click event before it navigates. The "not you" text opens
 * CreateNewAccountScreen, and the enter-password button opens AuthenticationKey. Construction
 * inflates the layout and injects the identity repository. Each attach creates a subscription
 * group, binds the toolbar and both clicks into it and fills in the number; each detach
 * unsubscribes the group. Edit mode skips injection and all attach and detach work.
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
import com.solvarel.components.toolbars.VeonLogoToolbar;
import com.solvarel.di.VeonDagger;
import com.solvarel.identity.IdentityRepository;
import com.jaldatro.android.analytics.core.events.ClickEvent;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.analytics.ToolbarAnalyticsListener;
import com.jaldatro.veon.sdk.flow.FlowNavigator;
import com.jaldatro.veon.sdk.onboarding.authentication.AuthenticationKey;
import com.jaldatro.veon.sdk.onboarding.factory.OnboardingComponent;
import com.jaldatro.veon.sdk.startup.AnalyticsTransformers;
import com.jaldatro.veon.sdk.widget.LayoutUtils;

import rx.subscriptions.CompositeSubscription;

public class ExistingAccountLayout extends RelativeLayout {

    @Inject
    IdentityRepository identity;

    @BindView(R.id.onboarding_existing_user_toolbar)
    VeonLogoToolbar mVeonLogoToolbar;

    @BindView(R.id.onboarding_existing_enter_password)
    Button mEnterPasswordButton;

    @BindView(R.id.onboarding_existing_not_you)
    TextView mNotYouTextView;

    @BindView(R.id.onboarding_existing_user_msisdn)
    TextView mMsisdnTextView;

    /**
     * Holds every click and toolbar subscription for one attached period; null before the first
     * attach.
     */
    private CompositeSubscription subscriptions;

    public ExistingAccountLayout(Context context) {
        super(context);
        init(context);
    }

    public ExistingAccountLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ExistingAccountLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all constructors. Injection is skipped in the editor, so the attach and detach
     * hooks repeat the isInEditMode check.
     */
    private void init(Context context) {
        LayoutUtils.inflateInto(R.layout.onboarding_existing_account_layout, this);
        if (!isInEditMode()) {
            VeonDagger.getInstance(context).get(OnboardingComponent.class).inject(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            // Replaced on each attach because an unsubscribed CompositeSubscription would at once
            // unsubscribe new additions. bindActions needs it set first.
            subscriptions = new CompositeSubscription();
            bindActions();
            // Reads the identity twice and joins prefix and number with a space; for example "+1"
            // and "5550100" become "+1 5550100".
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
        mVeonLogoToolbar.requestFocus();
    }

    private void bindActions() {
        focusToolbar();
        //Analytics
        Resources resources = getResources();

        ClickEvent clickEventBack = new ClickEvent(resources.getString(R.string.click_onboarding_existing_account_back_id), resources.getString(R.string.click_onboarding_existing_account_back_name));
        ClickEvent clickEventNext = new ClickEvent(resources.getString(R.string.click_onboarding_existing_account_next_id), resources.getString(R.string.click_onboarding_existing_account_next_name));
        ClickEvent clickEventLogin = new ClickEvent(resources.getString(R.string.click_onboarding_existing_account_login_id), resources.getString(R.string.click_onboarding_existing_account_login_name));

        // Filtered toolbar actions are reported to ToolbarAnalyticsListener with the back event.
        subscriptions.add(mVeonLogoToolbar.getFilteredActions(new ToolbarActionFilter())
                .subscribe(new ToolbarAnalyticsListener(getContext(), clickEventBack)));

        // A click on the not-you text is logged with the next event, then moves to
        // CreateNewAccountScreen.
        subscriptions.add(
                RxView.clicks(mNotYouTextView)
                        .compose(AnalyticsTransformers.<Void>analyticsTransformer(clickEventNext))
                        .subscribe(aVoid ->
                                FlowNavigator.goTo(getContext(), new CreateNewAccountScreen()))
        );

        // A click on the enter-password button is logged with the login event, then navigates to
        // AuthenticationKey.
        subscriptions.add(RxView.clicks(mEnterPasswordButton)
                .compose(AnalyticsTransformers.<Void>analyticsTransformer(clickEventLogin))
                .subscribe(aBoolean -> {
                    FlowNavigator.goTo(getContext(), new AuthenticationKey());
                }));
    }
}
