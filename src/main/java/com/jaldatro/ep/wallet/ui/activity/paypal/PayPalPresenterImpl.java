/*
 * Runs a two-phase PayPal top-up for the activity. onViewCreated reads the device id, root token
 * hash, msidn and Amount from the intent. If all are present, it begins a recharge through a
 * WalletService made by ServiceGenerator with that token and device id. The begin response
 * supplies approval, return and cancel URLs and a correlation id, which are kept in fields. The
 * approval URL is loaded in the view, and redirects are then matched against the return and cancel
 * URLs. A return redirect yields a token and PayerID, which, with the correlation id, end the
 * recharge; the end response, stamped with msidn and payment type, goes back through goBackWithOk,
 * and detachView cancels whichever call is pending.
 */
package com.jaldatro.ep.wallet.ui.activity.paypal;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.jaldatro.ep.identitymanager.network.IdmException;
import com.jaldatro.ep.idm.android.ServiceGenerator;
import com.jaldatro.ep.wallet.R;
import com.jaldatro.ep.wallet.base.BasePresenterImp;
import com.jaldatro.ep.wallet.network.WalletService;
import com.jaldatro.ep.wallet.network.model.Amount;
import com.jaldatro.ep.wallet.network.model.BeginPayPalRechargeRequest;
import com.jaldatro.ep.wallet.network.model.BeginPayPalRechargeResponse;
import com.jaldatro.ep.wallet.network.model.EndPayPalRechargeRequest;
import com.jaldatro.ep.wallet.network.model.Payment;
import com.jaldatro.ep.wallet.network.model.PaymentType;
import com.jaldatro.ep.wallet.network.model.TopUpResponse;

import java.net.MalformedURLException;
import java.net.URL;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

class PayPalPresenterImpl extends BasePresenterImp<PayPalView> implements PayPalPresenter {

    /**
     * Read from intent extras in onViewCreated. The token hash and device id are reused as
     * credentials for both calls, and msidn is set on the final response.
     */
    private String mDeviceId;
    private String mRootHashToken;
    private String mMsidn;

    /**
     * Set from the begin response; the return and cancel URLs are prefixes that redirects are
     * tested against.
     */
    private String mApprovalUrl;
    private String mReturnUrl;
    private String mCancelUrl;
    /**
     * Parsed from the return redirect's query.
     */
    @Nullable
    private String mPalPalToken;
    @Nullable
    private String mPayPalPayerId;
    /**
     * Taken from the begin response and sent back with the end request.
     */
    private String mCorrelationId;

    /**
     * Kept separately so detachView can cancel either call.
     */
    private Subscription mStartPayPalRechargeSubscription;
    private Subscription mEndPayPalRechargeSubscription;
    /**
     * Kept for ServiceGenerator.createService in both calls.
     */
    private Activity mActivity;

    PayPalPresenterImpl(@NonNull PayPalView view) {
        super(view);
    }

    @Override
    public void onViewCreated(@NonNull Activity activity) {
        // parameters received as extras to activity
        mActivity = activity;
        mDeviceId = activity.getIntent().getStringExtra("com.jaldatro.ep.wallet.deviceid");
        mRootHashToken = activity.getIntent().getStringExtra("com.jaldatro.ep.wallet.rootTokenHash");
        mMsidn = activity.getIntent().getStringExtra("com.jaldatro.ep.wallet.msidn");
        // getSerializableExtra yields null when the extra is missing, which the check below treats
        // as an error.
        Amount amount = (Amount) activity.getIntent().getSerializableExtra("com.jaldatro.ep.wallet.amount");
        // check input parameters
        if (TextUtils.isEmpty(mDeviceId) || TextUtils.isEmpty(mRootHashToken) || TextUtils.isEmpty(mMsidn)
                || amount == null) {
            // A missing or empty extra finishes the screen with a fixed message, and no request is
            // made.
            getView().goBackWithError("Parameters passed to the view are incorrect!");
        }
        else {
            getView().showProgress(true);
            startPayPalRecharge(mMsidn, amount);
        }
    }

    @Override
    public void onWebRedirect(@Nullable String redirectUrl) {
        if (redirectUrl != null) {

            // The return URL is tested before the cancel URL, and by prefix, so an appended query
            // still matches. With return URL R, a redirect to R?token=T&PayerID=P yields token T
            // and PayerID P. Other URLs are ignored and keep loading.
            if (redirectUrl.startsWith(mReturnUrl)) {
                mPalPalToken = parseUrl(redirectUrl, "token");
                mPayPalPayerId = parseUrl(redirectUrl, "PayerID");
                onPayPalWebResponseSuccess(mPayPalPayerId, mPalPalToken);
                // The WebView is hidden once the end call has started or the screen is finishing
                // with an error.
                getView().showWebView(false);
            } else if (redirectUrl.startsWith(mCancelUrl)) {
                getView().goBackWithCancel();
            }
        }
    }

