/*
 * Validates merchant payments, sends them through a ServerApi and turns each gateway reply into
 * the next step for a RestClientResponseListener. makePayment converts the payment by its subtype
 * and passes it to sendTransaction. The reply comes back asynchronously through onServerResponse,
 * and handleServerResponse routes it by the first payment method to 3-D Secure, OTP, PBBA, a web
 * view redirect or a plain result. checkPayment remembers the payment and a polling flag, which
 * handleCheckPaymentResponse reads to reissue the status request. The class also receives the 3-D
 * Secure handler's callbacks and opens the ACS page only on success.
 */
package de.evlabex.paymentsdk.api;

import de.evlabex.paymentsdk.R;
import de.evlabex.paymentsdk.EvlabexPaymentResponse;
import de.evlabex.paymentsdk.EvlabexPaymentType;
import de.evlabex.paymentsdk.EvlabexResponseError;
import de.evlabex.paymentsdk.api.models.CardBundle;
import de.evlabex.paymentsdk.api.models.ThreeDBundle;
import de.evlabex.paymentsdk.api.models.json.PaymentResponseWrapper;
import de.evlabex.paymentsdk.api.models.json.helpers.TransactionState;
import de.evlabex.paymentsdk.api.models.xml.OtpBundle;
import de.evlabex.paymentsdk.api.models.xml.SimplePayment;
import de.evlabex.paymentsdk.helpers.communication.ResponseHelper;
import de.evlabex.paymentsdk.helpers.communication.EvlabexPaymentConverter;
import de.evlabex.paymentsdk.helpers.validator.InputValidator;
import de.evlabex.paymentsdk.helpers.validator.InputValidatorResponseListener;
import de.evlabex.paymentsdk.models.EvlabexAndroidPayPayment;
import de.evlabex.paymentsdk.models.EvlabexExtendedCardPayment;
import de.evlabex.paymentsdk.models.EvlabexPBBAPayment;
import de.evlabex.paymentsdk.models.EvlabexPayment;

public class RestClientImpl implements RestClient, ServerApiResponseListener, ThreeDSecureResponseListener {

    private ServerApi serverApi;

    private RestClientResponseListener listener;

    private String environment;

    private String merchantKey;

    private int timeout;

    private EvlabexPayment payment;

    private boolean polling;

    private InputValidator validator;

    /**
     * Static, so every instance shares it; handleCardPaymentResponse passes it into each OTP
     * bundle and then increments it, and nothing in this class resets it.
     */
    public static int mOtpAttemptsCount = 0;

    /**
     * Set only by initServerApi; makePayment(EvlabexPayment) ignores calls while it is false.
     */
    private boolean initialized;

    public RestClientImpl(ServerApi serverApi, RestClientResponseListener listener, String environment, int timeout, String merchantKey) {
        this.listener = listener;
        this.environment = environment;
        this.timeout = timeout;
        this.serverApi = serverApi;
        this.merchantKey = merchantKey;
        // When the environment is empty or the timeout is negative, the error is reported and
        // initServerApi is skipped. initialized then stays false, and makePayment(EvlabexPayment)
        // does nothing.
        if (validateConfig()) {
            initServerApi();
        }
    }

    // ############# Public methods ############# //

    @Override
    public void makePayment(SimplePayment payment, EvlabexPayment evlabexPayment) {
        // This overload skips the initialized check and all validation: the prebuilt SimplePayment
        // goes straight out, while the EvlabexPayment is kept for its signature and later status
        // checks.
        this.payment = evlabexPayment;
        sendTransaction(payment, evlabexPayment);
    }

    /**
     * Picks the request by payment subtype. Extended card and Android Pay become card objects, and
     * PBBA becomes a PBBA object. Any other subtype sends nothing and only tells a
     * full-screen-form listener to open its form.
     */
    @Override
    public void makePayment(EvlabexPayment evlabexPayment) {
        if (initialized) {
            payment = evlabexPayment;
            if (payment instanceof EvlabexExtendedCardPayment) {
                // validatePayment must run first because it creates the validator that
                // validateInput uses; the && also stops validateInput when the card data is
                // missing, so only one error is reported.
                if (validatePayment(payment) && validateInput(true)) {
                    sendTransaction(EvlabexPaymentConverter.convertToCardObject(payment, ((EvlabexExtendedCardPayment) evlabexPayment).getCardBundle()), payment);
                }
            } else if (evlabexPayment instanceof EvlabexPBBAPayment) {
                if (validatePayment(payment) && validateInput(true)) {
                    sendTransaction(EvlabexPaymentConverter.convertToPbbaObject(payment), evlabexPayment);
                }
            } else if (evlabexPayment instanceof EvlabexAndroidPayPayment) {
                ((EvlabexAndroidPayPayment) payment).setAttempt3d(false);
                // Feeding validatePayment's result in as isApiV1 means a failed check returns
                // false without running the validator; on success the input is validated like the
                // other types.
                if (validateInput(validatePayment(payment))) {
                    // The bundle carries only the brand name, with no card number.
                    CardBundle cardBundle = new CardBundle();
                    cardBundle.setCardBrand(((EvlabexAndroidPayPayment) payment).getCardBrand().getName());
                    sendTransaction(EvlabexPaymentConverter.convertToCardObject(payment, cardBundle), payment);
                }
            } else {
                if (listener instanceof OpenFullScreenFormListener) {
                    ((OpenFullScreenFormListener) listener).onFullScreenFormOpened();
                }
            }
        }
    }

