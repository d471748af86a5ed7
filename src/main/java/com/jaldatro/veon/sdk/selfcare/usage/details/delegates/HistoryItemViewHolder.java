/*
 * Binds one HistoryItemRow into a usage history row: the background depends on whether the row
 * opens its day, followed by the time, the title, partner number and comment lines, and the cost
 * block with a table of extra amounts. Last come the icon and the value line, both chosen by usage
 * type. bindItem runs its steps in a fixed order where later steps override earlier ones: the
 * label fallback replaces the title set by setTextOrHide, and the usage-type switch can hide the
 * value line or replace the title again. Because holders are recycled, the title, partner number,
 * comment, value and cost views have their visibility set on every bind, so none keeps the
 * previous row's state.
 */
package com.jaldatro.veon.sdk.selfcare.usage.details.delegates;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.TextViewCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindDrawable;
import butterknife.BindView;

import com.solvarel.common.Preconditions;
import com.solvarel.common.Strings;
import com.solvarel.common.android.ext.ContextKt;
import com.solvarel.selfcare.usage.models.AmountItem;
import com.solvarel.selfcare.usage.models.DetailItem;
import com.solvarel.selfcare.usage.models.TotalItem;
import com.jaldatro.common.log.Logger;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.usage.details.items.HistoryItemRow;
import com.jaldatro.veon.sdk.utils.UsageTextFormatter;
import com.jaldatro.veon.sdk.widget.adapter.BindingViewHolder;

import java.text.SimpleDateFormat;
import java.util.Locale;

class HistoryItemViewHolder extends BindingViewHolder<HistoryItemRow> {

    @BindView(R.id.selfcare_usage_details_history_item_icon)
    ImageView mIcon;

    @BindView(R.id.selfcare_usage_details_history_item_time)
    TextView mTime;

    @BindView(R.id.selfcare_usage_details_history_item_title)
    TextView mTitle;

    @BindView(R.id.selfcare_usage_details_history_item_msisdn)
    TextView mMsisdn;

    @BindView(R.id.selfcare_usage_details_history_item_value)
    TextView mValue;

    @BindView(R.id.selfcare_usage_details_history_item_info)
    TextView mInfo;

    @BindView(R.id.selfcare_usage_details_history_item_cost)
    TextView mCost;

    @BindView(R.id.selfcare_usage_details_history_item_cost_description)
    TextView mCostDescription;

    @BindView(R.id.selfcare_usage_details_history_item_cost_additional_table)
    TableLayout mAdditionalCost;

    @BindView(R.id.selfcare_usage_details_history_item_wrapper)
    View mItemWrapper;

    @BindDrawable(R.drawable.ic_bundle_data_small)
    Drawable mIconData;

    @BindDrawable(R.drawable.ic_usage_extra)
    Drawable mIconExtra;

    @BindDrawable(R.drawable.ic_bundle_sms_small)
    Drawable mIconSms;

    @BindDrawable(R.drawable.ic_usage_top_up)
    Drawable mIconTopup;

    @BindDrawable(R.drawable.ic_usage_call_made)
    Drawable mIconCallMade;

    @BindDrawable(R.drawable.ic_usage_call_received)
    Drawable mIconCallReceived;

    @BindDrawable(R.drawable.ic_bundle_phone_small)
    Drawable mIconCall;

    /**
     * Left padding in pixels for each extra-amount value cell, resolved from the dimension
     * resource.
     */
    @BindDimen(R.dimen.padding_4dp)
    int mCostViewPadding;

    HistoryItemViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(HistoryItemRow item) {
        bindItem(item);
    }

