/*
 * Custom view for the single top-up 3DSecure step: it POSTs the verification's form data to the
 * access URL, shows the returned HTML in a WebView and watches for navigation to the termination
 * URL. Each termination URL is published on redirectUrls, and the payment results come back
 * through the Func1 callbacks, which move the flow to success, error, hold verification or a
 * further 3DSecure screen. When the card is to be saved, a successful payment is sent out on
 * storeCreditCard instead. Presenters are bound on attach and unbound on detach, and the fetched
 * page is kept in the state repository so a later attach reuses it rather than posting again.
 */
package com.jaldatro.veon.sdk.finance.single.threedsecure;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.solvarel.common.Preconditions;
import com.solvarel.components.loaders.VeonOverlayLoader;
import com.solvarel.components.toolbars.ToolbarActionFilter;
import com.solvarel.components.toolbars.VeonBaseToolbar;
import com.solvarel.components.toolbars.VeonToolbar;
import com.solvarel.di.VeonDagger;
import com.jaldatro.android.analytics.core.events.ClickEvent;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.common.rx.tuple.Pair2;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.analytics.ToolbarAnalyticsListener;
import com.jaldatro.veon.sdk.finance.dagger.SelfcareComponent;
import com.jaldatro.veon.sdk.finance.models.state.HoldVerification;
import com.jaldatro.veon.sdk.finance.models.state.PaymentFailed;
import com.jaldatro.veon.sdk.finance.models.state.PaymentSuccessful;
import com.jaldatro.veon.sdk.finance.models.state.SilentConfirmation;
import com.jaldatro.veon.sdk.finance.models.state.TestPaymentConfirmation;
import com.jaldatro.veon.sdk.finance.models.state.ThreeDSecureVerification;
import com.jaldatro.veon.sdk.finance.psp.paymentmeans.creditcard.add.CreditCardStorageAfterPaymentPresenter;
import com.jaldatro.veon.sdk.finance.psp.paymentmeans.creditcard.add.CreditCardStorageAfterPaymentView;
import com.jaldatro.veon.sdk.finance.psp.transaction.threedsecure.ThreeDSecureVerificationPresenter;
import com.jaldatro.veon.sdk.finance.psp.transaction.threedsecure.ThreeDSecureVerificationView;
import com.jaldatro.veon.sdk.finance.single.error.SingleTopUpErrorKey;
import com.jaldatro.veon.sdk.finance.single.success.SingleTopUpSuccessKey;
import com.jaldatro.veon.sdk.finance.verification.hold.HoldVerificationAfterPaymentKey;
import com.jaldatro.veon.sdk.finance.verification.threedsecure.ThreeDSecureAfterPaymentKey;
import com.jaldatro.veon.sdk.flow.FlowNavigator;
import com.jaldatro.veon.sdk.utils.WebDataCleaner;
import com.jaldatro.veon.sdk.widget.LayoutUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;
import rx.subjects.PublishSubject;

import com.solvarel.common.rx.util.RxTransformers;
import rx.android.schedulers.AndroidSchedulers;

public class SingleTopUpThreeDSecureLayout extends LinearLayout implements CreditCardStorageAfterPaymentView, ThreeDSecureVerificationView {

