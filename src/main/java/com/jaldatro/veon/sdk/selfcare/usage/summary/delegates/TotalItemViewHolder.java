/*
 * Shows the totals row, made of a charges section and a credits section, each with a formatted
 * headline amount and one inflated label and value row per breakdown item. bind takes both parts
 * from the TotalWrapper in the pair and hides each section whose part is null, or the whole
 * records area when both are null. It rebuilds the breakdown rows on every call. While records are
 * shown, tapping the row opens usage details with no usage type or id, and the kept subscription
 * lets the next bind cancel that handler.
 */
package com.jaldatro.veon.sdk.selfcare.usage.summary.delegates;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvarel.common.android.ext.ContextKt;
import com.solvarel.selfcare.usage.models.AmountItem;
import com.solvarel.selfcare.usage.models.TotalCreditItem;
import com.solvarel.selfcare.usage.models.TotalItem;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.common.rx.tuple.Pair2;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.flow.FlowNavigator;
import com.jaldatro.veon.sdk.selfcare.usage.details.UsageDetailsKey;
import com.jaldatro.veon.sdk.selfcare.usage.summary.model.TotalWrapper;
import com.jaldatro.veon.sdk.utils.UsageTextFormatter;
import com.jaldatro.veon.sdk.widget.adapter.BindingViewHolder;

import java.util.Locale;

import rx.Subscription;

class TotalItemViewHolder
        extends BindingViewHolder<Object>
{

    /**
     * The current click subscription; it is held so each bind can drop the previous handler before
     * subscribing again.
     */
    private Subscription clickSubscription;

    @BindView(R.id.selfcare_usage_summary_item_other_credits_amount_wrapper)
    LinearLayout mCreditsOtherAmountWrapper;
    @BindView(R.id.selfcare_usage_summary_item_other_amount_wrapper)
    LinearLayout mOtherAmountWrapper;
    @BindView(R.id.selfcare_usage_summary_credits_item_full_amount)
    TextView mCreditsAmount;
    @BindView(R.id.selfcare_usage_summary_total_item_full_amount)
    TextView mFullAmount;
    @BindView(R.id.selfcare_usage_summary_item_credits_amount_wrapper)
    View mTotalCreditWithRecords;
    @BindView(R.id.selfcare_usage_summary_item_total_amount_wrapper)
    View mTotalWithRecords;
    @BindView(R.id.selfcare_usage_summary_total_item_with_records)
    View mWithRecords;

    TotalItemViewHolder(View itemView)
    {
        super(itemView);
    }

    @Override
    public void bind(Object data)
    {
        @SuppressWarnings("unchecked")
        Pair2<?, TotalWrapper> pair = (Pair2<?, TotalWrapper>) data;
        // A null wrapper is treated like a wrapper holding neither total, so the row collapses
        // instead of failing.
        TotalItem total = pair.second != null ? pair.second.getTotal() : null;
        TotalCreditItem totalCredit = pair.second != null ? pair.second.getTotalCredit() : null;
        if (total == null && totalCredit == null)
        {
            // With nothing to show, the records area is hidden and any click handler left from an
            // earlier bind of this reused holder is cancelled, so tapping an empty row does not
            // navigate.
            mWithRecords.setVisibility(View.GONE);
            RxUtils.unsubscribe(clickSubscription);
        }
        else
        {
            mWithRecords.setVisibility(View.VISIBLE);
            Locale locale = ContextKt.getLocale(itemView.getContext());
            mTotalWithRecords.setVisibility(total == null ? View.GONE : View.VISIBLE);
            // This is cleared before the null check so breakdown rows from an earlier bind never
            // remain, even when this bind has no total; without it rows would pile up each time
            // the holder is reused.
            mOtherAmountWrapper.removeAllViews();
            if (total != null)
            {
                CharSequence amount = UsageTextFormatter.formatAmount(total.getAmount(), total.getCurrency(), locale);
                mFullAmount.setText(amount);
                for (AmountItem item : total.getAmountItems())
                {
                    // Each breakdown row is inflated without being attached, filled with the
                    // item's description and its amount in the item's own currency, then added, so
                    // the wrapper ends with one child per amount item.
                    View otherAmountItem = LayoutInflater.from(mOtherAmountWrapper.getContext()).inflate(R.layout.selfcare_usage_summaty_total_item_other_amount, mOtherAmountWrapper, false);
                    ((TextView) ButterKnife.findById(otherAmountItem, R.id.selfcare_usage_summary_item_other_amount_label)).setText(item.getDescription());
                    ((TextView) ButterKnife.findById(otherAmountItem, R.id.selfcare_usage_summary_item_other_amount_value)).setText(UsageTextFormatter.formatAmount(item.getAmount(), item.getCurrency(), locale));
                    mOtherAmountWrapper.addView(otherAmountItem);
                }
            }
            mTotalCreditWithRecords.setVisibility(totalCredit == null ? View.GONE : View.VISIBLE);
            mCreditsOtherAmountWrapper.removeAllViews();
            if (totalCredit != null)
            {
                // Credits go through formatSignedAmount rather than formatAmount, both for the
                // headline and for each breakdown value.
                CharSequence amount = UsageTextFormatter.formatSignedAmount(totalCredit.getAmount(), totalCredit.getCurrency(), locale, false);
                mCreditsAmount.setText(amount);
                for (AmountItem item : totalCredit.getAmountItems())
                {
                    View otherAmountItem = LayoutInflater.from(mCreditsOtherAmountWrapper.getContext()).inflate(R.layout.selfcare_usage_summaty_total_item_other_amount, mCreditsOtherAmountWrapper, false);
                    ((TextView) ButterKnife.findById(otherAmountItem, R.id.selfcare_usage_summary_item_other_amount_label)).setText(item.getDescription());
                    ((TextView) ButterKnife.findById(otherAmountItem, R.id.selfcare_usage_summary_item_other_amount_value)).setText(UsageTextFormatter.formatSignedAmount(item.getAmount(), item.getCurrency(), locale, false));
                    mCreditsOtherAmountWrapper.addView(otherAmountItem);
                }
            }

            final Context context = itemView.getContext();
            // Cancelling first keeps exactly one click handler per holder; without it every rebind
            // would add another subscription and one tap would navigate several times.
            RxUtils.unsubscribe(clickSubscription);
            clickSubscription = com.jakewharton.rxbinding.view.RxView.clicks(itemView).subscribe(nil -> FlowNavigator.goTo(context, new UsageDetailsKey(null, null)));
        }
    }

}
