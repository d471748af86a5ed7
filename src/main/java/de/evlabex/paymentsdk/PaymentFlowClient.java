/*
 * Runs a payment request from start to result, linking the caller's listener, a REST client and
 * the OTP, 3-D Secure, full-screen form and PBBA screens. makePayment and checkPayment check the
 * request, register a receiver for three local broadcast actions, build a fresh RestClientImpl and
 * start the call. The REST client answers through the callback methods, which either open a screen
 * or post a result broadcast. payment, paymentType, restClient, timeoutHandler and pbbaFlowActive
 * are shared by all of these callbacks. A timeout timer starts when status polling starts and is
 * stopped when a result broadcast arrives.
 */
package de.evlabex.paymentsdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;

import com.zapp.library.merchant.ui.PBBAPopupCallback;
import com.zapp.library.merchant.util.PBBAAppUtils;

import de.evlabex.paymentsdk.api.ElasticApiFactory;
import de.evlabex.paymentsdk.api.OpenFullScreenFormListener;
import de.evlabex.paymentsdk.api.RestClient;
import de.evlabex.paymentsdk.api.RestClientImpl;
import de.evlabex.paymentsdk.api.RestClientResponseListener;
import de.evlabex.paymentsdk.api.ServerApiImpl;
import de.evlabex.paymentsdk.api.ThreeDSecureProcessHandler;
import de.evlabex.paymentsdk.api.ThreeDSecureResponseListener;
import de.evlabex.paymentsdk.api.models.ThreeDBundle;
import de.evlabex.paymentsdk.api.models.json.PaymentResponseWrapper;
import de.evlabex.paymentsdk.api.models.json.helpers.CustomFields;
import de.evlabex.paymentsdk.api.models.xml.OtpBundle;
import de.evlabex.paymentsdk.helpers.InvalidEnvironmentException;
import de.evlabex.paymentsdk.helpers.PaymentObjectHelper;
import de.evlabex.paymentsdk.helpers.communication.ResponseHelper;
import de.evlabex.paymentsdk.helpers.communication.ResponseHelperListener;
import de.evlabex.paymentsdk.helpers.communication.TLSUtil;
import de.evlabex.paymentsdk.helpers.communication.EvlabexPaymentConverter;
import de.evlabex.paymentsdk.helpers.validator.InputValidatorResponseListener;
import de.evlabex.paymentsdk.models.PaymentPageStyle;
import de.evlabex.paymentsdk.models.EvlabexPayPalPayment;
import de.evlabex.paymentsdk.models.EvlabexPayment;
import de.evlabex.paymentsdk.ui.activity.OtpActivity;
import de.evlabex.paymentsdk.ui.activity.PaymentActivity;

/**
 * Drives one payment flow at a time; makePayment and checkPayment overwrite the stored payment,
 * type and listener. Most results are sent as a local "E_EVLABEX_RESPONSE" broadcast and reach
 * the listener only through handleResponseBroadcast.
 */
