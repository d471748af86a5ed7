/*
 * Turns offer charges, periods and validity ranges into display strings from Android string
 * resources. formatPrice calls formatPriceText, which shows the regular fee or a free label but
 * never a one-time charge. When that text is blank and charges exist, formatPrice falls back to
 * formatPriceWithFallback, which shows the one-time charge instead. Both pick a Charge and pass it
 * to formatFeeOrFree, which renders the amount through UsageTextFormatter and appends
 * formatPeriod's text. Every method is static and no state is kept.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.details;

import android.content.Context;

import com.solvarel.common.Period;
import com.solvarel.common.Preconditions;
import com.solvarel.common.android.ext.ContextKt;
import com.jaldatro.common.checks.StringUtils;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.subscriptions.models.Amount2;
import com.jaldatro.veon.sdk.selfcare.subscriptions.models.Charge;
import com.jaldatro.veon.sdk.selfcare.subscriptions.models.ChargeSet;
import com.jaldatro.veon.sdk.selfcare.subscriptions.models.DateRange;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models.OfferSubtype;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models.OfferType;
import com.jaldatro.veon.sdk.utils.CurrencyInfo;
import com.jaldatro.veon.sdk.utils.CurrencyType;
import com.jaldatro.veon.sdk.utils.UsageTextFormatter;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class OfferPriceFormatter {

    /**
     * Returns the amount, formatted for the default locale, followed by " / " and the period text
     * when the charge has a period. A null volume gives an empty string, and unlike
     * formatFeeOrFree a zero amount is shown as a number, not as the free label.
     */
    public static String formatFee(Context context, Charge fee) {

        Preconditions.checkNotBlank(context, "context");
        Preconditions.checkNotBlank(fee, "fee");

        Amount2 feePrice = fee.getAmount();

        String formattedFee = "";
        Double feeAmount = feePrice.getVolume();
        CurrencyInfo currency = CurrencyInfo.fromCode(feePrice.getCurrency());
        Period period = fee.getPeriod();

        if (feeAmount != null) {
            // Building the BigDecimal from the Double's string keeps the decimal as printed, so
            // 9.99 stays 9.99 instead of the long binary expansion that new BigDecimal(double)
            // gives.
            formattedFee = UsageTextFormatter.formatAmount(new BigDecimal(feeAmount.toString()), currency.getCode(), Locale.getDefault()).toString();

            if (period != null) {
                formattedFee = String.format("%1$s / %2$s", formattedFee, formatPeriod(context, period));
            }
        }

        return formattedFee;
    }

    /**
     * Same output as formatFee, except that a volume of exactly zero yields the localized free
     * label with no period, and a null volume is logged and yields an empty string.
     */
    public static String formatFeeOrFree(Context context, Charge fee) {

        Preconditions.checkNotBlank(context, "context");
        Preconditions.checkNotBlank(fee, "fee");

        Amount2 feePrice = fee.getAmount();

        String formattedFee = "";
        Double feeAmount = feePrice.getVolume();

        // The null test must come first, because feeAmount == 0.0 unboxes the Double and would
        // throw on null.
        if (feeAmount != null && feeAmount == 0.0) {
            formattedFee = context.getString(R.string.selfcare_subscriptions_offers_free);
        } else if (feeAmount != null) {
            CurrencyInfo currency = CurrencyInfo.fromCode(feePrice.getCurrency());

            formattedFee = UsageTextFormatter.formatAmount(new BigDecimal(feeAmount.toString()), currency.getCode(), Locale.getDefault()).toString();
            Period period = fee.getPeriod();
            if (period != null) {
                formattedFee = String.format("%1$s / %2$s", formattedFee, formatPeriod(context, period));
            }
        } else {
            Logger.d("OfferPrice has null amount volume");
        }

        return formattedFee;
    }

    /**
     * Checks days, whole weeks, months and years in that order, and each later unit with a
     * positive count overwrites the earlier text, so the last matching unit wins. An all-zero
     * period gives an empty string.
     */
    public static String formatRecurrence(Context context, Period period) {

        Preconditions.checkNotBlank(context, "context");
        Preconditions.checkNotBlank(period, "period");

        String formattedRecurrence = "";
        if (period.getDays() > 0) {
            // The number shown is the unit count times the recurrences, while singular or plural
            // follows the unit count alone: 1 day with 5 recurrences passes 5 to the day-singular
            // resource.
            int daysRecurrency = period.getDays() * period.getRecurrences();

            formattedRecurrence = period.getDays() > 1
                    ? context.getString(R.string.selfcare_subscriptions_offers_description_recurrence_day_plural, daysRecurrency)
                    : context.getString(R.string.selfcare_subscriptions_offers_description_recurrence_day_singular, daysRecurrency);
        }

        // Only whole weeks replace the day text: 14 days give weeks 2 and the week-plural text,
        // while 10 days keep the day text.
        int weeks = period.getDays() / 7;
        if (weeks > 0 && period.getDays() % 7 == 0) {
            int weeksRecurrency = weeks * period.getRecurrences();

            formattedRecurrence = weeks > 1
                    ? context.getString(R.string.selfcare_subscriptions_offers_description_recurrence_week_plural, weeksRecurrency)
                    : context.getString(R.string.selfcare_subscriptions_offers_description_recurrence_week_singular, weeksRecurrency);
        }

        if (period.getMonths() > 0) {
            int monthsRecurrency = period.getMonths() * period.getRecurrences();

            formattedRecurrence = period.getMonths() > 1
                    ? context.getString(R.string.selfcare_subscriptions_offers_description_recurrence_month_plural, monthsRecurrency)
                    : context.getString(R.string.selfcare_subscriptions_offers_description_recurrence_month_singular, monthsRecurrency);
        }

        if (period.getYears() > 0) {
            int yearsRecurrency = period.getYears() * period.getRecurrences();

            formattedRecurrence = period.getYears() > 1
                    ? context.getString(R.string.selfcare_subscriptions_offers_description_recurrence_year_plural, yearsRecurrency)
                    : context.getString(R.string.selfcare_subscriptions_offers_description_recurrence_year_singular, yearsRecurrency);
        }

        return formattedRecurrence;
    }

    /**
     * Uses the same unit order and overwrite rule as formatRecurrence, with no recurrence factor.
     * Singular resources take no argument and plural ones get the unit count, so 7 days give the
     * plain week-singular text. It does not check its arguments.
     */
    static String formatPeriod(Context context, Period period) {

        String formattedPeriod = "";

        if (period.getDays() > 0) {
            formattedPeriod = period.getDays() > 1
                    ? context.getString(R.string.selfcare_subscriptions_offers_description_period_day_plural, period.getDays())
                    : context.getString(R.string.selfcare_subscriptions_offers_description_period_day_singular);
        }

        int weeks = period.getDays() / 7;

        if (weeks > 0 && period.getDays() % 7 == 0) {
            formattedPeriod = weeks > 1
                    ? context.getString(R.string.selfcare_subscriptions_offers_description_period_week_plural, weeks)
                    : context.getString(R.string.selfcare_subscriptions_offers_description_period_week_singular);
        }

        if (period.getMonths() > 0) {
            formattedPeriod = period.getMonths() > 1
                    ? context.getString(R.string.selfcare_subscriptions_offers_description_period_month_plural, period.getMonths())
                    : context.getString(R.string.selfcare_subscriptions_offers_description_period_month_singular);
        }

        if (period.getYears() > 0) {
            formattedPeriod = period.getYears() > 1
                    ? context.getString(R.string.selfcare_subscriptions_offers_description_period_year_plural, period.getYears())
                    : context.getString(R.string.selfcare_subscriptions_offers_description_period_year_singular);
        }

        return formattedPeriod;
    }

    /**
     * Returns null, not an empty string, when the range or its end is missing, and context is
     * checked only on the path that uses it.
     */
    public static String formatValidity(Context context, DateRange validity) {

        // The fixed pattern with an English locale keeps the date text independent of the device
        // locale. The SimpleDateFormat, which is not thread-safe, is local to each call.
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yy", Locale.ENGLISH);

        String formattedValidity = null;
        if (validity != null && validity.getEndDateTime() != null) {
            formattedValidity = Preconditions.checkNotNull(context).getString(R.string.selfcare_subscriptions_offers_description_validity_only_to,
                    format.format(validity.getEndDateTime()));
        } else {
            Logger.d("Missing validity date");
        }

        return formattedValidity;
    }

    /**
     * A null charges never reaches the fallback. Example: a one-time charge of 5, a regular fee of
     * 0 and a type other than PRICE_PLAN get "" from formatPriceText, so the one-time charge is
     * formatted instead.
     */
    public static String formatPrice(Context context, ChargeSet charges, OfferType offerType, OfferSubtype offerSubtype) {
        Preconditions.checkNotBlank(offerType, "offerType");
        Preconditions.checkNotBlank(context, "context");

        String formattedPrice = formatPriceText(context, charges, offerType, offerSubtype);

        if (StringUtils.isBlank(formattedPrice) && charges != null) {
            formattedPrice = formatPriceWithFallback(context, charges, offerType, offerSubtype);
        }
        return formattedPrice;
    }

    //no fallback to other prices
    public static String formatPriceText(Context context, ChargeSet charges, OfferType offerType, OfferSubtype offerSubtype) {
        // Each present charge must have a non-null amount, since getAmount().getVolume() is called
        // unchecked. A missing charge or volume counts as 0.0 below.
        Preconditions.checkNotBlank(offerType, "offerType");
        Preconditions.checkNotBlank(context, "context");

        String formattedPrice;

        Charge oneTimeCharge = charges != null ? charges.getOneTimeCharge() : null;

        Charge regularFee = charges != null ? charges.getRegularFee() : null;

        Double oneTimeAmount = oneTimeCharge != null ? oneTimeCharge.getAmount().getVolume() : null;
        Double regularFeeAmount = regularFee != null ? regularFee.getAmount().getVolume() : null;

        // Only TOP_UP returns early here. Any other offer with no prices is logged and goes on,
        // ending in the free label because both amounts default to 0.0.
        if (charges == null || (oneTimeAmount == null && regularFeeAmount == null)) {
            if (offerSubtype != null && offerSubtype == OfferSubtype.TOP_UP) {
                return "";
            }
            Logger.d("Prices are null for OfferType '%s' and OfferSubtype '%s'", offerType.getType(), offerSubtype != null ? offerSubtype.getType() : "");
        }

        if (oneTimeAmount == null) {
            oneTimeAmount = 0.0;
        }

        if (regularFeeAmount == null) {
            regularFeeAmount = 0.0;
        }

        if (regularFeeAmount.equals(0.0) && oneTimeAmount.equals(0.0)) {
            // This zero Charge, with an UNKNOWN currency name and a null period, only makes
            // formatFeeOrFree return its free label.
            formattedPrice = OfferPriceFormatter.formatFeeOrFree(context, new Charge("", new Amount2(CurrencyType.UNKNOWN.name(), 0.0), null));
        } else if (oneTimeAmount.equals(0.0)) {
            formattedPrice = OfferPriceFormatter.formatFeeOrFree(context, regularFee);
        } else if (regularFeeAmount.equals(0.0)) {

            // With only a one-time charge, a PRICE_PLAN shows a zero amount in the context locale,
            // with no currency, over the Period.of(0, 1, 0, -1) text. Other types get "", which
            // lets formatPrice fall back.
            if (offerType == OfferType.PRICE_PLAN) {
                formattedPrice = String.format("%1$s / %2$s", UsageTextFormatter.formatAmount(BigDecimal.ZERO, null, ContextKt.getLocale(context)),
                        OfferPriceFormatter.formatPeriod(context, Period.of(0, 1, 0, -1)));
            } else {
                formattedPrice = "";
            }
        } else {
            // When both amounts are non-zero, only the regular fee is shown.
            formattedPrice = OfferPriceFormatter.formatFeeOrFree(context, regularFee);
        }

        return formattedPrice;
    }

    //show other price,if selected not present
    public static String formatPriceWithFallback(Context context, ChargeSet charges, OfferType offerType, OfferSubtype offerSubtype) {
        // Same null handling and zero defaults as formatPriceText, but the charge it shows is the
        // one-time charge.
        Preconditions.checkNotBlank(offerType, "offerType");
        Preconditions.checkNotBlank(context, "context");

        String formattedPrice = "";

        Charge oneTimeCharge = charges != null ? charges.getOneTimeCharge() : null;

        Charge regularFee = charges != null ? charges.getRegularFee() : null;

        Double oneTimeAmount = oneTimeCharge != null ? oneTimeCharge.getAmount().getVolume() : null;
        Double regularFeeAmount = regularFee != null ? regularFee.getAmount().getVolume() : null;

        if (charges == null || (oneTimeAmount == null && regularFeeAmount == null)) {
            if (offerSubtype != null && offerSubtype == OfferSubtype.TOP_UP) {
                return formattedPrice;
            }
            Logger.d("Prices are null for OfferType '%s' and OfferSubtype '%s'", offerType.getType(), offerSubtype != null ? offerSubtype.getType() : "");
        }

        if (oneTimeAmount == null) {
            oneTimeAmount = 0.0;
        }

        if (regularFeeAmount == null) {
            regularFeeAmount = 0.0;
        }

        if (regularFeeAmount.equals(0.0) && oneTimeAmount.equals(0.0)) {
            formattedPrice = OfferPriceFormatter.formatFeeOrFree(context, new Charge("", new Amount2(CurrencyType.UNKNOWN.name(), 0.0), null));

        } else if (oneTimeAmount.equals(0.0)) {
            // The free label is shown here even when the regular fee is non-zero, because this
            // method never formats the regular fee.
            formattedPrice = OfferPriceFormatter.formatFeeOrFree(context, new Charge("", new Amount2(CurrencyType.UNKNOWN.name(), 0.0), null));

        } else {
            // A non-zero one-time charge is formatted with its own period, if it has one.
            formattedPrice = OfferPriceFormatter.formatFeeOrFree(context, oneTimeCharge);
        }

        return formattedPrice;
    }
}
