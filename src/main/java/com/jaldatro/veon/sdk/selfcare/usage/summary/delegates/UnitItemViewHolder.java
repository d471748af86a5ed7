/*
 * Shows one usage line of the summary, with its title, info text, icon and cost chosen by the
 * SummaryItem's usage type. bind sets the text and icon per type. It then either dims the row and
 * hides the cost, divider and arrow when there is no cost, or shows them; ADDITIONAL items are
 * always shown. Taps open usage details for the item's type and id under the same
 * cost-or-ADDITIONAL rule.
 */
package com.jaldatro.veon.sdk.selfcare.usage.summary.delegates;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.solvarel.common.android.ext.ContextKt;
import com.solvarel.selfcare.usage.models.AmountItem;
import com.solvarel.selfcare.usage.models.SummaryItem;
import com.solvarel.selfcare.usage.models.UsageType;
import com.jaldatro.common.checks.StringUtils;
import com.jaldatro.common.rx.tuple.Pair2;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.flow.FlowNavigator;
import com.jaldatro.veon.sdk.selfcare.usage.details.UsageDetailsKey;
import com.jaldatro.veon.sdk.selfcare.usage.summary.model.SummaryWrapper;
import com.jaldatro.veon.sdk.utils.UsageTextFormatter;
import com.jaldatro.veon.sdk.widget.adapter.BindingViewHolder;

import java.math.BigDecimal;
import java.util.Locale;

