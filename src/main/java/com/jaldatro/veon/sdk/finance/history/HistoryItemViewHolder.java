/*
 * Shows one top-up history entry as a row of date, time of day and amount, all formatted with the
 * device's default locale.
 */
package com.jaldatro.veon.sdk.finance.history;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.history.models.HistoryItem;
import com.jaldatro.veon.sdk.widget.adapter.BindingViewHolder;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

class HistoryItemViewHolder  extends BindingViewHolder<HistoryItem> {

    @BindView(R.id.selfcare_topup_history_item_hour)
    TextView mTopUpHistoryItemHourTextView;

    @BindView(R.id.selfcare_topup_history_item_date)
    TextView mTopUpHistoryItemDateTextView;

    @BindView(R.id.selfcare_topup_history_item_amount)
    TextView mTopUpHistoryItemAmountTextView;

    /**
     * Forces at least two decimals, so an amount of 5 shows as "5.00" and 12.5 as "12.50" in an
     * English locale.
     */
    private static final int MINIMUM_FRACTION_DIGITS = 2;

    /**
     * HH is the 24-hour clock, so a quarter past two in the afternoon shows as "14:15". dd/MM puts
     * day before month, so 5 March shows as "05/03".
     */
    private static final String HH_MM = "HH:mm";
    private static final String DD_MM = "dd/MM";

    HistoryItemViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(HistoryItem historyItem) {
        if (historyItem != null) {
            // The formatters are created on every bind, so no formatter is shared between rows,
            // and a change of default locale shows up on the next bind.
            SimpleDateFormat dateFormat = new SimpleDateFormat(DD_MM, Locale.getDefault());
            SimpleDateFormat hourFormat = new SimpleDateFormat(HH_MM, Locale.getDefault());
            NumberFormat numberFormat = NumberFormat.getInstance(Locale.getDefault());

            // Only the minimum is raised here; the maximum number of fraction digits stays at the
            // NumberFormat default.
            numberFormat.setMinimumFractionDigits(MINIMUM_FRACTION_DIGITS);

            mTopUpHistoryItemDateTextView.setText(dateFormat.format(historyItem.getTimeStamp()));
            mTopUpHistoryItemHourTextView.setText(hourFormat.format(historyItem.getTimeStamp()));
            // A null item skips all three setText calls, so the row keeps whatever text it showed
            // before.
            mTopUpHistoryItemAmountTextView.setText(numberFormat.format(historyItem.getAmount()));
        }
    }
}
