/*
 * Holds shared constants for the card-registration, 3-D Secure and payment-status flow. Numeric
 * codes stand for verification modes and results, strings stand for server status names, and a
 * deep-link prefix carries the status and Id query parameters. The class is final and cannot be
 * instantiated, so it is used only through static references.
 */
package com.jaldatro.veon.sdk.finance.psp.russia;

public final class MtopupConstants {

    /**
     * The private constructor keeps the class from being instantiated, since it only holds static
     * values.
     */
    private MtopupConstants() {
    }

    /**
     * Verification mode codes run from 0 (NO_VERIFICATION) to 3. The same value 0 also appears as
     * CARD_REG_SUCCESS and STATUS_SUCCESSFUL.
     */
    public static final int TEST_PAYMENT_VERIFICATION = 1;
    public static final int HOLD_PAYMENT_VERIFICATION = 2;
    public static final int THREE_D_SECURE_VERIFICATION = 3;
    public static final int NO_VERIFICATION = 0;

    public static final String CARD_HOLDER_NAME = "ACME";

    /**
     * CARD_REG_FAILED and CARD_REG_RETRY_MIN_VALUE are both negative, while success is 0.
     */
    public static final int CARD_REG_FAILED = -1;
    public static final int CARD_REG_SUCCESS = 0;
    public static final int CARD_REG_RETRY_MIN_VALUE = -1000;

    public static final int RETRY_DURATION = 10;

    public static final int VERIFICATION_FAILED = 1;

    public static final int VERIFICATION_MAX_ATTEMPT_REACHED = 2;

    public static final int VERIFICATION_FAILED_TRY_AGAIN = 1;

    public static final int STATUS_SUCCESSFUL = 0;

    public static final String PLATFORM = "android";

    /**
     * Status strings keep their exact spelling, "Transfered" included, as compared text.
     */
    public static final String PAYMENT_VERIFICATION_3DS = "Card3dSecChecking";
    public static final String PAYMENT_STATUS_TRANSFERED = "Transfered";
    public static final String PAYMENT_SEND_TO_MPI = "SentToMpi";
    public static final String PAYMENT_CREATED = "Created";
    public static final String PAYMENT_STATUS_PENDING = "SentToBankAdapter";
    public static final String PAYMENT_STATUS_ERROR = "Error";

    public static final String PAYMENT_POINT_ID = "Acme";

    public static final String THREEDS_STATUS_ERROR = "error";

    public static final String THREEDS_STATUS_HOLD_ATTEMPTS = "MaxAttempts";

    public static final String THREEDS_STATUS_HOLD = "hold";

    public static final String THREEDS_STATUS_SUCCESS = "success";

    public static final String THREEDS_URL_PARAM_STATUS = "status";

    /**
     * The prefix ends in "?", so parameters such as status= and Id= can be appended directly as a
     * query string.
     */
    public static final String DEEP_LINK_URL = "https://card_verified.payments.example/mtopup/android_deeplink?";

    public static final String THREEDS_URL_PARAM_ID = "Id";

    public static final String ERROR_UNKNOWN_RESPONSE = "Unknown Response Server";

    public static final String ERROR_UNKNOWN_CONFIRMATION_MODE = "Unknown Confirmation Mode";
}
