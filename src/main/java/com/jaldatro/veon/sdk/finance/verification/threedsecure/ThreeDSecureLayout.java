/*
 * Shows a 3-D Secure card check in a WebView and passes the result back through the presenter.
 * When the view is attached, it binds the presenter and reads the URL, POST body and termination
 * URL from the current ThreeDSecureKey. loadWebView POSTs the body with OkHttp on a background
 * thread, stores the returned HTML in ThreeDSecureStateRepository and renders it, or renders the
 * stored HTML straight away if some exists. A navigation to a URL starting with the termination
 * URL goes out on redirectUrls, and the presenter's outcomes come back through the four Func1
 * hooks, which stop the loader and replace the top navigation key.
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
import com.solvarel.common.rx.util.RxTransformers;
import com.solvarel.components.loaders.VeonOverlayLoader;
import com.solvarel.components.toolbars.ToolbarActionFilter;
import com.solvarel.components.toolbars.VeonBaseToolbar;
import com.solvarel.components.toolbars.VeonToolbar;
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
import com.jaldatro.veon.sdk.finance.paymentoptions.add.AddCreditCardErrorKey;
import com.jaldatro.veon.sdk.finance.paymentoptions.add.AddCreditCardSuccessKey;
import com.jaldatro.veon.sdk.finance.psp.paymentmeans.creditcard.verification.threedsecure.ThreeDSecureVerificationPresenter;
import com.jaldatro.veon.sdk.finance.psp.paymentmeans.creditcard.verification.threedsecure.ThreeDSecureVerificationView;
import com.jaldatro.veon.sdk.finance.verification.hold.HoldVerificationKey;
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

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class ThreeDSecureLayout extends LinearLayout implements ThreeDSecureVerificationView
{

    private static final String ENCODING = "utf-8";
    /**
     * postData is sent unchanged under this form-urlencoded type, so it must already be
     * form-encoded.
     */
    private static final MediaType MEDIA_TYPE_PLAIN = MediaType.parse("application/x-www-form-urlencoded");

    @BindView(R.id.finance_verification_threedsecure_progress_layout)
    VeonOverlayLoader mLoadingLayout;
    @BindView(R.id.finance_verification_threedsecure_toolbar)
    VeonToolbar mVeonToolbar;
    @BindView(R.id.finance_verification_threedsecure_web)
    WebView mWebView;

    /**
     * Both fields are filled by SelfcareComponent.inject in buildLayout and stay null in edit
     * mode.
     */
    ThreeDSecureVerificationPresenter mPresenter;
    ThreeDSecureStateRepository mStateRepository;

    /**
     * bindViews calls mPresenter.bind before loadWebView, so anything subscribed during bind is in
     * place before a redirect can be emitted; a PublishSubject does not replay earlier URLs.
     */
    private final PublishSubject<CharSequence> mTransactionIdPublisher;
    /**
     * Recreated on each attach and unsubscribed on detach.
     */
    private CompositeSubscription mSubscription;

    public ThreeDSecureLayout(Context context)
    {
        super(context);
        mTransactionIdPublisher = PublishSubject.create();
        buildLayout(context);
    }

    public ThreeDSecureLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mTransactionIdPublisher = PublishSubject.create();
        buildLayout(context);
    }

    public ThreeDSecureLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        mTransactionIdPublisher = PublishSubject.create();
        buildLayout(context);
    }

    private void buildLayout(Context context)
    {
        LayoutUtils.inflateInto(R.layout.finance_verification_threedsecure_layout, this);

        // isInEditMode is true in the layout editor preview, where injection and the toolbar title
        // are skipped.
        if (!isInEditMode())
        {
            VeonDagger.getInstance(context).get(SelfcareComponent.class).inject(this);
            mVeonToolbar.setVeonTitle(R.string.finance_paymentmeans_add_toolbar_title);
        }
    }


    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        if (!isInEditMode())
        {
            bindViews();
        }
    }

    private void bindViews()
    {
        // A fresh composite is needed on each attach because an RxJava CompositeSubscription that
        // was unsubscribed at detach unsubscribes anything added to it later.
        mSubscription = new CompositeSubscription();

        /**
         * Subscribe to mVeonToolbar cancel button clicks
         */
        final ClickEvent threeDSecureCancelAction = new ClickEvent(
                getResources().getString(R.string.click_finance_paymentmeans_verification_threedsecure_cancel_id),
                getResources().getString(R.string.click_finance_paymentmeans_verification_threedsecure_cancel_name));
        // Clicks on the toolbar's RIGHT action are only reported to analytics here; no navigation
        // happens in this subscription.
        mSubscription.add(mVeonToolbar.getFilteredActions(new ToolbarActionFilter(VeonBaseToolbar.ToolbarAction.RIGHT))
                .subscribe(new ToolbarAnalyticsListener(getContext(), threeDSecureCancelAction)));


        // Adding the presenter's subscription here ties its lifetime to attach and detach.
        mSubscription.add(mPresenter.bind(this));

        // The cast assumes the current key is a ThreeDSecureKey; with no current key, nothing is
        // loaded.
        final ThreeDSecureKey threeDSecureKey = (ThreeDSecureKey) FlowNavigator.getCurrentKey(getContext());
        if (threeDSecureKey != null)
        {
            loadWebView(threeDSecureKey.getAccessUrl(), threeDSecureKey.getAccessData(), threeDSecureKey.getTerminationUrl());
        }

    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        RxUtils.unsubscribe(mSubscription);
    }


    @Override
    public rx.Observable<CharSequence> redirectUrls()
    {
        // asObservable hides the subject, so subscribers can read URLs but cannot push them.
        return mTransactionIdPublisher.asObservable();
    }

    @Override
    public Func1<rx.Observable<Loading>, Subscription> getRegisterStatusStarted()
    {
        // Each hook pairs its action with AndroidSchedulers.mainThread(), since every action
        // touches views and navigation.
        return RxTransformers.subscribeWith(new Action1<Loading>()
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
    public Func1<rx.Observable<Failure>, Subscription> getStatusFailed()
    {
        return RxTransformers.subscribeWith(new Action1<Failure>()
        {
            @Override
            public void call(Failure failure)
            {
                Logger.debug("Get status card failed.");
                // Clearing the stored page makes the next verification send a fresh POST instead
                // of showing this page again.
                mStateRepository.clear();
                mLoadingLayout.stop();
                FlowNavigator.replaceTop(getContext(),
                        new AddCreditCardErrorKey(R.string.finance_paymentmeans_add_error_title,
                                R.string.finance_paymentmeans_add_error_body));
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<rx.Observable<CardRegistrationSuccessful>, Subscription> onRegisterSuccessful()
    {
        return RxTransformers.subscribeWith(new Action1<CardRegistrationSuccessful>()
        {
            @Override
            public void call(CardRegistrationSuccessful cardRegistrationSuccessful)
            {
                Logger.debug("Credit card add succeed.");
                mStateRepository.clear();
                mLoadingLayout.stop();
                // Unlike the failure paths, which call replaceTop, this calls replaceTopKeys with
                // a count of 2.
                FlowNavigator.replaceTopKeys(getContext(), 2,
                        new AddCreditCardSuccessKey(R.string.finance_paymentmeans_add_success_title,
                                R.string.finance_paymentmeans_add_success_body));
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<rx.Observable<CardRegistrationFailed>, Subscription> onRegisterFailed()
    {
        return RxTransformers.subscribeWith(new Action1<CardRegistrationFailed>()
        {
            @Override
            public void call(CardRegistrationFailed result)
            {
                Logger.debug("Get card status failed with result " + result);
                mStateRepository.clear();
                mLoadingLayout.stop();
                FlowNavigator.replaceTop(getContext(),
                        new AddCreditCardErrorKey(R.string.finance_paymentmeans_add_error_title,
                                R.string.finance_paymentmeans_add_error_body));
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<rx.Observable<HoldVerification>, Subscription> onRequireHoldVerification()
    {
        return RxTransformers.subscribeWith(new Action1<HoldVerification>()
        {
            @Override
            public void call(HoldVerification holdVerification)
            {
                Logger.debug("Need Hold Verification " + holdVerification);
                // Unlike the other outcomes, this does not clear mStateRepository, so the stored
                // page is kept.
                mLoadingLayout.stop();
                FlowNavigator.replaceTop(getContext(),
                        new HoldVerificationKey(holdVerification.getMaxAttempts()));
            }
        }, AndroidSchedulers.mainThread());
    }

    /**
     * JavaScript and DOM storage are turned on below for the page returned by the server.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void loadWebView(final String url, final String postData, final String terminationUrl)
    {
        Logger.debug("Loading url " + url);

        final WebSettings webSettings = mWebView.getSettings();

        if (webSettings != null)
        {
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            // LOAD_CACHE_ELSE_NETWORK uses cached resources when present, even if they have
            // expired.
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        // The client is set before any content loads, so even the first page's navigations are
        // checked against the termination URL.
        mWebView.setWebViewClient(new ProgressBarWebView(terminationUrl));

        // No stored data means this is the first load; any later attach while data is stored shows
        // the stored page without a second POST.
        if (mStateRepository.getData() == null)
        {

            //make http post with okhttp
            OkHttpClient client = new OkHttpClient.Builder().build();

            Request request = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(MEDIA_TYPE_PLAIN, postData))
                    .build();

            // OkHttp callbacks run on a background thread, so every view change is posted to the
            // main looper through this handler.
            final Handler mainHandler = new Handler(getContext().getMainLooper());

            mLoadingLayout.start();
            // FirebasePerfOkHttpClient.enqueue runs the call asynchronously and records network
            // metrics; the method returns before the response arrives.
            FirebasePerfOkHttpClient.enqueue(client.newCall(request), new Callback()
            {
                @Override
                public void onFailure(Call call, IOException e)
                {
                    // On a network failure the loader stops but no error screen is shown, and the
                    // WebView stays empty.
                    Logger.info(e);
                    mainHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            mLoadingLayout.stop();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, final Response response)
                        throws java.io.IOException
                {

                    if (response.isSuccessful())
                    {
                        // string() reads the whole body on the background thread and closes it;
                        // the HTML is stored before it is rendered, so an attach after this point
                        // uses the stored copy.
                        final String content = response.body().string();
                        //Save state
                        mStateRepository.setData(content);
                        mainHandler.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                mLoadingLayout.stop();
                                // Using the server URL as the base lets relative links in the page
                                // resolve against it; a null MIME type falls back to text/html.
                                mWebView.loadDataWithBaseURL(url, content, null, ENCODING, null);
                            }
                        });
                    } else
                    {
                        Logger.error("post not successfull");
                        // The body is not read on this path, so it is closed to release the
                        // connection.
                        response.body().close();
                        mainHandler.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                mLoadingLayout.stop();
                            }
                        });
                    }
                }
            });
        } else
        {
            final String content = mStateRepository.getData();
            mWebView.loadDataWithBaseURL(url, content, null, ENCODING, null);

        }

    }


    /**
     * WebViewClient that shows the loader while each page loads and intercepts navigation to the
     * termination URL.
     */
    private class ProgressBarWebView extends WebViewClient
    {
        private static final String SPLIT = "?";
        private final String mTerminationUrl;

        ProgressBarWebView(final String terminationUrl)
        {
            mTerminationUrl = Preconditions.checkNotNull(terminationUrl, "terminationUrl");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // This is a prefix match: a termination URL ending in /done also matches /done?x=1 and
            // /donelater.
            if (url.startsWith(mTerminationUrl))
            {
                Logger.debug("URL " + url);
                mTransactionIdPublisher.onNext(url);
                // Returning true stops the WebView from loading the URL; the full URL, including
                // any query, goes to the presenter instead.
                return true;
            }
            return false;
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            Logger.debug("3DSecure page is loading url " + url);
            // The loader is started for each page and stopped in onPageFinished, so redirects
            // inside the page flash it on and off.
            mLoadingLayout.start();
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            Logger.debug("3DSecure finished loading url " + url);
            mLoadingLayout.stop();
            super.onPageFinished(view, url);
        }
    }
}
