/*
 * Shows the 3-D Secure challenge page after a payment and reports when the bank page goes to the
 * termination URL. On attach it binds the presenter and loads the page. On the first visit it
 * POSTs the access data to the access control server with OkHttp, caches the returned HTML in
 * ThreeDSecureStateRepository and renders it in the WebView; later attaches reuse the cached HTML.
 * ProgressBarWebView intercepts URLs starting with the termination URL and pushes them into
 * mTransactionIdPublisher, which the presenter reads through redirectUrls. The presenter's results
 * come back through the Func1 callbacks, which stop the loader and replace the top of the
 * navigation stack.
 */
package com.jaldatro.veon.sdk.finance.verification.threedsecure;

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
import com.solvarel.common.rx.util.RxTransformers;
import com.solvarel.di.VeonDagger;
import com.jaldatro.android.analytics.core.events.ClickEvent;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.analytics.ToolbarAnalyticsListener;
import com.jaldatro.veon.sdk.finance.dagger.SelfcareComponent;
import com.jaldatro.veon.sdk.finance.models.state.CardRegistrationFailed;
import com.jaldatro.veon.sdk.finance.models.state.CardRegistrationSuccessful;
import com.jaldatro.veon.sdk.finance.models.state.HoldVerification;
import com.jaldatro.veon.sdk.finance.psp.paymentmeans.creditcard.verification.threedsecure.ThreeDSecureVerificationAfterPaymentPresenter;
import com.jaldatro.veon.sdk.finance.psp.paymentmeans.creditcard.verification.threedsecure.ThreeDSecureVerificationView;
import com.jaldatro.veon.sdk.finance.single.success.SingleTopUpSuccessKey;
import com.jaldatro.veon.sdk.finance.verification.hold.HoldVerificationAfterPaymentKey;
import com.jaldatro.veon.sdk.flow.FlowNavigator;
import com.jaldatro.veon.sdk.widget.LayoutUtils;

