/*
 * Shows the current operator's self-care summary on the dashboard. On each attach it injects its
 * services, brands itself from the current opco's configuration and binds a presenter to itself.
 * It then switches its panels (loading, content, error, association, relink, subscription state)
 * from the streams the presenter feeds into the Func1 callbacks. Each callback sets a full or
 * partial set of visibilities, so the last handler to run decides what shows. Reload signals come
 * from window visibility, the try-again view and the subscription-state layout, merged in
 * getAccountId. Balance display splits by build and subscription type, and every stream
 * subscription sits in one CompositeSubscription that is cleared on detach.
 */
package com.jaldatro.veon.sdk.selfcare.dashboard.myveon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindDrawable;
import butterknife.BindView;

import com.solvarel.common.Nullables;
import com.solvarel.common.rx.util.RxTransformers;
import com.solvarel.features.FeatureSet;
import com.solvarel.di.VeonDagger;
import com.solvarel.identity.IdentityRepository;
import com.solvarel.identity.Opco;
import com.solvarel.identity.model.AssociationInfo;
import com.solvarel.identity.model.AssociationInfoMarket;
import com.solvarel.identity.model.AssociationStatus;
import com.solvarel.identity.model.Identity;
import com.solvarel.identity.model.OpcoInfo;
import com.jaldatro.android.analytics.core.events.ClickEvent;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.common.rx.loaders.stateful.error.VeonApiErrorCode;
import com.jaldatro.common.rx.loaders.stateful.error.VeonApiException;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.BuildProvider;
import com.jaldatro.veon.sdk.VeonActivity;
import com.jaldatro.veon.sdk.opco.NonAssociableOpco;
import com.jaldatro.veon.sdk.opco.VeonDefault;
import com.jaldatro.veon.sdk.opco.OpcoBranding;
import com.jaldatro.veon.sdk.opco.OpcoConfigFactory;
import com.jaldatro.veon.sdk.opco.Wind;
import com.jaldatro.veon.sdk.selfcare.dashboard.bundles.BundlesLayout;
import com.jaldatro.veon.sdk.selfcare.dashboard.di.DashboardComponent;
import com.jaldatro.veon.sdk.selfcare.dashboard.models.BalanceInfo;
import com.jaldatro.veon.sdk.selfcare.dashboard.models.ServiceConsumption;
import com.jaldatro.veon.sdk.selfcare.dashboard.models.SubscriptionState;
import com.jaldatro.veon.sdk.selfcare.dashboard.models.SubscriptionStateInfo;
import com.jaldatro.veon.sdk.selfcare.dashboard.models.SubscriptionType;
import com.jaldatro.veon.sdk.startup.AnalyticsTransformers;
import com.jaldatro.veon.sdk.storage.preferences.PreferenceStore;
import com.jaldatro.veon.sdk.utils.UsageTextFormatter;
import com.jaldatro.veon.sdk.widget.ColoredBarDrawable;
import com.jaldatro.veon.sdk.widget.LayoutUtils;

import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.subscriptions.CompositeSubscription;
import rx.Subscription;
import rx.subjects.PublishSubject;

/**
 * View that serves as the AssociationView for MyVeonPresenter, which receives this instance in
 * bindClickListeners and drives it through the callbacks below. The injected fields are only set
 * in onAttachedToWindow, so the accessors and callbacks need the view to have been attached first.
 */
public class MyVeonCard extends RelativeLayout implements AssociationView {

    /**
     * Gets a signal each time the window becomes visible, and getAccountId turns these into reload
     * requests. As a PublishSubject it keeps nothing, so a signal sent while nobody is subscribed
     * is lost, for example when the card hid itself and bound no presenter.
     */
    private final PublishSubject<Void> refreshSubject = PublishSubject.create();
    /**
     * Holds the presenter binding and every click stream. It is cleared rather than unsubscribed
     * on detach, so the same container accepts new subscriptions when the view is attached again.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @BindView(R.id.associable_msisdn) TextView mAssociableMsisdn;
    @BindView(R.id.balance) TextView mBalance;
    @BindView(R.id.balance_label) TextView mBalanceLabel;
    @BindView(R.id.balance_ongoing) TextView mBalanceOngoing;
    @BindView(R.id.balance_ongoing_label) TextView mBalanceOngoingLabel;
    @BindView(R.id.next_payment_seedetails) TextView mNextPaymentSeeDetails;
    @BindView(R.id.bundles_layout) BundlesLayout mBundlesLayout;
    @BindView(R.id.bundles_label) View mBundlesLabel;
    @BindView(R.id.myveon_loading) View mMyveonLoading;
    @BindView(R.id.myveon_content) View mMyveonContent;
    @BindView(R.id.myveon_error) View mMyveonError;
    @BindView(R.id.menu_wrapper) View mMenuWrapper;
    @BindView(R.id.myveon_unknown) View mMyVeonUnknown;
    @BindView(R.id.myveon_associable) View mMyveonAssociable;
    @BindView(R.id.relink_user_wrapper) View mRelinkUserWrapper;
    @BindView(R.id.balance_separator) View mBalanceSeparator;
    @BindView(R.id.associate_account_btn) Button mAssociateAccountButton;
    @BindView(R.id.associate_unknown_user_btn) Button mAssociateUnknownUserButton;
    @BindView(R.id.top_up) Button mTopUp;

    @BindView(R.id.account_msisdn) View mAccountMsisdn;
    @BindView(R.id.myveon_my_subscriptions) View mMySubscriptions;
    @BindView(R.id.myveon_offers) View mMyVeonOffers;
    @BindView(R.id.myveon_whats_new) View mMyVeonWhatsNew;
    @BindView(R.id.windtopup) View mWindTopUp;

    @BindView(R.id.unknown_user_opco_logo) ImageView mUnknownUserOpcoName;
    /**
     * Used only for Wind branding, as the associate-button background and the logo in the
     * association panels.
     */
    @BindDrawable(R.drawable.shape_orange_stroke) Drawable mShapeOrangeStroke;
    @BindDrawable(R.drawable.wind_logo) Drawable mUnknownUserWindLogo;

