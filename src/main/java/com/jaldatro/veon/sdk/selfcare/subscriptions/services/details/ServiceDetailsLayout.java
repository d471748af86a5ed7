/*
 * Loads one subscription service by id and shows its title, descriptions, validity, prices,
 * bundles and family plan, with buttons to browse more subscriptions or to deactivate the service.
 * The constructors inflate the layout and inject the presenter and identity repository.
 * onAttachedToWindow reads the service id and the view-more flag from the current navigation key,
 * then binds actions, including presenter.attach(this). As a ServiceDetailsView, it exposes click
 * streams and returns Func1 callbacks that subscribe to loading, failure and result streams on the
 * main thread. The fields lastError, service, offerType and confirmDialog carry state between
 * those callbacks, and detaching clears every subscription, dismisses the dialog and stops the
 * loader.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.services.details;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;

import com.solvarel.common.Nullables;
import com.solvarel.common.Period;
import com.solvarel.common.Preconditions;
import com.solvarel.common.Strings;
import com.solvarel.features.FeatureSet;
import com.solvarel.common.rx.util.RxTransformers;
import com.solvarel.components.loaders.VeonOverlayLoader;
import com.solvarel.components.toolbars.ToolbarActionFilter;
import com.solvarel.components.toolbars.VeonSimpleToolbar;
import com.solvarel.di.VeonDagger;
import com.solvarel.identity.IdentityRepository;
import com.jaldatro.android.analytics.core.events.ClickEvent;
import com.jaldatro.common.context.ContextUtils;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.common.rx.loaders.stateful.error.VeonApiErrorCode;
import com.jaldatro.common.rx.loaders.stateful.error.VeonApiException;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.analytics.ToolbarAnalyticsListener;
import com.jaldatro.veon.sdk.dagger.scopes.ScopeGroup;
import com.jaldatro.veon.sdk.flow.FlowNavigator;
import com.jaldatro.veon.sdk.flow.LayoutKey;
import com.jaldatro.veon.sdk.html.InnerWebBrowserKey;
import com.jaldatro.veon.sdk.selfcare.family.FamilyPlanLayout;
import com.jaldatro.veon.sdk.selfcare.dashboard.models.FamilyGroup;
import com.jaldatro.veon.sdk.selfcare.subscriptions.injection.SubscriptionsComponent;
import com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.MySubscriptionsScreen;
import com.jaldatro.veon.sdk.selfcare.subscriptions.models.Charge;
import com.jaldatro.veon.sdk.selfcare.subscriptions.models.ChargeSet;
import com.jaldatro.veon.sdk.selfcare.subscriptions.models.ServiceBundle;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.categories.OfferCategoriesKey;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.checkout.confirm.order.OfferConfirmOrderSuccessKey;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.checkout.confirm.order.OrderConfirmationModel;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.checkout.confirm.order.OrderConfirmationType;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.details.OfferBundlesLayout;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.details.OfferPriceFormatter;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models.OfferType;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models.OrderDetails;
import com.jaldatro.veon.sdk.selfcare.subscriptions.services.details.deactivate.DeactivateServiceLayout;
import com.jaldatro.veon.sdk.selfcare.subscriptions.services.details.deactivate.DeactivationFailedKey;
import com.jaldatro.veon.sdk.selfcare.subscriptions.services.models.ServiceStatus;
import com.jaldatro.veon.sdk.selfcare.subscriptions.services.models.SubscriptionService;
import com.jaldatro.veon.sdk.startup.AnalyticsTransformers;
import com.jaldatro.veon.sdk.utils.HtmlUtils;
import com.jaldatro.veon.sdk.utils.LinkClickInterceptor;
import com.jaldatro.veon.sdk.widget.LayoutUtils;
import com.jaldatro.veon.sdk.widget.OverlayErrorLayout;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;
import rx.Subscription;

public final class ServiceDetailsLayout extends FrameLayout implements ServiceDetailsView {

    /**
     * Records which request failed most recently, so a click on the one shared error overlay is
     * routed to the details reload or to the deactivation retry. It stays set after a later
     * success.
     */
    private enum ApiError {
        GET_DETAILS,
        DEACTIVATE_SERVICE,
        UNKNOWN_SERVICE_TYPE
    }

    @Inject
    ServiceDetailsPresenter presenter;
    @Inject
    IdentityRepository identity;

    @BindView(R.id.vswToolbar)
    VeonSimpleToolbar mVeonSimpleToolbar;

    @BindView(R.id.fslLoading)
    VeonOverlayLoader mLoadingLayout;
    @BindView(R.id.fslOverlayError)
    OverlayErrorLayout mOverlayErrorLayout;
    @BindView(R.id.sslContent)
    View mServiceDetailsContent;

    @BindView(R.id.ssdTitle)
    TextView mTitle;
    @BindView(R.id.ssdShortDescription)
    TextView mShortDescription;
    @BindView(R.id.ssdDeactivateService)
    Button mDeactivateServiceButton;
    @BindView(R.id.ssdMoreSubscriptions)
    Button mMoreSubscriptionsButton;

    @BindView(R.id.selfcare_service_details_validity)
    TextView mValidity;
    @BindView(R.id.selfcare_service_details_price_container)
    ViewGroup mSelfcareServiceDetailsAdditionalPrices;

    @BindView(R.id.selfcare_service_details_divider)
    View mSelfcareServiceDetailsDescriptionPricesDivider;
    @BindView(R.id.selfcare_service_details_second_price_container)
    ViewGroup mSelfcareServiceDetailsDescriptionSecondPrice;
    @BindView(R.id.selfcare_service_details_first_price_amount)
    TextView mSelfcareServiceDetailsDescriptionFirstPriceAmount;
    @BindView(R.id.selfcare_service_details_first_price_name)
    TextView mSelfcareServiceDetailsDescriptionFirstPriceName;
    @BindView(R.id.selfcare_service_details_second_price_amount)
    TextView mSelfcareServiceDetailsDescriptionSecondPriceAmount;
    @BindView(R.id.selfcare_service_details_second_price_name)
    TextView mSelfcareServiceDetailsDescriptionSecondPriceName;
    @BindView(R.id.selfcare_service_details_first_price_recurrence)
    TextView mSelfcareServiceDetailsDescriptionFirstPriceRecurrence;

    @BindView(R.id.selfcare_service_details_long_description)
    TextView mLongDescription;

    @BindView(R.id.selfcare_service_details_bundles)
    OfferBundlesLayout mBundle;

    @BindView(R.id.selfcare_service_details_family_plan)
    FamilyPlanLayout mFamilyPlan;

    /**
     * Built once when the field is initialised, after the superclass constructor has supplied the
     * context, and reused as the dialog content for every confirmation. Its dismiss, no and yes
     * streams are subscribed in bindActions and getDeactivateYesClicks.
     */
    private final DeactivateServiceLayout deactivateLayout = new DeactivateServiceLayout(getContext());

    /**
     * Holds every binding made in bindActions, so a single clear in onDetachedFromWindow
     * releases them all.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @BindDrawable(R.drawable.icon_family_settings)
    Drawable mIconFamilySettings;
    @BindDrawable(R.drawable.icon_family_remove)
    Drawable mIconFamilyRemove;

    /**
     * Created lazily on the first confirmation and reused afterwards. It stays null until then,
     * which is why every dismiss call checks it first.
     */
    private Dialog confirmDialog;

    /**
     * Null until the first failure. It is then overwritten by each details or deactivation error
     * and is never reset to null.
     */
    private ApiError lastError;
    /**
     * Stays PRICE_PLAN until bindServiceDetails replaces it with the loaded product type. The
     * more-subscriptions click passes it to MySubscriptionsScreen.
     */
    private OfferType offerType = OfferType.PRICE_PLAN;
    /**
     * Null until bindServiceDetails runs. getOrderConfirmationStarted dereferences it, so order
     * confirmation relies on the details having loaded first.
     */
    private SubscriptionService service;
    /**
     * Both this field and showViewMoreButton are filled from the navigation key on each attach.
     * They keep null and false when the current key is not a ServiceDetailsKey.
     */
    private String serviceId;
    private boolean showViewMoreButton;

    public ServiceDetailsLayout(final Context context) {
        super(context);
        initView(context);
    }

    public ServiceDetailsLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ServiceDetailsLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Injection is skipped in edit mode because the layout editor renders the view without the
     * app's dependency graph. Inflation still runs, so the preview shows the layout.
     */
    private void initView(Context context) {
        LayoutUtils.inflateInto(R.layout.selfcare_service_details_layout, this);
        if (!isInEditMode()) {
            VeonDagger.getInstance(context)
                    .get(SubscriptionsComponent.class)
                    .injectServiceDetailsLayout(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (!isInEditMode()) {
            // Read on every attach, so re-attaching under a different key picks up the new id and
            // flag.
            final LayoutKey layoutKey = FlowNavigator.getCurrentKey(getContext());
            if (layoutKey instanceof ServiceDetailsKey) {
                final ServiceDetailsKey serviceDetailsKey = (ServiceDetailsKey) layoutKey;
                serviceId = serviceDetailsKey.getServiceId();
                showViewMoreButton = serviceDetailsKey.showViewMoreButton();
            }

            // Runs after serviceId is assigned because getRetryServiceIdClicks captures serviceId
            // in Observable.just when it is called. A call made before the assignment would emit
            // null.
            bindActions();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // clear() unsubscribes every member but leaves the composite usable, so a later attach can
        // add fresh subscriptions. unsubscribe() would reject them.
        subscriptions.clear();
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        mLoadingLayout.stop();
    }

    private void bindActions() {
        // The subscription returned by the presenter is stored with the others, so detaching also
        // tears down the presenter binding.
        subscriptions.add(presenter.attach(this));

        final ClickEvent backClick = new ClickEvent(
                getResources().getString(R.string.click_selfcare_subscription_service_details_back_id),
                getResources().getString(R.string.click_selfcare_subscription_service_details_name));
        // Only the toolbar actions that pass ToolbarActionFilter reach the analytics listener,
        // which receives the back-click event.
        subscriptions.add(mVeonSimpleToolbar.getFilteredActions(new ToolbarActionFilter())
                .subscribe(new ToolbarAnalyticsListener(getContext(), backClick)));

        // Dismiss and No both simply close the dialog. Yes is handled separately in
        // getDeactivateYesClicks, because the presenter must react to it.
        subscriptions.add(Observable.merge(deactivateLayout.getDismiss(), deactivateLayout.getNo())
                .subscribe((m) -> {
                    if (confirmDialog != null) {
                        confirmDialog.dismiss();
                    }
                }));

        final ClickEvent moreClick = new ClickEvent(
                getResources().getString(R.string.click_selfcare_subscription_service_details_more_subscriptions_id),
                getResources().getString(R.string.click_selfcare_subscription_service_details_more_subscriptions_name));
        // Features are read at click time rather than at bind time. The user goes to My
        // Subscriptions with the current offerType when allowed, otherwise to offer categories
        // when allowed, and otherwise the click does nothing.
        subscriptions.add(com.jakewharton.rxbinding.view.RxView.clicks(mMoreSubscriptionsButton)
                .compose(AnalyticsTransformers.analyticsTransformer(moreClick))
                .subscribe((m) -> {
                    final FeatureSet features = FeatureSet.from(identity.getIdentity().getFeatures());

                    if (features.canViewMySubscriptions()) {
                        MySubscriptionsScreen screen = new MySubscriptionsScreen();
                        screen.setOfferType(offerType);
                        FlowNavigator.goTo(getContext(), screen);
                    } else if (features.canViewOffers()) {
                        FlowNavigator.goTo(getContext(), new OfferCategoriesKey());
                    }
                }));
        // The family plan widget can start its own loading. Only the start is wired here; the
        // loader is stopped by later bindings, errors or detach.
        subscriptions.add(mFamilyPlan.getLoadingStartedPublisher().subscribe((m) -> mLoadingLayout.start()));
    }

    @Override
    public Observable<String> getRetryServiceIdClicks() {
        final ClickEvent tryAgainClick = new ClickEvent(
                getResources().getString(R.string.click_selfcare_subscription_service_details_try_again_id),
                getResources().getString(R.string.click_selfcare_subscription_service_details_try_again_name));
        // The same subtitle click also feeds getDeactivateRetryClicks. The filter lets it through
        // only when the last failure was a details load, and it maps to the current serviceId.
        final Observable<String> retryClicks = mOverlayErrorLayout.getSubtitleClicks()
                .filter((v) -> lastError != null && lastError == ApiError.GET_DETAILS)
                .compose(AnalyticsTransformers.<Void>analyticsTransformer(tryAgainClick))
                .map((v) -> serviceId);
        // Emits serviceId immediately, for the first load, and again on each matching retry click,
        // so the presenter gets one id stream for both cases.
        return Observable.merge(Observable.just(serviceId), retryClicks);
    }

    @Override
    public Func1<Observable<Loading>, Subscription> getServiceDetailsStarted() {
        // Each loading event hides any previous error overlay before starting the loader, so a
        // retry never shows both at once.
        return RxTransformers.subscribeWith((loading) -> {
            mOverlayErrorLayout.setVisibility(GONE);
            mLoadingLayout.start();
        }, rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Failure>, Subscription> getServiceDetailsError() {
        return RxTransformers.subscribeWith((error) -> {
            // Set before the overlay appears, so a retry click on it is already routed to the
            // details stream.
            lastError = ApiError.GET_DETAILS;
            showErrorOverlay();
        }, rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<SubscriptionService>, Subscription> getServiceDetailsCompleted() {
        // Hides the overlay and reveals the content before binding. bindServiceDetails stops the
        // loader as its last step.
        return RxTransformers.subscribeWith((serviceDetails) -> {
            mOverlayErrorLayout.setVisibility(GONE);
            mServiceDetailsContent.setVisibility(VISIBLE);
            bindServiceDetails(serviceDetails);
        }, rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Void> getDeactivateRetryClicks() {
        final ClickEvent deactivateTryAgainClick = new ClickEvent(
                getResources().getString(R.string.click_selfcare_subscription_service_details_deactivate_try_again_id),
                getResources().getString(R.string.click_selfcare_subscription_service_details_deactivate_try_again_name));
        // The cast picks the action overload over the filter overload.
        final Observable<Void> retryClicks =
                mOverlayErrorLayout.getSubtitleClicks()
                        .filter((v) -> lastError != null && lastError == ApiError.DEACTIVATE_SERVICE)
                        .compose(AnalyticsTransformers.<Void>analyticsTransformer(deactivateTryAgainClick))
                        .doOnNext((rx.functions.Action1<Void>) (v) -> mOverlayErrorLayout.setVisibility(GONE));
        // Button clicks and filtered retry clicks both emit Void, so the presenter cannot tell a
        // first attempt from a retry. The retry path hides the overlay itself in doOnNext.
        return Observable.merge(
                com.jakewharton.rxbinding.view.RxView.clicks(mDeactivateServiceButton),
                retryClicks);
    }

    @Override
    public Func1<Observable<Loading>, Subscription> getDeactivateStarted() {
        // Matches getServiceDetailsStarted: the overlay is hidden and the loader is started.
        return RxTransformers.subscribeWith((loading) -> {
            mOverlayErrorLayout.setVisibility(GONE);
            mLoadingLayout.start();
        }, rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Failure>, Subscription> getDeactivateError() {
        return RxTransformers.subscribeWith((error) -> {
            // Routes the overlay's retry click to getDeactivateRetryClicks instead of the details
            // reload.
            lastError = ApiError.DEACTIVATE_SERVICE;
            showErrorOverlay();
        }, rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<OrderDetails>, Subscription> getDeactivateConfirmShown() {
        // Stops the loader and sets the new model on the shared deactivateLayout before showing
        // the dialog. The dialog is built once with that layout as its view, so later
        // confirmations reuse it with the updated model.
        return RxTransformers.subscribeWith((orderDetails) -> {
            mOverlayErrorLayout.setVisibility(GONE);
            mLoadingLayout.stop();
            deactivateLayout.setModel(orderDetails);
            if (confirmDialog == null) {
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getContext());
                builder.setView(deactivateLayout);
                confirmDialog = builder.create();
            }
            confirmDialog.show();
        }, rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Void> getDeactivateYesClicks() {
        // Closes the confirmation dialog before passing the click on, so the dialog is gone when
        // the deactivation request starts.
        return deactivateLayout.getYes()
                .doOnNext((v) -> {
                    if (confirmDialog != null) {
                        confirmDialog.dismiss();
                    }
                });
    }

    @Override
    public Func1<Observable<Loading>, Subscription> getDeactivateLoading() {
        // Only starts the loader. Unlike getDeactivateStarted, it leaves the error overlay's
        // visibility as it is.
        return RxTransformers.subscribeWith((loading) -> mLoadingLayout.start(), rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Failure>, Subscription> getDeactivateFailed() {
        // Sends the user to a failure screen rather than the overlay. The API message is passed
        // only for a VeonApiException whose code is OPCO_ERROR; for example, any other code or a
        // non-API error gives DeactivationFailedKey(null).
        return RxTransformers.subscribeWith((error) -> {
            mLoadingLayout.stop();
            if (error.getError() instanceof VeonApiException) {
                final VeonApiException apiException = Nullables.cast(error.getError());
                if (apiException.getErrorCode() == VeonApiErrorCode.OPCO_ERROR) {
                    FlowNavigator.goTo(getContext(), new DeactivationFailedKey(apiException.getMessage()));
                } else {
                    FlowNavigator.goTo(getContext(), new DeactivationFailedKey(null));
                }
            } else {
                FlowNavigator.goTo(getContext(), new DeactivationFailedKey(null));
            }

        }, rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<String>, Subscription> getOrderConfirmationStarted() {
        // Receives a phone string, builds the confirmation model from the stored service, and
        // navigates with replaceTop rather than goTo.
        return RxTransformers.subscribeWith((phone) -> {
            mLoadingLayout.stop();

            // A SERVICE product maps to SERVICE_DEACTIVATION; every other type, such as OPTION or
            // PRICE_PLAN, maps to OPTION_DEACTIVATION.
            final OrderConfirmationType type = service.getProductType() == OfferType.SERVICE ?
                    OrderConfirmationType.SERVICE_DEACTIVATION : OrderConfirmationType.OPTION_DEACTIVATION;

            final OrderConfirmationModel model = new OrderConfirmationModel(
                    (String) Preconditions.checkNotBlank((Object) service.getName(), "mService.getName()"),
                    type,
                    phone,
                    service.getPrice());

            FlowNavigator.replaceTop(getContext(), new OfferConfirmOrderSuccessKey(model));
        }, rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    private void bindServiceDetails(SubscriptionService serviceDetails) {
        // Stores the service and its product type for later callbacks: the order confirmation
        // reads service, and the more button reads offerType.
        service = Preconditions.checkNotBlank(serviceDetails, "serviceDetails");
        offerType = Preconditions.checkNotBlank(serviceDetails.getProductType(), "productType");

        final ChargeSet price = Preconditions.checkNotBlank(serviceDetails.getPrice(), "servicePrice");

        setToolbarTitle(offerType);
        // Button visibility depends on the product type, deactivation eligibility, status, feature
        // flags and the key's view-more flag.
        updateButtons(offerType, serviceDetails.isCanBeDeactivated(), serviceDetails.getStatus());

        // A null name becomes an empty string, because Html.fromHtml is given the text directly.
        mTitle.setText(Html.fromHtml(serviceDetails.getName() == null ? "" : serviceDetails.getName()));

        mShortDescription.setText(serviceDetails.getShortDescription() == null
                ? ""
                : Html.fromHtml(serviceDetails.getShortDescription()));
        // A null formatted validity hides the row, so nothing stale remains from an earlier
        // binding.
        final String validity = OfferPriceFormatter.formatValidity(getContext(), serviceDetails.getValidFor());
        if (validity != null) {
            mValidity.setText(validity);
            mValidity.setVisibility(View.VISIBLE);
        } else {
            mValidity.setVisibility(View.GONE);
        }

        bindPrices(price, serviceDetails.getProductType());

        final List<ServiceBundle> bundles = serviceDetails.getBundles();
        // The widget is hidden for a null or empty list, but setBundles is still called with that
        // value.
        mBundle.setVisibility(bundles != null && !bundles.isEmpty() ? View.VISIBLE : View.GONE);
        mBundle.setBundles(bundles);

        if (Strings.isEmpty(serviceDetails.getLongDescription())) {
            mLongDescription.setVisibility(GONE);
        } else {
            mLongDescription.setVisibility(VISIBLE);
            // URL spans are replaced so that link taps open the in-app browser under the
            // SUBSCRIPTIONS scope group. A tap is ignored when no activity can be found from the
            // view's context.
            mLongDescription.setText(
                    LinkClickInterceptor.replaceUrlSpans(HtmlUtils.fromHtml(serviceDetails.getLongDescription()), (view, url) -> {
                        if (ContextUtils.findActivity(view.getContext()) != null) {
                            InnerWebBrowserKey key = new InnerWebBrowserKey(
                                    url,
                                    true,
                                    ScopeGroup.SUBSCRIPTIONS.name());
                            FlowNavigator.goTo(view.getContext(), key);
                        }
                    }));
            // Without LinkMovementMethod the TextView does not dispatch clicks to its spans, so
            // the intercepted links would not respond.
            mLongDescription.setMovementMethod(LinkMovementMethod.getInstance());
        }
        final FamilyGroup familyGroup = serviceDetails.getFamilyPlan();
        if (familyGroup != null) {
            // The service id is passed into the productName parameter of bindFamilyPlan.
            bindFamilyPlan(familyGroup, serviceDetails.getServiceId());
            mFamilyPlan.setVisibility(View.VISIBLE);
        } else {
            mFamilyPlan.setVisibility(View.GONE);
        }

        // Runs last, so the loader started by getServiceDetailsStarted or by the family plan
        // publisher stops only once every section is bound.
        mLoadingLayout.stop();
    }

    private void setToolbarTitle(OfferType type) {
        // The default applies to every type other than PRICE_PLAN and OPTION; for example, SERVICE
        // keeps the active-service header.
        int resourceId = R.string.selfcare_service_details_header_active_service;
        switch (type) {
            case PRICE_PLAN:
                resourceId = R.string.selfcare_service_details_header_active_plan;
                break;
            case OPTION:
                resourceId = R.string.selfcare_service_details_header_active_option;
                break;
            default:
                break;
        }
        mVeonSimpleToolbar.setVeonTitle(resourceId);
    }

    /**
     * A SERVICE shows deactivate only when canBeDeactivated is true and the status is EFFECTIVE. A
     * PRICE_PLAN never shows deactivate. Any other type hides both buttons. The more button
     * appears only when a feature allows it and the key's showViewMoreButton is true.
     */
    private void updateButtons(OfferType productType, boolean canBeDeactivated, ServiceStatus serviceStatus) {
        FeatureSet features = FeatureSet.from(identity.getIdentity().getFeatures());
        boolean canSeeMySubs = features.canViewMySubscriptions();
        boolean canSeeServices = features.canViewOffers();
        boolean showMoreButton = canSeeMySubs || canSeeServices;

        switch (productType) {
            case SERVICE:
                mMoreSubscriptionsButton.setText(getContext().getString(R.string.selfcare_service_details_more_services));
                mMoreSubscriptionsButton.setVisibility(showMoreButton && showViewMoreButton ? View.VISIBLE : View.GONE);
                // Example: a service with canBeDeactivated true but a status other than EFFECTIVE
                // keeps the deactivate button hidden.
                mDeactivateServiceButton.setVisibility(canBeDeactivated && serviceStatus == ServiceStatus.EFFECTIVE ? View.VISIBLE : View.GONE);
                break;

            case PRICE_PLAN:
                mMoreSubscriptionsButton.setText(getContext().getString(R.string.selfcare_service_details_more_subscriptions));
                mMoreSubscriptionsButton.setVisibility(showMoreButton && showViewMoreButton ? View.VISIBLE : View.GONE);
                mDeactivateServiceButton.setVisibility(View.GONE);
                break;

            default:
                mMoreSubscriptionsButton.setVisibility(View.GONE);
                mDeactivateServiceButton.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The visible subtitle is the retry target that both retry streams listen to, and lastError
     * decides which one acts.
     */
    private void showErrorOverlay() {
        mLoadingLayout.stop();
        mOverlayErrorLayout.setVisibility(VISIBLE);
        mOverlayErrorLayout.setTitleMessage(R.string.widget_overlay_error_general_error);
        mOverlayErrorLayout.setSubtitleVisible(true);
    }

    private void bindPrices(ChargeSet price, OfferType offerType) {
        // Hides the whole price container when there is neither a one-time charge nor a regular
        // fee. Every other combination is handled by bindPriceDetails.
        if (price == null || (price.getOneTimeCharge() == null && price.getRegularFee() == null)) {
            mSelfcareServiceDetailsAdditionalPrices.setVisibility(View.GONE);
        } else {
            bindPriceDetails(price, offerType);
        }
    }

    private void bindFamilyPlan(FamilyGroup familyGroup, String productName) {
        Preconditions.checkNotNull(familyGroup);
        Preconditions.checkNotNull(productName);

        mFamilyPlan.showFamilyPlan(familyGroup, productName, true);
    }

    /**
     * Handles three fee combinations. An activation fee alone fills the first row. A regular fee
     * alone fills the first row with the formatted price, or hides the container when that price
     * is blank. With both fees, the regular fee goes in the first row and the activation fee in
     * the second, behind a divider.
     */
    private void bindPriceDetails(final ChargeSet price,
                                  final OfferType offerType) {

        // The container is shown up front; the regular-only branch below may hide it again.
        Preconditions.checkNotBlank(offerType, "offerType");
        Preconditions.checkNotBlank(price, "price");

        mSelfcareServiceDetailsAdditionalPrices.setVisibility(View.VISIBLE);
        final Charge activationFee = price.getOneTimeCharge();
        final Charge regularFee = price.getRegularFee();

        // Only one row is used, so the divider and the second row are hidden to clear anything
        // left from a previous binding.
        if (activationFee != null && regularFee == null) {
            mSelfcareServiceDetailsDescriptionPricesDivider.setVisibility(View.GONE);
            mSelfcareServiceDetailsDescriptionSecondPrice.setVisibility(View.GONE);
            mSelfcareServiceDetailsDescriptionFirstPriceName.setText(activationFee.getName());
            mSelfcareServiceDetailsDescriptionFirstPriceAmount.setText(
                    OfferPriceFormatter.formatFeeOrFree(getContext(), activationFee)
            );
        }

        // Both fee branches format the whole ChargeSet rather than the single fee, with null as
        // the last argument.
        if (activationFee == null && regularFee != null) {
            final String priceString = OfferPriceFormatter.formatPriceText(getContext(), price, offerType, null);

            if (!Strings.isBlank(priceString)) {
                mSelfcareServiceDetailsDescriptionPricesDivider.setVisibility(View.GONE);
                mSelfcareServiceDetailsDescriptionSecondPrice.setVisibility(View.GONE);
                mSelfcareServiceDetailsDescriptionFirstPriceName.setText(regularFee.getName());
                mSelfcareServiceDetailsDescriptionFirstPriceAmount.setText(priceString);
            } else {
                mSelfcareServiceDetailsAdditionalPrices.setVisibility(View.GONE);
            }
        }

        // When the formatted price is blank, the layout falls back to the one-row form and shows
        // only the activation fee, so the regular fee's row is dropped.
        if (activationFee != null && regularFee != null) {
            final String priceString = OfferPriceFormatter.formatPriceText(getContext(), price, offerType, null);

            if (!Strings.isBlank(priceString)) {
                mSelfcareServiceDetailsDescriptionPricesDivider.setVisibility(View.VISIBLE);
                mSelfcareServiceDetailsDescriptionSecondPrice.setVisibility(View.VISIBLE);
                mSelfcareServiceDetailsDescriptionSecondPriceName.setText(activationFee.getName());
                mSelfcareServiceDetailsDescriptionSecondPriceAmount.setText(
                        OfferPriceFormatter.formatFeeOrFree(getContext(), activationFee)
                );
                mSelfcareServiceDetailsDescriptionFirstPriceName.setText(regularFee.getName());
                mSelfcareServiceDetailsDescriptionFirstPriceAmount.setText(priceString);
            } else {
                mSelfcareServiceDetailsDescriptionPricesDivider.setVisibility(View.GONE);
                mSelfcareServiceDetailsDescriptionSecondPrice.setVisibility(View.GONE);
                mSelfcareServiceDetailsDescriptionFirstPriceName.setText(activationFee.getName());
                mSelfcareServiceDetailsDescriptionFirstPriceAmount.setText(
                        OfferPriceFormatter.formatFeeOrFree(getContext(), activationFee)
                );
            }
        }

        // The recurrence text is shown only for a regular fee that has a period, a non-null
        // non-zero amount, and recurrences. For example, an amount of 0.0 hides it even when a
        // period is present.
        if (regularFee != null) {

            // getAmount() is dereferenced without a check, so a regular fee is expected to carry
            // an amount object. The volume inside it may be null.
            final Double amount = regularFee.getAmount().getVolume();

            if (regularFee.getPeriod() == null || amount == null || amount.equals(0.)) {
                mSelfcareServiceDetailsDescriptionFirstPriceRecurrence.setVisibility(View.GONE);
            } else {
                final Period period = Preconditions.checkNotBlank(regularFee.getPeriod(), "regularFee.getPeriod()");

                if (period.hasRecurrences()) {
                    mSelfcareServiceDetailsDescriptionFirstPriceRecurrence.setText(
                            OfferPriceFormatter.formatRecurrence(getContext(), Preconditions.checkNotBlank(period, "period")));
                    mSelfcareServiceDetailsDescriptionFirstPriceRecurrence.setVisibility(View.VISIBLE);
                } else {
                    mSelfcareServiceDetailsDescriptionFirstPriceRecurrence.setVisibility(View.GONE);
                }
            }
        } else {
            mSelfcareServiceDetailsDescriptionFirstPriceRecurrence.setVisibility(View.GONE);
        }
    }
}
