package de.evlabex.paymentsdk.helpers.communication;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import de.evlabex.paymentsdk.EvlabexPaymentResponse;
import de.evlabex.paymentsdk.api.models.json.PaymentResponseWrapper;
import de.evlabex.paymentsdk.api.models.json.helpers.CustomFields;
import de.evlabex.paymentsdk.api.models.json.helpers.Status;
import de.evlabex.paymentsdk.api.models.json.helpers.Statuses;

/**
 * Reads the gateway's replies: whether a payment goes on to 3-D Secure or a one-time password,
 * custom field values, and the result a gateway page hands back.
 */
public final class ResponseHelper {

    /**
     * Status code of a card that goes to its bank's 3-D Secure page.
     */
    private static final String THREE_D_ELIGIBLE_CODE = "200.1077";
    /**
     * Status code of a payment that waits for a one-time password.
     */
    private static final String OTP_REQUIRED_CODE = "200.1090";

    /**
     * How a page shown by the SDK was left.
     */
    public enum FINISH_REASON {
        FINISHED,
        BACK_PRESSED,
        TIMEOUT,
        CONNECTION_ERROR,
        CHECK_PAYMENT,
        ERROR
    }

    private ResponseHelper() {
    }

    public static boolean checkIfContinueIn3DSecureFlow(EvlabexPaymentResponse payment) {
        return payment != null && payment.getThreeD() != null && payment.getThreeD().getAcsUrl() != null
                && hasStatus(payment.getStatuses(), THREE_D_ELIGIBLE_CODE);
    }

    public static boolean checkIfContinueInOtpFlow(Statuses statuses) {
        return hasStatus(statuses, OTP_REQUIRED_CODE);
    }

    public static String getCustomFieldValue(CustomFields customFields, String name) {
        if (customFields == null || customFields.getCustomField() == null) {
            return null;
        }
        for (CustomFields.CustomField field : customFields.getCustomField()) {
            if (field != null && name.equals(field.getFieldName())) {
                return field.getFieldValue();
            }
        }
        return null;
    }

    /**
     * The page's result is the gateway's JSON reply; anything that does not parse gives null.
     */
    public static PaymentResponseWrapper createWebViewResponse(String webviewResult, String data) {
        String json = data != null ? data : webviewResult;
        if (json == null) {
            return null;
        }
        try {
            return new Gson().fromJson(json, PaymentResponseWrapper.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public static void handleWebviewResponse(FINISH_REASON finishReason, String data, ResponseHelperListener listener,
                                             String signature, String paymentType) {
        if (finishReason == null) {
            listener.onPaymentError();
            return;
        }
        switch (finishReason) {
            case BACK_PRESSED:
                listener.onUserCanceled();
                break;
            case TIMEOUT:
                listener.onTimeoutExpired();
                break;
            case CONNECTION_ERROR:
                listener.onConnectionError();
                break;
            case CHECK_PAYMENT:
                listener.onCheckPaymentNeeded();
                break;
            case FINISHED:
                if (createWebViewResponse(paymentType, data) != null) {
                    listener.onWebViewFlowFinished(paymentType, data);
                } else if (signature != null) {
                    listener.onCheckPaymentNeeded();
                } else {
                    listener.onPaymentError();
                }
                break;
            default:
                listener.onPaymentError();
        }
    }

    private static boolean hasStatus(Statuses statuses, String code) {
        if (statuses == null || statuses.getStatus() == null) {
            return false;
        }
        for (Status status : statuses.getStatus()) {
            if (status != null && code.equals(status.getCode())) {
                return true;
            }
        }
        return false;
    }
}