    @BindView(R.id.myveonassociable_opco_logo) ImageView mAssociableOpcoLogo;
    @BindView(R.id.myveonrelink_opco_logo) ImageView mRelinkOpcoLogo;
    @BindView(R.id.opco_join_button) Button mJoinOpcoButton;
    @BindView(R.id.windreminder) TextView mWindReminder;
    @BindView(R.id.myveonrelink_msisdn) TextView mRelinkMsisdn;
    @BindView(R.id.relink_account) View mRelinkAccount;
    @BindView(R.id.try_again) View mTryAgain;
    @BindView(R.id.join_policy) TextView mJoinPolicy;

    @BindView(R.id.deactivation_limit) TextView mDeactivationLimit;
    @BindView(R.id.usage_history) View mUsageHistory;

    @BindView(R.id.next_payment_layout) ViewGroup mNextPaymentLayout;
    @BindView(R.id.next_payment_amount) TextView mNextPaymentAmountText;
    @BindView(R.id.next_payment_divider) View mNextPaymentDivider;

    @BindView(R.id.mysubscriptionstate) LinearLayout mSubscriptionStateContainer;

    @BindView(R.id.myveon_opco_logo) ImageView mOpcoLogo;
    /**
     * Passed to ColoredBarDrawable together with the opco's primary colour to build the card
     * background.
     */
    @BindDimen(R.dimen.myveon_strip_width) int mMyVeonStripWidth;

    @Inject IdentityRepository identityManager;
    @Inject OpcoConfigFactory opcoProvider;
    @Inject MyVeonPresenter presenter;
    @Inject PreferenceStore helper;
    /**
     * Resolved again on each attach. The join click and the association callbacks read it, so they
     * rely on attach having run.
     */
    private OpcoBranding opcoConfig;
    private Opco opco;
    /**
     * Created only when the opco's FeatureSet enables subscription state and otherwise stays null.
     * getAccountId checks it for null, and onOfferState guards on the same feature flag.
     */
    private SubscriptionStateLayout subscriptionStateView;

    public MyVeonCard(Context context) {
        super(context);
        initView();
    }

    public MyVeonCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MyVeonCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * All three constructors call this, so the child layout is inflated into the card whichever
     * way it is created.
     */
    private void initView() {
        LayoutUtils.inflateInto(R.layout.selfcare_dashboard_myveon_layout, this);
    }

