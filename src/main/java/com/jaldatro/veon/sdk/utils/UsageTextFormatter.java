package com.jaldatro.veon.sdk.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.text.style.TextAppearanceSpan;

import com.solvarel.common.Strings;
import com.jaldatro.veon.R;

import com.solvarel.common.Preconditions;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Supports functions for formatting usage text
 */
public final class UsageTextFormatter {

    /**
     * Prefixes the value with "+" unless it already contains one.
     */
    public static String withPlusPrefix(final String value) {
        // A "+" anywhere counts, not just a leading one, so "1+2" is returned unchanged.
        return !value.contains("+") ? String.format("%s%s", "+", value) : value;
    }

    public static String formatCallDuration(final Context context, final Locale locale, final long voiceDuration) {
        Preconditions.checkNotNull(locale, "locale");
        Preconditions.checkNotNull(context, "context");
        // Splits seconds into parts. 3725 s gives 1 h, 2 min, 5 s. 125 s gives the minutes format
        // (2, 5), and 45 s the seconds-only format. Negative durations fall through to
        // seconds-only.
        final long hours = TimeUnit.SECONDS.toHours(voiceDuration);
        final long minutes = (long) (TimeUnit.SECONDS.toMinutes(voiceDuration) % 60.0);
        final long seconds = (long) (voiceDuration % 60.0);
        return hours > 0L
                ? String.format(
                locale, context.getString(R.string.calls_time_format_hours_minutes_seconds),
                hours, minutes, seconds)
                : hours == 0L && minutes > 0L
                ? String.format(
                locale, context.getString(R.string.calls_time_format_minutes_seconds),
                minutes, seconds)
                : String.format(
                locale, context.getString(R.string.calls_time_format_seconds),
                seconds);
    }


    /**
     * @param amount amount of money
     * @param currencyCode valid ISO-4217 currency code
     * @param locale android Locale to calculate right grouping separator
     * @return amount of money as displayable string
     */
    public static CharSequence formatAmount(final BigDecimal amount, final String currencyCode, final Locale locale) {
        // Always two fraction digits. 1234.5 in Locale.US gives "1,234.50", then a space and the
        // symbol when a currency is given. A blank or null code yields the number alone, and an
        // unsupported code throws.
        Preconditions.checkNotNull(locale, "locale");
        Preconditions.checkNotNull(amount, "amount");

        final StringBuffer result = new StringBuffer();

        //show 2 digits after fraction separator even if there are no digits
        final NumberFormat format = createNumberFormat(locale);

        // NumberFormat rounds half-even by default, so 2.345 becomes "2.34" while 2.355 becomes
        // "2.36".
        final String value = format.format(amount);
        result.append(value);


        if (!Strings.isBlank(currencyCode)) {
            final CurrencyInfo currencyInfo = CurrencyInfo.fromCode(currencyCode);
            result.append(" ");
            result.append(currencyInfo.getDisplaySymbol());
        }

        return result;
    }

    /**
     * @param amount        amount of money
     * @param currencyCode  valid ISO-4217 currency code
     * @param locale        android Locale to calculate right grouping separator
     * @param minusWasFirst whether to prefix a non-zero amount with - instead of +
     * @return amount of money as displayable string
     */
    public static CharSequence formatSignedAmount(final BigDecimal amount, final String currencyCode, final Locale locale, final boolean minusWasFirst) {
        Preconditions.checkNotNull(locale, "locale");
        Preconditions.checkNotNull(amount, "amount");

        final StringBuffer result = new StringBuffer();
        //plus/minus sign goes before the amount:
        if (amount.compareTo(BigDecimal.ZERO) != 0) {
            result.append(minusWasFirst ? "-" : "+");
        }

        //show 2 digits after fraction separator even if there are no digits
        final NumberFormat format = createNumberFormat(locale);
        final String value = format.format(amount);
        result.append(value);

        if (!Strings.isBlank(currencyCode)) {
            final CurrencyInfo currencyInfo = CurrencyInfo.fromCode(currencyCode);
            result.append(" ");
            result.append(currencyInfo.getDisplaySymbol());
        }

        return result;
    }

    /**
     * Format amount as CharSequence with "0" instead of amount in case of 0 passed as amount.
     *
     * @param amount   amount of money
     * @param currency currency code
     * @param locale   android Locale to calculate right grouping separator
     * @return amount of money as displayable string
     */
    public static CharSequence formatAmountOrZero(final BigDecimal amount, final String currency, final Locale locale) {
        Preconditions.checkNotNull(locale, "locale");
        Preconditions.checkNotNull(amount, "amount");
        final CharSequence res;
        // equals is scale-sensitive, so only a scale-0 zero takes the short form. new
        // BigDecimal("0.00") goes to formatAmount and prints "0.00" with a trailing symbol.
        if (!BigDecimal.ZERO.equals(amount)) {
            res = formatAmount(amount, currency, locale);
        } else {
            // The zero form puts the symbol first with no space, for example "$0", while non-zero
            // amounts get "5.00 $".
            final StringBuffer result = new StringBuffer();

            if (!Strings.isBlank(currency)) {
                final CurrencyInfo currencyInfo = CurrencyInfo.fromCode(currency);
                result.append(currencyInfo.getDisplaySymbol());
            }


            result.append(0);

            res = result;
        }
        return res;
    }

