/*
 * Runs the operator account association screen. It loads an operator web page in a WebView,
 * catches any navigation to a callback URL, checks that URL with a separate HTTP request, and then
 * moves the flow to the next screen. On attach it reads offerId and associationState from the
 * current AssociationKey, reports them through associationPresenter, brands the toolbar and wires
 * every Rx stream in bindActions; detach unsubscribes them. The three AssociationEvents functions
 * are its inputs: urlAction supplies the page and callback prefix, loadingAction shows the loader,
 * and failureAction opens the error screen. A verified callback pushes offerId into urlSubject,
 * whose three filtered branches mark the identity as associated and pick the offer, top-up, or
 * chat/proposition destination.
 */
package com.jaldatro.veon.sdk.onboarding.association;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.solvarel.common.Strings;
import com.solvarel.common.rx.util.RxTransformers;
import com.solvarel.components.loaders.VeonOverlayLoader;
import com.solvarel.components.toolbars.ToolbarActionFilter;
import com.solvarel.components.toolbars.VeonBaseToolbar;
import com.solvarel.components.toolbars.VeonToolbar;
import com.solvarel.di.VeonDagger;
import com.solvarel.identity.IdentityRepository;
import com.solvarel.identity.model.AssociationStatus;
import com.solvarel.identity.model.Identity;
import com.jaldatro.android.analytics.core.events.ClickEvent;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.tuple.Pair2;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.BackHandler;
import com.jaldatro.veon.sdk.BuildProvider;
import com.jaldatro.veon.sdk.bridge.SdkBridge;
import com.jaldatro.veon.sdk.finance.TopUpKey;
import com.jaldatro.veon.sdk.flow.FlowNavigator;
import com.jaldatro.veon.sdk.flow.LayoutKey;
import com.jaldatro.veon.sdk.onboarding.RestoreFlags;
import com.jaldatro.veon.sdk.onboarding.factory.OnboardingComponent;
import com.jaldatro.veon.sdk.onboarding.proposition.unknown.UnknownUserOpcoSinglePropositionScreen;
import com.jaldatro.veon.sdk.opco.OpcoBranding;
import com.jaldatro.veon.sdk.opco.OpcoConfigFactory;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.checkout.RussiaCheckoutKey;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.details.OfferDetailsKey;
import com.jaldatro.veon.sdk.startup.AnalyticsTransformers;
import com.jaldatro.veon.sdk.storage.preferences.PreferenceStore;
import com.jaldatro.veon.sdk.utils.AppPreferences;
import com.jaldatro.veon.sdk.utils.WindowUtils;
import com.jaldatro.veon.sdk.widget.LayoutUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class AssociationLayout extends FrameLayout implements BackHandler, AssociationEvents {

    @BindView(R.id.onboarding_association_opco_toolbar)
    VeonToolbar mVeonToolbar;
    @BindView(R.id.onboarding_association_opco_web)
    WebView mOpcoWebView;
    @BindView(R.id.onboarding_association_progress_wrapper)
    VeonOverlayLoader mLoadingLayout;

    /**
     * Source of the current Identity. Its opco picks the branding, and a successful association
     * saves an updated copy back here.
     */
    @Inject
    IdentityRepository identityManager;
    /**
     * Subscribed with this view as its AssociationEvents in bindActions; that subscription is
     * released on detach along with the others.
     */
    @Inject
    AssociationStatePresenter flowRouter;
    /**
     * Told on attach which kind of association is running. It is reset on close, on verification
     * success or failure, and in failureAction.
     */
    @Inject
    RestoreFlags associationPresenter;
    @Inject
    OpcoConfigFactory brandProvider;
    /**
     * Receives, through setMsisdn, every URL the WebView loads that is not the callback.
     */
    @Inject
    AssociationStateRepository urlStore;
    @Inject
    PreferenceStore sessionStore;

    /**
     * Recreated by each bindActions call, so every attach starts with a fresh set;
     * onDetachedFromWindow unsubscribes it.
     */
    private CompositeSubscription subscriptions;
    /**
     * Prefix set by urlAction. Any WebView navigation whose URL starts with it is caught and
     * verified instead of loaded.
     */
    private String callbackUrl;
    /**
     * Carries offerId once a callback URL is verified; bindActions splits it into the blank, offer
     * and top-up branches.
     */
    private final PublishSubject<String> urlSubject = PublishSubject.create();
    /**
     * Offer taken from the AssociationKey. Blank means a plain or top-up association; non-blank
     * routes to the offer screen after success.
     */
    private String offerId;
    /**
     * Stays UNSPECIFIED when the current flow key is not an AssociationKey. It is also passed by
     * ordinal to the error screen.
     */
    private AssociationState associationState = AssociationState.UNSPECIFIED;

    public AssociationLayout(final Context context) {
        super(context);
        initView(context);
    }

    public AssociationLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AssociationLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The key must be read before bindActions runs, because both the close behaviour and the
        // URL branches depend on associationState.
        LayoutKey currentKey = FlowNavigator.getCurrentKey(getContext());
        if (currentKey instanceof AssociationKey) {
            AssociationKey associationKey = (AssociationKey) currentKey;
            offerId = associationKey.getOfferId();
            associationState = associationKey.getAssociationState();
            // An offer takes precedence over the state, so with an offerId set the state is not
            // reported. Without one, TOPUP marks a top-up association and any other state marks
            // the operator as verified.
            if (offerId != null) {
                associationPresenter.setOfferAssociation(offerId);
            } else {
                if (associationState == AssociationState.TOPUP) {
                    associationPresenter.markTopupAssociated();
                } else {
                    associationPresenter.markOpcoVerified();
                }
            }
        }
        if (!isInEditMode()) {
            WindowUtils.setSoftInputMode(getContext(), WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            OpcoBranding opcoBranding = brandProvider.forOpco(identityManager.getIdentity().getOpco());
            mVeonToolbar.setVeonBackgroundColor(opcoBranding.primaryColorRes());
            mVeonToolbar.setVeonTitle(opcoBranding.partnerNameRes());
            // Branding with a non-white text colour gets dark title text and the black close icon.
            // White text gets a white title and the white close icon, matching the contrast of
            // primaryColorRes.
            mVeonToolbar.setVeonTitleColor((opcoBranding.textColorRes() != R.color.white) ? R.color.veon_text : R.color.veon_white);
            mVeonToolbar.setActionBackground(VeonBaseToolbar.ToolbarAction.RIGHT, (opcoBranding.textColorRes() != R.color.white) ? R.drawable.ic_close_black : R.drawable.ic_close_white);
            mVeonToolbar.setActionBackground(VeonBaseToolbar.ToolbarAction.LEFT, opcoBranding.backArrowRes());
            // Streams are bound only outside edit mode, so in the layout editor subscriptions
            // stays unset.
            bindActions();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases every stream from bindActions, including the flowRouter subscription, so a
        // detached view no longer reacts to events.
        RxUtils.unsubscribe(subscriptions);
        if (!isInEditMode()) {
            // Restores ADJUST_RESIZE, undoing the ADJUST_PAN set on attach.
            WindowUtils.setSoftInputMode(getContext(), WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    private void initView(final Context context) {
        LayoutUtils.inflateInto(R.layout.onboarding_association_layout, this);
        if (!isInEditMode()) {
            // Injection is skipped in edit mode, so the injected fields are set only outside the
            // layout editor.
            VeonDagger.getInstance(context).get(OnboardingComponent.class).inject(this);
        }
    }

    private void bindActions() {

        subscriptions = new CompositeSubscription();

        final ClickEvent closeClick = new ClickEvent(getResources().getString(R.string.click_onboarding_association_close_id),
                getResources().getString(R.string.click_onboarding_association_close_name));

        // Example: ONBOARDING on a non-Italy build gives false, so both close and a blank callback
        // result go to the single proposition screen. TOPUP, UNSPECIFIED, or any state on the
        // Italy build gives true and opens chat.
        final boolean createChatSessionAfterClose = associationState != AssociationState.ONBOARDING || BuildProvider.isItalyApp(getContext());
        // Only the RIGHT toolbar action, the close icon, counts here. associationPresenter is
        // reset before the analytics step and the navigation.
        final Observable<VeonBaseToolbar.ToolbarAction> closeClicks = mVeonToolbar.getActions()
                .filter(new ToolbarActionFilter(VeonBaseToolbar.ToolbarAction.RIGHT))
                .doOnNext(action -> associationPresenter.reset())
                .compose(AnalyticsTransformers.analyticsTransformer(closeClick));
        if (createChatSessionAfterClose) {
            subscriptions.add(closeClicks.subscribe(SdkBridge.getInstance().openChatAction()));
        } else {
            subscriptions.add(closeClicks.subscribe(action -> FlowNavigator.goTo(getContext(), new UnknownUserOpcoSinglePropositionScreen())));
        }
        subscriptions.add(flowRouter.subscribe(this));

        // The three filters split urlSubject so that each value matches exactly one: blank outside
        // TOPUP, non-blank, or blank in TOPUP. Example: offerId "42" always takes the offer
        // branch, even in TOPUP.
        final Observable<String> emptyUrls = urlSubject
                .filter(url -> Strings.isBlank(url) && associationState != AssociationState.TOPUP);
        final Observable<String> notEmptyUrls = urlSubject
                .filter(url -> !Strings.isBlank(url));
        final Observable<String> topupUrls = urlSubject
                .filter(url -> Strings.isBlank(url) && associationState == AssociationState.TOPUP);

        // The success action runs in doOnNext before observeOn, so the identity is saved on the
        // emitting thread. That is the main thread, because verification posts through a
        // main-looper Handler; navigation follows.
        final Observable<String> emptyUrlsObservable = emptyUrls
                .doOnNext(getSuccessAssociationAction())
                .observeOn(AndroidSchedulers.mainThread());
        if (createChatSessionAfterClose) {
            subscriptions.add(emptyUrlsObservable.subscribe(SdkBridge.getInstance().openChatAction()));
        } else {
            subscriptions.add(emptyUrlsObservable.subscribe(url -> FlowNavigator.goTo(getContext(), new UnknownUserOpcoSinglePropositionScreen())));
        }
        subscriptions.add(notEmptyUrls
                .doOnNext(getSuccessAssociationAction())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((callback) -> {
                    if (BuildProvider.isRussiaApp(getContext())) {
                        FlowNavigator.setHistory(getContext(), new RussiaCheckoutKey(callback));
                    } else {
                        FlowNavigator.setHistory(getContext(), new OfferDetailsKey(callback));
                    }
                }));
        // A top-up association with no offer ends on the top-up screen.
        subscriptions.add(topupUrls
                .doOnNext(getSuccessAssociationAction())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(next -> FlowNavigator.setHistory(getContext(), new TopUpKey())));
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadUrl(String url) {
        Logger.debug("Loading url " + url);
        mOpcoWebView.setWebViewClient(new OpcoWebViewClient());
        final WebSettings settings = mOpcoWebView.getSettings();
        if (settings != null) {
            settings.setJavaScriptEnabled(true);
            settings.setUseWideViewPort(true);
        }
        mOpcoWebView.loadUrl(url, null);
    }

    @Override
    public boolean onBack() {
        return true;
    }

    /**
     * The incoming value is ignored, so all three branches run the same step. The identity is
     * marked as operator-linked with ASSOCIATION_DONE, and the welcome-tour flag is set to false.
     * commit() writes that flag synchronously before saveIdentity runs.
     */
    private Action1<String> getSuccessAssociationAction() {
        return callback -> {
            Identity identity = identityManager.getIdentity().toBuilder()
                    .setOpCo(true)
                    .setAssociationStatus(AssociationStatus.ASSOCIATION_DONE.toValue())
                    .build();
            AppPreferences.getPreferences(getContext())
                    .edit()
                    .putBoolean("MY_VEON_WELCOME_TOUR_WAS_SHOWN", false)
                    .commit();
            identityManager.saveIdentity(identity);
            Logger.debug("AssociationLayout.userAssociated(); openChatObserver()");
        };
    }

    /**
     * Decides which WebView navigations are caught, and keeps the overlay loader in step with page
     * loads and the callback check.
     */
    private class OpcoWebViewClient extends WebViewClient {

        // true while the callback URL is being verified
        boolean verifying;
        // true while the loader is displayed
        boolean loadingShown;

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            // A URL starting with callbackUrl is handled here and never loaded in the WebView.
            // Every other URL, null included, is stored through setMsisdn and left to the WebView
            // by returning false.
            if (url != null) {
                Logger.info("shouldOverrideUrlLoading: %s", url);
                if (url.startsWith(callbackUrl)) {
                    verifyCallbackUrl(url);
                    return true;
                }
            }
            urlStore.setMsisdn(url);
            return false;
        }

        private void verifyCallbackUrl(final String url) {
            Logger.info("verify %s", url);
            // A new OkHttp client is built for each check, following redirects with a 20-second
            // read timeout. The request is a plain GET of the full callback URL.
            final OkHttpClient client = new OkHttpClient.Builder()
                    .followRedirects(true)
                    .readTimeout(20L, TimeUnit.SECONDS)
                    .build();
            final Request request = new Request.Builder()
                    .url(url)
                    .build();
            // OkHttp calls back on its own threads, so results are posted to the main looper
            // before views, flags or urlSubject are touched.
            final Handler handler = new Handler(getContext().getMainLooper());

            // The loader is shown before verifying is set. From then on, verifying stops
            // onPageFinished from hiding the loader while the request runs.
            setLoadingVisible(true);
            verifying = true;
            // FirebasePerfOkHttpClient.enqueue runs the call asynchronously like Call.enqueue and
            // traces it for performance monitoring.
            FirebasePerfOkHttpClient.enqueue(client.newCall(request), new Callback() {
                @Override
                public void onFailure(final Call call, final IOException exception) {
                    Logger.info(exception);
                    handler.post(OpcoWebViewClient.this::onVerificationFailed);
                }

                @Override
                public void onResponse(final Call call, final Response response) {
                    // Any response for which isSuccessful() is false is treated as refused and leads
                    // to the error screen.
                    response.close();
                    // isSuccessful() only reads the status code, which stays available after
                    // close(). A 200 leads to urlSubject.
                    if (response.isSuccessful()) {
                        handler.post(() -> {
                            // verifying must be cleared before setLoadingVisible(false); in the
                            // other order the hide call would be ignored and the loader would stay
                            // up.
                            verifying = false;
                            setLoadingVisible(false);
                            associationPresenter.reset();
                            // Emitting offerId hands control to the bindActions branches, which
                            // finish the association and navigate.
                            urlSubject.onNext(offerId);
                        });
                    } else {
                        Logger.error("response not successfull - refused by server");
                        handler.post(OpcoWebViewClient.this::onVerificationFailed);
                    }
                }
            });
        }

        /**
         * Shared failure path for network errors and refused responses. It clears the flags, hides
         * the loader, resets the presenter and opens the error screen with offerId and the state
         * ordinal.
         */
        private void onVerificationFailed() {
            verifying = false;
            setLoadingVisible(false);
            associationPresenter.reset();
            FlowNavigator.setHistory(getContext(), new AssociationErrorKey(offerId, associationState.ordinal()));
        }

        /**
         * Showing starts the loader only once per shown period, and hiding is skipped while
         * verifying. Example: two page starts in a row call mLoadingLayout.start() once; a page
         * finish during verification leaves it running.
         */
        private void setLoadingVisible(boolean visible) {
            if (visible) {
                if (!loadingShown) {
                    mLoadingLayout.start();
                    loadingShown = true;
                }
            } else if (!verifying) {
                mLoadingLayout.stop();
                loadingShown = false;
            }
        }


        @Override
        public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
            Logger.debug("Opco association web is loading " + url);
            // Each page start shows the loader and each finish hides it, unless a callback check
            // is in progress.
            setLoadingVisible(true);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(final WebView view, final String url) {
            Logger.debug("Opco association web finished loading " + url);
            setLoadingVisible(false);
            super.onPageFinished(view, url);
        }
    }

    @Override
    public Func1<Observable<Loading>, Subscription> loadingAction() {
        // subscribeWith is given the action and the main-thread scheduler; each Loading event
        // starts the overlay loader.
        return RxTransformers.subscribeWith(loading -> mLoadingLayout.start(), AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Pair2<String, String>>, Subscription> urlAction() {
        // The pair's first value is the page to open and its second the callback prefix. The
        // prefix is stored first so that shouldOverrideUrlLoading can match it during that load.
        return RxTransformers.subscribeWith((urls) -> {
            callbackUrl = urls.second;
            loadUrl(urls.first);
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Failure>, Subscription> failureAction() {
        // On the main thread, each Failure stops the loader, resets the presenter and moves the
        // flow to the error screen. The returned Subscription is the one from subscribe().
        return failure -> failure
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext((handled) -> {
                    Logger.debug("AssociationLayout.associationFailed(); openChatObserver()");
                    mLoadingLayout.stop();
                    associationPresenter.reset();
                    FlowNavigator.setHistory(getContext(), new AssociationErrorKey(offerId, associationState.ordinal()));
                })
                .subscribe();
    }
    
}
