/*
 * Static helpers that parse carrier PayPal redirect urls and normalise phone numbers and month
 * strings. getPayPalStatus joins the other url helpers: it takes the processing status from the
 * path segment through getTransactionStatus and the ids from the query through getQueryParams.
 * extractMsisdn and formatMonthToString stand alone.
 */
package com.jaldatro.veon.sdk.finance.psp.italy.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.solvarel.common.Preconditions;
import com.jaldatro.veon.sdk.finance.psp.italy.transaction.model.PayPalProcessingStatus;
import com.jaldatro.veon.sdk.finance.psp.italy.transaction.model.TransactionStatus;
import com.jaldatro.veon.sdk.finance.transactions.paypal.model.PayPalStatus;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class WindUtils {

    /**
     * Anchored at the start, the pattern lazily captures everything between the prefix and the
     * first '?' as group 1; a url with no '?' after the prefix does not match.
     */
    private static final String STATUS_REGEX = "^http:\\/\\/www.carrier.example\\/(.*?)\\?";
    private static final Pattern STATUS_PATTERN = Pattern.compile(STATUS_REGEX);

    /**
     * Optional '+', the literal 39, then a '3' with two more digits (group 2) and seven digits
     * (group 3). For example "+393471234567" yields groups "347" and "1234567".
     */
    private static final String MSISDN_REGEX = "^\\+?(39)(3\\d{2})(\\d{7})$";
    private static final Pattern MSISDN_PATTERN = Pattern.compile(MSISDN_REGEX);

    private static final String CALL_ID = "callId";
    private static final String PAYER_ID = "PayerID";
    private static final String TRANSACTION_ID = "transactionId";
    private static final String TASK_ID = "taskId";
    private static final String TOKEN = "token";

    /**
     * Public group indexes into MSISDN_PATTERN, used by extractMsisdn.
     */
    public static final int GROUP_2 = 2;
    public static final int GROUP_3 = 3;

    private WindUtils() {
    }

    /**
     * The contains check passes when the prefix appears anywhere, but the regex needs it at the
     * start. A url with the prefix in the middle, or with no '?', therefore returns FAILED rather
     * than throwing.
     */
    @NonNull
    public static PayPalProcessingStatus getTransactionStatus(@NonNull String url) {
        Preconditions.checkNotNull(url, "url");
        Preconditions.checkArgument(url.contains("http://www.carrier.example/"), "Invalid url");

        Matcher matcher = STATUS_PATTERN.matcher(url);

        // Group 1 is not optional in the pattern, so after a successful find it is never null.
        if (matcher.find() && matcher.group(1) != null) {
            return PayPalProcessingStatus.findById(matcher.group(1));
        } else {
            return PayPalProcessingStatus.FAILED;
        }
    }

    // Builds the PayPal status from the query parameters of the redirect url
    @Nullable
    public static PayPalStatus getPayPalStatus(@NonNull String uuid, @NonNull String url) {
        Preconditions.checkNotNull(url, "url");
        Preconditions.checkArgument(url.contains("http://www.carrier.example/"), "Invalid url");

        PayPalStatus payPalStatus = null;

        // Only COMPLETE leads to WAITING_FOR_CHARGED; every other processing status, FAILED
        // included, is treated as CANCELLED.
        TransactionStatus status = getTransactionStatus(url) == PayPalProcessingStatus.COMPLETE
                ? TransactionStatus.WAITING_FOR_CHARGED
                : TransactionStatus.CANCELLED;

        Map<String, String> parameters = getQueryParams(url);

        if (parameters.containsKey(TRANSACTION_ID) || parameters.containsKey(TASK_ID)) {
            // When both keys are present, transactionId wins over taskId.
            String transactionId = parameters.containsKey(TRANSACTION_ID)
                    ? parameters.get(TRANSACTION_ID)
                    : parameters.get(TASK_ID);

            payPalStatus = new PayPalStatus(
                    uuid,
                    transactionId,
                    parameters.get(CALL_ID),
                    parameters.containsKey(PAYER_ID) ? parameters.get(PAYER_ID) : null,
                    parameters.containsKey(TOKEN) ? parameters.get(TOKEN) : null,
                    status);
        }

        return payPalStatus;
    }

    @NonNull
    public static String formatMonthToString(@NonNull String month) {
        // Parses and zero-pads to two digits, so "7" gives "07" and "12" stays "12". Non-numeric
        // input throws NumberFormatException, and Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "%02d", Integer.parseInt(month));
    }

    /**
     * Strips the optional '+' and the leading 39, so "+393471234567" becomes "3471234567". Input
     * that does not match the pattern is returned unchanged.
     */
    @NonNull
    public static String extractMsisdn(@NonNull String msisdn) {
        Preconditions.checkNotNull(msisdn, "msisdn");

        Matcher matcher = MSISDN_PATTERN.matcher(msisdn);

        return matcher.find()
                && matcher.group(GROUP_2) != null
                && matcher.group(GROUP_3) != null
                ? matcher.group(GROUP_2) + matcher.group(GROUP_3)
                : msisdn;
    }

    /**
     * Only the text between the first and second '?' is read. Each '&' piece is split on '=', and
     * only its first two parts are used, so "a=b=c" gives a=b. A key with no '=' maps to "", and a
     * repeated key keeps its last value. For example "x?token=a%20b&flag" gives {token="a b",
     * flag=""}. "x?" gives an empty map, because split drops the trailing empty part.
     */
    @NonNull
    public static Map<String, String> getQueryParams(@NonNull String url) {
        try {
            Map<String, String> params = new HashMap<>();
            String[] urlParts = url.split("\\?");
            if (urlParts.length > 1) {
                String query = urlParts[1];
                for (String param : query.split("&")) {
                    String[] pair = param.split("=");
                    String key = URLDecoder.decode(pair[0], "UTF-8");
                    String value = "";
                    if (pair.length > 1) {
                        value = URLDecoder.decode(pair[1], "UTF-8");
                    }
                    params.put(key, value);
                }
            }

            return params;
        } catch (UnsupportedEncodingException ex) {
            // The Java platform must always support UTF-8, so this exception cannot occur and is
            // rethrown as an AssertionError.
            throw new AssertionError(ex);
        }
    }
}
