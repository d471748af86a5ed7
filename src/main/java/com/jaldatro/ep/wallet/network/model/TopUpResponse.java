package com.jaldatro.ep.wallet.network.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.jaldatro.ep.identitymanager.network.utils.StringUtils;
import com.jaldatro.ep.wallet.R;

import java.io.Serializable;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;

/**
 * Class for TopUp response.
 */
public class TopUpResponse implements Serializable {

    /**
     * Serial version id.
     */
    private static final long serialVersionUID = 5948739538475934857L;

    /**
     * Amount of requested top up amount.
     */
    @SerializedName("amountAdded")
    private Double mRequestedAmount;

    /**
     * Amount that was actually paid.
     */
    @SerializedName("amountPayed")
    private Double mPaidAmount;

    /**
     * Currency in which paid amount is given.
     */
    @SerializedName("currency")
    private String mCurrency;

    /**
     * Server time of the top up.
     */
    @SerializedName("time")
    private Date mTime = null;

    /**
     * Message with status on top up.
     */
    @SerializedName("statusMessage")
    private String mStatusMessage;

    /**
     * Transaction id of top up.
     */
    @SerializedName("transactionId")
    private String mTransactionId;

    /**
     * Msidn to which top up was performed.
     */
    private String mMsidn;

    /**
     * Type of payment (e.g. credit card, pay pal).
     */
    private PaymentType mPaymentType;

    /**
     * Information for showing in lastFourDigits payment information if used
     * in case if PaymentType is credit card.
     */
    private String mLastFourDigits;

    /**
     * Information on whether top up was accepted.
     */
    @SerializedName("accepted")
    private boolean mAccepted;

    /**
     * Formatting date for showing it on final result screen in case of success.
     * @param context Application's context necessary for showing date
     *                according to provided format values in strings file.
     * @return Formatted date received from top up operation.
     */
    public String getDateFormatted(final Context context) {

        String formattedDateString = "";

        // mTime is null when the response had no "time". The result is then an empty string and
        // context is not touched.
        if (mTime != null) {
            // Getting expected date pattern from string resources.
            String dateFormat = context.getResources().getString(R.string.top_up_result_ok_date_format);

            // The pattern comes from resources and the default locale sets month and day names.
            // context must be non-null whenever mTime is set.
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());

            /* Formatting date in simple format from 'java.text' package. */
            formattedDateString = sdf.format(mTime);
        }

        return formattedDateString;
    }

    /**
     * Method to get paid amount as formatted text including currency symbol if it is available.
     * @return Formatted double amount and currency to string.
     */
    public String getPaidAmountFormatted() {

        String formattedPrice = "";

        // Both values are required because Currency.getInstance needs a currency code. An unknown
        // code still makes formatPrice throw IllegalArgumentException.
        if (mPaidAmount != null && !StringUtils.isEmpty(mCurrency)) {
            formattedPrice = formatPrice(mPaidAmount, mCurrency);
        }

        return formattedPrice;
    }

    /**
     * Method to get requested amount as formatted text including currency symbol if it is available.
     * @return Formatted double amount and currency to string.
     */
    public String getRequestedAmountFormatted() {

        String formattedPrice = "";

        // Uses the same rule as the paid amount. A missing amount or currency gives an empty
        // string.
        if (mRequestedAmount != null && !StringUtils.isEmpty(mCurrency)) {
            formattedPrice = formatPrice(mRequestedAmount, mCurrency);
        }

        return formattedPrice;
    }

    /**
     * Formatting payment type into string for showing it on the top up success screen.
     * @param context Application's context for getting string resources.
     * @return Formatted string representing payment type.
     */
    public String getPaymentTypeFormatted(final Context context) {

        String formattedPaymentType = "";

        // A null context or payment type gives an empty string.
        if (mPaymentType != null && context != null) {
            switch (mPaymentType) {
                case CREDIT_CARD_EXISTING:
                case CREDIT_CARD_NEW: {
                    // Without last four digits, the generic credit card label is shown.
                    if (mLastFourDigits != null) {
                        formattedPaymentType = context.getString(R.string.top_up_result_ok_credit_card_number,
                                mLastFourDigits);
                    } else {
                        formattedPaymentType = context.getString(R.string.top_up_result_ok_credit_card);
                    }
                    break;
                }
                case PAY_PAL: {
                    formattedPaymentType = context.getString(R.string.top_up_result_ok_paypal);
                    break;
                }
                // Any other payment type leaves the result empty.
                default: break;
            }
        }

        return formattedPaymentType;
    }

    /**
     * Formats pay amount into string with monetary symbol.
     * @param priceAsDouble Amount paid for items.
     * @param currencyCode Unique currency code as per ISO-4217.
     * @return String representing formatted price with currency code.
     * @see java.util.Currency
     */
    private static String formatPrice(final double priceAsDouble, final String currencyCode) {
        // Getting currency formatter for the default locale.
        NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(Locale.getDefault());

        /* Getting currency from its code. */
        Currency currency = Currency.getInstance(currencyCode);

        /* Settings currency format into numbers formatter. */
        currencyFormat.setCurrency(currency);

        /* Setting proper maximum fraction digits for this currency. */
        currencyFormat.setMaximumFractionDigits(currency.getDefaultFractionDigits());
        // In a US locale, 12.5 USD shows as $12.50. A currency with zero default fraction digits,
        // such as JPY, drops the decimals, so 1234.4 shows as 1,234.
        return currencyFormat.format(priceAsDouble);
    }

    /**
     * The amounts are boxed so an absent value stays null instead of 0.0.
     */
    public Double getRequestedAmount() {
        return mRequestedAmount;
    }

    public void setRequestedAmount(final Double requestedAmount) {
        mRequestedAmount = requestedAmount;
    }

    public Double getPaidAmount() {
        return mPaidAmount;
    }

    public void setPaidAmount(final Double paidAmount) {
        mPaidAmount = paidAmount;
    }

    public String getCurrency() {
        return mCurrency;
    }

    public void setCurrency(final String currency) {
        mCurrency = currency;
    }

    public Date getTime() {
        // Returns a copy so callers cannot change the stored time. Throws NullPointerException
        // when no time is set.
        return new Date(mTime.getTime());
    }

    public void setTime(final Date time) {
        // Stores a copy of the given time. A null argument throws NullPointerException.
        mTime = new Date(time.getTime());
    }

    public String getStatusMessage() {
        return mStatusMessage;
    }

    public void setStatusMessage(final String statusMessage) {
        mStatusMessage = statusMessage;
    }

    public String getTransactionId() {
        return mTransactionId;
    }

    public void setTransactionId(final String transactionId) {
        mTransactionId = transactionId;
    }

    /**
     * This field has no SerializedName, so Gson matches it only by the key "mMsidn". It is set
     * through this setter.
     */
    public String getMsidn() {
        return mMsidn;
    }

    public void setMsidn(final String msidn) {
        mMsidn = msidn;
    }

    public PaymentType getPaymentType() {
        return mPaymentType;
    }

    public void setPaymentType(final PaymentType paymentType) {
        mPaymentType = paymentType;
    }

    public String getLastFourDigits() {
        return mLastFourDigits;
    }

    public void setLastFourDigits(final String lastFourDigits) {
        mLastFourDigits = lastFourDigits;
    }

    /**
     * Defaults to false when "accepted" is missing, because the field is a primitive.
     */
    public boolean isAccepted() {
        return mAccepted;
    }

    public void setAccepted(final boolean accepted) {
        mAccepted = accepted;
    }
}