    @Override
    public void onPageFinished(@Nullable String url) {
        if (url != null) {
            // While the return page itself finishes loading, the dialog stays up because the end
            // call is under way; any other finished page hides it.
            if (!url.contains(mReturnUrl)) {
                getView().showProgress(false);
            }
        }
    }

    @Override
    public void detachView() {
        // Web loading is stopped and the dialog dismissed before the base class detaches the view.
        getView().stopLoadingWebView();
        getView().dismissDialog();
        super.detachView();

        // Only subscriptions still active are cancelled, which stops their callbacks after detach.
        if (mStartPayPalRechargeSubscription != null && !mStartPayPalRechargeSubscription.isUnsubscribed()) {
            mStartPayPalRechargeSubscription.unsubscribe();
        }

        if (mEndPayPalRechargeSubscription != null && !mEndPayPalRechargeSubscription.isUnsubscribed()) {
            mEndPayPalRechargeSubscription.unsubscribe();
        }
    }

    private void startPayPalRecharge(@NonNull String msidn, @NonNull Amount amount) {
        // Create request
        BeginPayPalRechargeRequest beginPayPalRechargeRequest = new BeginPayPalRechargeRequest();
        // The begin request marks the payment type as PAY_PAL and carries msidn and amount.
        Payment payment = new Payment();
        payment.setPaymentType(PaymentType.PAY_PAL);
        beginPayPalRechargeRequest.setPayment(payment);
        beginPayPalRechargeRequest.setMsidn(msidn);
        beginPayPalRechargeRequest.setAmount(amount);
        // Initiate PayPal recharge procedure
        try {
            // createService may throw IdmException, which is handled below. The work runs on the
            // io scheduler, and callbacks run on the Android main thread, where the view can be
            // touched.
            mStartPayPalRechargeSubscription = ServiceGenerator
                    .createService(mActivity, WalletService.class, mRootHashToken, mDeviceId)
                    .startPayPalRecharge(beginPayPalRechargeRequest)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<BeginPayPalRechargeResponse>() {
                        @Override
                        public void onCompleted() {
                            Timber.d("startPayPalRecharge.onCompleted");
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            Timber.e("endPayPalRecharge.onError: %s", throwable != null ? throwable.getMessage() : "null");
                            // View updates are skipped when the view is already detached.
                            if (isViewAttached()) {
                                getView().showProgress(false);
                                getView().goBackWithError(getString(R.string.pay_pal_general_error));
                            }
                        }

                        @Override
                        public void onNext(@Nullable BeginPayPalRechargeResponse response) {
                            Timber.d("startPayPalRecharge.onNext: %s", response);
                            // Progress is hidden before the response is checked; on success, the
                            // web client shows it again when the page loads.
                            getView().showProgress(false);
                            if (response != null) {
                                onStartPayPalRechargeSuccess(response);
                            } else {
                                String errorMessage = "PayPalPresenterImpl.startPayPalRecharge.onNext: response from server was null!";
                                Timber.e(errorMessage);
                                getView().goBackWithError(errorMessage);
                            }
                        }
                    });
        }
        catch (IdmException ex) {
            // The exception message is included in the error passed back to the caller.
            String errorMessage = String.format("startPayPalRecharge.IdmException: %s", ex.getMessage());
            Timber.e(errorMessage);
            getView().goBackWithError(errorMessage);
        }
    }

    /**
     * Load payment approval url in web page.
     * @param approvalUrl URL to be opened.
     */
    private void loadPaymentWeb(@NonNull String approvalUrl) {
        getView().loadUrlInWebView(approvalUrl);
    }

    /**
     * End process of PayPal recharge, by checking payment status.
     * @param payPalPayerId Payment PayerID.
     * @param payPalToken PayPal token.
     * @param correlationId Correlation id used in checking payment status.
     */
    private void endPayPalRecharge(@NonNull String payPalPayerId, @NonNull String payPalToken,
                                   @NonNull String correlationId) {
        getView().showProgress(true);

        // Create request
        EndPayPalRechargeRequest endPayPalRechargeRequest = new EndPayPalRechargeRequest();
        endPayPalRechargeRequest.setPayerId(payPalPayerId);
        endPayPalRechargeRequest.setPayPalToken(payPalToken);
        // The correlation id from the begin response goes with the PayPal token and PayerID parsed
        // from the return URL.
        endPayPalRechargeRequest.setCorrelationId(correlationId);

        // Finish PayPal recharge procedure
        try {
            mEndPayPalRechargeSubscription = ServiceGenerator
                    .createService(mActivity, WalletService.class, mRootHashToken, mDeviceId)
                    .endPayPalRecharge(endPayPalRechargeRequest)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<TopUpResponse>() {
                        @Override
                        public void onCompleted() {
                            Timber.d("endPayPalRecharge.onCompleted");
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            Timber.e("endPayPalRecharge.onError: %s", throwable != null ? throwable.getMessage() : "null");
                            getView().goBackWithError(getString(R.string.pay_pal_general_error));
                        }

                        @Override
                        public void onNext(@Nullable TopUpResponse response) {
                            Timber.d("endPayPalRecharge.onNext: %s", response);
                            if (response != null) {
                                // The server response is completed locally with msidn and PAY_PAL
                                // before it is returned to the caller.
                                response.setMsidn(mMsidn);
                                response.setPaymentType(PaymentType.PAY_PAL);
                                getView().goBackWithOk(response);
                            } else {
                                String errorMessage = "PayPalPresenterImpl.endPayPalRecharge.onNext: response from server was null!";
                                Timber.e(errorMessage);
                                getView().goBackWithError(errorMessage);
                            }
                        }
                    });
        }
        catch (IdmException ex) {
            String errorMessage = String.format("endPayPalRecharge.IdmException: %s", ex.getMessage());
            Timber.e(errorMessage);
            getView().goBackWithError(errorMessage);
        }
    }

    /**
     * Do the local variables assignment, check parameters and load Payment web view.
     * @param beginPayPalRechargeResponse Input response to start PayPal procedure.
     */
    private void onStartPayPalRechargeSuccess(@NonNull BeginPayPalRechargeResponse beginPayPalRechargeResponse) {
        // All four values are stored before checking, so that onWebRedirect and endPayPalRecharge
        // can use them later.
        mCorrelationId = beginPayPalRechargeResponse.getCorrelationId();
        mApprovalUrl = beginPayPalRechargeResponse.getApprovalUrl();
        mReturnUrl = beginPayPalRechargeResponse.getReturnUrl();
        mCancelUrl = beginPayPalRechargeResponse.getCancelUrl();

        // Any empty value ends the flow with the general error, and the web page is never loaded.
        if (TextUtils.isEmpty(mApprovalUrl) ||
                TextUtils.isEmpty(mReturnUrl) ||
                TextUtils.isEmpty(mCancelUrl) ||
                TextUtils.isEmpty(mCorrelationId)) {

            Timber.e("onStartPayPalRechargeSuccess: returned parameters are incorrect");
            getView().goBackWithError(getString(R.string.pay_pal_general_error));
            return;
        }

        getView().showProgress(false);
        // Loading the page through the activity's web client reopens the progress dialog until the
        // page finishes.
        loadPaymentWeb(mApprovalUrl);
    }

    /**
     * On PayPal Web view returned with Return URL, we continue with checking status of the
     * Payment session.
     * @param payPalPayerId PayPal PayerID
     * @param palPalToken PayPal Token
     */
    private void onPayPalWebResponseSuccess(@Nullable String payPalPayerId, @Nullable String palPalToken) {
        // parameters from PayPal should be not null!
        if (TextUtils.isEmpty(payPalPayerId) || TextUtils.isEmpty(palPalToken)) {
            // An empty token or PayerID ends the flow with the web error string instead of calling
            // the end step.
            Timber.e("onPayPalWebResponseSuccess: parameters from PayPal are incorrect");
            getView().goBackWithError(getString(R.string.pay_pal_web_error));
            return;
        }

        getView().showProgress(true);
        endPayPalRecharge(payPalPayerId, palPalToken, mCorrelationId);
    }

    /**
     * Parse input url for parameter.
     * @param fullUrl given url.
     * @param parameter parameter to search for in url query part.
     * @return the value of parameter or {@code null} if not found.
     */
    @Nullable
    private String parseUrl(@NonNull String fullUrl, @NonNull String parameter) {
        // Returns null when the parameter is absent or the URL cannot be parsed.
        String returnValue = null;
        try {
            URL url = new URL(fullUrl);
            // With no query, getQuery gives null and split then throws a NullPointerException,
            // which is caught below, so null is returned.
            String query = url.getQuery();
            String[] params = query.split("&");
            // Pairs are split on "&" and then "=", and the first key that matches exactly wins;
            // values are not URL-decoded. For query "token=T&PayerID=P" and parameter "PayerID",
            // the result is "P".
            for (String param : params) {
                String[] keyValue = param.split("=");
                if (keyValue[0].equals(parameter)) {
                    returnValue = keyValue[1];
                    break;
                }
            }

        } catch (MalformedURLException ex) {
            // A malformed URL is logged, and null is returned.
            Timber.e("parseUrl.MalformedURLException: Error in parameters: " + ex.getMessage());
        } catch (NullPointerException ex) {
            Timber.e("parseUrl.NullPointerException: Error in parameters: " + ex.getMessage());
        }

        return returnValue;
    }

}
