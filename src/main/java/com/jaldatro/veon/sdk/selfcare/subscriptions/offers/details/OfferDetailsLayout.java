/*
 * Shows one offer's details and relays the user's actions. On attach it reads the offer id from
 * the current flow key, colours itself from the operator's branding and binds an injected
 * presenter. The presenter is served through the view methods: getMsisdn supplies the id, and the
 * functions returned by getOfferStarted, getOfferError, getOfferCompleted and getOfferLoaded turn
 * each state into UI work. A completed offer is kept in currentOffer and spread over the title,
 * validity, family plan, bundles, prices and long description. The activate button either emits a
 * top-up offer on getSelectedOffer or opens checkout. All subscriptions live from attach to
 * detach.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.details;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.solvarel.common.Period;
import com.solvarel.common.Preconditions;
import com.solvarel.common.rx.util.RxTransformers;
import com.solvarel.components.loaders.VeonOverlayLoader;
import com.solvarel.components.toolbars.ToolbarActionFilter;
import com.solvarel.components.toolbars.VeonBaseToolbar;
import com.solvarel.components.toolbars.VeonSimpleToolbar;
import com.solvarel.di.VeonDagger;
import com.solvarel.identity.IdentityRepository;
import com.solvarel.identity.model.Identity;
import com.jaldatro.android.analytics.core.events.ClickEvent;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.common.checks.StringUtils;
import com.jaldatro.common.context.ContextUtils;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.analytics.ToolbarAnalyticsListener;
import com.jaldatro.veon.sdk.dagger.scopes.ScopeGroup;
import com.jaldatro.veon.sdk.finance.TopUpKey;
import com.jaldatro.veon.sdk.flow.FlowNavigator;
import com.jaldatro.veon.sdk.flow.LayoutKey;
import com.jaldatro.veon.sdk.html.InnerWebBrowserKey;
import com.jaldatro.veon.sdk.opco.OpcoBranding;
import com.jaldatro.veon.sdk.opco.OpcoConfigFactory;
import com.jaldatro.veon.sdk.selfcare.dashboard.models.FamilyGroup;
import com.jaldatro.veon.sdk.selfcare.family.FamilyPlanLayout;
import com.jaldatro.veon.sdk.selfcare.subscriptions.injection.SubscriptionsComponent;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.checkout.OffersCheckoutKey;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models.Offer;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models.OfferInfo;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models.OfferSubtype;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models.OfferType;
import com.jaldatro.veon.sdk.selfcare.subscriptions.models.Charge;
import com.jaldatro.veon.sdk.selfcare.subscriptions.models.ChargeSet;
import com.jaldatro.veon.sdk.selfcare.subscriptions.models.ServiceBundle;
import com.jaldatro.veon.sdk.startup.AnalyticsTransformers;
import com.jaldatro.veon.sdk.utils.HtmlUtils;
import com.jaldatro.veon.sdk.utils.LinkClickInterceptor;
import com.jaldatro.veon.sdk.widget.LayoutUtils;
import com.jaldatro.veon.sdk.widget.OverlayErrorLayout;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class OfferDetailsLayout extends FrameLayout implements OfferDetailsView {

    /**
     * Set by Dagger in setUp, as are identityProvider and themeProvider; all three stay null in
     * edit mode, which is why onAttachedToWindow skips its work there.
     */
    OfferDetailsPresenter presenter;

    IdentityRepository identityProvider;

    OpcoConfigFactory themeProvider;

    @BindView(R.id.selfcare_subscriptions_offers_details_scroll_view)
    ScrollView mScrollView;

    @BindView(R.id.selfcare_offers_description_toolbar)
    VeonSimpleToolbar mVeonSimpleToolbar;

    @BindView(R.id.selfcare_offers_description_loading)
    VeonOverlayLoader mLoadingLayout;

    @BindView(R.id.selfcare_offers_bg_pattern)
    ImageView mBackgroundPattern;

    @BindView(R.id.selfcare_offers_description_title)
    TextView mTitle;

    @BindView(R.id.selfcare_offers_description_shortdescription)
    TextView mShortDescription;

    @BindView(R.id.selfcare_offers_description_validity)
    TextView mValidity;

    @BindView(R.id.selfcare_offers_description_activate)
    Button mActivateButton;

    @BindView(R.id.selfcare_offers_description_bundlebreakdown)
    OfferBundlesLayout mBundle;

    @BindView(R.id.selfcare_offers_description_error)
    OverlayErrorLayout mOverlayErrorLayout;

    @BindView(R.id.selfcare_offers_description_long_description)
    TextView mLongDescription;

    @BindView(R.id.selfcare_offers_additional_prices)
    LinearLayout mSelfcareOffersAdditionalPrices;

    @BindView(R.id.selfcare_offers_description_first_price_name)
    TextView mSelfcareOffersDescriptionFirstPriceName;

    @BindView(R.id.selfcare_offers_description_first_price_amount)
    TextView mSelfcareOffersDescriptionFirstPriceAmount;

    @BindView(R.id.selfcare_offers_description_first_price_recurrence)
    TextView mFirstPriceRecurrence;

    @BindView(R.id.selfcare_offers_description_second_price)
    LinearLayout mSelfcareOffersDescriptionSecondPrice;

    @BindView(R.id.selfcare_offers_description_second_price_name)
    TextView mSelfcareOffersDescriptionSecondPriceName;

    @BindView(R.id.selfcare_offers_description_second_price_amount)
    TextView mSelfcareOffersDescriptionSecondPriceAmount;

    @BindView(R.id.selfcare_offers_description_family_plan)
    FamilyPlanLayout mFamilyPlan;

    /**
     * Carries top-up offers chosen with the activate button and is exposed read-only through
     * getSelectedOffer.
     */
    private final PublishSubject<Offer> offerSubject = PublishSubject.create();

    /**
     * Last offer passed to the completed state. It stays null until then, so activate taps before
     * the first load do nothing.
     */
    private Offer currentOffer;
    /**
     * Filled from the flow key on attach, then read by getMsisdn and by the checkout route.
     */
    private String offerId = "";
    /**
     * Holds every subscription made in bindActions and is replaced with a new instance on each
     * attach.
     */
    private CompositeSubscription subscriptions;

    public OfferDetailsLayout(final Context context) {
        super(context);
        setUp(context);
    }

    public OfferDetailsLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setUp(context);
    }

    public OfferDetailsLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        setUp(context);
    }

    @Override
    protected void onAttachedToWindow() {
        Logger.debug("OfferDescriptionLayout.onAttachedToWindow()");
        super.onAttachedToWindow();
        // The id is read before bindActions because getMsisdn captures offerId at call time. For
        // any other key type, offerId keeps its previous value.
        LayoutKey layoutKey = FlowNavigator.getCurrentKey(getContext());
        if (layoutKey instanceof OfferDetailsKey) {
            OfferDetailsKey offerDetailsKey = (OfferDetailsKey) layoutKey;
            offerId = offerDetailsKey.getOfferId();
        }

        // Edit mode (layout preview) has no injected objects, so theming and binding are skipped.
        if (!isInEditMode()) {
            Identity identity = identityProvider.getIdentity();
            // The identity's operator selects the branding whose colours and back arrow are
            // applied below.
            OpcoBranding theme = themeProvider.forOpco(identity.getOpco());

            int backgroundColor = ContextCompat.getColor(getContext(), theme.primaryColorRes());
            int textColor = ContextCompat.getColor(getContext(), theme.textColorRes());

            mBackgroundPattern.setBackgroundColor(backgroundColor);
            mVeonSimpleToolbar.setBackgroundColor(backgroundColor);
            // The toolbar title takes the colour resource id, while the TextViews below take the
            // resolved colour value.
            mVeonSimpleToolbar.setVeonTitleColor(theme.textColorRes());
            mVeonSimpleToolbar.setActionBackground(VeonBaseToolbar.ToolbarAction.LEFT, theme.backArrowRes());
            mTitle.setTextColor(textColor);
            mShortDescription.setTextColor(textColor);
            mValidity.setTextColor(textColor);

            bindActions();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        Logger.debug("OfferDescriptionLayout.onDetachedFromWindow()");
        super.onDetachedFromWindow();
        // Stops the loader and ends every binding made in bindActions, so nothing keeps updating a
        // detached view.
        mLoadingLayout.stop();
        RxUtils.unsubscribe(subscriptions);
    }

    private void setUp(final Context context) {
        // The hosting window is painted white only when the context resolves to an activity.
        Activity activity = ContextUtils.findActivity(this.getContext());
        if (activity != null) {
            activity.getWindow().setBackgroundDrawableResource(R.color.veon_white);
        }
        LayoutUtils.inflateInto(R.layout.selfcare_subscriptions_offers_details_layout, this);
        if (!isInEditMode()) {
            VeonDagger.getInstance(context)
                    .get(SubscriptionsComponent.class)
                    .injectOfferDetailsLayout(this);
        }
    }

    private void bindActions() {
        // A fresh CompositeSubscription is needed on each attach, because one unsubscribed on
        // detach would immediately unsubscribe anything added to it later.
        subscriptions = new CompositeSubscription();

        // The presenter binding is kept with the other subscriptions, so detaching ends it too.
        subscriptions.add(presenter.bindView(this));

        ClickEvent activateEvent = new ClickEvent(getResources().getString(R.string.click_selfcare_offers_description_activate_id), getResources().getString(R.string.click_selfcare_offers_description_activate_name));
        subscriptions.add(com.jakewharton.rxbinding.view.RxView.clicks(mActivateButton)
                        .compose(AnalyticsTransformers.<Object>analyticsTransformer(activateEvent))
                        .subscribe(o -> {
                            if (currentOffer != null) {
                                // Example: an offer with subtype TOP_UP goes to offerSubject for
                                // subscribers of getSelectedOffer; any other subtype opens
                                // checkout with an OfferInfo built from the offer's name, type,
                                // subtype, price and the key's offerId.
                                switch (currentOffer.getSubtype()) {
                                    case TOP_UP:
                                        offerSubject.onNext(currentOffer);
                                        break;
                                    default:
                                        OfferInfo offerInfo = new OfferInfo(currentOffer.getName(),
                                                offerId,
                                                currentOffer.getType(),
                                                currentOffer.getSubtype(),
                                                currentOffer.getPrice());
                                        FlowNavigator.goTo(getContext(), new OffersCheckoutKey(offerInfo, false));
                                        break;
                                }
                            }
                        })
        );

        ClickEvent backEvent = new ClickEvent(getResources().getString(R.string.click_selfcare_offers_description_back_id),
                getResources().getString(R.string.click_selfcare_offers_description_back_name));
        // Toolbar actions that pass ToolbarActionFilter go to a ToolbarAnalyticsListener built
        // with the back click event.
        subscriptions.add(mVeonSimpleToolbar.getFilteredActions(new ToolbarActionFilter())
                .subscribe(new ToolbarAnalyticsListener(getContext(), backEvent)));
    }

    /**
     * Emits offerId once at once, then again each time the error overlay's subtitle is tapped.
     * Each retry is tracked with the try-again event and hides the overlay before the id is passed
     * on.
     */
    @Override
    public Observable<String> getMsisdn() {
        final ClickEvent tryAgainEvent = new ClickEvent(getResources().getString(R.string.click_onboarding_consents_try_again_id), getResources().getString(R.string.click_onboarding_consents_try_again_name));
        final Observable<String> retry = mOverlayErrorLayout.getSubtitleClicks()
                .compose(AnalyticsTransformers.<Void>analyticsTransformer(tryAgainEvent))
                .map(v -> offerId)
                .doOnNext((Action1<String>) s -> mOverlayErrorLayout.setVisibility(GONE));
        // merge joins the immediate id and the retry stream into one sequence, so the same id
        // arrives again on every retry.
        return Observable.merge(Observable.just(offerId), retry);
    }

    @Override
    public Func1<Observable<Loading>, Subscription> getOfferStarted() {
        // Starts the loading overlay for each Loading state, with the main-thread scheduler handed
        // to subscribeWith for the UI work.
        return RxTransformers.subscribeWith(state -> mLoadingLayout.start(), AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Failure>, Subscription> getOfferError() {
        // On failure the loader stops and the error overlay shows a general message with its
        // subtitle visible; taps on that subtitle feed the retry stream in getMsisdn.
        return RxTransformers.subscribeWith(state -> {
            mLoadingLayout.stop();
            mOverlayErrorLayout.setVisibility(VISIBLE);
            mOverlayErrorLayout.setTitleMessage(R.string.widget_overlay_error_general_error);
            mOverlayErrorLayout.setSubtitleVisible(true);
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Offer>, Subscription> getOfferCompleted() {
        return RxTransformers.subscribeWith(offer -> {
            // The offer is stored first so the activate button can act on it. The loader stops and
            // the scroll view appears only after every section is filled.
            currentOffer = offer;
            showOffer(offer);
            showFamilyPlan(offer.getFamilyPlan(), offer.getOfferId());
            showBundles(offer.getBundles());
            showPrices(offer.getPrice(), offer.getType(), offer.getSubtype());
            showLongDescription(offer.getLongDescription());
            mLoadingLayout.stop();
            mScrollView.setVisibility(VISIBLE);
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Offer> getSelectedOffer() {
        return offerSubject.asObservable();
    }

    @Override
    public Func1<Observable<Success>, Subscription> getOfferLoaded() {
        // On success the current screen is replaced by the top-up screen instead of stacking on
        // top of it.
        return RxTransformers.subscribeWith(state -> FlowNavigator.replaceTop(getContext(), new TopUpKey()),
                AndroidSchedulers.mainThread());
    }

    private void showOffer(final Offer offer) {
        Preconditions.checkNotNull(offer, "offer");

        HtmlUtils.setHtmlText(mTitle, offer.getName());
        // A null short description leaves whatever text the view already had.
        if (offer.getShortDescription() != null) {
            HtmlUtils.setHtmlText(mShortDescription, offer.getShortDescription());
        }
        // The validity row is hidden when the formatter returns null and shown with its text
        // otherwise.
        final String validity = OfferPriceFormatter.formatValidity(getContext(), offer.getValidFor());
        if (validity != null) {
            mValidity.setText(validity);
            mValidity.setVisibility(VISIBLE);
        } else {
            mValidity.setVisibility(GONE);
        }

        String activateText = "";
        // The offer type picks one label for both the toolbar title and the activate button; an
        // unknown type logs a warning and leaves both set to an empty string.
        switch (offer.getType()) {
            case PRICE_PLAN:
                activateText = getContext().getString(R.string.selfcare_subscriptions_offers_description_activate);
                break;
            case SERVICE:
                activateText = getContext().getString(R.string.selfcare_subscriptions_offers_details_activate_service);
                break;
            case OPTION:
                activateText = getContext().getString(R.string.selfcare_subscriptions_offers_details_activate_option);
                break;
            default:
                Logger.warn("Offer type unknown: %s", offer.getType());
                break;
        }
        mVeonSimpleToolbar.setVeonTitle(activateText);
        mActivateButton.setText(activateText);
    }

    private void showFamilyPlan(FamilyGroup familyPlan, String offerId) {
        // offerId must be non-null even when the family plan ends up hidden.
        Preconditions.checkNotNull(offerId, "offerId");
        // Shown only for an offer that has a group whose getParentMsisdn() is null; in every other
        // case the section is hidden.
        if (familyPlan != null && familyPlan.getParentMsisdn() == null) {
            mFamilyPlan.setVisibility(VISIBLE);
            mFamilyPlan.showFamilyPlan(familyPlan, offerId, false);
        } else {
            mFamilyPlan.setVisibility(GONE);
        }
    }

    private void showBundles(List<ServiceBundle> bundles) {
        // A null list hides the breakdown, while an empty list still shows it and passes no items
        // to the adapter.
        if (bundles == null) {
            mBundle.setVisibility(GONE);
        } else {
            mBundle.setVisibility(VISIBLE);
            mBundle.setBundles(bundles);
        }
    }

    private void showPrices(final ChargeSet price, final OfferType type, final OfferSubtype subtype) {
        // Example: a ChargeSet with neither a one-time charge nor a regular fee counts as blank,
        // and a TOP_UP subtype hides the prices whatever the charges. Only the remaining cases
        // reach bindPrices.
        final boolean isPriceBlank = price == null || (price.getOneTimeCharge() == null && price.getRegularFee() == null);
        final boolean isTopUp = subtype != null && subtype == OfferSubtype.TOP_UP;
        if (isPriceBlank || isTopUp) {
            mSelfcareOffersAdditionalPrices.setVisibility(GONE);
        } else {
            bindPrices(price, type, subtype);
        }
    }

    private void showLongDescription(final String longDescription) {
        // Each URL span is replaced, so a tap opens the link in the in-app browser under the
        // subscriptions scope, but only while the view's context still resolves to an activity.
        mLongDescription.setText(LinkClickInterceptor.replaceUrlSpans(HtmlUtils.fromHtml(longDescription), (view, url) -> {
            if (ContextUtils.findActivity(view.getContext()) != null) {
                final InnerWebBrowserKey key = new InnerWebBrowserKey(url, true, ScopeGroup.SUBSCRIPTIONS.name());
                FlowNavigator.goTo(view.getContext(), key);
            }
        }));
        // Without LinkMovementMethod the TextView would not pass taps on to the link spans.
        mLongDescription.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Fills the price rows from the one-time charge and the regular fee. The first row carries the
     * main price, and the second row is shown only when both charges are displayed. showPrices
     * guarantees a non-null price with at least one charge, so exactly one of the three branches
     * below runs.
     */
    private void bindPrices(ChargeSet price, OfferType offerType, OfferSubtype subtype) {
        Preconditions.checkNotNull(offerType, "offerType");
        Preconditions.checkNotNull(price, "price");

        mSelfcareOffersAdditionalPrices.setVisibility(VISIBLE);

        Charge firstCharge = price.getOneTimeCharge();
        Charge secondCharge = price.getRegularFee();

        // One-time charge only: the first row shows its name with the fallback-formatted price,
        // and the second row is hidden.
        if (firstCharge != null && secondCharge == null) {
            mSelfcareOffersDescriptionSecondPrice.setVisibility(GONE);
            mSelfcareOffersDescriptionFirstPriceName.setText(firstCharge.getName());
            mSelfcareOffersDescriptionFirstPriceAmount.setText(OfferPriceFormatter.formatPriceWithFallback(getContext(), price, offerType, subtype));
        }

        // Regular fee only: its name and price text go in the first row, but blank price text
        // hides the whole price block instead.
        if (firstCharge == null && secondCharge != null) {
            final String secondPriceText = OfferPriceFormatter.formatPriceText(getContext(), price, offerType, subtype);
            if (!StringUtils.isBlank(secondPriceText)) {
                mSelfcareOffersDescriptionSecondPrice.setVisibility(GONE);
                mSelfcareOffersDescriptionFirstPriceName.setText(secondCharge.getName());
                mSelfcareOffersDescriptionFirstPriceAmount.setText(secondPriceText);
            } else {
                mSelfcareOffersAdditionalPrices.setVisibility(GONE);
            }
        }

        // Example: with both charges and non-blank price text, the regular fee fills the first row
        // and the one-time charge fills the second; with blank price text, only the one-time
        // charge fills the first row.
        if (firstCharge != null && secondCharge != null) {
            final String secondPriceText = OfferPriceFormatter.formatPriceText(getContext(), price, offerType, subtype);
            if (!StringUtils.isBlank(secondPriceText)) {
                mSelfcareOffersDescriptionSecondPrice.setVisibility(VISIBLE);
                mSelfcareOffersDescriptionSecondPriceName.setText(firstCharge.getName());
                mSelfcareOffersDescriptionSecondPriceAmount.setText(OfferPriceFormatter.formatPriceWithFallback(getContext(), price, offerType, subtype));
                mSelfcareOffersDescriptionFirstPriceName.setText(secondCharge.getName());
                mSelfcareOffersDescriptionFirstPriceAmount.setText(secondPriceText);
            } else {
                mSelfcareOffersDescriptionSecondPrice.setVisibility(GONE);
                mSelfcareOffersDescriptionFirstPriceName.setText(firstCharge.getName());
                mSelfcareOffersDescriptionFirstPriceAmount.setText(OfferPriceFormatter.formatPriceWithFallback(getContext(), price, offerType, subtype));
            }
        }

        // The recurrence line belongs to the regular fee. It is considered only when there is no
        // one-time charge or the price text is non-blank, and is hidden in every other case.
        if (secondCharge != null && (firstCharge == null
                || !StringUtils.isBlank(OfferPriceFormatter.formatPriceText(getContext(), price, offerType, subtype)))) {
            Double regularFeeAmount = secondCharge.getAmount().getVolume();
            // Example: a fee whose volume is 0.0, or whose period is null or has no recurrences,
            // hides the line; a non-zero volume with a recurring period shows the formatted
            // recurrence.
            if (secondCharge.getPeriod() != null
                    && regularFeeAmount != null
                    && !regularFeeAmount.equals(0D)
                    && Preconditions.checkNotNull(secondCharge.getPeriod(), "regularFee.getPeriod()").hasRecurrences()) {
                Period period = secondCharge.getPeriod();
                mFirstPriceRecurrence.setText(OfferPriceFormatter.formatRecurrence(getContext(), Preconditions.checkNotNull(period, "period")));
                mFirstPriceRecurrence.setVisibility(VISIBLE);
            } else {
                mFirstPriceRecurrence.setVisibility(GONE);
            }
        } else {
            mFirstPriceRecurrence.setVisibility(GONE);
        }
    }
}
