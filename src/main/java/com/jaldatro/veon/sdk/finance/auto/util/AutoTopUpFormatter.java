/*
 * Turns an auto top-up strategy into user-facing text built from Android string resources. format
 * gives the strategy's own label, and noteFormat gives a note that pairs the item's top-up amount
 * with the strategy's threshold or period. Both switch on the type the strategy reports and treat
 * it as the matching subclass. Both send recurring periods through formatPeriod, so the two texts
 * describe a period the same way. Amounts are formatted by UsageTextFormatter in the device's
 * default locale.
 */
package com.jaldatro.veon.sdk.finance.auto.util;

import android.content.Context;

import com.solvarel.common.Nullables;
import com.solvarel.common.Period;
import com.solvarel.common.Preconditions;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.auto.model.AutoTopUpStrategy;
import com.jaldatro.veon.sdk.finance.auto.model.RecurringStrategy;
import com.jaldatro.veon.sdk.finance.auto.model.ThresholdStrategy;
import com.jaldatro.veon.sdk.finance.auto.sheet.AutoTopUpItem;
import com.jaldatro.veon.sdk.finance.models.MoneyAmount;
import com.jaldatro.veon.sdk.utils.UsageTextFormatter;

import java.util.Locale;

public final class AutoTopUpFormatter {

    private AutoTopUpFormatter() {
    }

    /**
     * Returns the label for the strategy alone, with no top-up amount. THRESHOLD embeds the
     * threshold value in its own currency, RECURRING gives the period text, and SUBSCRIPTIONS
     * gives a fixed string.
     */
    public static String format(final Context context, final AutoTopUpStrategy strategy) {
        Preconditions.checkNotBlank(context, "context");
        Preconditions.checkNotBlank(strategy, "strategy");

        String result;
        switch (strategy.getType()) {
            case THRESHOLD:
                ThresholdStrategy thresholdStrategy = Nullables.cast(strategy);
                result = context.getString(R.string.selfcare_topup_auto_create_strategy_threshold,
                        UsageTextFormatter.formatAmount(thresholdStrategy.getValue(),
                                thresholdStrategy.getCurrency(),
                                Locale.getDefault()));
                break;

            case RECURRING:
                RecurringStrategy recurringStrategy = Nullables.cast(strategy);
                result = formatPeriod(context, recurringStrategy.getPeriod());
                break;

            case SUBSCRIPTIONS:
                result = context.getString(R.string.selfcare_topup_auto_create_strategy_subscription);
                break;

            // A type with no case here throws IllegalArgumentException instead of leaving result
            // unassigned.
            default:
                throw new IllegalArgumentException("Strategy type unknown");

        }

        return result;
    }

    public static String noteFormat(final Context context, final AutoTopUpItem item) {
        Preconditions.checkNotBlank(context, "context");
        Preconditions.checkNotBlank(item, "item");

        String result;
        final AutoTopUpStrategy strategy = item.getStrategy();
        final MoneyAmount amount = item.getAmount();
        // The item's amount is formatted once before the switch, although the SUBSCRIPTIONS branch
        // never uses it.
        final CharSequence value = UsageTextFormatter.formatAmount(amount.getValue(), amount.getCurrency(),
                Locale.getDefault());
        switch (item.getStrategy().getType()) {
            case THRESHOLD:
                ThresholdStrategy thresholdStrategy = Nullables.cast(strategy);
                result = context.getString(R.string.selfcare_topup_auto_current_note, value,
                        UsageTextFormatter.formatAmount(thresholdStrategy.getValue(),
                                thresholdStrategy.getCurrency(), Locale.getDefault()));
                break;

            case RECURRING:
                RecurringStrategy recurringStrategy = Nullables.cast(strategy);
                result = context.getString(R.string.selfcare_topup_auto_current_note_period, value,
                        formatPeriod(context, recurringStrategy.getPeriod()).toLowerCase(Locale.getDefault()));
                break;

            case SUBSCRIPTIONS:
                result = context.getString(R.string.selfcare_topup_auto_current_note_subscription);
                break;

            default:
                throw new IllegalArgumentException("Strategy type unknown");
        }

        return result;
    }

    /**
     * Uses only the first positive field, in the order days, months, years, so a period of 1 month
     * and 2 days gives the plural-days text with 2. A count above 1 uses the plural resource with
     * the count as its argument, and exactly 1 uses the singular resource with no argument. If no
     * field is positive, the result is an empty string.
     */
    private static String formatPeriod(final Context context, final Period period) {
        String result = "";
        if (period.getDays() > 0) {
            result = period.getDays() > 1
                    ? context.getString(R.string.selfcare_topup_auto_strategy_period_days_plural, period.getDays())
                    : context.getString(R.string.selfcare_topup_auto_strategy_period_days_singular);
        } else if (period.getMonths() > 0) {
            result = period.getMonths() > 1
                    ? context.getString(R.string.selfcare_topup_auto_strategy_period_months_plural, period.getMonths())
                    : context.getString(R.string.selfcare_topup_auto_strategy_period_months_singular);
        } else if (period.getYears() > 0) {
            result = period.getYears() > 1
                    ? context.getString(R.string.selfcare_topup_auto_strategy_period_years_plural, period.getYears())
                    : context.getString(R.string.selfcare_topup_auto_strategy_period_years_singular);
        }

        return result;
    }
}
