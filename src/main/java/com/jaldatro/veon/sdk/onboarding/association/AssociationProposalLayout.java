/*
 * Shows the offer to link the user's operator account, branded for the identity's opco, with a
 * link button, a skip control and an optional terms link. On attach it fills the texts, logo and
 * terms from OpcoBranding and then binds click streams in bindActions. Detach unsubscribes them
 * and restores the soft-input mode. Linking clears the stored association URLs and the WebView
 * cache, then opens the association screen in ONBOARDING state. On the Italy build, skipping opens
 * chat and finishes the activity; on other builds it goes to the single proposition screen.
 */
package com.jaldatro.veon.sdk.onboarding.association;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding.view.RxView;
import com.solvarel.components.toolbars.VeonToolbar;
import com.solvarel.di.VeonDagger;
import com.solvarel.identity.IdentityRepository;
import com.jaldatro.android.analytics.core.events.ClickEvent;
import com.jaldatro.common.context.ContextUtils;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.BackHandler;
import com.jaldatro.veon.sdk.BuildProvider;
import com.jaldatro.veon.sdk.bridge.SdkBridge;
import com.jaldatro.veon.sdk.flow.FlowNavigator;
import com.jaldatro.veon.sdk.legal.AssociationProposalSpan;
import com.jaldatro.veon.sdk.onboarding.factory.OnboardingComponent;
import com.jaldatro.veon.sdk.onboarding.proposition.unknown.UnknownUserOpcoSinglePropositionScreen;
import com.jaldatro.veon.sdk.opco.OpcoBranding;
import com.jaldatro.veon.sdk.opco.OpcoConfigFactory;
import com.jaldatro.veon.sdk.startup.AnalyticsTransformers;
import com.jaldatro.veon.sdk.utils.WebDataCleaner;
import com.jaldatro.veon.sdk.utils.WindowUtils;
import com.jaldatro.veon.sdk.widget.LayoutUtils;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class AssociationProposalLayout extends RelativeLayout implements BackHandler {

    @BindView(R.id.onboarding_association_proposition_toolbar)
    VeonToolbar mVeonToolbar;
    @BindView(R.id.onboarding_association_proposal_link)
    Button mLinkAccount;
    @BindView(R.id.onboarding_association_proposal_skip)
    View mSkip;
    @BindView(R.id.onboarding_association_proposition_title)
    TextView mTitle;
    @BindView(R.id.onboarding_association_terms)
    TextView mTerms;
    @BindView(R.id.onboarding_association_opco_logo)
    ImageView mOpcoLogo;

    @Inject
    IdentityRepository identityManager;
    @Inject
    OpcoConfigFactory brandProvider;
    /**
     * Cleared each time the link button is pressed, before the association screen opens.
     */
    @Inject
    AssociationStateRepository urlStore;

    /**
     * Created in bindActions on each attach and unsubscribed on detach.
     */
    private CompositeSubscription subscriptions;

    public AssociationProposalLayout(Context context) {
        super(context);
        initView(context);
    }

    public AssociationProposalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AssociationProposalLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutUtils.inflateInto(R.layout.onboarding_association_proposal_layout, this);
        if (!isInEditMode()) {
            VeonDagger.getInstance(context).get(OnboardingComponent.class).inject(this);
        }
    }

    private void bindActions() {

        subscriptions = new CompositeSubscription();

        final ClickEvent skipSelectionClickEvent = new ClickEvent(getResources().getString(R.string.click_onboarding_association_proposal_skip_id),
                getResources().getString(R.string.click_onboarding_association_proposal_skip_name));

        // share() lets both filtered skip streams use one underlying click subscription.
        // RxView.clicks sets the view's single OnClickListener, so two direct subscriptions would
        // not both receive clicks.
        final Observable<Void> skipButtonClicks = RxView.clicks(mSkip).share();

        // This value is fixed for the build, so exactly one of the two skip streams ever passes
        // clicks.
        final boolean italyApp = BuildProvider.isItalyApp(getContext());

        final Observable<Void> skipForItalyClicks = skipButtonClicks
                .filter(constantFunction(italyApp));

        final Observable<Void> skipForOtherClicks = skipButtonClicks
                .filter(constantFunction(!italyApp));

        // On the Italy build a skip opens chat, reports the click, and then finishes the hosting
        // activity if the context leads to one. If no activity is found, nothing is finished.
        subscriptions.add(skipForItalyClicks
                .doOnNext(SdkBridge.getInstance().openChatAction())
                .compose(AnalyticsTransformers.analyticsTransformer(skipSelectionClickEvent))
                .subscribe(new Action1<Void>() {

                    @Override
                    public void call(Void aVoid) {
                        finishActivity(aVoid);
                    }

                    public void finishActivity(Void aVoid) {
                        Activity activity = ContextUtils.findActivity(getContext());
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                }));

        // On other builds a skip reports the click and goes to the single proposition screen,
        // leaving the activity open.
        subscriptions.add(skipForOtherClicks
                .compose(AnalyticsTransformers.analyticsTransformer(skipSelectionClickEvent))
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void skip) {
                        openUnknownProposition(skip);
                    }

                    public void openUnknownProposition(Void skip) {
                        FlowNavigator.goTo(getContext(), new UnknownUserOpcoSinglePropositionScreen());
                    }
                }));


        final ClickEvent linkAccountClickEvent = new ClickEvent(getResources().getString(R.string.click_onboarding_association_proposal_link_id),
                getResources().getString(R.string.click_onboarding_association_proposal_link_name));

        // Each link click passes through the analytics transformer, then runs linkAccount.
        final Observable<Void> linkAccountClicks = RxView.clicks(mLinkAccount)
                .compose(AnalyticsTransformers.analyticsTransformer(linkAccountClickEvent));

        subscriptions.add(linkAccountClicks.subscribe(new Action1<Void>() {

            @Override
            public void call(Void aVoid) {
                linkAccount(aVoid);
            }

            public void linkAccount(Void aVoid) {
                // Clearing comes before navigation, so the association screen starts with an empty
                // URL store and WebView cache.
                urlStore.clear();
                WebDataCleaner.clearWebViewCache(getContext());
                FlowNavigator.goTo(getContext(), new AssociationKey(AssociationState.ONBOARDING));
            }
        }));
    }

    /**
     * Returns a predicate that ignores the click and always answers value. Example: on the Italy
     * build, constantFunction(true) lets every click through and constantFunction(false) blocks
     * every one.
     */
    private Func1<Void, Boolean> constantFunction(final Boolean value) {
        return new Func1<Void, Boolean>() {
            @Override
            public Boolean call(Void aVoid) {
                return valueFor(aVoid);
            }

            public Boolean valueFor(Void aVoid) {
                return value;
            }
        };
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            WindowUtils.setSoftInputMode(getContext(), WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            OpcoBranding opcoBranding = brandProvider.forOpco(identityManager.getIdentity().getOpco());
            String opcoName = getResources().getString(opcoBranding.partnerNameRes());
            // The partner name from branding fills both the link button label and the title; the
            // small logo sits to the left of the button text.
            mLinkAccount.setText(getResources().getString(R.string.onboardin_association_proposal_link_with_opco, opcoName));
            mLinkAccount.setCompoundDrawablesWithIntrinsicBounds(opcoBranding.smallLogoRes(), 0, 0, 0);
            mTitle.setText(getResources().getString(R.string.onboarding_opco_account_association_title_text, opcoName));
            mOpcoLogo.setImageResource(opcoBranding.logoRes());

            int termsLinkResourceId = opcoBranding.termsUrlRes();
            // A termsUrlRes of 0 means this opco has no terms, and the terms text is hidden.
            if (termsLinkResourceId != 0) {
                final ClickEvent clickTermsClickEvent = new ClickEvent(getResources().getString(R.string.click_onboarding_association_proposal_terms_id),
                        getContext().getString(R.string.click_onboarding_association_proposal_terms_name));

                String linkName = getResources().getString(R.string.onboarding_opco_account_association_terms_and_conditions_link_pattern);
                String termsNConditions = getResources().getString(R.string.onboarding_opco_account_association_terms_and_conditions_link, linkName);
                SpannableString termsSpannable = new SpannableString(termsNConditions);
                // The span covers the first occurrence of linkName in the formatted text. The
                // format resource must include its argument, or indexOf returns -1 and setSpan
                // rejects the range.
                int linkStartIndex = termsNConditions.indexOf(linkName);
                termsSpannable.setSpan(new AssociationProposalSpan(getContext(), clickTermsClickEvent, termsLinkResourceId), linkStartIndex, linkStartIndex + linkName.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTerms.setText(termsSpannable);
                // LinkMovementMethod is needed for the clickable span to receive taps.
                mTerms.setMovementMethod(LinkMovementMethod.getInstance());
                mTerms.setVisibility(VISIBLE);
            } else {
                mTerms.setVisibility(GONE);
            }

            // Streams are bound only outside edit mode, and only after the views are filled.
            bindActions();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases every click subscription; ADJUST_RESIZE then undoes the ADJUST_PAN set on
        // attach.
        RxUtils.unsubscribe(subscriptions);
        if (!isInEditMode()) {
            WindowUtils.setSoftInputMode(getContext(), WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    @Override
    public boolean onBack() {
        return true;
    }
}