    public void bindItem(final HistoryItemRow historyItem) {
        Preconditions.checkNotBlank(historyItem, "historyItem");
        // Application context, used for the locale, colours, text formatters and the table views
        // created in bindCosts.
        final Context context = itemView.getContext().getApplicationContext();
        final Locale locale = ContextKt.getLocale(context);

        // A row that opens its day gets a plain white background; later rows of the same day get
        // the top grey line drawable.
        int backgroundResource = historyItem.isFirstOfDate()
                ? R.color.veon_white : R.drawable.top_grey_line;
        mItemWrapper.setBackgroundResource(backgroundResource);

        DetailItem item = historyItem.getItem();

        // HH gives a 24-hour clock, so 21:05 stays 21:05 rather than 09:05.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", locale);
        mTime.setText(format.format(item.getDate()));
        setTextOrHide(mTitle, item.getLabel());
        setTextOrHide(mMsisdn, item.getPartnerMsisdn());
        setTextOrHide(mInfo, item.getComment());
        bindCosts(context, item, locale);

        // With no label but a partner number, the number moves into the title and its separate
        // line is hidden, so it is not shown twice.
        if (Strings.isBlank(item.getLabel()) && !Strings.isBlank(item.getPartnerMsisdn())) {
            mTitle.setText(item.getPartnerMsisdn());
            mMsisdn.setVisibility(View.GONE);
            mTitle.setVisibility(View.VISIBLE);
        }

        // Only a positive volume shows the value line. The DATA, ADDITIONAL and TOPUP cases below
        // can hide it again.
        double volume = item.getVolume();
        if (volume > 0) {
            mValue.setVisibility(View.VISIBLE);
        } else {
            mValue.setVisibility(View.GONE);
        }

        switch (item.getUsageType()) {
            case AIRTIME:
                // The constant is compared first, so a null direction falls through to the plain
                // call icon.
                if ("out".equals(item.getDirection())) {
                    mIcon.setImageDrawable(mIconCallMade);
                } else if ("in".equals(item.getDirection())) {
                    mIcon.setImageDrawable(mIconCallReceived);
                } else {
                    mIcon.setImageDrawable(mIconCall);
                }
                // Casting to long drops any fraction, so a volume of 61.9 is formatted as 61.
                mValue.setText(UsageTextFormatter.formatCallDuration(context, locale, (long) volume));
                break;
            case DATA:
                mIcon.setImageDrawable(mIconData);
                CharSequence formattedVolume = UsageTextFormatter.formatDataVolume(context, volume,
                        0, 0, locale);
                // An unlabeled data row with a positive volume uses the formatted volume as its
                // title and hides the value line, which also replaces a partner number the label
                // fallback put in the title. Otherwise the volume goes to the value line, which
                // stays hidden when the volume is not positive.
                if (Strings.isBlank(item.getLabel()) && volume > 0) {
                    mTitle.setText(formattedVolume);
                    mTitle.setVisibility(View.VISIBLE);
                    mValue.setVisibility(View.GONE);
                } else {
                    mValue.setText(formattedVolume);
                }
                break;
            case SMS:
                mIcon.setImageDrawable(mIconSms);
                mValue.setText(UsageTextFormatter.formatSms(context, volume,
                        R.style.Veon_Text_11sp_LightGrey, R.style.Veon_Text_11sp_LightGrey, locale));
                break;
            case ADDITIONAL:
                mIcon.setImageDrawable(mIconExtra);
                // Extra charges and top-ups never show the value line, whatever the volume.
                mValue.setVisibility(View.GONE);
                break;
            case TOPUP:
                mIcon.setImageDrawable(mIconTopup);
                mValue.setVisibility(View.GONE);
                break;
            case MMS:
                mIcon.setImageDrawable(mIconSms);
                mValue.setText(UsageTextFormatter.formatMms(context, volume, R.style.Veon_Text_11sp_LightGrey,
                        R.style.Veon_Text_11sp_LightGrey, locale));
                break;
            default:
                // An unknown type is only logged, so binding continues.
                Logger.e("Unknown UsageType");
                break;
        }
    }