import java.io.EOFException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.http2.StreamResetException;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class ThreeDSecureAfterPaymentLayout extends LinearLayout implements ThreeDSecureVerificationView
{

    /**
     * Content type attached to the access data when it is POSTed to the access control server.
     */
    private static final MediaType MEDIA_TYPE_PLAIN = MediaType.parse("application/x-www-form-urlencoded");

    private static final String ENCODING = "utf-8";

    /**
     * A PublishSubject delivers a URL only to subscribers present when it is emitted. A redirect
     * caught while nothing is subscribed through redirectUrls is not replayed later.
     */
    private final PublishSubject<CharSequence> mTransactionIdPublisher = PublishSubject.create();

    /**
     * Recreated on each attach and unsubscribed on detach, so the toolbar and presenter
     * subscriptions live only while the view is attached.
     */
    private CompositeSubscription mSubscription;

    @BindView(R.id.finance_verification_threedsecure_toolbar)
    VeonToolbar mVeonToolbar;

    /**
     * Set during buildLayout by the Dagger injection call, as is mStateRepository.
     */
    ThreeDSecureVerificationAfterPaymentPresenter mPresenter;

    @BindView(R.id.finance_verification_threedsecure_progress_layout)
    VeonOverlayLoader mLoadingLayout;

    @BindView(R.id.finance_verification_threedsecure_web)
    WebView mWebView;

    /**
     * Keeps the challenge page HTML across attaches. loadWebView treats a null value as nothing
     * fetched yet.
     */
    ThreeDSecureStateRepository mStateRepository;

    public ThreeDSecureAfterPaymentLayout(Context context)
    {
        super(context);
        buildLayout(context);
    }

    public ThreeDSecureAfterPaymentLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        buildLayout(context);
    }

    public ThreeDSecureAfterPaymentLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        buildLayout(context);
    }




    private void buildLayout(Context context)
    {
        LayoutUtils.inflateInto(R.layout.finance_verification_threedsecure_layout, this);
        // Injection and the toolbar title are skipped when isInEditMode is true, as in a layout
        // editor preview.
        if (!isInEditMode()) {
            VeonDagger.getInstance(context).get(SelfcareComponent.class).inject(this);
            mVeonToolbar.setVeonTitle(R.string.finance_paymentmeans_add_toolbar_title);
        }
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            bindViews();
        }
    }

    private void bindViews()
    {
        mSubscription = new CompositeSubscription();
        ClickEvent toolbarClick = new ClickEvent(
                getResources().getString(
                        R.string.click_finance_paymentmeans_verification_threedsecure_after_payment_cancel_id),
                getResources().getString(
                        R.string.click_finance_paymentmeans_verification_threedsecure_after_payment_cancel_name));

        // Only right-side toolbar actions are passed to ToolbarAnalyticsListener, together with
        // the cancel ClickEvent built above.
        mSubscription.add(mVeonToolbar.getFilteredActions(new ToolbarActionFilter(VeonBaseToolbar.ToolbarAction.RIGHT)).subscribe(
                new ToolbarAnalyticsListener(
                        getContext(),
                        toolbarClick)));

        // The presenter binding is added to mSubscription so that it ends on detach. It is set up
        // before the page load starts.
        mSubscription.add(mPresenter.bind(this));

        // The cast assumes the current navigation key is this screen's key. A null key leaves the
        // WebView empty.
        ThreeDSecureAfterPaymentKey threeDSecureKey = (ThreeDSecureAfterPaymentKey) FlowNavigator.getCurrentKey(getContext());
        if (threeDSecureKey != null) {
            loadWebView(threeDSecureKey.getAccessUrl(),
                    threeDSecureKey.getAccessData(),threeDSecureKey.getTerminationUrl());
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Ends the toolbar and presenter subscriptions that bindViews added.
        RxUtils.unsubscribe(mSubscription);
    }

    @Override
    public Observable<CharSequence> redirectUrls()
    {
        // Exposed as a plain Observable so callers cannot push URLs into the subject.
        return mTransactionIdPublisher.asObservable();
    }

    @Override
    public Func1<Observable<Loading>, Subscription> getRegisterStatusStarted()
    {
        // Each callback returns a function that the presenter applies to a result stream. The
        // action is subscribed with the main-thread scheduler, so the loader and navigation calls
        // run on the UI thread.
        return RxTransformers.<Loading>subscribeWith(new Action1<Loading>()
        {
            @Override
            public void call(Loading loading)
            {
                Logger.debug("Get card status started");
                mLoadingLayout.start();
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Failure>, Subscription> getStatusFailed()
    {
        return RxTransformers.<Failure>subscribeWith(new Action1<Failure>()
        {
            @Override
            public void call(Failure failure)
            {
                Logger.debug("Get status card failed.");
                // The cached page is cleared on a final outcome, so a later visit fetches a fresh
                // challenge instead of replaying this one.
                mStateRepository.clear();
                mLoadingLayout.stop();
                FlowNavigator.replaceTop(getContext(), new SingleTopUpSuccessKey(true));
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<CardRegistrationSuccessful>, Subscription> onRegisterSuccessful()
    {
        return RxTransformers.<CardRegistrationSuccessful>subscribeWith(new Action1<CardRegistrationSuccessful>()
        {
            @Override
            public void call(CardRegistrationSuccessful cardRegistrationSuccessful)
            {
                Logger.debug("Credit card add succeed.");
                mStateRepository.clear();
                mLoadingLayout.stop();
                // Replaces the top two navigation keys, while both failure paths replace only this
                // one. All three paths lead to SingleTopUpSuccessKey(true).
                FlowNavigator.replaceTopKeys(getContext(), 2, new SingleTopUpSuccessKey(true));
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<CardRegistrationFailed>, Subscription> onRegisterFailed()
    {
        return RxTransformers.<CardRegistrationFailed>subscribeWith(new Action1<CardRegistrationFailed>()
        {
            @Override
            public void call(CardRegistrationFailed result)
            {
                Logger.debug("Get card status failed with result %s", result);
                mStateRepository.clear();
                mLoadingLayout.stop();
                FlowNavigator.replaceTop(getContext(), new SingleTopUpSuccessKey(true));
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<HoldVerification>, Subscription> onRequireHoldVerification()
    {
        return RxTransformers.subscribeWith(new Action1<HoldVerification>()
        {
            @Override
            public void call(HoldVerification sl)
            {
                Logger.debug("Need Hold Verification %s", sl);
                // Unlike the other outcomes, this path keeps the cached page. The hold screen
                // receives the maximum number of attempts from the result.
                mLoadingLayout.stop();
                FlowNavigator.replaceTop(getContext(), new HoldVerificationAfterPaymentKey(sl.getMaxAttempts()));
            }
        }, AndroidSchedulers.mainThread());
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void loadWebView(String accessUrl, String accessData,
                             String terminationUrl)
    {
        Logger.debug("Loading url %s", accessUrl);
        WebSettings settings = mWebView.getSettings();
        String data;
        // JavaScript, DOM storage and cache-first loading are set only when settings are
        // available.
        if (settings != null) {
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        // The client is installed before any content loads, so the termination URL is caught even
        // when it is reached from the first page.
        mWebView.setWebViewClient(new ProgressBarWebView(terminationUrl));
        // A cached page means the POST already succeeded on an earlier attach. The page is
        // rendered directly, with no new request and no spinner.
        if(mStateRepository.getData() == null) {
            OkHttpClient client = new OkHttpClient.Builder().build();
            Logger.debug("data %s",accessData);
            Request request = new Request.Builder().url(accessUrl).
                    post(RequestBody.create(MEDIA_TYPE_PLAIN, accessData)).build();

            // OkHttp callbacks run on a background thread, so every view update below is posted to
            // the main looper.
            final Handler mainHandler = new Handler(getContext().getMainLooper());

            mLoadingLayout.start();

            // FirebasePerfOkHttpClient.enqueue behaves like Call.enqueue and also records network
            // performance for the request.
            FirebasePerfOkHttpClient.enqueue(client.newCall(request), new Callback()
            {
                @Override
                public void onFailure(Call call, IOException e)
                {
                    Logger.error(e);
                    mainHandler.post(new Runnable(){
                        @Override
                        public void run() {
                            // Stop the loading spinner
                            mLoadingLayout.stop();
                        }});
                }

                @Override
                public void onResponse(Call call, Response response) throws EOFException, InterruptedIOException, ProtocolException, StreamResetException, IOException
                {
                    if(response.isSuccessful()){
                        final String content = response.body().string();
                        // The HTML is cached on the background thread before the WebView update is
                        // posted. If the view detaches before the post runs, the page is still
                        // ready for the next attach.
                        mStateRepository.setData(content);
                        mainHandler.post(new Runnable(){
                            @Override
                            public void run() {
                                // Stop the loading spinner
                                mLoadingLayout.stop();
                                // The HTML is loaded as an in-memory document with UTF-8 encoding
                                // and no base URL, so relative links in it have no page address to
                                // resolve against.
                                mWebView.loadDataWithBaseURL(null, content, null, ENCODING, null);
                            }});
                    }else{
                        Logger.error("post not successfull");
                        // On a non-success status, nothing is cached and no retry happens. The
                        // loader just stops and the WebView stays empty.
                        response.close();
                        mainHandler.post(new Runnable(){
                            @Override
                            public void run() {
                                // Stop the loading spinner
                                mLoadingLayout.stop();
                            }});
                    }
                }

            });
        }else{
            data = mStateRepository.getData();
            mWebView.loadDataWithBaseURL(null, data, null, ENCODING, null);
        }
    }





    /**
     * Watches WebView navigation to drive the loader overlay and to detect the return to the
     * termination URL.
     */
    private class  ProgressBarWebView extends WebViewClient
    {

        private static final String SPLIT = "?";

        private final String mTerminationUrl;

        ProgressBarWebView(String terminationUrl) {
            // A null or blank termination URL fails here. With an empty prefix, startsWith below
            // would match every URL.
            this.mTerminationUrl = Preconditions.checkNotBlank(terminationUrl, "terminationUrl");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            boolean override = false;
            // The prefix match lets the termination URL carry query parameters: a termination URL
            // T matches T followed by ?id=5. Returning true stops the WebView from loading that
            // URL, and the full URL is sent to the presenter instead.
            if(url.startsWith(mTerminationUrl)) {
                Logger.debug("URL %s", url);
                mTransactionIdPublisher.onNext(url);
                return true;
            }
            return override;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            Logger.debug("3DSecure page is loading url %s", url);
            // Each page start shows the loader and each finish hides it, so redirects inside the
            // bank page toggle the overlay once per page.
            mLoadingLayout.start();
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            Logger.debug("3DSecure finished loading url %s", url);
            mLoadingLayout.stop();
            super.onPageFinished(view, url);
        }

    }

}