final class PaymentFlowClient implements EvlabexClient, OpenFullScreenFormListener, RestClientResponseListener,
        ResponseHelperListener, InputValidatorResponseListener {

    /**
     * Used for strings, broadcasts and starting activities; the PBBA steps cast it to
     * FragmentActivity.
     */
    private Context context;
    /**
     * Overwritten by each makePayment or checkPayment call and read later by the OTP, 3-D Secure
     * and web view handlers.
     */
    private EvlabexPayment payment;
    /**
     * initRestApi calls getValue on this, so it has to be set and validated before a REST client
     * is built.
     */
    private EvlabexPaymentType paymentType;
    private PaymentPageStyle pageStyle;
    private EvlabexResponseListener responseListener;
    /**
     * Null means no timeout is pending.
     */
    private Handler timeoutHandler;
    /**
     * In seconds: startTimeoutTimer multiplies it by 1000, so 30 gives a 30000 ms delay.
     */
    private int timeout;
    private String environment;
    private ThreeDSecureProcessHandler threeDProcessHandler;
    private RestClient restClient;
    /**
     * Decides whether continueInPbbaFlow shows the popup or delivers the result, and which timeout
     * length polling uses.
     */
    private boolean pbbaFlowActive = false;
    /**
     * In seconds, and used as the timer length while the PBBA flow is active; the default of 250
     * gives a 250000 ms delay unless the server's expiry field replaces it.
     */
    private int retrievalExpiryInterval = 250;

    /**
     * requireContext runs first so that the catch block's context.getString never runs on a null
     * context.
     */
    PaymentFlowClient(Context context, String environment, int timeout) {
        requireContext(context);
        try {
            // The returned value is discarded; the call only checks the name, and an unknown name
            // becomes an EvlabexException with code -1.
            ElasticApiFactory.getEnvironmentEnumValue(environment);
        } catch (InvalidEnvironmentException e) {
            throw new EvlabexException(-1, context.getString(R.string.paymentsdk_msg_environment_error));
        }
        this.context = context;
        this.environment = environment;
        this.timeout = timeout;
    }

    /**
     * Runs at the start of each makePayment and payment check; the receiver is removed again once
     * a result, error or cancel is handled.
     */
    private void registerResponseReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("E_EVLABEX_RESPONSE");
        filter.addAction("E_EVLABEX_WEBVIEW_RESPONSE");
        filter.addAction("E_EVLABEX_OTP_RESPONSE");
        LocalBroadcastManager.getInstance(context).registerReceiver(responseReceiver, filter);
    }

    /**
     * An action outside the three cases is ignored, since the switch has no default.
     */
    private BroadcastReceiver responseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "E_EVLABEX_RESPONSE":
                    handleResponseBroadcast(intent);
                    break;
                case "E_EVLABEX_WEBVIEW_RESPONSE":
                    handleWebviewResponse(intent);
                    break;
                case "E_EVLABEX_OTP_RESPONSE":
                    handleOtpResult(intent);
                    break;
            }
        }
    };

    // Starts the timer only once; on expiry the PBBA popup is replaced by an error popup if that flow is active
    private void startTimeoutTimer(int timeout) {
        // A second polling start while the timer is pending keeps the first deadline instead of
        // adding another.
        if (!isTimeoutTimerRunning()) {
            // The no-argument Handler binds to the looper of the calling thread, so the timeout
            // runs on that thread.
            timeoutHandler = new Handler();
            timeoutHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The cast holds because pbbaFlowActive is only set after continueInPbbaFlow
                    // has checked for a FragmentActivity.
                    if (pbbaFlowActive) {
                        ((FragmentActivity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PBBAAppUtils.dismissPBBAPopup((FragmentActivity) context);
                                PBBAAppUtils.showPBBAErrorPopup((FragmentActivity) context, String.valueOf(-5), context.getString(R.string.paymentsdk_error), context.getString(R.string.paymentsdk_timeout_error_detail), new PBBAPopupCallback() {
                                    @Override
                                    public void onDismissPopup() {

                                    }

                                    @Override
                                    public void onRetryPaymentRequest() {

                                    }
                                });
                            }
                        });
                    }
                    // Cleared before handleTimeout so the timer counts as stopped while the error
                    // is being reported.
                    timeoutHandler = null;
                    // Runs whether or not the PBBA flow is active: it cancels the payment and
                    // reports a -5 timeout error.
                    handleTimeout();
                }
            }, timeout * 1000);
        }
    }

    private void requireContext(Context context) {
        if (context == null) {
            throw new EvlabexException();
        }
    }

    private void handleOtpResult(Intent intent) {
        // Holds the OTP entry data; the same extra key is used when continueInOtpFlow opens the
        // OTP screen.
        OtpBundle result = (OtpBundle) intent.getSerializableExtra("TAG_OTP_RESULT_DATA");
        ResponseHelper.FINISH_REASON reason = (ResponseHelper.FINISH_REASON) intent.getSerializableExtra("TAG_FINISH_REASON");
        // A back press counts as a cancel even when result data is also present.
        if (reason != null && reason.equals(ResponseHelper.FINISH_REASON.BACK_PRESSED)) {
            onUserCanceled();
        } else if (result != null) {
            // The parent transaction id is set only for this conversion and request, then cleared
            // so later requests with the stored payment do not carry it.
            payment.setParentTransactionID(result.getTransactionId());
            restClient.makePayment(EvlabexPaymentConverter.convertToOtpObject(payment, result), payment);
            payment.setParentTransactionID(null);
        }
    }

    /**
     * All three checks use code -2, and the listener is stored only after they all pass; callers
     * have already overwritten payment and paymentType by then.
     */
    private void validateRequest(EvlabexResponseListener responseListener, EvlabexPayment payment, EvlabexPaymentType paymentType) {
        if (responseListener == null) {
            throw new EvlabexException(-2, context.getString(R.string.paymentsdk_msg_sdk_response_listener_null));
        }
        if (payment == null) {
            throw new EvlabexException(-2, context.getString(R.string.paymentsdk_msg_payment_null));
        }
        if (paymentType == null) {
            throw new EvlabexException(-2, context.getString(R.string.paymentsdk_msg_invalid_payment_type));
        }
        this.responseListener = responseListener;
    }

    /**
     * An error takes precedence; with a null error, paymentResponse must be non-null. Result code
     * 1 means success and 0 means error, as read by handleResponseBroadcast.
     */
    private void sendResponseBroadcast(PaymentResponseWrapper paymentResponse, EvlabexResponseError error) {
        Intent intent = new Intent("E_EVLABEX_RESPONSE");
        if (error != null) {
            intent.putExtra("TAG_RESULT", error);
            intent.putExtra("TAG_RESULT_CODE", 0);
        } else {
            intent.putExtra("TAG_RESULT", paymentResponse.getPayment());
            intent.putExtra("TAG_RESULT_CODE", 1);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void checkPayment(EvlabexPayment payment, EvlabexResponseListener responseListener) {
        // false tells the REST client that no earlier polling round has run.
        startPaymentCheck(payment, responseListener, false);
    }

    /**
     * The PBBA flow calls this with true after its popup is shown, so the REST client knows
     * initial polling already ran.
     */
    private void startPaymentCheck(EvlabexPayment payment, EvlabexResponseListener responseListener, boolean initialPollingAlreadyCompleted) {
        this.payment = payment;
        this.paymentType = PaymentObjectHelper.decidePaymentType(this.payment);
        validateRequest(responseListener, this.payment, this.paymentType);
        registerResponseReceiver();
        initRestApi();
        restClient.checkPayment(payment, initialPollingAlreadyCompleted);
    }

    /**
     * The exception is only logged, so a failed unregister does not stop the listener from being
     * notified.
     */
    private void unregisterResponseReceiver() {
        try {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(responseReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void continueInOtpFlow(OtpBundle otpBundle) {
        Intent otpIntent = new Intent(context, OtpActivity.class);
        otpIntent.putExtra("TAG_OTP_RESULT_DATA", otpBundle);
        // pageStyle is set only by makePayment, so after a checkPayment alone it may be null.
        otpIntent.putExtra("STYLE", pageStyle);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity.
        if (!(context instanceof Activity)) {
            otpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(otpIntent);
    }

    @Override
    public void continueInPbbaFlow(PaymentResponseWrapper paymentResponse, EvlabexResponseError error) {
        if (context instanceof FragmentActivity) {
            if (pbbaFlowActive) {
                clearPbbaFlowActive();
                sendResponseBroadcast(paymentResponse, error);
            } else {
                // On this first round paymentResponse must be non-null, because its custom fields
                // are read right away.
                CustomFields customFields = paymentResponse.getPayment().getCustomFields();
                String ptrId = ResponseHelper.getCustomFieldValue(customFields, "zapp.inout.ApTRId");
                String basketReferenceNumber = ResponseHelper.getCustomFieldValue(customFields, "zapp.out.BRN");
                String expiryInterval = ResponseHelper.getCustomFieldValue(customFields, "zapp.out.RtrvlExpiryTimeIntrvl");
                if (expiryInterval != null) {
                    // A value that is not a number throws NumberFormatException here; "120", for
                    // example, makes the PBBA timer 120 s.
                    retrievalExpiryInterval = Integer.valueOf(expiryInterval);
                }
                PBBAAppUtils.showPBBAPopup((FragmentActivity) context, ptrId, basketReferenceNumber, new PBBAPopupCallback() {
                    @Override
                    public void onDismissPopup() {

                    }

                    @Override
                    public void onRetryPaymentRequest() {

                    }
                });
                // Set before the check restarts so that onCheckPaymentPollingStarted picks
                // retrievalExpiryInterval as the timer length.
                markPbbaFlowActive();
                startPaymentCheck(payment, responseListener, true);
            }
        } else {
            // The PBBA popup needs a FragmentActivity, so any other context stops the flow with
            // code -1.
            throw new EvlabexException(-1, "Context must be instance of android.support.v4.app.FragmentActivity");
        }
    }

    @Override
    public void continueInThreeDTransaction(ThreeDBundle threeDBundle) {
        String finalPaymentType = paymentType != null ? paymentType.getValue() : null;
        // The loading text comes from a new default PaymentPageStyle, not from the caller's
        // pageStyle; the last argument is true only when the payment has a signature.
        threeDProcessHandler = new ThreeDSecureProcessHandler((ThreeDSecureResponseListener) restClient, new PaymentPageStyle().loadingDialogMessageText, timeout, threeDBundle.getThreeD().getAcsUrl(), environment, finalPaymentType, payment.getSignature() != null);
        threeDProcessHandler.continueInThreeDTransaction(threeDBundle, payment.getMerchantAccountID(), payment.getTransactionType().getValue());
    }

    @Override
    public void initRestApi() {
        // Each call builds a new client and replaces the old one, so earlier callbacks keep
        // pointing at this same object.
        restClient = new RestClientImpl(new ServerApiImpl(), this, environment, timeout, paymentType.getValue());
    }

    @Override
    public void invalidEnvironmentExceptionThrown() {
        // Sent as a broadcast, so it reaches the listener through handleResponseBroadcast like
        // other results.
        sendResponseBroadcast(null, new EvlabexResponseError(-1, context.getString(R.string.paymentsdk_msg_environment_error)));
    }

    @Override
    public void makePayment(EvlabexPayment payment, PaymentPageStyle pageStyle, EvlabexResponseListener responseListener) {
        this.payment = payment;
        this.paymentType = PaymentObjectHelper.decidePaymentType(this.payment);
        this.pageStyle = pageStyle;
        validateRequest(responseListener, this.payment, paymentType);
        registerResponseReceiver();
        // If TLS support fails, an error broadcast has already been posted and no REST client is
        // built.
        if (checkTlsSupport()) {
            initRestApi();
            restClient.makePayment(payment);
        }
        // The OTP attempt counter is a static field, so this reset applies across all instances.
        RestClientImpl.mOtpAttemptsCount = 0;
    }

    @Override
    public void onCheckPaymentNeeded() {
        restClient.checkPayment(payment, true);
    }

    @Override
    public void onCheckPaymentPollingStarted() {
        // For example, with the PBBA flow active and the default interval, the timer waits 250 s;
        // otherwise it uses the constructor's timeout.
        startTimeoutTimer(pbbaFlowActive ? retrievalExpiryInterval : timeout);
    }

    @Override
    public void onConnectionError() {
        // Reported straight to the listener instead of through the result broadcast.
        unregisterResponseReceiver();
        responseListener.onError(new EvlabexResponseError(-5, context.getString(R.string.paymentsdk_error_connection)));
    }

    @Override
    public void onErrorMaxLengthExceeded(String param) {
        // Builds "<prefix> <param> <suffix>" from two string resources around the parameter name.
        param = context.getString(R.string.paymentsdk_msg_error_parameter) + " " + param + " " + context.getString(R.string.paymentsdk_msg_length_exceeded);
        sendResponseBroadcast(null, new EvlabexResponseError(-2, param));
    }

    @Override
    public void onErrorParamNotSet(String param) {
        param = context.getString(R.string.paymentsdk_msg_error_parameter) + " " + param + " " + context.getString(R.string.paymentsdk_msg_mandatory_param_null);
        sendResponseBroadcast(null, new EvlabexResponseError(-2, param));
    }

    @Override
    public void onErrorResponseSent(int errorCode, int errorMessageId) {
        // errorMessageId is a string resource id and is resolved here through the context.
        sendResponseBroadcast(null, new EvlabexResponseError(errorCode, context.getString(errorMessageId)));
    }

    @Override
    public void onFullScreenFormOpened() {
        // The form screen gets the whole payment, environment and timeout; the style extra is
        // added only when one was given.
        Intent intent = new Intent(context, PaymentActivity.class);
        intent.putExtra("PAYMENT", payment);
        if (pageStyle != null) {
            intent.putExtra("STYLE", pageStyle);
        }
        intent.putExtra("ENVIRONMENT", environment);
        intent.putExtra("TIMEOUT", timeout);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onPaymentError() {
        responseListener.onError(new EvlabexResponseError(-1, context.getString(R.string.paymentsdk_msg_unsupported_payment_method)));
    }

    @Override
    public void onPbbaResponseSent(PaymentResponseWrapper paymentResponse, EvlabexResponseError error) {

    }

    @Override
    public void onResponseSent(PaymentResponseWrapper paymentResponse, EvlabexResponseError error) {
        sendResponseBroadcast(paymentResponse, error);
    }

    @Override
    public void onTimeoutExpired() {
        unregisterResponseReceiver();
        responseListener.onError(new EvlabexResponseError(-5, context.getString(R.string.paymentsdk_timeout_error_detail)));
    }

    @Override
    public void onUserCanceled() {
        unregisterResponseReceiver();
        responseListener.onError(new EvlabexResponseError(-3, context.getString(R.string.paymentsdk_msg_user_cancelled)));
    }

    @Override
    public void onWebViewFlowFinished(String webviewResult, String data) {
        // If the web view result asks for OTP, the OTP screen opens with the current attempt
        // count, and the count then goes up by one, so the first OTP round is sent 0 and the
        // counter becomes 1. Otherwise the result goes straight to the listener.
        PaymentResponseWrapper paymentResponse = ResponseHelper.createWebViewResponse(webviewResult, data);
        if (paymentResponse != null && ResponseHelper.checkIfContinueInOtpFlow(paymentResponse.getPayment().getStatuses())) {
            OtpBundle otpBundle = new OtpBundle();
            otpBundle.setTransactionId(paymentResponse.getPayment().getTransactionId());
            otpBundle.setAmount(paymentResponse.getPayment().getRequestedAmount().getValue());
            otpBundle.setCurrency(paymentResponse.getPayment().getRequestedAmount().getCurrency());
            otpBundle.setOtpAttemptsCount(RestClientImpl.mOtpAttemptsCount);
            continueInOtpFlow(otpBundle);
            RestClientImpl.mOtpAttemptsCount = RestClientImpl.mOtpAttemptsCount + 1;
        } else {
            unregisterResponseReceiver();
            if (paymentResponse != null) {
                responseListener.onResponse(paymentResponse.getPayment());
            } else {
                // A response that could not be built is reported as a generic error with code -1.
                responseListener.onError(new EvlabexResponseError(-1, context.getString(R.string.paymentsdk_error)));
            }
        }
    }

    @Override
    public void openThreeDWebPage() {
        // threeDProcessHandler is only created in continueInThreeDTransaction, which must run
        // before this.
        threeDProcessHandler.startACSActivity(context);
    }

    private void handleWebviewResponse(Intent intent) {
        ResponseHelper.FINISH_REASON finishReason = (ResponseHelper.FINISH_REASON) intent.getSerializableExtra("TAG_FINISH_REASON");
        String data = intent.getStringExtra("TAG_ACS_RESULT_DATA");
        // The card payment type value is passed here whatever paymentType the current payment has.
        ResponseHelper.handleWebviewResponse(finishReason, data, this, payment.getSignature(), EvlabexPaymentType.CARD.getValue());
    }

    private void handleResponseBroadcast(Intent intent) {
        // The timer is stopped and the receiver removed before the listener runs, so a pending
        // timeout cannot report a second result for this flow.
        stopTimeoutTimer();
        unregisterResponseReceiver();
        // The default of 0 means a missing code is treated as an error, and TAG_RESULT is cast to
        // EvlabexResponseError.
        if (intent.getIntExtra("TAG_RESULT_CODE", 0) == 1) {
            responseListener.onResponse((EvlabexPaymentResponse) intent.getSerializableExtra("TAG_RESULT"));
        } else {
            responseListener.onError((EvlabexResponseError) intent.getSerializableExtra("TAG_RESULT"));
        }
    }

    private boolean checkTlsSupport() {
        // Only PayPal payments need TLS 1.2; other payment kinds pass this check.
        if (payment instanceof EvlabexPayPalPayment && !TLSUtil.isTLS12Enabled()) {
            sendResponseBroadcast(null, new EvlabexResponseError(-1, context.getString(R.string.paymentsdk_msg_unsupported_payment_method)));
            return false;
        }
        return true;
    }

    /**
     * The timer counts as running once the handler has been created, until it fires or a result
     * is delivered.
     */
    private boolean isTimeoutTimerRunning() {
        return timeoutHandler != null;
    }

    private void stopTimeoutTimer() {
        if (timeoutHandler != null) {
            // Passing null removes every pending callback on the handler, including the timeout
            // runnable.
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler = null;
        }
    }

    private void handleTimeout() {
        // restClient exists here because the timer only starts from a polling callback of that
        // client.
        restClient.cancelPayment();
        unregisterResponseReceiver();
        responseListener.onError(new EvlabexResponseError(-5, context.getString(R.string.paymentsdk_timeout_error_detail)));
        // Cleared last, so the next PBBA response starts a new popup round instead of delivering a
        // result.
        clearPbbaFlowActive();
    }

    /**
     * pbbaFlowActive is only changed through these two helpers.
     */
    private void markPbbaFlowActive() { pbbaFlowActive = true; }

    private void clearPbbaFlowActive() { pbbaFlowActive = false; }
}
