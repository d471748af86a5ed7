/*
 * Static helpers for the card top-up flow, none of which keep state. They format a zero-padded
 * card expiry, build a URL-encoded form body carrying MD, PaReq and TermUrl, look up Id, status
 * and MaxAttempts in a query-like string by regex, and convert between amounts and cents.
 */
package com.jaldatro.veon.sdk.finance.psp.russia.utils;

import com.solvarel.common.Preconditions;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MtopupUtils {

    public static final int CENT_MULTIPLIER = 100;
    private static final String SYMBOL_EQUALS = "=";
    private static final String SYMBOL_AND = "&";
    /**
     * Group 1 holds a value that runs to the end of the input, and group 2 holds one ended by &.
     * The key need not start a parameter, so "xId=7" also yields "7".
     */
    private static final String MAX_COUNT_REGEX = "MaxAttempts=([^&]*?)$|MaxAttempts=([^&]*?)&";
    private static final String STATUS_REGEX = "status=([^&]*?)$|status=([^&]*?)&";
    private static final String ID_REGEX = "Id=([^&]*?)$|Id=([^&]*?)&";
    private static final String UTF_8 = "UTF-8";
    private static final String PARAM_MERCHANT_DATA = "MD";
    private static final String PARAM_PAYMENT_REQUEST = "PaReq";
    private static final String PARAM_TERMINATION_URL = "TermUrl";

    private MtopupUtils() {
    }

    /**
     * ("3", "25") gives "0325", while a four-digit year stays whole; non-numeric text throws
     * NumberFormatException.
     */
    public static String formatExpiryToString(String month, String year) {
        return String.format(Locale.US, "%02d", Integer.parseInt(month)) + String.format(Locale.US, "%02d", Integer.parseInt(year));
    }

    /**
     * Each value is URL-encoded as UTF-8, so a space becomes +.
     */
    public static String generatePostData(final String md, final String paReq, final String termUrl) throws UnsupportedEncodingException {
        StringBuilder postData = new StringBuilder();
        postData.append(PARAM_MERCHANT_DATA).append(SYMBOL_EQUALS).append(URLEncoder.encode(Preconditions.checkNotNull(md), UTF_8))
                .append(SYMBOL_AND).append(PARAM_PAYMENT_REQUEST).append(SYMBOL_EQUALS).append(URLEncoder.encode(Preconditions.checkNotNull(paReq), UTF_8))
                .append(SYMBOL_AND).append(PARAM_TERMINATION_URL).append(SYMBOL_EQUALS).append(URLEncoder.encode(Preconditions.checkNotNull(termUrl), UTF_8));
        return postData.toString();
    }

    /**
     * For "Id=42&status=OK" this returns "42" through group 2, and getStatus returns "OK" through
     * group 1; null means no match.
     */
    public static CharSequence getID(CharSequence pageHtml) {
        Pattern pattern = Pattern.compile(ID_REGEX);
        Matcher matcher = pattern.matcher(pageHtml);
        if (matcher.find()) {
            if (matcher.group(1) != null) {
                return matcher.group(1);
            } else if (matcher.group(2) != null) {
                return matcher.group(2);
            }
        }
        return null;
    }

    public static CharSequence getStatus(CharSequence pageHtml) {
        Pattern pattern = Pattern.compile(STATUS_REGEX);
        Matcher matcher = pattern.matcher(pageHtml);
        if (matcher.find()) {
            if (matcher.group(1) != null) {
                return matcher.group(1);
            } else if (matcher.group(2) != null) {
                return matcher.group(2);
            }
        }
        return null;
    }

    /**
     * A missing key gives 0, but "MaxAttempts=&" makes Integer.parseInt throw.
     */
    public static int getMaxCount(CharSequence pageHtml) {
        Pattern pattern = Pattern.compile(MAX_COUNT_REGEX);
        Matcher matcher = pattern.matcher(pageHtml);
        if (matcher.find()) {
            if (matcher.group(1) != null) {
                return Integer.parseInt(matcher.group(1));
            } else if (matcher.group(2) != null) {
                return Integer.parseInt(matcher.group(2));
            }
        }
        return 0;
    }

    /**
     * 12.345 becomes 1234.5 and is truncated to "1234"; intValue keeps only the low 32 bits of the
     * result.
     */
    public static String amountTransformation(BigDecimal amount) {
        return String.valueOf(amount.multiply(new BigDecimal(CENT_MULTIPLIER)).intValue());
    }

    /**
     * Truncates, so 250 gives 2; anything under 100, negatives included, gives 0.
     */
    public static int amountReverseTransformation(int amountCents){
        return amountCents < CENT_MULTIPLIER ? 0 : new BigDecimal(amountCents).divide(new BigDecimal(CENT_MULTIPLIER)).intValue();
    }
}