    /**
     * Stores polling and the payment so handleCheckPaymentResponse can repeat the same status
     * request with the same signature, merchant account and request id.
     */
    @Override
    public void checkPayment(EvlabexPayment evlabexPayment, boolean polling) {
        this.polling = polling;
        payment = evlabexPayment;
        serverApi.checkTransactionStatus(payment.getSignature(), payment.getMerchantAccountID(), payment.getRequestID());
    }

    @Override
    public void cancelPayment() {
        serverApi.cancelPayment();
    }

    // ############# ServerApiResponseListener ############# //

    @Override
    public void onServerResponse(PaymentResponseWrapper paymentResponseWrapper, EvlabexResponseError evlabexResponseError, String rawError) {
        handleServerResponse(paymentResponseWrapper, evlabexResponseError, rawError);
    }

    @Override
    public void onCheckPaymentServerResponse(PaymentResponseWrapper paymentResponseWrapper, String rawError) {
        handleCheckPaymentResponse(paymentResponseWrapper, rawError);
    }

    @Override
    public void onInvalidEnvironmentExceptionThrown() {
        listener.invalidEnvironmentExceptionThrown();
    }

    // ############# ThreeDSecureResponseListener ############# //

    @Override
    public void onError(EvlabexResponseError evlabexResponseError, String rawResponse) {
        // A 3-D Secure transport failure is handled like a server reply that has no wrapper,
        // carrying this error.
        handleServerResponse(null, evlabexResponseError, rawResponse);
    }

    @Override
    public void onResponse(boolean isSuccessful) {
        // A failed ACS post is not reported; only success opens the 3-D page.
        if (isSuccessful) {
            listener.openThreeDWebPage();
        }
    }

    // ############# Private methods ############# //

    private void initServerApi() {
        // The API version is fixed to "0" here, the same version ServerApiImpl uses when it builds
        // its API lazily.
        serverApi.init(this, environment, "0", this.timeout);
        initialized = true;
    }

    private void continueInWebView(PaymentResponseWrapper paymentResponseWrapper, EvlabexPaymentResponse payment, EvlabexResponseError evlabexResponseError) {

        // Only the first payment method's url is read. When it is set but the listener is not a
        // RestClientWebViewResponseListener, the redirect is dropped and nothing is sent.
        if (payment.getPaymentMethods().getPaymentMethod()[0].getUrl() != null) {
            String redirectUrl = payment.getPaymentMethods().getPaymentMethod()[0].getUrl();

            if (listener instanceof RestClientWebViewResponseListener) {
                ((RestClientWebViewResponseListener) listener).continueInWebViewTransaction(redirectUrl);
            }

        } else {
            listener.onResponseSent(paymentResponseWrapper, evlabexResponseError);
        }
    }

    /*
    * Dispatches a payment response by its payment method
    */
    private void handlePaymentResponse(PaymentResponseWrapper paymentResponseWrapper, EvlabexResponseError evlabexResponseError) {
        EvlabexPaymentResponse payment;
        try {
            payment = paymentResponseWrapper.getPayment();
            if (payment.getPaymentMethods() != null) {
                // The route is chosen from the first entry's name alone; a name that matches no
                // EvlabexPaymentType value falls through to a plain onResponseSent.
                String paymentMethod = payment.getPaymentMethods().getPaymentMethod()[0].getName();

                if (paymentMethod.equals(EvlabexPaymentType.CARD.getValue())) {
                    handleCardPaymentResponse(paymentResponseWrapper, payment, evlabexResponseError);

                } else if (paymentMethod.equals(EvlabexPaymentType.PBBA.getValue())) {
                    handlePbbaResponse(paymentResponseWrapper, evlabexResponseError);
                } else if (isPayPalOrAlipay(paymentMethod)) {
                    continueInWebView(paymentResponseWrapper, payment, evlabexResponseError);

                } else {
                    listener.onResponseSent(paymentResponseWrapper, evlabexResponseError);
                }
            } else {
                listener.onResponseSent(paymentResponseWrapper, evlabexResponseError);
            }
        } catch (Exception e) {
            // Any exception above, including a null payment or an empty payment-method array,
            // becomes a parsing error with code -1 instead of a result.
            listener.onErrorResponseSent(-1, R.string.paymentsdk_msg_parsing_error);
        }
    }