    /**
     * Blank text, as Strings.isBlank judges it, hides the view and leaves its old text in place;
     * any other text is set and shown.
     */
    private void setTextOrHide(TextView view, String text) {
        if (!Strings.isBlank(text)) {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    private void bindCosts(Context context, DetailItem item, Locale locale) {
        TotalItem cost = item.getCost();
        // No cost hides both the amount and its description; the null check below hides the
        // extra-amount table as well.
        if (cost == null) {
            mCost.setVisibility(View.GONE);
            mCostDescription.setVisibility(View.GONE);
        } else {
            mCost.setVisibility(View.VISIBLE);
            if (!Strings.isBlank(cost.getDescription())) {
                mCostDescription.setVisibility(View.VISIBLE);
                mCostDescription.setText(cost.getDescription());
            } else {
                mCostDescription.setVisibility(View.GONE);
            }
            mCost.setText(UsageTextFormatter.formatAmount(cost.getAmount(), cost.getCurrency(), locale));
            // A zero total is greyed out; the colour is set in both branches so a recycled row
            // does not keep the grey. The == test treats -0.0 as zero too.
            if (cost.getAmount().doubleValue() == 0.0) {
                mCost.setTextColor(ContextCompat.getColor(context, R.color.veon_lighter_grey));
            } else {
                mCost.setTextColor(ContextCompat.getColor(context, R.color.veon_text));
            }
        }

        if (cost == null || cost.getAmountItems().isEmpty()) {
            mAdditionalCost.setVisibility(View.GONE);
        } else {
            // Old rows are removed first, since a recycled holder may still hold the table of a
            // previous item.
            mAdditionalCost.removeAllViews();
            mAdditionalCost.setVisibility(View.VISIBLE);
            for (AmountItem additionalAmount : cost.getAmountItems()) {
                String description = additionalAmount.getDescription();
                // Amounts without a description are skipped, so a cost whose amount items all lack
                // one shows a visible but empty table.
                if (!Strings.isBlank(description)) {
                    TableRow otherAmountRow = new TableRow(context);
                    TableLayout.LayoutParams otherAmountLParams = new TableLayout.LayoutParams();
                    TextView otherAmountDescription = new TextView(context);
                    TextView otherAmountValue = new TextView(context);
                    // Zero width with weight 0.7 makes the description take its width from the
                    // row's leftover space; end gravity aligns its text toward the value cell that
                    // follows.
                    TableRow.LayoutParams otherAmountDescriptionParams
                            = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT);
                    TableRow.LayoutParams otherAmountValueParams = new TableRow.LayoutParams(
                            TableRow.LayoutParams.MATCH_PARENT,
                            TableRow.LayoutParams.WRAP_CONTENT);

                    otherAmountRow.setLayoutParams(otherAmountLParams);
                    otherAmountDescriptionParams.weight = 0.7f;

                    otherAmountDescription.setGravity(Gravity.END);
                    otherAmountDescription.setLayoutParams(otherAmountDescriptionParams);
                    TextViewCompat.setTextAppearance(otherAmountDescription, R.style.Veon_Text_9sp_LightGrey);
                    otherAmountDescription.setText(description);

                    double amount = additionalAmount.getAmount().doubleValue();
                    otherAmountValue.setLayoutParams(otherAmountValueParams);
                    otherAmountValue.setGravity(Gravity.START);
                    TextViewCompat.setTextAppearance(otherAmountValue, R.style.Veon_Text_9sp_LightGrey);
                    // The left padding separates the value from the end-aligned description before
                    // it.
                    otherAmountValue.setPadding(mCostViewPadding, 0, 0, 0);
                    otherAmountValue.setText(UsageTextFormatter.formatCurrencyFirstWithSpans(context,
                            amount,
                            R.style.Veon_Text_9sp_LightGrey,
                            additionalAmount.getCurrency(),
                            R.style.Veon_Text_9sp_LightGrey,
                            locale));

                    otherAmountRow.addView(otherAmountDescription);
                    otherAmountRow.addView(otherAmountValue);
                    mAdditionalCost.addView(otherAmountRow);
                }
            }
        }
    }
}