    /**
     * Content type sent with the POST body, which carries the verification's post data unchanged.
     */
    private static final MediaType MEDIA_TYPE_PLAIN = MediaType.parse("application/x-www-form-urlencoded");
    /**
     * Charset handed to the WebView when it shows the fetched page.
     */
    private static final String ENCODING = "utf-8";
    /**
     * Neither presenter is assigned in this class; both are filled by the Dagger inject call in
     * buildLayout.
     */
    CreditCardStorageAfterPaymentPresenter mCreditCardStorageAfterPaymentPresenter;
    ThreeDSecureVerificationPresenter mPresenter;
    /**
     * Carries termination URLs caught by the WebViewClient, exposed through redirectUrls.
     */
    private final PublishSubject<CharSequence> mTransactionIdPublisher = PublishSubject.create();
    /**
     * Emits (payment id, enc) pairs when the card is to be stored after a successful payment;
     * exposed through storeCreditCard.
     */
    private final PublishSubject<Pair2<String, String>> mSaveCreditCardAfterPaymentSubject = PublishSubject.create();
    /**
     * Created fresh on every attach and unsubscribed on detach.
     */
    private CompositeSubscription mSubscription;
    @BindView(R.id.selfcare_topup_single_threedsecure_progress_layout)
    VeonOverlayLoader mLoadingLayout;
    @BindView(R.id.selfcare_topup_single_threedsecure_toobar)
    VeonToolbar mVeonToolbar;
    @BindView(R.id.selfcare_topup_single_threedsecure_web)
    WebView mWebView;
    /**
     * Holds the page body fetched from the access URL; it is cleared on payment failure and on
     * success without storing.
     */
    SingleTopUpThreeDSecureStateRepository mStateRepository;
    /**
     * Copied from the key on attach; it stays false when no key is current.
     */
    private boolean mSaveCreditCardAfterPayment = false;

    public SingleTopUpThreeDSecureLayout(Context context) {
        super(context);
        buildLayout(context);
    }

    public SingleTopUpThreeDSecureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildLayout(context);
    }

    public SingleTopUpThreeDSecureLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildLayout(context);
    }

    /**
     * Inflates the layout into this view and, outside the layout editor, injects the presenters
     * and the repository.
     */
    private void buildLayout(Context context) {
        LayoutUtils.inflateInto(R.layout.selfcare_topup_single_threedsecure_layout, this);
        if (!isInEditMode()) {
            VeonDagger.getInstance(context)
                    .get(SelfcareComponent.class)
                    .inject(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // In the layout editor nothing is injected, so binding is skipped there.
        if (!isInEditMode()) {
            bindViews();
        }
    }

    /**
     * Runs after inflation and injection. It binds both presenters to this view, logs right-action
     * toolbar clicks, and starts the 3DSecure page from the current navigation key.
     */
    private void bindViews() {
        mSubscription = new CompositeSubscription();

        mSubscription.add(mPresenter.bind(this));
        mSubscription.add(mCreditCardStorageAfterPaymentPresenter.bind(this));

        final ClickEvent clickEvent = new ClickEvent(getResources().getString(R.string.click_selfcare_topup_single_threedsecure_toolbar_cancel_id), getResources().getString(R.string.click_selfcare_topup_single_threedsecure_toolbar_cancel_name));
        mSubscription.add(mVeonToolbar.getFilteredActions(new ToolbarActionFilter(VeonBaseToolbar.ToolbarAction.RIGHT))
                .subscribe(new ToolbarAnalyticsListener(getContext(), clickEvent)));
        // A null key leaves the WebView empty and the save flag false.
        SingleTopUpThreeDSecureKey key = (SingleTopUpThreeDSecureKey) FlowNavigator.getCurrentKey(getContext());
        if (key != null) {
            loadWebView(key.getAccessUrl(), key.getAccessData(), key.getTerminationUrl());
            // This flag is read only later, inside onPaymentSuccessful.
            mSaveCreditCardAfterPayment = key.hasToSaveCreditCardAfterPayment();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unbinds both presenters and the toolbar listener added in bindViews.
        RxUtils.unsubscribe(mSubscription);
    }

    @Override
    public Observable<CharSequence> redirectUrls() {
        // Callers get a read-only view, so they cannot emit into the publisher.
        return mTransactionIdPublisher.asObservable();
    }

    @Override
    public Func1<Observable<Loading>, Subscription> getPaymentStatusStarted() {
        // Each callback is wrapped by subscribeWith on the Android main-thread scheduler, because
        // the actions touch views and navigation.
        return RxTransformers.subscribeWith(new Action1<Loading>() {
            @Override
            public void call(Loading state) {
                Logger.debug("Get card status started");
                mLoadingLayout.start();
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Failure>, Subscription> getPaymentStatusFailed() {
        return RxTransformers.subscribeWith(new Action1<Failure>() {
            @Override
            public void call(Failure state) {
                Logger.debug("Get status card failed.");
                // Clearing the cached page means a later visit to this screen posts to the access
                // URL again instead of replaying this page.
                mStateRepository.clear();
                mLoadingLayout.stop();
                // replaceTop swaps this 3DSecure screen itself for the error screen.
                FlowNavigator.replaceTop(getContext(), new SingleTopUpErrorKey());
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<PaymentSuccessful>, Subscription> onPaymentSuccessful() {
        return RxTransformers.subscribeWith(new Action1<PaymentSuccessful>() {
            @Override
            public void call(PaymentSuccessful successful) {
                // store the card only when requested and the payment carries an enc value
                if (mSaveCreditCardAfterPayment && successful.getEnc() != null) {
                    // The loader is left running here; navigation then waits for the storing
                    // callbacks further down.
                    mSaveCreditCardAfterPaymentSubject.onNext(new Pair2<>(successful.getId(), successful.getEnc()));
                } else {
                    mLoadingLayout.stop();
                    mStateRepository.clear();
                    // Replaces the top two keys, this screen and the one beneath it, with the
                    // success screen. The flag is false on this no-store path, while the storing
                    // callbacks below pass true.
                    FlowNavigator.replaceTopKeys(getContext(), 2, new SingleTopUpSuccessKey(false));
                }
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<PaymentFailed>, Subscription> onPaymentFailed() {
        return RxTransformers.subscribeWith(new Action1<PaymentFailed>() {
            @Override
            public void call(PaymentFailed failed) {
                Logger.debug("Get status card failed.");
                mStateRepository.clear();
                mLoadingLayout.stop();
                // Same outcome as getPaymentStatusFailed.
                FlowNavigator.replaceTop(getContext(), new SingleTopUpErrorKey());
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Pair2<String, String>> storeCreditCard() {
        return mSaveCreditCardAfterPaymentSubject.asObservable();
    }

    @Override
    public Func1<Observable<Loading>, Subscription> storingStarted() {
        // Nothing is done when storing starts; the loader stays in whatever state the payment step
        // left it.
        return RxTransformers.subscribeWith(new Action1<Loading>() {
            @Override
            public void call(Loading state) {
                // Intentionally empty
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Failure>, Subscription> storingFailed() {
        return RxTransformers.subscribeWith(new Action1<Failure>() {
            @Override
            public void call(Failure state) {
                // A storing failure still ends on the success screen, but only the top key is
                // replaced here, unlike the two-key replacement on the no-store path.
                mLoadingLayout.stop();
                FlowNavigator.replaceTop(getContext(), new SingleTopUpSuccessKey(true));
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<HoldVerification>, Subscription> needHoldVerification() {
        return RxTransformers.subscribeWith(new Action1<HoldVerification>() {
            @Override
            public void call(HoldVerification state) {
                mLoadingLayout.stop();
                // The hold-verification screen takes over this one, with the attempt limit taken
                // from the state.
                FlowNavigator.replaceTop(getContext(), new HoldVerificationAfterPaymentKey(state.getMaxAttempts()));
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<ThreeDSecureVerification>, Subscription> needThreeDSecureVerificationAfterPayment() {
        return RxTransformers.subscribeWith(new Action1<ThreeDSecureVerification>() {
            @Override
            public void call(ThreeDSecureVerification state) {
                mLoadingLayout.stop();
                WebDataCleaner.clearWebViewCache(getContext());
                // goTo pushes rather than replaces, so this screen stays beneath the new 3DSecure
                // screen.
                FlowNavigator.goTo(getContext(), new ThreeDSecureAfterPaymentKey(state));
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<SilentConfirmation>, Subscription> storingSuccessful() {
        return RxTransformers.subscribeWith(new Action1<SilentConfirmation>() {
            @Override
            public void call(SilentConfirmation silentConfirmation) {
                mLoadingLayout.stop();
                FlowNavigator.replaceTop(getContext(), new SingleTopUpSuccessKey(true));
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<TestPaymentConfirmation>, Subscription> storingSuccessfulWithTest() {
        return RxTransformers.subscribeWith(new Action1<TestPaymentConfirmation>() {
            @Override
            public void call(TestPaymentConfirmation testPaymentConfirmation) {
                mLoadingLayout.stop();
                // Same handling as storingSuccessful, here for a test-payment confirmation.
                FlowNavigator.replaceTop(getContext(), new SingleTopUpSuccessKey(true));
            }
        }, AndroidSchedulers.mainThread());
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadWebView(final String url, final String data, final String terminationUrl) {
        Logger.debug("Loading url %s", url);
        WebSettings settings = mWebView.getSettings();
        if (settings != null) {
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            // Cached resources are used even when stale; the network is used only for missing
            // ones.
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        mWebView.setWebViewClient(new ProgressBarWebView(terminationUrl));

        // A cached page means an earlier attach already posted, so reusing it avoids sending the
        // form a second time.
        if (mStateRepository.getData() == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .build();

            // the posted 3DSecure data is sensitive, only its size is logged
            Logger.debug("data length %d", data != null ? data.length() : 0);

            // The form data becomes the request body as is, tagged with the urlencoded media type.
            Request request = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(MEDIA_TYPE_PLAIN, data))
                    .build();

            // OkHttp calls back on its own thread, so every view update below is posted to the
            // main looper through this handler.
            final Handler mainHandler = new Handler(getContext().getMainLooper());
            mLoadingLayout.start();
            FirebasePerfOkHttpClient.enqueue(client.newCall(request), new Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    // On a network failure only the loader stops; the WebView
                                    // stays blank and no URL is published.
                                    Logger.error(e, "Request failed");
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mLoadingLayout.stop();
                                        }
                                    });
                                }

                                @Override
                                public void onResponse(Call call, final Response response) throws IOException {
                                    if (response.isSuccessful()) {
                                        // string() reads the whole body into memory and closes it.
                                        final String content = response.body()
                                                .string();
                                        // Stored on the background thread before the UI post, so
                                        // an attach after this point reuses the page.
                                        mStateRepository.setData(content);
                                        mainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                mLoadingLayout.stop();
                                                // The access URL serves as the base, so relative
                                                // links and form targets in the page resolve against
                                                // it; a null MIME type makes the WebView treat the
                                                // content as text/html.
                                                mWebView.loadDataWithBaseURL(url, content, null, ENCODING, null);
                                            }
                                        });
                                    } else {
                                        Logger.warn("post not successful");
                                        // An unsuccessful body is never read, so the response is
                                        // closed here to release the connection.
                                        response.close();
                                        mainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                mLoadingLayout.stop();
                                            }
                                        });
                                    }
                                }
                            }
            );
        } else {
            String content = mStateRepository.getData();
            // Shown right away on the calling thread, which is the main thread when reached from
            // onAttachedToWindow.
            mWebView.loadDataWithBaseURL(url, content, null, ENCODING, null);
        }
    }

    /**
     * WebViewClient that turns navigation to the termination URL into a published event and shows
     * the loader during each page load.
     */
    private class ProgressBarWebView extends WebViewClient {

        private static final String SPLIT = "?";
        private final String mTerminationUrl;

        ProgressBarWebView(String terminationUrl) {
            mTerminationUrl = Preconditions.checkNotBlank(terminationUrl, "terminationUrl");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {
            // This is a prefix match, so terminationUrl followed by "?x=1" still matches.
            // Returning true stops the WebView from loading the termination page itself, and any
            // other URL loads normally.
            if (urlNewString.startsWith(mTerminationUrl)) {
                Logger.debug("URL %s", urlNewString);
                mTransactionIdPublisher.onNext(urlNewString);
                return true;
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger.debug("3DSecure page is loading url %s", url);
            // Every page start shows the loader and every finish hides it, so redirects between
            // the 3DSecure pages keep the loader in step.
            mLoadingLayout.start();
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.debug("3DSecure finished loading url %s", url);
            mLoadingLayout.stop();
            super.onPageFinished(view, url);
        }
    }
}