    private void handleServerResponse(PaymentResponseWrapper paymentResponseWrapper, EvlabexResponseError evlabexResponseError, String rawError) {
        // Replacing a missing wrapper with an empty one keeps the getPayment check below from
        // failing on null.
        if (paymentResponseWrapper == null) {
            paymentResponseWrapper = new PaymentResponseWrapper();
        }

        if (paymentResponseWrapper.getPayment() != null) {
            handlePaymentResponse(paymentResponseWrapper, evlabexResponseError);
        } else {
            // Without a payment, a supplied error wins; otherwise rawError, such as "404 Not
            // Found" built by ServerApiImpl, becomes an error with code -1.
            if (evlabexResponseError != null) {
                listener.onResponseSent(paymentResponseWrapper, evlabexResponseError);
            } else {
                listener.onResponseSent(paymentResponseWrapper, new EvlabexResponseError(-1, rawError));
            }
        }
    }

    private void handleCheckPaymentResponse(PaymentResponseWrapper paymentResponseWrapper, String rawError) {
        EvlabexPaymentResponse paymentResponse;
        boolean isFirst;
        boolean cardOtpFlow = false;

        // check if payment is card/cc flow
        try {
            // Only card replies whose statuses ask for OTP count as OTP; any exception while
            // reading them leaves cardOtpFlow false.
            paymentResponse = paymentResponseWrapper.getPayment();
            if (paymentResponse.getPaymentMethods() != null) {

                if (paymentResponse.getPaymentMethods().getPaymentMethod()[0].getName().equals(EvlabexPaymentType.CARD.getValue())) {

                    // check if otp server request
                    if (ResponseHelper.checkIfContinueInOtpFlow(paymentResponse.getStatuses())) {
                        cardOtpFlow = true;
                    }
                }
            }
        } catch (Exception ignored) {
        }

        // isFirst is simply the negation of cardOtpFlow, so an OTP card reply is never polled
        // again and goes straight to handleServerResponse.
        if (!cardOtpFlow) {
            isFirst = true;
        } else {
            isFirst = false;
        }

        // keep polling while the transaction has no id and is still in progress
        if (isFirst && polling && hasNoTransactionId(paymentResponseWrapper) && isInProgress(paymentResponseWrapper)) {
            serverApi.checkTransactionStatus(payment.getSignature(), payment.getMerchantAccountID(), payment.getRequestID());
            listener.onCheckPaymentPollingStarted();
            return;
        }

        // rawError reaches the listener only when the reply carries no payment.
        handleServerResponse(paymentResponseWrapper, null, rawError);
    }

    private void sendTransaction(SimplePayment simplePayment, EvlabexPayment payment) {
        String signature = payment.getSignature();

        // A payment without a signature is authenticated with its request timestamp and request
        // signature instead.
        if (signature == null) {
            serverApi.makeTransaction(simplePayment, payment.getRequestTimeStamp(), payment.getRequestSignature());

        } else {
            serverApi.makeTransaction(simplePayment, signature);
        }
    }

    private boolean isInProgress(PaymentResponseWrapper paymentResponseWrapper) {
        // A missing transaction state counts as in progress, so a reply without state keeps
        // polling as long as it also lacks a transaction id.
        return paymentResponseWrapper.getPayment().getTransactionState() == null || (paymentResponseWrapper.getPayment().getTransactionState() != null && paymentResponseWrapper.getPayment().getTransactionState().getValue().equals(TransactionState.IN_PROGRESS.getValue()));
    }

    private boolean hasCardData(EvlabexExtendedCardPayment payment, CardBundle cardBundle) {
        // Needs a card bundle plus either a card number or a card token with an id; a token
        // without a bundle fails.
        return (cardBundle != null && (cardBundle.getCardNumber() != null || (payment.getCardToken() != null && payment.getCardToken().getTokenId() != null)));
    }

    private boolean validatePayment(EvlabexPayment payment) {
        // A fresh validator is created on each call, and validateInput depends on this field being
        // set here first.
        validator = new InputValidator();
        boolean isValid = true;

        if (payment == null) {
            listener.onErrorResponseSent(-2, R.string.paymentsdk_msg_payment_null);
            isValid = false;
        } else if ((payment instanceof EvlabexExtendedCardPayment) && !hasCardData((EvlabexExtendedCardPayment) payment, ((EvlabexExtendedCardPayment) payment).getCardBundle())) {
            listener.onErrorResponseSent(-2, R.string.paymentsdk_msg_card_data_not_provided);
            isValid = false;
        }
        return isValid;
    }