    /**
     * Runs on every attach, in an order that matters. identityManager and opcoProvider can only be
     * used after the DashboardComponent call, and opcoConfig must be set before bindClickListeners
     * because the join click and the presenter callbacks read it.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // In the layout editor nothing is injected, so all setup is skipped and only the inflated
        // layout is shown.
        if (!isInEditMode()) {
            VeonDagger.getInstance(getContext())
                    .get(DashboardComponent.class)
                    .showMyVeonCard(this);

            // The opco is read from the current identity on each attach, so a different identity
            // is picked up at the next attach.
            opco = identityManager.getIdentity().getOpco();
            opcoConfig = opcoProvider.forOpco(opco);

            // With the default branding the card hides itself and binds neither the presenter nor
            // any click, so it never reacts to data.
            if (opcoConfig instanceof VeonDefault) {
                this.setVisibility(GONE);
            } else {
                // The partner name fills the join button and policy texts. updateAssociationState
                // may later replace the policy text.
                String opcoName = getResources().getString(opcoConfig.partnerNameRes());

                mOpcoLogo.setImageResource(opcoConfig.logoRes());
                setBackground(new ColoredBarDrawable(mMyVeonStripWidth, ContextCompat.getColor(getContext(), opcoConfig.primaryColorRes())));
                mTopUp.setBackgroundResource(opcoConfig.primaryColorRes());
                // Text colour follows isSelfCareEnabled: veon_text when enabled, veon_white
                // otherwise. The Wind join button below uses the same rule.
                mTopUp.setTextColor(ContextCompat.getColor(getContext(),
                        opcoConfig.isSelfCareEnabled() ? R.color.veon_text : R.color.veon_white));
                mAssociableOpcoLogo.setImageResource(opcoConfig.logoRes());
                mJoinOpcoButton.setText(getResources().getString(R.string.selfcare_dashboard_myveon_join_opco, opcoName));

                mJoinPolicy.setText(getResources().getString(R.string.selfcare_dashboard_myveon_policy_join, opcoName));

                if (opcoConfig instanceof Wind) {
                    mJoinOpcoButton.setBackgroundResource(opcoConfig.primaryColorRes());
                    mJoinOpcoButton.setTextColor(ContextCompat.getColor(getContext(),
                            opcoConfig.isSelfCareEnabled() ? R.color.veon_text : R.color.veon_white));
                }

                // The state layout is built under the same feature check that onOfferState uses,
                // so onOfferState can call showState on it without a null check.
                if (FeatureSet.forOpco(opco).isSubscriptionStateEnabled()) {
                    subscriptionStateView = new SubscriptionStateLayout(getContext());
                    ViewGroup.LayoutParams myveonStateLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    subscriptionStateView.setLayoutParams(myveonStateLayoutParams);
                    // Clearing first keeps a single state layout in the container, since this
                    // method runs again on every re-attach.
                    mSubscriptionStateContainer.removeAllViews();
                    mSubscriptionStateContainer.addView(subscriptionStateView);
                }

                mUnknownUserOpcoName.setImageResource(opcoConfig.logoRes());
                mRelinkOpcoLogo.setImageResource(opcoConfig.logoRes());
                mWindReminder.setVisibility(opco == Opco.WIND ? VISIBLE : GONE);

                // Binding runs last, after opcoConfig and subscriptionStateView are in place, so
                // getAccountId can see the state layout if the presenter calls it while binding.
                bindClickListeners();
            }
        }
    }

    /**
     * Binds the presenter and every click stream into subscriptions. Most clicks pass through
     * analyticsTransformer with their ClickEvent before opening a screen. Usage history and my
     * subscriptions open with no analytics event.
     */
    private void bindClickListeners() {
        // bindView gets this card and returns one Subscription, which is released together with
        // the click streams on detach.
        subscriptions.add(presenter.bindView(this));

        ClickEvent clickEventMyVeonDashboard = new ClickEvent(getResources().getString(R.string.click_selfcare_dashboard_myveon_dashboard_id), getResources().getString(R.string.click_selfcare_dashboard_myveon_dashboard_name));
        ClickEvent clickEventMyVeonTopUp = new ClickEvent(getResources().getString(R.string.click_selfcare_dashboard_myveon_topup_id), getResources().getString(R.string.click_selfcare_dashboard_myveon_topup_name));
        ClickEvent clickEventMyVeonLinkAccount = new ClickEvent(getResources().getString(R.string.click_selfcare_dashboard_myveon_linkaccount_id), getResources().getString(R.string.click_selfcare_dashboard_myveon_linkaccount_name));
        ClickEvent clickEventMyVeonJoin = new ClickEvent(getResources().getString(R.string.click_selfcare_dashboard_myveon_join_id), getResources().getString(R.string.click_selfcare_dashboard_myveon_join_name));
        ClickEvent clickEventMyVeonOffers = new ClickEvent(getResources().getString(R.string.click_selfcare_dashboard_myveon_offers_id), getResources().getString(R.string.click_selfcare_dashboard_myveon_offers_name));
        ClickEvent clickEventMyVeonWahtsNew = new ClickEvent(getResources().getString(R.string.click_selfcare_dashboard_myveon_whats_new_id), getResources().getString(R.string.click_selfcare_dashboard_myveon_whats_new_name));
        ClickEvent clickEventNextPaymentSeeDetails = new ClickEvent(getResources().getString(R.string.click_selfcare_dashboard_myveon_next_payment_see_details_id), getResources().getString(R.string.click_selfcare_dashboard_myveon_next_payment_see_details_name));

        subscriptions.add(com.jakewharton.rxbinding.view.RxView.clicks(mTopUp)
                .compose(AnalyticsTransformers.analyticsTransformer(clickEventMyVeonTopUp))
                .subscribe(ignored -> VeonActivity.openTopUp(getContext())));
        // Bundle taps carry the tapped position, which is handed on to the breakdown screen.
        subscriptions.add(mBundlesLayout.positionClicks().compose(AnalyticsTransformers.analyticsTransformer(clickEventMyVeonDashboard)).subscribe(position -> VeonActivity.openBreakdown(getContext(), position)));
        // The associate button and the relink view share the link-account event, and both open the
        // association screen through updateAssociateScreen.
        subscriptions.add(com.jakewharton.rxbinding.view.RxView.clicks(mAssociateAccountButton).compose(AnalyticsTransformers.analyticsTransformer(clickEventMyVeonLinkAccount)).subscribe(ignored -> {
            updateAssociateScreen();
        }));
        subscriptions.add(com.jakewharton.rxbinding.view.RxView.clicks(mRelinkAccount).compose(AnalyticsTransformers.analyticsTransformer(clickEventMyVeonLinkAccount)).subscribe(ignored -> {
            updateAssociateScreen();
        }));
        // opcoConfig is read when the click happens, so the partner URL follows the branding from
        // the latest attach.
        subscriptions.add(com.jakewharton.rxbinding.view.RxView.clicks(mJoinOpcoButton).compose(AnalyticsTransformers.analyticsTransformer(clickEventMyVeonJoin)).subscribe(ignored -> VeonActivity.openJoinOpco(getContext(), opcoConfig.partnerUrlRes())));
        subscriptions.add(com.jakewharton.rxbinding.view.RxView.clicks(mAssociateUnknownUserButton).compose(AnalyticsTransformers.analyticsTransformer(clickEventMyVeonLinkAccount)).subscribe(ignored -> VeonActivity.openAssociation(getContext())));

        subscriptions.add(com.jakewharton.rxbinding.view.RxView.clicks(mUsageHistory).subscribe(ignored -> VeonActivity.openUsageSummary(getContext())));
        subscriptions.add(com.jakewharton.rxbinding.view.RxView.clicks(mMySubscriptions).subscribe(ignored -> VeonActivity.openMySubscriptions(getContext())));
        subscriptions.add(com.jakewharton.rxbinding.view.RxView.clicks(mMyVeonOffers).compose(AnalyticsTransformers.analyticsTransformer(clickEventMyVeonOffers)).subscribe(ignored -> VeonActivity.openOfferCategories(getContext())));

        // The Wind top-up entry, shown for postpaid in updateBalanceViews, logs the same event as
        // mTopUp and opens the same screen.
        subscriptions.add(com.jakewharton.rxbinding.view.RxView.clicks(mWindTopUp)
                .compose(AnalyticsTransformers.analyticsTransformer(clickEventMyVeonTopUp))
                .subscribe(ignored -> VeonActivity.openTopUp(getContext())));
        subscriptions.add(com.jakewharton.rxbinding.view.RxView.clicks(mMyVeonWhatsNew).compose(AnalyticsTransformers.analyticsTransformer(clickEventMyVeonWahtsNew)).subscribe(ignored -> VeonActivity.openWindOffers(getContext())));

        // Opens the subscriptions screen like mMySubscriptions, but logs its own next-payment
        // analytics event.
        subscriptions.add(com.jakewharton.rxbinding.view.RxView.clicks(mNextPaymentSeeDetails)
                .compose(AnalyticsTransformers.analyticsTransformer(clickEventNextPaymentSeeDetails))
                .subscribe(ignored -> VeonActivity.openMySubscriptions(getContext())));
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        // Each switch of the window to VISIBLE pushes a refresh. getAccountId drops the first one
        // its subscriber sees.
        if (!isInEditMode() && visibility == VISIBLE && subscriptions != null) {
            refreshSubject.onNext(null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stops the presenter binding and all clicks. The next onAttachedToWindow binds them
        // again.
        subscriptions.clear();
    }

    @Override
    public Observable<String> getPhoneNumber() {
        // Returns one value: the identity's default association status, or the toValue() form of
        // ASSOCIATION_NOT_POSSIBLE when that status is null. Observable.just takes an already
        // computed argument, so the status is read when this method is called, not at
        // subscription.
        return Observable.just(identityManager.getIdentity().getDefaultAssociationStatus() == null ?
                AssociationStatus.ASSOCIATION_NOT_POSSIBLE.toValue() :
                identityManager.getIdentity().getDefaultAssociationStatus());
    }

    @Override
    public Observable<String> getAccountId() {
        // Merges three reload sources: visibility refreshes after the first one, try-again taps,
        // and the state layout's own try-again clicks if that layout exists when this method is
        // called. Each signal is mapped to the default association status read at that moment,
        // falling back to ASSOCIATION_NOT_POSSIBLE.toString() when it is null. skip(1) means only
        // a later return to VISIBLE triggers a reload.
        return Observable.merge(refreshSubject.asObservable().skip(1),
                com.jakewharton.rxbinding.view.RxView.clicks(mTryAgain),
                subscriptionStateView != null ? subscriptionStateView.tryAgainClicks() : Observable.empty())
                .map(ignored -> identityManager.getIdentity().getDefaultAssociationStatus() == null ?
                        AssociationStatus.ASSOCIATION_NOT_POSSIBLE.toString() :
                        identityManager.getIdentity().getDefaultAssociationStatus());
    }

    /**
     * Refines the association panels from the validation info in identityManager. When there is
     * none, it only logs and leaves the views as the caller set them.
     */
    private void updateAssociationState() {
        OpcoInfo result = identityManager.getValidationInfo();
        if (result != null) {

            boolean isOpco = result.isOpco();
            boolean isAssociable = result.isAssociable();
            AssociationInfo characteristics = result.getCharacteristics();

            // Missing characteristics count as neither consumer nor corporate.
            boolean isConsumer = characteristics != null && characteristics.getMarket() == AssociationInfoMarket.CONSUMER;
            boolean isCorporate = characteristics != null && characteristics.getMarket() == AssociationInfoMarket.CORPORATE;

            // Wind gets the orange stroke on the associate button before the branches run. The
            // consumer branch below replaces it with a primary background.
            if (opcoConfig instanceof Wind) {
                mAssociateUnknownUserButton.setBackground(mShapeOrangeStroke);
            }

            // Branches on isOpco, isAssociable and the market. With neither flag, only join shows.
            // Associable non-opco users and associable corporate opco users see both join and
            // associate. Associable consumer opco users see only associate. Opco users who are not
            // associable see neither, plus a cannot-join policy text. An associable opco user
            // whose market is neither consumer nor corporate matches no branch, so the panels keep
            // the caller's state. Every matching branch shows mMyVeonUnknown and hides
            // mMyveonAssociable.
            if (!isOpco && !isAssociable) {
                // unknown user
                mMyVeonUnknown.setVisibility(VISIBLE);
                mJoinOpcoButton.setVisibility(VISIBLE);
                mAssociateUnknownUserButton.setVisibility(GONE);
                mMyveonAssociable.setVisibility(GONE);
            } else if (!isOpco && isAssociable) {
                // associable user
                mMyVeonUnknown.setVisibility(VISIBLE);
                mJoinOpcoButton.setVisibility(VISIBLE);
                mAssociateUnknownUserButton.setVisibility(VISIBLE);
                mMyveonAssociable.setVisibility(GONE);
            } else if (isOpco && isCorporate && isAssociable) {
                // corporate user
                mMyVeonUnknown.setVisibility(VISIBLE);
                mJoinOpcoButton.setVisibility(VISIBLE);
                mAssociateUnknownUserButton.setVisibility(VISIBLE);
                mMyveonAssociable.setVisibility(GONE);

                String joinPolicyText = getContext().getString(R.string.selfcare_dashboard_myveon_policy_corporate);
                mJoinPolicy.setText(joinPolicyText);

            } else if (isOpco && isConsumer && isAssociable) {
                // consumer user
                // only associate
                mMyVeonUnknown.setVisibility(VISIBLE);
                // The associate button becomes the primary action here, with a Wind or generic
                // primary background and text in the opco's secondary colour.
                mJoinOpcoButton.setVisibility(GONE);
                mAssociateUnknownUserButton.setVisibility(VISIBLE);
                if (opcoConfig instanceof Wind) {
                    mAssociateUnknownUserButton.setBackgroundResource(R.drawable.button_primary_wind_background_state);
                } else {
                    mAssociateUnknownUserButton.setBackgroundResource(R.drawable.button_primary_background_state);
                }
                mAssociateUnknownUserButton.setTextColor(ContextCompat.getColor(getContext(), opcoConfig.secondaryColorRes()));
                mMyveonAssociable.setVisibility(GONE);

                String joinPolicyText = getContext().getString(R.string.selfcare_dashboard_myveon_policy_consumer);
                mJoinPolicy.setText(joinPolicyText);

            } else if (isOpco && !isAssociable) {
                // can't join
                mMyVeonUnknown.setVisibility(VISIBLE);
                mMyveonAssociable.setVisibility(GONE);
                mJoinOpcoButton.setVisibility(GONE);
                mAssociateUnknownUserButton.setVisibility(GONE);
                // The cannot-join policy text is filled with the partner name from the branding.
                String opcoName = getResources().getString(opcoConfig.partnerNameRes());
                String joinPolicyText = getContext().getString(R.string.selfcare_dashboard_myveon_policy_cannot_join, opcoName);
                mJoinPolicy.setText(joinPolicyText);
            }

        } else {
            Logger.d("Validation info not available, requesting");
        }
    }

    @Override
    public rx.functions.Func1<Observable<String>, Subscription> onAssociationPossible() {
        // Non-associable identities get the unknown panel with an associate button, if the
        // branding is Wind or is not a NonAssociableOpco. Every other case gets the associable
        // panel showing the country prefix and msisdn. updateAssociationState runs last, so when
        // validation info exists its choices win, including hiding mMyveonAssociable again.
        return RxTransformers.subscribeWith(accountId -> {
            Logger.log("associationIsPossible()");
            Identity identity = identityManager.getIdentity();

            if (!identity.isAssociable() && (opcoConfig instanceof Wind || !(opcoConfig instanceof NonAssociableOpco))) {
                mMyVeonUnknown.setVisibility(VISIBLE);
                mAssociateUnknownUserButton.setVisibility(VISIBLE);
                mMyveonAssociable.setVisibility(GONE);

                // For Wind the button gets primary-colour text on the orange stroke, and the logo
                // is swapped to the bundled Wind drawable.
                if (opcoConfig instanceof Wind) {
                    mAssociateUnknownUserButton.setTextColor(ContextCompat.getColor(getContext(), opcoConfig.primaryColorRes()));
                    mAssociateUnknownUserButton.setBackground(mShapeOrangeStroke);
                    mUnknownUserOpcoName.setImageDrawable(mUnknownUserWindLogo);
                }
            } else {
                mAssociableMsisdn.setText(getContext().getString(R.string.selfcare_dashboard_myveon_associable_msisdn, identity.getCountryPrefix(), identity.getMsisdn()));

                mMyVeonUnknown.setVisibility(GONE);
                mAssociateUnknownUserButton.setVisibility(GONE);
                mMyveonAssociable.setVisibility(VISIBLE);
            }

            // The account, loading, content, error, menu and relink parts are hidden in either
            // case.
            mAccountMsisdn.setVisibility(GONE);
            mMyveonLoading.setVisibility(GONE);
            mMyveonContent.setVisibility(GONE);
            mMyveonError.setVisibility(GONE);
            mMenuWrapper.setVisibility(GONE);
            mRelinkUserWrapper.setVisibility(GONE);

            updateAssociationState();
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public rx.functions.Func1<Observable<String>, Subscription> onAssociationNotPossible() {
        // Hides all data panels and the associable and relink panels, and shows mMyVeonUnknown
        // with the associate button hidden. updateAssociationState then sets the buttons and
        // policy text from the validation info.
        return RxTransformers.subscribeWith(accountId -> {
            Logger.log("associationNotPossible()");
            mAccountMsisdn.setVisibility(GONE);
            mMyveonLoading.setVisibility(GONE);
            mMyveonContent.setVisibility(GONE);
            mMyveonError.setVisibility(GONE);
            mMenuWrapper.setVisibility(GONE);

            mMyVeonUnknown.setVisibility(VISIBLE);
            mMyveonAssociable.setVisibility(GONE);
            mRelinkUserWrapper.setVisibility(GONE);
            mAssociateUnknownUserButton.setVisibility(GONE);

            updateAssociationState();
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public rx.functions.Func1<Observable<Loading>, Subscription> onContentState() {
        // Handler for Loading values. It shows the account header, spinner and menu, and hides
        // content, error, the association panels and the state container. It then filters the menu
        // entries by feature flags.
        return RxTransformers.subscribeWith(loading -> {
            Logger.log("dataLoadingStart()");
            mAccountMsisdn.setVisibility(VISIBLE);
            mMyveonLoading.setVisibility(VISIBLE);
            mMyveonContent.setVisibility(GONE);
            mMyveonError.setVisibility(GONE);
            mMenuWrapper.setVisibility(VISIBLE);

            mMyVeonUnknown.setVisibility(GONE);
            mMyveonAssociable.setVisibility(GONE);
            mRelinkUserWrapper.setVisibility(GONE);

            // The state container stays hidden until onOfferState shows it for a state other than
            // ACTIVE or UNKNOWN.
            mSubscriptionStateContainer.setVisibility(GONE);

            updateMenuVisibility();
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public rx.functions.Func1<Observable<Failure>, Subscription> onLoadingState() {
        // Handler for Failure values, with three outcomes. An error that is not a
        // VeonApiException, or an API error with any other code, shows the error panel with header
        // and menu. ASSOCIATION_NOT_FOUND_ERROR hides everything except the relink panel.
        return RxTransformers.subscribeWith(failure -> {
            Logger.log(failure.getError(), "dataLoadingFailed()");

            if (!(failure.getError() instanceof VeonApiException)) {
                mAccountMsisdn.setVisibility(VISIBLE);
                mMyveonLoading.setVisibility(GONE);
                mMyveonContent.setVisibility(GONE);
                mMyveonError.setVisibility(VISIBLE);
                mMenuWrapper.setVisibility(VISIBLE);

                mMyVeonUnknown.setVisibility(GONE);
                mMyveonAssociable.setVisibility(GONE);
                mRelinkUserWrapper.setVisibility(GONE);

                updateMenuVisibility();
            } else if (((VeonApiException) Nullables.cast(failure.getError())).getErrorCode() == VeonApiErrorCode.ASSOCIATION_NOT_FOUND_ERROR) {
                mAccountMsisdn.setVisibility(GONE);
                mMyveonLoading.setVisibility(GONE);
                mMyveonContent.setVisibility(GONE);
                mMyveonError.setVisibility(GONE);
                mMenuWrapper.setVisibility(GONE);

                mMyVeonUnknown.setVisibility(GONE);
                mMyveonAssociable.setVisibility(GONE);
                mRelinkUserWrapper.setVisibility(VISIBLE);
            } else {
                mAccountMsisdn.setVisibility(VISIBLE);
                mMyveonLoading.setVisibility(GONE);
                mMyveonContent.setVisibility(GONE);
                mMyveonError.setVisibility(VISIBLE);
                mMenuWrapper.setVisibility(VISIBLE);

                mMyVeonUnknown.setVisibility(GONE);
                mMyveonAssociable.setVisibility(GONE);
                mRelinkUserWrapper.setVisibility(GONE);

                updateMenuVisibility();
            }

        }, AndroidSchedulers.mainThread());
    }

    @Override
    public rx.functions.Func1<Observable<Success>, Subscription> onErrorState() {
        // Handler for Success values. It swaps the spinner for content and hides the association
        // panels. mMenuWrapper is left alone, so it keeps the visibility set by the loading
        // handler or by onOfferState.
        return RxTransformers.subscribeWith(success -> {
            Logger.log("dataLoadingCompleted()");
            mAccountMsisdn.setVisibility(VISIBLE);
            mMyveonLoading.setVisibility(GONE);
            mMyveonContent.setVisibility(VISIBLE);
            mMyveonError.setVisibility(GONE);

            mMyVeonUnknown.setVisibility(GONE);
            mMyveonAssociable.setVisibility(GONE);
            mRelinkUserWrapper.setVisibility(GONE);

            updateMenuVisibility();
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public rx.functions.Func1<Observable<BalanceInfo>, Subscription> onBalanceState() {
        // Builds for which BuildProvider.isItalyApp is true use the reduced updateBalanceViews
        // layout, and all others use updateBalanceDetails.
        return RxTransformers.subscribeWith(balanceInfo -> {
            Logger.log("userBalance()");
            if (BuildProvider.isItalyApp(getContext())) {
                updateBalanceViews(balanceInfo);
            } else {
                updateBalanceDetails(balanceInfo);
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public rx.functions.Func1<Observable<List<ServiceConsumption>>, Subscription> onActionsState() {
        return RxTransformers.subscribeWith(serviceConsumptions -> {
            Logger.log("userBundles()");
            // The label is hidden for an empty list, but setBuckets still gets the list whatever
            // its size.
            mBundlesLabel.setVisibility(serviceConsumptions.isEmpty() ? View.GONE : View.VISIBLE);
            mBundlesLayout.setBuckets(serviceConsumptions);
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public rx.functions.Func1<Observable<SubscriptionStateInfo>, Subscription> onOfferState() {
        // Does nothing unless the opco enables subscription state. ACTIVE and UNKNOWN hide the
        // state container, and any other state is shown through subscriptionStateView with its
        // message and actions.
        return RxTransformers.subscribeWith(subscriptionStateInfo -> {
            if (FeatureSet.forOpco(opco).isSubscriptionStateEnabled()) {
                Logger.log("userSubscriptionState()");

                SubscriptionState subscriptionState = subscriptionStateInfo.getState();
                if (subscriptionState == SubscriptionState.ACTIVE || subscriptionState == SubscriptionState.UNKNOWN) {
                    mSubscriptionStateContainer.setVisibility(View.GONE);
                } else {
                    mSubscriptionStateContainer.setVisibility(View.VISIBLE);
                    subscriptionStateView.showState(subscriptionState, subscriptionStateInfo.getMessage(), subscriptionStateInfo.getStateActions());
                    // BLOCKED hides content and menu and gives the account header the grey line
                    // background. Other shown states keep content and menu visible on a white
                    // background.
                    int visibility = subscriptionState == SubscriptionState.BLOCKED ?
                            View.GONE : View.VISIBLE;
                    mMyveonContent.setVisibility(visibility);
                    mMenuWrapper.setVisibility(visibility);

                    int resId = subscriptionState == SubscriptionState.BLOCKED ?
                            R.drawable.grey_line : R.color.veon_white;
                    mAccountMsisdn.setBackgroundResource(resId);
                }
            }
        }, AndroidSchedulers.mainThread());
    }

    /**
     * Sets the offers, what's new, subscriptions and usage history entries from the current opco's
     * feature flags. The loading, success and failure handlers call it whenever the menu can
     * become visible.
     */
    private void updateMenuVisibility() {
        FeatureSet featureSet = FeatureSet.forOpco(opco);

        mMyVeonOffers.setVisibility(featureSet.isOffersEnabled() ? View.VISIBLE : View.GONE);
        mMyVeonWhatsNew.setVisibility(featureSet.isWhatsNewEnabled() ? View.VISIBLE : View.GONE);
        mMySubscriptions.setVisibility(featureSet.isMySubscriptionsEnabled() ? View.VISIBLE : View.GONE);
        mUsageHistory.setVisibility(featureSet.isUsageHistoryEnabled() ? View.VISIBLE : View.GONE);
    }

    private void updateAssociateScreen() {
        VeonActivity.openAssociation(getContext());
    }

    /**
     * POSTPAID hides every balance view and mTopUp and shows mWindTopUp instead. PREPAID shows the
     * ongoing balance with mTopUp. Any other subscription type leaves the views unchanged.
     */
    private void updateBalanceViews(BalanceInfo balanceInfo) {
        if (balanceInfo.getSubscriptionType() == SubscriptionType.POSTPAID) {
            mBalanceLabel.setVisibility(GONE);
            mBalance.setVisibility(GONE);
            mBalanceSeparator.setVisibility(GONE);
            mBalanceOngoingLabel.setVisibility(GONE);
            mBalanceOngoing.setVisibility(GONE);
            mTopUp.setVisibility(GONE);
            mWindTopUp.setVisibility(VISIBLE);
        } else if (balanceInfo.getSubscriptionType() == SubscriptionType.PREPAID) {
            mBalanceLabel.setVisibility(GONE);
            mBalance.setVisibility(GONE);
            mBalanceSeparator.setVisibility(GONE);
            mBalanceOngoingLabel.setVisibility(VISIBLE);
            mBalanceOngoing.setVisibility(VISIBLE);
            mTopUp.setVisibility(VISIBLE);
            mWindTopUp.setVisibility(GONE);
            // Passing null opco and type makes showOngoingBalance use the generic current-balance
            // label.
            showOngoingBalance(balanceInfo.getBalance(), balanceInfo.getCurrencyCode(), null, null);
        }
    }

    /**
     * POSTPAID shows the ongoing balance plus either the previous balance coloured by sign or, for
     * the isKyivstar opco, the deactivation limit. PREPAID shows only the ongoing balance. In both
     * cases the next payment row appears only for the isKyivstar opco when a next payment exists.
     */
    private void updateBalanceDetails(BalanceInfo balanceInfo) {
        double previousBalance;

        final boolean isKyivstar = identityManager.getIdentity().getOpco() == Opco.KYIVSTAR;

        final String currencyCode = balanceInfo.getCurrencyCode();
        if (balanceInfo.getSubscriptionType() == SubscriptionType.POSTPAID) {
            mBalanceLabel.setVisibility(VISIBLE);
            mBalance.setVisibility(VISIBLE);
            mBalanceSeparator.setVisibility(VISIBLE);
            mBalanceOngoingLabel.setVisibility(VISIBLE);
            mBalanceOngoing.setVisibility(VISIBLE);
            mTopUp.setVisibility(VISIBLE);
            mWindTopUp.setVisibility(GONE);
            // A null previous balance is shown as 0, which showBalanceAmount renders in grey.
            if (balanceInfo.getPreviousBalance() != null) {
                try {
                    previousBalance = balanceInfo.getPreviousBalance();
                } catch (NullPointerException npe) {
                    previousBalance = 0;
                    Logger.e("Unboxing previous balance failed");
                }
            } else {
                previousBalance = 0;
            }
            // The nulls keep the generic label here even for the isKyivstar opco. The prepaid
            // label is only chosen in the PREPAID branch.
            showOngoingBalance(balanceInfo.getBalance(), currencyCode, null, null);

            // The isKyivstar case hides the previous-balance views just shown and offers the
            // deactivation limit instead. It hides that row when the limit is null.
            if (isKyivstar) {
                mBalance.setVisibility(GONE);
                mBalanceLabel.setVisibility(GONE);
                mBalanceSeparator.setVisibility(GONE);

                if (balanceInfo.getDeactivationLimit() != null) {
                    double deactivationLimit;
                    try {
                        deactivationLimit = balanceInfo.getDeactivationLimit();
                    } catch (NullPointerException npe) {
                        Logger.e("Unboxing deactivation limit failed");
                        deactivationLimit = 0;
                    }
                    showDeactivationLimit(deactivationLimit, currencyCode);
                } else {
                    mDeactivationLimit.setVisibility(GONE);
                }
            } else {
                showBalanceAmount(previousBalance, currencyCode);
            }
        } else if (balanceInfo.getSubscriptionType() == SubscriptionType.PREPAID) {
            mBalanceLabel.setVisibility(GONE);
            mBalance.setVisibility(GONE);
            mBalanceSeparator.setVisibility(GONE);
            mBalanceOngoingLabel.setVisibility(VISIBLE);
            mBalanceOngoing.setVisibility(VISIBLE);
            mTopUp.setVisibility(VISIBLE);
            mWindTopUp.setVisibility(GONE);
            mDeactivationLimit.setVisibility(GONE);
            // Passing the opco and PREPAID lets showOngoingBalance pick the prepaid label for the
            // isKyivstar opco.
            showOngoingBalance(balanceInfo.getBalance(), currencyCode, identityManager.getIdentity().getOpco(), SubscriptionType.PREPAID);
        }

        Double nextPayment = balanceInfo.getNextPayment();
        // Both conditions are needed. For example, a next payment of 120.0 on any other opco
        // leaves the row and divider hidden. Both text styles passed here are 14sp.
        if(nextPayment != null && isKyivstar) {
            mNextPaymentLayout.setVisibility(VISIBLE);
            mNextPaymentDivider.setVisibility(VISIBLE);
            CharSequence styledBalanceText = UsageTextFormatter.formatWithCurrencySpans( getContext(), nextPayment,
                    R.style.Veon_Text_14sp,
                    currencyCode,
                    R.style.Veon_Text_14sp,
                    Locale.getDefault());
            mNextPaymentAmountText.setText(styledBalanceText);
        } else {
            mNextPaymentLayout.setVisibility(GONE);
            mNextPaymentDivider.setVisibility(GONE);
        }
    }

    private void showOngoingBalance(double balance, String currencyCode, Opco identityManagerOpco, SubscriptionType type) {
        // Formats the balance with the 42sp light and 28sp styles and the default locale into
        // mBalanceOngoing. The prepaid label appears only when isKyivstarAndPrepaid holds, so any
        // call passing nulls gets the generic label.
        final CharSequence styledBalanceText = UsageTextFormatter.formatWithCurrencySpans(getContext(), balance,
                R.style.Veon_Text_Light_42sp,
                currencyCode,
                R.style.Veon_Text_28sp,
                Locale.getDefault());
        mBalanceOngoing.setText(styledBalanceText);
        boolean isKyivstarAndPrepaid = identityManagerOpco != null && identityManagerOpco == Opco.KYIVSTAR &&
                type != null && type == SubscriptionType.PREPAID;
        if(isKyivstarAndPrepaid) {
            mBalanceOngoingLabel.setText(R.string.selfcare_dashboard_myveon_current_balance_prepaid_kyivstar);
        } else {
            mBalanceOngoingLabel.setText(R.string.selfcare_dashboard_myveon_current_balance);
        }
    }

    private void showDeactivationLimit(double deactivationLimit, String currencyCode) {
        // The row is made visible first, then the formatted limit, with style arguments of 0, is
        // inserted into the deactivation-limit string resource.
        mDeactivationLimit.setVisibility(VISIBLE);
        CharSequence styledBalanceText = UsageTextFormatter.formatWithCurrencySpans( getContext(), deactivationLimit, 0, currencyCode, 0, Locale.getDefault());
        mDeactivationLimit.setText(getContext().getString(R.string.selfcare_dashboard_myveon_deactivation_limit, styledBalanceText));
    }

    private void showBalanceAmount(double balance, String currencyCode) {
        // Picks styles by sign: 0 is grey, above 0 is blue and below 0 is red. For example, -12.5
        // gets the red 42sp and 28sp styles, and 0.0, which includes a null previous balance, gets
        // the grey ones. The label is always the last-balance string.
        int firstTextStyle;
        int secondTextStyle;
        if (balance == 0) {
            firstTextStyle = R.style.Veon_Text_Light_42sp_Grey;
            secondTextStyle = R.style.Veon_Text_28sp_Grey;
        } else if (balance > 0) {
            firstTextStyle = R.style.Veon_Text_Light_42sp_Blue;
            secondTextStyle = R.style.Veon_Text_28sp_Blue;
        } else {
            firstTextStyle = R.style.Veon_Text_Light_42sp_Red;
            secondTextStyle = R.style.Veon_Text_28sp_Red;
        }

        CharSequence styledBalanceText = UsageTextFormatter.formatWithCurrencySpans( getContext(), balance, firstTextStyle, currencyCode, secondTextStyle, Locale.getDefault());
        mBalance.setText(styledBalanceText);
        mBalanceLabel.setText(R.string.selfcare_dashboard_breakdown_last_balance);
    }
}