    /**
     * @param usageAmount            double amount
     * @param articleTextAppearance  text appearance of the amount or 0
     * @param currencyText           currency code
     * @param currencyTextAppearance text appearance of the currency symbol or 0
     * @param locale                 should be non-nullable
     * @return amount, followed by currency symbol, represented by spannable charsequence with applied text appearance
     */
    public static CharSequence formatWithCurrencySpans(final Context context, final double usageAmount,
                                                       final int articleTextAppearance, String currencyText, final int currencyTextAppearance,
                                                       final Locale locale) {
        Preconditions.checkNotNull(context, "context");
        Preconditions.checkNotNull(locale, "locale");

        final NumberFormat format = createNumberFormat(locale);

        //show 2 digits after fraction separator even if there are no digits
        final String articleString = format.format(usageAmount);
        // The currency is required here. A blank or null code throws, unlike in formatAmount.
        final CurrencyInfo currencyInfo = CurrencyInfo.fromCode(currencyText);
        final String displaySymbol = currencyInfo.getDisplaySymbol();

        //result would look like articleSpan + currencySpan
        final String res = articleString + displaySymbol;

        final CharSequence result;
        // Spans are applied only when both appearances are non-zero. Otherwise a plain String is
        // returned.
        if (articleTextAppearance != 0 && currencyTextAppearance != 0) {
            // indexOf finds the symbol's first occurrence. The amount gets [0, start) and the
            // symbol gets [start, end).
            final int currencyStartIndex = res.indexOf(displaySymbol);
            //text appearance section:
            final SpannableStringBuilder articleSpannable = new SpannableStringBuilder(res);


            final CharacterStyle currencySpan = new VeonTextAppearanceSpan(context, currencyTextAppearance);

            final CharacterStyle articleSpan = new VeonTextAppearanceSpan(context, articleTextAppearance);

            articleSpannable.setSpan(currencySpan, currencyStartIndex, articleSpannable.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            articleSpannable.setSpan(articleSpan, 0, currencyStartIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);


            result = articleSpannable;
        } else {
            result = res;
        }
        return result;
    }

    /**
     * @param usageAmount           double amount
     * @param articleTextAppearance article text size
     * @param currencyText          currency code
     * @param currencyTextAppearance currency text size
     * @param locale                should be non-nullable
     * @return currency symbol, followed by amount, represented by spannable charsequence with applied text appearance
     */
    public static CharSequence formatCurrencyFirstWithSpans(final Context context, final double usageAmount,
                                                            final int articleTextAppearance, String currencyText,
                                                            final int currencyTextAppearance, final Locale locale) {
        Preconditions.checkNotNull(context, "context");
        Preconditions.checkNotNull(locale, "locale");

        final NumberFormat format = createNumberFormat(locale);

        //show 2 digits after fraction separator even if there are no digits
        final String articleString = format.format(usageAmount);
        final CurrencyInfo currencyInfo = CurrencyInfo.fromCode(currencyText);
        final String displaySymbol = currencyInfo.getDisplaySymbol();

        //result would look like currencySpan + 'articleSpan'
        final StringBuffer res = new StringBuffer(displaySymbol).append(articleString);

        final CharSequence result;
        if (articleTextAppearance != 0 && currencyTextAppearance != 0) {
            //try to match symbol anywhere...
            // in case not found -> return without spans
            final int currencySymbolLength = displaySymbol.length();
            //here symbol start index only:
            final int startIndex = res.indexOf(displaySymbol);
            if (startIndex != -1) {
                final SpannableStringBuilder articleSpannable = new SpannableStringBuilder(res);
                final CharacterStyle currencySpan = new VeonTextAppearanceSpan(context, currencyTextAppearance);
                final CharacterStyle articleSpan = new VeonTextAppearanceSpan(context, articleTextAppearance);


                // The text begins with displaySymbol, so indexOf returns 0 here. The symbol span
                // covers [0, symbol length) and the amount span covers the rest.
                if (startIndex == 0) {
                    articleSpannable.setSpan(currencySpan, 0, currencySymbolLength, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    articleSpannable.setSpan(articleSpan, currencySymbolLength, articleSpannable.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                } else {
                    // return as charsequence with span applied
                    articleSpannable.setSpan(currencySpan, startIndex, articleSpannable.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    articleSpannable.setSpan(articleSpan, 0, startIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
                result = articleSpannable;
            } else {
                //try to use simple string
                result = res;
            }

        } else {
            result = res;
        }
        return result;
    }

    /**
     * Formats string in to string format ("{number} {symbol}" e.g. "2.45" "MB") with symbol and number to have applied
     * text appearance.
     *
     * @param context        non-nullable
     * @param usageKilobits  amount in kilobytes
     * @param numberStyleRes raw number styleRes id or 0
     * @param symbolStyleRes symbol's text appearance or 0 to have it as string
     * @param locale         non-nullable
     * @return charseq with spans or plain string of the following format: "{number} {symbol}" e.g. (23 GB or 234.6 MB/KB etc)
     */
    public static CharSequence formatDataVolume(final Context context, final double usageKilobits,
                                                final int numberStyleRes, final int symbolStyleRes, final Locale locale) {
        Preconditions.checkNotNull(context, "context");
        Preconditions.checkNotNull(locale, "locale");
        //if less than 1024 kbytes - use kbytes, if more - MB and so on
        double usageVolume = usageKilobits;
        String symbol = context.getString(R.string.dashboard_bundle_kb);

        // Steps by 1024: 1536 KB gives 1.5 MB, and 2,097,152 KB gives 2.0 GB, printed as "2".
        // Anything above the GB step stays in GB.
        if (usageVolume >= 1024.0) {
            usageVolume = usageVolume / 1024.0;
            symbol = context.getString(R.string.dashboard_bundle_mb);

            if (usageVolume >= 1024.0) {
                usageVolume = usageVolume / 1024.0;
                symbol = context.getString(R.string.dashboard_bundle_gb);
            }

            //round to 1dig for mb/gb
            usageVolume = new BigDecimal(String.valueOf(usageVolume)).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
        // Zero is always labelled MB, giving "0 MB" rather than "0 KB".
        if (usageKilobits == 0.0) {
            symbol = context.getString(R.string.dashboard_bundle_mb);
        }

        final String res = context.getResources().getString(R.string.selfcare_dashboard_glance_unit_format,
                NumberFormat.getInstance(locale).format(usageVolume), symbol);

        return numberStyleRes == 0 || symbolStyleRes == 0 ? res : applySpans(context, numberStyleRes, symbolStyleRes, symbol, res);
    }

    /**
     * Formats data rate amount from default kilobit/sec (to mbit/gbit).
     * Applies spans to the number and to the data rate symbol.
     *
     * @param context       non-null
     * @param usageKilobits double amount in kbit/s
     * @param locale        non-null
     * @return general pattern like (35 kbit/s)
     */
    public static CharSequence formatDataRate(final Context context, final double usageKilobits,
                                              final int numberStyleRes, final int symbolStyleRes, final Locale locale) {
        Preconditions.checkNotNull(context, "context");
        Preconditions.checkNotNull(locale, "locale");

        double usageVolume = usageKilobits;
        String symbol = context.getString(R.string.selfcare_data_rate_kilobit_per_second);//default for kilobits / sec

        //check if we have Mbit/s or even Gbits/second...
        if (usageVolume >= 1024.0) {
            usageVolume = usageVolume / 1024.0;
            symbol = context.getString(R.string.selfcare_data_rate_megabit_per_second);

            if (usageVolume >= 1024.0) {
                usageVolume = usageVolume / 1024.0;
                symbol = context.getString(R.string.selfcare_data_rate_gigabit_per_second);
            }

            //round to 1dig for mb/gb
            usageVolume = new BigDecimal(String.valueOf(usageVolume)).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
        }


        final String res = context.getResources().getString(R.string.selfcare_dashboard_glance_unit_format,
                NumberFormat.getInstance(locale).format(usageVolume), symbol);

        return numberStyleRes == 0 || symbolStyleRes == 0 ? res : applySpans(context, numberStyleRes, symbolStyleRes, symbol, res);
    }


    /**
     * Formats string in to string format ("{number} {symbol}" e.g. "4333 min") with symbol and number to have applied
     * text appearance.
     *
     * @param context        non-nullable
     * @param usageSeconds   amount in seconds
     * @param numberStyleRes raw number styleRes id or 0
     * @param symbolStyleRes symbol's text appearance or 0 to have it as string
     * @param locale         non-nullable
     * @return charseq with spans or plain string of the following format: "{number} {symbol}" e.g. (1256 min or 23 sec etc)
     */
    public static CharSequence formatCallMinutes(final Context context, final double usageSeconds,
                                                 final int numberStyleRes, final int symbolStyleRes, final Locale locale) {
        Preconditions.checkNotNull(context, "context");
        Preconditions.checkNotNull(locale, "locale");
        //if less than 60 seconds - use seconds, otherwise minutes
        double usageVolume = usageSeconds;
        String symbol = context.getString(R.string.dashboard_bundle_sec);

        // 60 s and above is shown as whole minutes, rounded half-up: 90 s gives 2 min and 89 s
        // gives 1 min. Below 60 the seconds are shown unrounded.
        if (usageVolume >= 60.0) {
            symbol = context.getString(R.string.dashboard_bundle_min);
            BigDecimal result = new BigDecimal(String.valueOf(usageVolume / 60.0));
            usageVolume = result.setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
        // Zero is labelled as minutes, giving "0 min", not "0 sec".
        if (usageSeconds == 0.0) {
            symbol = context.getString(R.string.dashboard_bundle_min);
        }

        final String res = context.getResources().getString(R.string.selfcare_dashboard_glance_unit_format,
                NumberFormat.getInstance(locale).format(usageVolume), symbol);

        // Spans are applied only when both style ids are non-zero. Otherwise the plain formatted
        // String is returned.
        return numberStyleRes == 0 || symbolStyleRes == 0 ? res : applySpans(context, numberStyleRes, symbolStyleRes, symbol, res);
    }

    private static CharSequence applySpans(final Context context, final int bigStyleRes, final int smallStyleRes, final String symbol,
                                           final String res){
        final SpannableStringBuilder result = new SpannableStringBuilder(res);
        // Plain TextAppearanceSpan, so the fontPath attribute is not applied here, unlike the
        // currency formatters.
        final CharacterStyle smallStyle = new TextAppearanceSpan(context, smallStyleRes);
        final CharacterStyle bigStyle = new TextAppearanceSpan(context, bigStyleRes);

        // The symbol must occur in res. It is matched at its first occurrence, and everything
        // before it gets the number style. A -1 index would make setSpan throw.
        final int unitStartIndex = res.indexOf(symbol);
        result.setSpan(smallStyle, unitStartIndex, result.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        result.setSpan(bigStyle, 0, unitStartIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return result;
    }

    /**
     * @param context        non-nullable
     * @param count          number of sms
     * @param numberStyleRes raw number styleRes id or 0
     * @param symbolStyleRes symbol's text appearance or 0
     * @param locale         non-nullable
     * @return sms count. Result string of the following format: "{number} {sms_in_localised_language}".
     */
    public static CharSequence formatSms(final Context context, final double count, final int numberStyleRes,
                                         final int symbolStyleRes, final Locale locale) {
        Preconditions.checkNotNull(context, "context");
        Preconditions.checkNotNull(locale, "locale");

        return formatUnitValue(context, R.string.dashboard_bundle_sms, count, numberStyleRes, symbolStyleRes, locale);
    }

    /**
     * @param context        non-nullable
     * @param count          number of mms
     * @param numberStyleRes raw number styleRes id or 0
     * @param symbolStyleRes symbol's text appearance or 0
     * @param locale         non-nullable
     * @return mms count. Result string of the following format: "{number} {mms_in_localised_language}".
     */
    public static CharSequence formatMms(final Context context, final double count, final int numberStyleRes,
                                         final int symbolStyleRes, final Locale locale) {
        Preconditions.checkNotNull(context, "context");
        Preconditions.checkNotNull(locale, "locale");

        return formatUnitValue(context, R.string.dashboard_bundle_mms, count, numberStyleRes, symbolStyleRes, locale);
    }

    private static NumberFormat createNumberFormat(final Locale locale) {
        Preconditions.checkNotNull(locale, "locale");
        final NumberFormat format = NumberFormat.getInstance(locale);
        //show 2 digits after fraction separator even if there are no digits
        format.setMinimumFractionDigits(2);
        format.setMaximumFractionDigits(2);
        return format;
    }

    private static CharSequence formatUnitValue(final Context context, int unitStringId, final double count,
                                                final int numberStyleRes, final int symbolStyleRes,
                                                final Locale locale) {
        Preconditions.checkNotNull(context, "context");
        Preconditions.checkNotNull(locale, "locale");

        final String symbol = context.getString(unitStringId);

        // Rounded to an integer half-up through the decimal string: 2.5 gives 3 and 2.4 gives 2.
        // The number is then grouped for the locale, so 1234 in Locale.US gives "1,234".
        final BigDecimal bigDecimal = new BigDecimal(String.valueOf(count));
        final BigDecimal roundedToIntValue = bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP);

        final String res = context.getResources().getString(R.string.selfcare_dashboard_glance_unit_format,
                NumberFormat.getInstance(locale).format(roundedToIntValue.doubleValue()), symbol);

        return numberStyleRes == 0 || symbolStyleRes == 0 ? res : applySpans(context, numberStyleRes, symbolStyleRes, symbol, res);
    }

}