    private boolean isPayPalOrAlipay(String paymentMethod) {
        return (paymentMethod.equals(EvlabexPaymentType.PAYPAL.getValue()) || paymentMethod.equals(EvlabexPaymentType.ALIPAY.getValue()));
    }

    /**
     * isApiV1 false returns false with nothing reported, which makePayment relies on after a
     * failed validatePayment. Length and missing-parameter errors go, with the parameter name,
     * only to an InputValidatorResponseListener and are otherwise dropped. Other errors go out as
     * code -2 with the message id.
     */
    private boolean validateInput(boolean isApiV1) {
        if (isApiV1) {
            InputValidator.InputValidatorResult result = validator.validate(merchantKey, payment);

            if (result.isValid()) {
                return true;
            }

            if (result.getErrorMessageId() == R.string.paymentsdk_msg_length_exceeded) {
                if (listener instanceof InputValidatorResponseListener) {
                    ((InputValidatorResponseListener) listener).onErrorMaxLengthExceeded(result.getExceededParameterName());
                }
            } else if (result.getErrorMessageId() == R.string.paymentsdk_msg_mandatory_param_null) {
                if (listener instanceof InputValidatorResponseListener) {
                    ((InputValidatorResponseListener) listener).onErrorParamNotSet(result.getExceededParameterName());
                }
            } else {
                listener.onErrorResponseSent(-2, result.getErrorMessageId());
            }
        }
        return false;
    }

    private void handleCardPaymentResponse(PaymentResponseWrapper paymentResponseWrapper, EvlabexPaymentResponse payment, EvlabexResponseError evlabexResponseError) {
        // 3-D Secure is checked before OTP, so a reply meeting both goes to the 3-D flow; the
        // notification url comes from the first notification entry.
        if (ResponseHelper.checkIfContinueIn3DSecureFlow(paymentResponseWrapper.getPayment())) {
            ThreeDBundle threeDBundle = new ThreeDBundle();
            threeDBundle.setNotificationUrl(payment.getNotifications().getNotification()[0].getUrl());
            threeDBundle.setThreeD(payment.getThreeD());
            // search for nonce if it exists
            String nonce = ResponseHelper.getCustomFieldValue(payment.getCustomFields(), "nonce3d");
            if (nonce != null) {
                threeDBundle.setNonce3dName("nonce3d");
                threeDBundle.setNonce3dValue(nonce);
            }
            // A gateway-supplied MD value becomes the merchant data, which stops
            // ThreeDSecureProcessHandler from building its own.
            String mdValue = ResponseHelper.getCustomFieldValue(payment.getCustomFields(), "elastic-api.ee.three_d_md");
            if (mdValue != null) {
                threeDBundle.setMerchantData(mdValue);
            }

            listener.continueInThreeDTransaction(threeDBundle);

        } else if (ResponseHelper.checkIfContinueInOtpFlow(payment.getStatuses())) {
            OtpBundle otpBundle = new OtpBundle();
            otpBundle.setTransactionId(payment.getTransactionId());
            otpBundle.setAmount(paymentResponseWrapper.getPayment().getRequestedAmount().getValue());
            otpBundle.setCurrency(paymentResponseWrapper.getPayment().getRequestedAmount().getCurrency());
            // The count is read before the increment, so the first OTP bundle carries 0, the
            // second 1, and so on across all instances.
            otpBundle.setOtpAttemptsCount(mOtpAttemptsCount);

            listener.continueInOtpFlow(otpBundle);
            mOtpAttemptsCount++;
        } else {
            listener.onResponseSent(paymentResponseWrapper, evlabexResponseError);
        }
    }

    private void handlePbbaResponse(PaymentResponseWrapper paymentResponseWrapper, EvlabexResponseError error) {
        listener.continueInPbbaFlow(paymentResponseWrapper, error);
    }

    private boolean validateConfig() {

        // An empty environment reports -1 and a negative timeout -2; a zero timeout passes.
        if (environment == null || environment.length() == 0) {
            listener.onErrorResponseSent(-1, R.string.paymentsdk_msg_environment_null);
        } else if (timeout < 0) {
            listener.onErrorResponseSent(-2, R.string.paymentsdk_msg_timeout_below_zero);
        } else {
            return true;
        }
        return false;
    }

    private boolean hasNoTransactionId(PaymentResponseWrapper paymentResponseWrapper) {
        // False for a null wrapper or payment, so polling stops for replies without a payment.
        return paymentResponseWrapper != null && paymentResponseWrapper.getPayment() != null && paymentResponseWrapper.getPayment().getTransactionId() == null;
    }
}
