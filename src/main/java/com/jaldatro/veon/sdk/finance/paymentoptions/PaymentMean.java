/*
 * Read-only model of a stored payment mean, built by Jackson from JSON through the annotated
 * constructor, with JSON keys given by the JSON_* constants. The constructor checks id, type and
 * card tail with checkNotBlank and stores the other fields as received. It also derives year and
 * month strings from the expiration date when that date has the exact 20YY-MM form, leaving both
 * null otherwise. The getters return stored or derived values without further processing.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.solvarel.common.Preconditions;
import com.jaldatro.veon.sdk.finance.models.PaymentMeanType;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PaymentMean {

    /**
     * Each key is shared by a field annotation and a constructor parameter, so reading and writing
     * JSON use the same property names.
     */
    private static final String JSON_PAYMENT_MEAN_ID = "id";
    private static final String JSON_PAYMENT_MEAN_DEFAULT = "default";
    private static final String JSON_PAYMENT_MEAN_TYPE = "type";
    private static final String JSON_PAYMENT_MEAN_CARD_TAIL = "cardTail";
    private static final String JSON_PAYMENT_MEAN_EXPIRATION_DATE = "validThruDate";
    private static final String JSON_PAYMENT_MEAN_ISSUER = "issuer";
    private static final String JSON_PAYMENT_MEAN_CARD_HOLDER = "cardHolder";
    private static final String JSON_PAYMENT_MEAN_BALANCE = "balance";
    /**
     * Separator that splits a matched expiration date into year and month.
     */
    private static final String DATE_SPLITTER = "-";
    /**
     * Accepts "20YY-MM" only, with years 2000 to 2099 and months 01 to 12, e.g. "2024-07".
     */
    private static final String DATE_PATTERN = "[2][0][0-9][0-9][\\-](0[1-9]|1[012])";
    /**
     * Compiled once and shared by all instances; matches() requires the whole string to fit, so
     * "2024-07-01" fails even though it starts with a valid prefix.
     */
    private static final Pattern PATTERN = Pattern.compile(DATE_PATTERN);
    /**
     * A matched date splits into exactly two parts, year first and then month.
     */
    private static final int EXPLODED_EXPIRY_DATE = 2;

    @JsonProperty(JSON_PAYMENT_MEAN_ID)
    private final String mPaymentMeanId;

    @JsonProperty(JSON_PAYMENT_MEAN_DEFAULT)
    private final boolean mPaymentMeanDefault;

    @JsonProperty(JSON_PAYMENT_MEAN_TYPE)
    private final PaymentMeanType mPaymentMeanType;

    @JsonProperty(JSON_PAYMENT_MEAN_CARD_TAIL)
    private final String mPaymentMeanCardTail;

    @JsonProperty(JSON_PAYMENT_MEAN_EXPIRATION_DATE)
    private final String mPaymentMeanExpirationDate;

    @JsonProperty(JSON_PAYMENT_MEAN_ISSUER)
    private final String mPaymentMeanIssuer;

    @JsonProperty(JSON_PAYMENT_MEAN_CARD_HOLDER)
    private final String mPaymentMeanCardHolder;

    @JsonProperty(JSON_PAYMENT_MEAN_BALANCE)
    private final BigDecimal mPaymentMeanBalance;

    /**
     * Derived in the constructor rather than read from JSON; not final because a helper assigns
     * them, and both stay null when the date is absent or malformed.
     */
    private String mPaymentMeanExpirationDateMonth;
    private String mPaymentMeanExpirationDateYear;

    /**
     * Jackson maps each JSON key to the parameter with the same annotation; a missing key arrives
     * as null, or as false for the primitive default flag.
     */
    public PaymentMean(@JsonProperty(JSON_PAYMENT_MEAN_ID) String id,
                       @JsonProperty(JSON_PAYMENT_MEAN_DEFAULT) boolean isPaymentMeanDefault,
                       @JsonProperty(JSON_PAYMENT_MEAN_TYPE) PaymentMeanType paymentMeanType,
                       @JsonProperty(JSON_PAYMENT_MEAN_CARD_TAIL) String paymentMeanTail,
                       @JsonProperty(JSON_PAYMENT_MEAN_EXPIRATION_DATE) String paymentMeanExpirationDate,
                       @JsonProperty(JSON_PAYMENT_MEAN_ISSUER) String paymentMeanIssuer,
                       @JsonProperty(JSON_PAYMENT_MEAN_CARD_HOLDER) String paymentMeanCardHolder,
                       @JsonProperty(JSON_PAYMENT_MEAN_BALANCE) BigDecimal balance) {

        mPaymentMeanId = Preconditions.checkNotBlank(id, "paymentMeanId");
        mPaymentMeanDefault = isPaymentMeanDefault;
        mPaymentMeanType = Preconditions.checkNotBlank(paymentMeanType, "paymentMeanType");
        mPaymentMeanCardTail = Preconditions.checkNotBlank(paymentMeanTail, "paymentMeanCardTail");
        // The raw date is kept even when it fails to parse, so getPaymentMeanExpirationDate can
        // return a value while year and month are both null.
        mPaymentMeanExpirationDate = paymentMeanExpirationDate;
        // Must come after the assignment above because it is passed the stored field.
        parseExpirationDate(mPaymentMeanExpirationDate);
        mPaymentMeanIssuer = paymentMeanIssuer;
        mPaymentMeanCardHolder = paymentMeanCardHolder;
        // Balance is stored unchecked and may be null, as may issuer and card holder.
        mPaymentMeanBalance = balance;
    }

    public BigDecimal getPaymentMeanBalance() {
        return mPaymentMeanBalance;
    }

    /**
     * Sets year and month only for non-null input matching DATE_PATTERN, e.g. "2031-11" gives year
     * "2031" and month "11", while "2031-1", "11/2031" or "1999-05" leave both null.
     */
    private void parseExpirationDate(String paymentMeanExpirationDate) {

        if (paymentMeanExpirationDate != null) {
            Matcher matcher = PATTERN.matcher(paymentMeanExpirationDate);

            if (matcher.matches()) {
                //we got correct date string. split it.
                String datesplitted[] = paymentMeanExpirationDate.split(DATE_SPLITTER);
                // A match guarantees exactly one hyphen, so this holds after matching; it still
                // guards the two array reads below.
                if (datesplitted.length == EXPLODED_EXPIRY_DATE) {
                    mPaymentMeanExpirationDateYear = datesplitted[0];
                    mPaymentMeanExpirationDateMonth = datesplitted[1];
                }
            }
        }
    }

    public String getPaymentMeanExpirationDateYear() {
        return mPaymentMeanExpirationDateYear;
    }

    public String getPaymentMeanExpirationDateMonth() {
        return mPaymentMeanExpirationDateMonth;
    }

    public String getPaymentMeanId() {
        return mPaymentMeanId;
    }

    /**
     * PaymentMeansServiceImpl filters on this flag to find the active payment mean.
     */
    public boolean isPaymentMeanDefault() {
        return mPaymentMeanDefault;
    }

    public String getPaymentMeanCardTail() {
        return mPaymentMeanCardTail;
    }

    public PaymentMeanType getPaymentMeanType() {
        return mPaymentMeanType;
    }

    public String getPaymentMeanExpirationDate() {
        return mPaymentMeanExpirationDate;
    }

    public String getPaymentMeanIssuer() {
        return mPaymentMeanIssuer;
    }

    public String getPaymentMeanCardHolder() {
        return mPaymentMeanCardHolder;
    }
}
