/*
 * Builds the text shown for one fixed amount: the restriction's own label when present, otherwise
 * the amount plus any positive bonus, formatted for the default locale.
 */
package com.jaldatro.veon.sdk.finance.widget.amountentry;

import android.content.Context;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.models.FixedMoneyAmountRestriction;
import com.jaldatro.veon.sdk.utils.UsageTextFormatter;

import java.math.BigDecimal;
import java.util.Locale;

import static com.solvarel.common.Preconditions.checkNotBlank;

public final class FixedAmountFormatter {

    private FixedAmountFormatter() {
    }

    public static String format(final Context context,
                                final FixedMoneyAmountRestriction amountRestriction) {
        checkNotBlank(context, "context");
        checkNotBlank(amountRestriction, "amountRestriction");

        // A non-null label takes precedence over amount and bonus.
        String formatted = amountRestriction.getLabel();

        if (formatted == null) {
            final String currency = amountRestriction.getCurrency();
            final BigDecimal bonus = amountRestriction.getBonus();
            final BigDecimal amount = amountRestriction.getAmount();

            final String amountText =
                    UsageTextFormatter.formatAmount(amount, currency, Locale.getDefault()).toString();

            // Only a bonus above zero uses the bonus string: amount 10 with bonus 2 passes both
            // formatted values to the resource, while a null, zero or negative bonus falls to the
            // plain amount.
            if (bonus != null && bonus.doubleValue() > 0.0) {
                formatted =
                        context.getString(R.string.selfcare_topup_widget_amountentry_fixed_bottom_sheet_bonus,
                                amountText,
                                UsageTextFormatter.formatAmount(bonus, currency, Locale.getDefault()).toString()
                        );
            } else {
                // No currency is added here; amount 10.50 gives "10.50".
                formatted = amount.toPlainString();
            }
        }

        return formatted;
    }
}
