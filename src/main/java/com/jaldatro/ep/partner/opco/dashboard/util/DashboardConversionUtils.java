/*
 * Turns raw values into dashboard text: byte counts into megabytes or gigabytes, seconds into
 * whole minutes, and a failed network call into an ErrorType. The byte conversion formats through
 * roundDoubleValue with a one-decimal pattern read from resources, so it needs a Context.
 */
package com.jaldatro.ep.partner.opco.dashboard.util;

import android.content.Context;
import android.support.annotation.NonNull;

import com.jaldatro.ep.identitymanager.network.RetrofitException;
import com.jaldatro.ep.partner.opco.dashboard.R;
import com.jaldatro.ep.wallet.network.model.ErrorResponse;
import com.jaldatro.ep.wallet.network.model.ErrorType;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public final class DashboardConversionUtils {
    public static final int DATA_KB_SIZE = 1024;

    private DashboardConversionUtils() {
    }

    public static String convertBytesToMbOrGb(Context context, double bytes) {
        // The int cast drops fractional megabytes before formatting. For example, 1610612736 bytes
        // gives 1536, which takes the gigabyte branch as 1.5, while 1572864 bytes gives 1, not
        // 1.5. The text carries no unit, so callers must repeat the 1024 test to label it.
        double bytesValue = (int) (bytes / DATA_KB_SIZE / DATA_KB_SIZE);
        String rounded;
        if (bytesValue >= DATA_KB_SIZE) {
            rounded = roundDoubleValue(bytesValue / DATA_KB_SIZE, context.getString(R.string.utils_pattern_one_decimal_format));
        } else {
            rounded = roundDoubleValue(bytesValue, context.getString(R.string.utils_pattern_one_decimal_format));
        }
        return rounded;
    }

    public static String roundDoubleValue(double value, String pattern) {
        // Symbols follow the device's default locale, so the decimal separator may be a comma.
        DecimalFormat decimalFormat = new DecimalFormat(pattern, new DecimalFormatSymbols(Locale.getDefault()));
        return String.valueOf(decimalFormat.format(value));
    }

    @NonNull
    public static String secondsToMinutes(int sec) {
        String minutes;
        if (sec == 0) {
            minutes = String.valueOf(sec);
        } else {
            // Integer division truncates, so 59 gives 0 and 125 gives 2.
            minutes = String.valueOf(sec / 60);
        }
        return minutes;
    }

    public static ErrorType throwableToErrorType(Throwable throwable) {
        if (throwable instanceof RetrofitException) {
            RetrofitException retrofitException = (RetrofitException) throwable;

            try {
                // A missing body or any parse failure falls back to GENERAL_ERROR.
                ErrorResponse errorResponse = retrofitException.getErrorBodyAs(ErrorResponse.class);
                if (errorResponse != null) {
                    return errorResponse.getCode();
                }
            } catch (IllegalArgumentException | IOException | NullPointerException e) {
                return ErrorType.GENERAL_ERROR;
            }
        }
        return ErrorType.GENERAL_ERROR;
    }
}