class UnitItemViewHolder
        extends BindingViewHolder<Object>
{

    @BindView(R.id.selfcare_usage_summary_unit_item_cost)
    TextView mCost;
    @BindView(R.id.selfcare_usage_summary_unit_item_info)
    TextView mInfo;
    @BindView(R.id.selfcare_usage_summary_unit_item_title)
    TextView mTitle;
    @BindView(R.id.selfcare_usage_summary_unit_item_icon)
    ImageView mIcon;
    @BindView(R.id.selfcare_usage_summary_unit_item_arrow)
    View mArrowRight;
    @BindView(R.id.selfcare_usage_summary_unit_item_grey_divider)
    View mGreyDivider;

    UnitItemViewHolder(View itemView)
    {
        super(itemView);
    }

    @Override
    public void bind(Object data)
    {
        // The cast and the non-null wrapper rely on UnitItemDelegate having matched a Pair2 that
        // holds a SummaryWrapper.
        @SuppressWarnings("unchecked") Pair2<?, SummaryWrapper> pair = (Pair2<?, SummaryWrapper>) data;
        final SummaryItem item = pair.second.getSummaryItem();
        final Context context = itemView.getContext();
        Locale locale = ContextKt.getLocale(context);//get current locale

        // only items with a cost or additional items open the details screen
        com.jakewharton.rxbinding.view.RxView.clicks(itemView)
                .filter(nil -> (item.getCost() != null && isNonZero(item.getCost().getAmount())) || item.getUsageType() == UsageType.ADDITIONAL)
                .subscribe(nil -> FlowNavigator.goTo(context, new UsageDetailsKey(item.getUsageType().toString(), item.getUsageId())));

        int iconId = 0;
        // This is reset on every bind because the ADDITIONAL branch can hide the info line, and
        // the holder may be reused for another type.
        mInfo.setVisibility(View.VISIBLE);
        switch (item.getUsageType()){
            case AIRTIME:
                // The volume is cast to a long and formatted as a call duration; with a positive
                // count, a count of 3 gives the title "3 | " followed by that duration.
                String volume = UsageTextFormatter.formatCallDuration(context,locale,
                                                                      (long) item.getVolume());
                if(item.getCount()>0){

                    mTitle.setText(String.format("%s | %s",item.getCount(),volume));
                }else{
                    mTitle.setText(volume);
                }
                mInfo.setText(item.getName());
                iconId = R.drawable.ic_bundle_phone;
                break;
            case DATA:
                mTitle.setText(UsageTextFormatter.formatDataVolume(context,item.getVolume(),0,0,locale));
                mInfo.setText(item.getName());
                iconId = R.drawable.ic_bundle_data;
                break;
            case SMS:
                mTitle.setText(UsageTextFormatter.formatSms(itemView.getContext(),item.getVolume(),0,0,locale));
                mInfo.setText(item.getName());
                iconId = R.drawable.ic_bundle_sms;
                break;
            case MMS:
                mTitle.setText(UsageTextFormatter.formatMms(itemView
                                                                    .getContext(),item.getVolume(),0,0,
                                                            locale));
                mInfo.setText(item.getName());
                iconId = R.drawable.ic_bundle_sms;
                break;

            case ADDITIONAL:
                mTitle.setText(item.getName());
                String description = item.getDescription();
                // A blank description hides the info line rather than showing empty text.
                if (StringUtils.isBlank(description)) {
                    mInfo.setVisibility(View.GONE);
                } else {
                    mInfo.setVisibility(View.VISIBLE);
                    mInfo.setText(description);
                }
                iconId = R.drawable.ic_usage_summary_extra;
                break;

            case TOPUP:
                iconId = R.drawable.ic_usage_top_up;
                mTitle.setText(item.getName());
                if(!StringUtils.isBlank(item.getDescription())){
                    mInfo.setText(item.getDescription());
                } else {
                    // Top-ups keep the info line visible and set it to empty text when there is no
                    // description, so text from an earlier bind does not linger.
                    mInfo.setText("");
                }
                break;
        }

        AmountItem cost = item.getCost();
        // amount stays BigDecimal.ZERO and currency stays null unless the cost is non-zero; the
        // icon opacity below depends on that.
        BigDecimal amount = BigDecimal.ZERO;
        String currency = null;
        // The amount is compared by value, so an amount of 0.00 counts as no cost here.
        boolean hasCosts = cost != null && isNonZero(cost.getAmount());
        // With no cost and a type other than ADDITIONAL, the row is dimmed to half opacity and the
        // cost, divider and arrow are hidden, matching the click filter that ignores such rows.
        if (!hasCosts && item.getUsageType() != UsageType.ADDITIONAL) {
            mTitle.setAlpha(0.5f);
            mInfo.setAlpha(0.5f);
            mCost.setAlpha(0.5f);
            mCost.setVisibility(View.GONE);
            mGreyDivider.setVisibility(View.GONE);
            mArrowRight.setVisibility(View.GONE);
        } else {
            if (hasCosts){
                amount = cost.getAmount();
                currency = cost.getCurrency();
            }
            mTitle.setAlpha(1f);
            mInfo.setAlpha(1f);
            mCost.setAlpha(1f);

            // The wrapper's label stands in for a blank currency, which includes an ADDITIONAL
            // item without a cost; for example, an ADDITIONAL cost of 0.00 leaves amount at ZERO
            // and currency null, so ZERO is formatted with the label.
            CharSequence amountRepresentation = UsageTextFormatter.formatAmountOrZero(amount,StringUtils.isBlank(currency) ? pair.second.getLabel() : currency, locale);

            // An ADDITIONAL item with no cost object still shows the cost view, but with empty
            // text.
            mCost.setText(cost == null ? "" : amountRepresentation);
            mCost.setVisibility(View.VISIBLE);
            mGreyDivider.setVisibility(View.VISIBLE);
            mArrowRight.setVisibility(View.VISIBLE);
        }

        if (iconId != 0) {
            mIcon.setBackgroundResource(iconId);
            // equals is scale-sensitive, but amount is either the exact ZERO constant or a cost
            // already known to be non-zero, so this test means no cost was taken; 127 is about
            // half of the full 255.
            if(BigDecimal.ZERO.equals(amount)){
                // mutate gives this view its own drawable state, so the alpha change does not
                // reach other views that use the same icon resource.
                mIcon.getBackground().mutate().setAlpha(127);
            }else {
                mIcon.getBackground().mutate().setAlpha(255);
            }
        }
    }

    /**
     * A null amount counts as non-zero; otherwise compareTo ignores scale, so 0, 0.00 and 0E+2 all
     * give false while 1.50 gives true.
     */
    private static boolean isNonZero(BigDecimal amount)
    {
        return amount == null || BigDecimal.ZERO.compareTo(amount) != 0;
    }

}
