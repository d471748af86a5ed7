/*
 * Shows the PayPal payment page in a WebView and turns its outcome into navigation. On attach it
 * reads the current PayPalKey, binds the presenter and loads either the access URL or the URL last
 * saved in the state repository. When the page tries to open a URL that begins with the
 * termination URL, the correlation id and that URL are pushed to the presenter through
 * processTransaction. The presenter then calls back through the handler functions below. Each
 * handler clears web data and saved state, stops the loader and navigates according to the
 * transaction type. Subscriptions last from attach to detach.
 */
package com.jaldatro.veon.sdk.finance.single.paypal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.solvarel.common.Preconditions;
import com.solvarel.common.Strings;
import com.solvarel.common.rx.util.RxTransformers;
import com.solvarel.components.loaders.VeonOverlayLoader;
import com.solvarel.components.toolbars.ToolbarActionFilter;
import com.solvarel.components.toolbars.VeonBaseToolbar;
import com.solvarel.components.toolbars.VeonToolbar;
import com.solvarel.di.VeonDagger;
import com.jaldatro.android.analytics.core.events.ClickEvent;
import com.jaldatro.common.context.ContextUtils;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.common.rx.tuple.Pair;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.analytics.ToolbarAnalyticsListener;
import com.jaldatro.veon.sdk.finance.TransactionType;
import com.jaldatro.veon.sdk.finance.auto.create.error.CreateAutoTopUpErrorKey;
import com.jaldatro.veon.sdk.finance.auto.create.success.CreateAutoTopUpSuccessKey;
import com.jaldatro.veon.sdk.finance.dagger.SelfcareComponent;
import com.jaldatro.veon.sdk.finance.models.state.PaymentCancelled;
import com.jaldatro.veon.sdk.finance.models.state.PaymentProcessingFailed;
import com.jaldatro.veon.sdk.finance.models.state.PaymentProcessingSuccessful;
import com.jaldatro.veon.sdk.finance.single.error.SingleTopUpErrorKey;
import com.jaldatro.veon.sdk.finance.single.success.SingleTopUpSuccessKey;
import com.jaldatro.veon.sdk.finance.transactions.paypal.PayPalPresenter;
import com.jaldatro.veon.sdk.finance.transactions.paypal.PayPalView;
import com.jaldatro.veon.sdk.finance.verification.threedsecure.ThreeDSecureStateRepository;
import com.jaldatro.veon.sdk.flow.FlowNavigator;
import com.jaldatro.veon.sdk.utils.WebDataCleaner;
import com.jaldatro.veon.sdk.widget.LayoutUtils;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class PayPalLayout extends LinearLayout implements PayPalView {

    /**
     * Count passed to FlowNavigator.replaceTopKeys along with each success or error key.
     */
    public static final int KEYS_TO_REMOVE = 2;
    @Inject
    PayPalPresenter mPresenter;
    @Inject
    ThreeDSecureStateRepository mStateRepository;

    @BindView(R.id.finance_verification_threedsecure_web)
    WebView mWebView;
    @BindView(R.id.finance_verification_threedsecure_toolbar)
    VeonToolbar mVeonToolbar;
    @BindView(R.id.finance_verification_threedsecure_progress_layout)
    VeonOverlayLoader mLoadingLayout;

    /**
     * Carries (correlation id, full termination URL) pairs. As a PublishSubject it drops any value
     * sent before the presenter subscribes.
     */
    private final PublishSubject<Pair<CharSequence, CharSequence>> mTransactionIdPublisher = PublishSubject.create();
    /**
     * Created anew on each attach and unsubscribed on detach.
     */
    private CompositeSubscription mSubscription;
    private TransactionType mTransactionType;
    private String mCorrelationId;

    public PayPalLayout(final Context context) {
        super(context);
        buildLayout(context);
    }

    public PayPalLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        buildLayout(context);
    }

    public PayPalLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildLayout(context);
    }

    private void buildLayout(@NonNull final Context context) {

        LayoutUtils.inflateInto(R.layout.finance_verification_threedsecure_layout, this);

        // Injection and the toolbar title are skipped in the layout editor preview, so the preview
        // only needs the inflated views.
        if (!isInEditMode()) {
            VeonDagger.getInstance(context).get(SelfcareComponent.class).inject(this);
            mVeonToolbar.setVeonTitle(R.string.finance_paypal_toolbar_title);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (!isInEditMode()) {

            bindViews();
        }
    }

    private void bindViews() {

        mSubscription = new CompositeSubscription();

        final ClickEvent cancelEvent = new ClickEvent(getResources().getString(R.string.click_finance_paymentmeans_verification_paypal_cancel_id), getResources().getString(R.string.click_finance_paymentmeans_verification_paypal_cancel_name));

        // Clicks on the right toolbar action are reported as the PayPal cancel click event.
        mSubscription.add(mVeonToolbar
                .getFilteredActions(new ToolbarActionFilter(VeonBaseToolbar.ToolbarAction.RIGHT))
                .subscribe(new ToolbarAnalyticsListener(getContext(), cancelEvent)));

        // The cast throws ClassCastException if the current key is of another type. A null key
        // leaves the presenter unbound and the WebView empty.
        PayPalKey payPalKey = (PayPalKey) FlowNavigator.getCurrentKey(getContext());
        if (payPalKey != null) {
            // valueOf throws if the stored string is null or is not the exact name of a
            // TransactionType constant; for example, "AUTO" maps to AUTO.
            mTransactionType = TransactionType.valueOf(payPalKey.getTransactionType());

            // mTransactionType is assigned first, so getTransactionType already has it when the
            // presenter is bound.
            mSubscription.add(mPresenter.bind(this));

            loadWebView(payPalKey.getAccessUrl(), payPalKey.getTerminationUrl());

            // This becomes the first element of each pair published when the termination URL is
            // reached.
            mCorrelationId = payPalKey.getProcessingId();
        }
    }

    @Override
    protected void onDetachedFromWindow() {

        super.onDetachedFromWindow();

        RxUtils.unsubscribe(mSubscription);
    }

    @Override
    public Observable<TransactionType> getTransactionType() {
        // Observable.just captures mTransactionType when this method is called, not when the
        // result is subscribed.
        return Observable.just(mTransactionType);
    }

    @Override
    public Observable<Pair<CharSequence, CharSequence>> processTransaction() {
        // asObservable hides the subject, so callers can subscribe but cannot emit.
        return mTransactionIdPublisher.asObservable();
    }

    @Override
    public Func1<Observable<Loading>, Subscription> processPaymentStatusStarted() {

        // Each handler is built with RxTransformers.subscribeWith and the Android main-thread
        // scheduler, because it touches views and navigation.
        return RxTransformers.subscribeWith(result -> {

            Logger.info("Update Payment Status started");
            mLoadingLayout.start();

        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Failure>, Subscription> processPaymentStatusFailed() {

        return RxTransformers.subscribeWith(error -> {

            Logger.info("Update Payment Status failed.");

            // A failed status update always goes to the single top-up error screen, whatever the
            // transaction type.
            clearState();
            mLoadingLayout.stop();
            FlowNavigator.replaceTop(getContext(), new SingleTopUpErrorKey());

        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<PaymentProcessingSuccessful>, Subscription> onPaymentProcessingSuccessful() {

        return RxTransformers.subscribeWith(down -> {

            Logger.info("Update Payment Status Successful");

            clearState();
            mLoadingLayout.stop();

            // AUTO and SINGLE go to their own success screens; any other type only navigates back.
            switch (mTransactionType) {

                case AUTO:
                    FlowNavigator.replaceTopKeys(getContext(), KEYS_TO_REMOVE, new CreateAutoTopUpSuccessKey());
                    break;
                case SINGLE:
                    FlowNavigator.replaceTopKeys(getContext(), KEYS_TO_REMOVE, new SingleTopUpSuccessKey(false));
                    break;
                default:
                    FlowNavigator.goBack(getContext());
            }

        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<PaymentProcessingFailed>, Subscription> onPaymentProcessingFailed() {

        return RxTransformers.subscribeWith(down -> {

            Logger.info("Update Payment Status Successful failed ");

            clearState();
            mLoadingLayout.stop();

            // The failure screens mirror the success branch: the auto or single error key,
            // otherwise back.
            switch (mTransactionType) {

                case AUTO:
                    FlowNavigator.replaceTopKeys(getContext(), KEYS_TO_REMOVE, new CreateAutoTopUpErrorKey());
                    break;
                case SINGLE:
                    FlowNavigator.replaceTopKeys(getContext(), KEYS_TO_REMOVE, new SingleTopUpErrorKey());
                    break;
                default:
                    FlowNavigator.goBack(getContext());
            }

        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<PaymentCancelled>, Subscription> onPaymentCancelled() {

        return RxTransformers.subscribeWith(down -> {

            Logger.info("Payment was cancelled");

            clearState();
            mLoadingLayout.stop();

            // Unlike the other outcomes, cancellation ignores the transaction type and only goes
            // back.
            ContextUtils.goBack(getContext());

        }, AndroidSchedulers.mainThread());
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadWebView(String accessUrl, String terminationUrl) {
        WebSettings webSettings = mWebView.getSettings();

        // Settings are applied only when the WebView returns them; the client and the URL are set
        // either way.
        if (webSettings != null) {
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            // LOAD_CACHE_ELSE_NETWORK uses cached resources even when stale and goes to the
            // network only on a cache miss.
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        // The client is installed before loadUrl, so the very first navigation already passes
        // through its termination check.
        mWebView.setWebViewClient(new ProgressBarWebView(terminationUrl));

        // A URL saved by an earlier onPageFinished takes priority, so a re-attached screen reopens
        // the last finished page instead of the access URL.
        if (mStateRepository.getData() == null) {
            mWebView.loadUrl(accessUrl);
        } else {
            String data = mStateRepository.getData();

            mWebView.loadUrl(data);
        }
    }

    /**
     * Wipes the WebView cache, cookies and the saved URL, so the next PayPal session starts again
     * from the access URL.
     */
    private void clearState() {
        WebDataCleaner.clearWebViewCache(getContext());
        WebDataCleaner.clearCookies(getContext());

        mStateRepository.clear();
    }

    /**
     * Intercepts the termination URL, drives the overlay loader and records each finished page.
     */
    private class ProgressBarWebView extends WebViewClient {
        private final String mTerminationUrl;

        ProgressBarWebView(String terminationUrl) {
            super();

            // A blank value is rejected; an empty prefix would make startsWith match every URL.
            mTerminationUrl = Preconditions.checkNotBlank(terminationUrl, "terminationUrl");
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean hasFinished = false;

            // Prefix match: if the termination URL is T, then T followed by any query text also
            // matches, is not loaded, and is published in full.
            if (url.startsWith(mTerminationUrl)) {
                Logger.info("Loading url %s", url);
                if (!Strings.isEmpty(mCorrelationId)) {

                    mTransactionIdPublisher.onNext(new Pair<>(mCorrelationId, url));
                } else {
                    Logger.error("Correlation id was null");
                }
                // Returns true even when the correlation id is empty, so the termination page is
                // still blocked but nothing is published.
                hasFinished = true;
            }
            return hasFinished;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger.info("Loading url started");
            mLoadingLayout.start();

            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.info("Loading url finished");
            mLoadingLayout.stop();

            // Saves every finished URL so that loadWebView can resume from it on a later attach.
            mStateRepository.setData(url);

            super.onPageFinished(view, url);
        }
    }
}
