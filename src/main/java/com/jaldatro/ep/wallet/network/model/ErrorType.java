package com.jaldatro.ep.wallet.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * Enum representing error codes that can be returned in response.
 */
public enum ErrorType {
    /**
     *  Unauthorized error.
     */
    @SerializedName("UnauthorizedTokenError")
    UNAUTHORIZED_TOKEN_ERROR("UnauthorizedTokenError"),
    /**
     * There is no credit card with such id.
     */
    @SerializedName("creditCardNotFound")
    CREDIT_CARD_NOT_FOUND("creditCardNotFound"),
    /**
     * Credit card already stored.
     */
    @SerializedName("creditCardAlreadyStored")
    CREDIT_CARD_ALREADY_STORED("creditCardAlreadyStored"),
    /**
     * General error on server side.
     */
    @SerializedName("generalError")
    GENERAL_ERROR("generalError"),
    /**
     * Internal error.
     */
    @SerializedName("internalError")
    INTERNAL_ERROR("internalError"),
    /**
     * Error with paypal payment.
     */
    @SerializedName("payPalError")
    PAYPAL_ERROR("payPalError"),
    /**
     * Wind sdk error.
     */
    @SerializedName("windError")
    WIND_ERROR("windError"),
    /**
     * Wind sdk unparsable error.
     */
    @SerializedName("windUnparsable")
    WIND_UNPARSABLE("windUnparsable"),
    /**
     * Exception received from database.
     */
    @SerializedName("databaseError")
    DATABASE_ERROR("databaseError"),
    /**
     * Pin is not correct.
     */
    @SerializedName("pinIsNotCorrect")
    PIN_NOT_CORRECT("pinIsNotCorrect"),
    /**
     * Pin is required for creditCardId request.
     */
    @SerializedName("pinIsRequired")
    PIN_REQUIRED("pinIsRequired"),
    /**
     * Amount has not been provided on client side.
     */
    @SerializedName("amountIsNotFound")
    AMOUNT_NOT_FOUND("amountIsNotFound"),
    /**
     * Correlation id is not provided on client side.
     */
    @SerializedName("correlationIdIsNotFound")
    CORRELATION_ID_NOT_FOUND("correlationIdIsNotFound"),
    /**
     * WrongPaymentType is not provided on client side.
     */
    @SerializedName("wrongPaymentType")
    WRONG_PAYMENT_TYPE("wrongPaymentType"),
    /**
     * notWindCustomer
     */
    @SerializedName("notWindCustomer")
    NOT_WIND_CUSTOMER("notWindCustomer"),
    /**
     * Certificate validation error.
     */
    CERTIFICATE_ERROR("certificateError"),
    /**
     * Every constant above except CERTIFICATE_ERROR has a SerializedName. Without one, Gson reads
     * and writes that constant by its own name, CERTIFICATE_ERROR. New constants go before this
     * semicolon.
     */
    ;

    /**
     * Private field for storing type's string representation.
     */
    @SerializedName("type")
    private final String mType;

    /**
     * Constructor for error type.
     * @param type Error's string representation.
     */
    ErrorType(final String type) {
        // getType and toString return this value, but Gson maps the constants through their
        // SerializedName annotations. Keep the annotation and the constructor argument spelled the
        // same.
        mType = type;
    }

    /**
     * Returns the wire string passed to the constructor, not the constant name.
     */
    public String getType() {
        return mType;
    }

    @Override
    public String toString() {
        // String concatenation and logging show the wire value, such as "pinIsNotCorrect", rather
        // than the constant name.
        return mType;
    }
}
