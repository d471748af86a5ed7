/*
 * Shows one horizontal card per ServiceConsumption bucket. The constructor copies the bucket list
 * and sizes each card so that about 3.4 cards fit across the screen; onCreateViewHolder applies
 * that width and the margins. onBindViewHolder sets the warning marker and then dispatches on the
 * bucket's service type to one of four binders. Each binder styles the card in the selected color
 * when its position equals selectedPosition, which setSelectedPosition changes while refreshing
 * the old and new rows.
 */
package com.jaldatro.veon.sdk.selfcare.dashboard.bundles;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvarel.common.Preconditions;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.dashboard.models.ConsumptionType;
import com.jaldatro.veon.sdk.selfcare.dashboard.models.ServiceConsumption;
import com.jaldatro.veon.sdk.selfcare.dashboard.models.services.DashboardService;
import com.jaldatro.veon.sdk.utils.CurrencyType;
import com.jaldatro.veon.sdk.utils.UsageTextFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Bucket adapter
 */
class BundlesAdapter extends RecyclerView.Adapter<BundlesAdapter.BucketViewHolder> {

    private final Context context;
    /**
     * Private copy of the list passed in, so later changes to the caller's list do not alter what
     * the adapter shows.
     */
    private final List<ServiceConsumption> buckets;
    private final int horizontalMargin;
    private final int itemWidth;
    private final int selectedColor;
    /**
     * -1 means no card is selected, so any valid position differs from it at the first selection.
     */
    private int selectedPosition = -1;

    BundlesAdapter(final List<ServiceConsumption> buckets,
                   final Context context,
                   final int screenWidth,
                   final int parentHorizontalPadding,
                   final int horizontalMargin,
                   final int selectedColor) {

        this.selectedColor = selectedColor;
        this.buckets = new ArrayList<>();

        this.context = context;
        this.horizontalMargin = horizontalMargin;

        this.buckets.clear();
        this.notifyDataSetChanged();
        this.buckets.addAll(buckets);

        // Up to 3.4 cards share the screen width, and fewer buckets divide it by their count so
        // that they fill it. Example: screenWidth 1080 with 10 buckets gives 1080 / 3.4 = 317
        // after truncation, and with padding 6 and margin 6 itemWidth is 317 - 3 - 12 = 302; 2
        // buckets give 540 - 15 = 525.
        final double widthFactor = 3.4;
        // With an empty list numberOfCards is 0, the division yields infinity and the int cast
        // gives Integer.MAX_VALUE, but getItemCount is then 0, so no card uses that width.
        final double numberOfCards = (widthFactor >= this.buckets.size()) ? this.buckets.size() : widthFactor;

        final int tempItemWidth = (int) ((double) screenWidth / numberOfCards);
        // Subtracts half the parent padding and the margin on both sides, matching the side
        // margins that onCreateViewHolder puts on each card.
        this.itemWidth = tempItemWidth - (parentHorizontalPadding / 2) - (this.horizontalMargin * 2);
    }

    /**
     * Shows the warning marker when at least one service of the bucket has a non-empty warnings
     * list and hides it with GONE otherwise; the loop stops at the first warning found.
     */
    private static void bindAlert(final BucketViewHolder holder, final ServiceConsumption bucket) {
        Preconditions.checkNotBlank(bucket, "softAlerts - bucketViewModel");
        Preconditions.checkNotBlank(holder, "softAlerts - holder");

        boolean hasWarning = false;

        for (final DashboardService service : bucket.getServices()) {
            if (!service.getWarnings().isEmpty()) {
                hasWarning = true;
                break;
            }
        }

        holder.mBundleAlert.setVisibility(hasWarning ? View.VISIBLE : View.GONE);
    }

    /**
     * Rows are refreshed only on a real change: the old row drops its highlight and the new one
     * gains it. Passing the current position again does nothing.
     */
    void setSelectedPosition(final Integer position) {
        Preconditions.checkNotBlank(position, "position ");

        if (selectedPosition != position) {
            final int old = selectedPosition;

            selectedPosition = position;

            notifyItemChanged(old);
            notifyItemChanged(selectedPosition);
        }
    }

    /**
     * Reads from the copied list, so an out-of-range position throws IndexOutOfBoundsException
     * from List.get.
     */
    ServiceConsumption getBucket(final Integer position) {
        return buckets.get(position);
    }

    /**
     * Inflates the card without attaching it, then replaces its layout params with the fixed
     * itemWidth, full parent height, side margins and the holder's bottom margin.
     */
    @Override
    public BucketViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View v = LayoutInflater.from(context).inflate(R.layout.selfcare_dashboard_bundle_item, parent, false);
        final BucketViewHolder holder = new BucketViewHolder(v);

        final RecyclerView.LayoutParams params =
                new RecyclerView.LayoutParams(itemWidth, RecyclerView.LayoutParams.MATCH_PARENT);

        // mCardBottomMargin is already set here because the holder constructor binds it.
        params.setMargins(horizontalMargin, 0, horizontalMargin, holder.mCardBottomMargin);
        v.setLayoutParams(params);

        return holder;
    }

    /**
     * Monetary cards pick a currency icon by comparing the currency code with the enum names RUB
     * and UAH, with a global icon as fallback. They format the remaining amount with currency
     * spans in a bold amount style.
     */
    private void bindMonetary(final ServiceConsumption bucket, final BucketViewHolder holder, final int position) {
        Preconditions.checkNotBlank(bucket, "monetaryService - bucketViewModel");
        Preconditions.checkNotBlank(holder, "monetaryService - holder");

        final Context context = holder.mBucketRemainingAmount.getContext();

        int amountStyle;
        int unitStyle;

        // Selection is decided at each bind by comparing with selectedPosition, so
        // notifyItemChanged on a row is enough to restyle it.
        final boolean selected = position == selectedPosition;

        final int textColor = selected ? selectedColor : holder.mBlackColor;
        final int unimportantTextColor = selected ? selectedColor : holder.mLightGreyColor;

        holder.mBucketType.setText(bucket.getLabel());
        holder.mBucketType.setTextColor(unimportantTextColor);

        // getCurrencyCode() is dereferenced directly, so a monetary bucket must carry a non-null
        // code.
        if (bucket.getCurrencyCode().equals(CurrencyType.RUB.name())) {
            holder.mBucketIcon.setImageResource(R.drawable.ic_bundle_monetary_ruble);
        } else if (bucket.getCurrencyCode().equals(CurrencyType.UAH.name())) {
            holder.mBucketIcon.setImageResource(R.drawable.ic_bundle_monetary_uah);
        } else {
            holder.mBucketIcon.setImageResource(R.drawable.ic_bundle_monetary_global);
        }

        holder.mBucketIcon.setColorFilter(textColor);

        amountStyle = selected ? R.style.Veon_Text_Light_21sp_Blue_Bold : R.style.Veon_Text_Light_21sp_Bold;
        unitStyle = selected ? R.style.Veon_Text_10sp_Blue : R.style.Veon_Text_10sp;

        final CharSequence currency = UsageTextFormatter.formatWithCurrencySpans(context,
                bucket.getConsumption().getRemainingAmount(), amountStyle, bucket.getCurrencyCode(), unitStyle,
                Locale.getDefault());

        // Unlimited buckets draw the unlimited icon left of the amount and set the text color
        // explicitly. Otherwise the drawable is cleared, which matters because holders are reused
        // for other rows.
        if (bucket.getConsumption().getConsumptionType() == ConsumptionType.UNLIMITED) {
            final Drawable icon = selected ? holder.mIconUnlimitedSelected : holder.mIconUnlimited;

            holder.mBucketRemainingAmount.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            holder.mBucketRemainingAmount.setText(currency);
            holder.mBucketRemainingAmount.setTextColor(textColor);
        } else {
            holder.mBucketRemainingAmount.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            holder.mBucketRemainingAmount.setText(currency);
        }
    }

    /**
     * Data cards show a fixed string for unlimited buckets and otherwise the remaining amount
     * formatted as a data volume, in the regular rather than bold amount style.
     */
    private void bindData(final ServiceConsumption bucket, final BucketViewHolder holder, final int position) {
        Preconditions.checkNotBlank(bucket, "dataService - bucketViewModel");
        Preconditions.checkNotBlank(holder, "dataService - holder");

        final Context context = holder.mBucketRemainingAmount.getContext();

        final boolean selected = position == selectedPosition;

        final int textColor = selected ? selectedColor : holder.mBlackColor;
        final int unimportantTextColor = selected ? selectedColor : holder.mLightGreyColor;

        holder.mBucketType.setText(bucket.getLabel());
        holder.mBucketType.setTextColor(unimportantTextColor);
        holder.mBucketIcon.setImageResource(R.drawable.ic_bundle_data);
        holder.mBucketIcon.setColorFilter(textColor);

        if (bucket.getConsumption().getConsumptionType() == ConsumptionType.UNLIMITED) {
            final Drawable icon = selected ? holder.mIconUnlimitedSelected : holder.mIconUnlimited;

            holder.mBucketRemainingAmount.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            holder.mBucketRemainingAmount.setText(context.getString(R.string.dashboard_bundle_gb));
            holder.mBucketRemainingAmount.setTextColor(textColor);
        } else {
            int amountStyle;
            int unitStyle;

            amountStyle = selected ? R.style.Veon_Text_Light_21sp_Blue : R.style.Veon_Text_Light_21sp;
            unitStyle = selected ? R.style.Veon_Text_10sp_Blue : R.style.Veon_Text_10sp;

            final CharSequence seconds = UsageTextFormatter.formatDataVolume(context,
                    bucket.getConsumption().getRemainingAmount(), amountStyle, unitStyle, Locale.getDefault());

            holder.mBucketRemainingAmount.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            holder.mBucketRemainingAmount.setText(seconds);
        }
    }

    /**
     * SMS cards follow the data card layout, with the SMS icon, a fixed SMS string for unlimited
     * buckets and formatSms for counted ones.
     */
    private void bindSms(final ServiceConsumption bucket, final BucketViewHolder holder, final int position) {
        Preconditions.checkNotBlank(bucket, "smsService - bucketViewModel");
        Preconditions.checkNotBlank(holder, "smsService - holder");

        final Context context = holder.mBucketRemainingAmount.getContext();

        final boolean selected = position == selectedPosition;

        final int textColor = selected ? selectedColor : holder.mBlackColor;
        final int unimportantTextColor = selected ? selectedColor : holder.mLightGreyColor;

        holder.mBucketType.setText(bucket.getLabel());
        holder.mBucketType.setTextColor(unimportantTextColor);
        holder.mBucketIcon.setImageResource(R.drawable.ic_bundle_sms);
        holder.mBucketIcon.setColorFilter(textColor);

        if (bucket.getConsumption().getConsumptionType() == ConsumptionType.UNLIMITED) {
            final Drawable icon = selected ? holder.mIconUnlimitedSelected : holder.mIconUnlimited;

            holder.mBucketRemainingAmount.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            holder.mBucketRemainingAmount.setText(context.getString(R.string.dashboard_bundle_sms));
            holder.mBucketRemainingAmount.setTextColor(textColor);
        } else {
            int amountStyle;
            int unitStyle;

            amountStyle = selected ? R.style.Veon_Text_Light_21sp_Blue : R.style.Veon_Text_Light_21sp;
            unitStyle = selected ? R.style.Veon_Text_10sp_Blue : R.style.Veon_Text_10sp;

            final CharSequence seconds = UsageTextFormatter.formatSms(context,
                    bucket.getConsumption().getRemainingAmount(), amountStyle, unitStyle, Locale.getDefault());

            holder.mBucketRemainingAmount.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            holder.mBucketRemainingAmount.setText(seconds);
        }
    }

    /**
     * Airtime cards use the phone icon, a fixed minutes string when unlimited and
     * formatCallMinutes for the remaining amount otherwise.
     */
    private void bindAirtime(final ServiceConsumption bucket, final BucketViewHolder holder, final int position) {
        Preconditions.checkNotBlank(bucket, "airtimeService - bucketViewModel");
        Preconditions.checkNotBlank(holder, "airtimeService - holder");

        final Context context = holder.mBucketRemainingAmount.getContext();

        final boolean selected = position == selectedPosition;

        final int textColor = selected ? selectedColor : holder.mBlackColor;
        final int unimportantTextColor = selected ? selectedColor : holder.mLightGreyColor;

        holder.mBucketType.setText(bucket.getLabel());
        holder.mBucketType.setTextColor(unimportantTextColor);
        holder.mBucketIcon.setImageResource(R.drawable.ic_bundle_phone);
        holder.mBucketIcon.setColorFilter(textColor);

        if (bucket.getConsumption().getConsumptionType() == ConsumptionType.UNLIMITED) {
            final Drawable icon = selected ? holder.mIconUnlimitedSelected : holder.mIconUnlimited;

            holder.mBucketRemainingAmount.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            holder.mBucketRemainingAmount.setText(context.getString(R.string.dashboard_bundle_min));
            holder.mBucketRemainingAmount.setTextColor(textColor);
        } else {
            int amountStyle;
            int unitStyle;

            amountStyle = selected ? R.style.Veon_Text_Light_21sp_Blue : R.style.Veon_Text_Light_21sp;
            unitStyle = selected ? R.style.Veon_Text_10sp_Blue : R.style.Veon_Text_10sp;

            final CharSequence seconds = UsageTextFormatter.formatCallMinutes(context,
                    bucket.getConsumption().getRemainingAmount(), amountStyle, unitStyle, Locale.getDefault());

            holder.mBucketRemainingAmount.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            holder.mBucketRemainingAmount.setText(seconds);
        }
    }

    /**
     * Sets the label and warning marker for each bucket, then lets the binder for its service type
     * set icon, colors and amount. A type outside the four cases keeps the other views as the
     * reused holder left them.
     */
    @Override
    public void onBindViewHolder(final BucketViewHolder holder, final int position) {
        final ServiceConsumption bucket = getBucket(position);

        // Each binder sets the label again, so this line matters only for types without a binder.
        holder.mBucketType.setText(bucket.getLabel());
        bindAlert(holder, bucket);

        switch (bucket.getServiceType()) {
            case DATA:
                bindData(bucket, holder, position);
                break;

            case SMS:
                bindSms(bucket, holder, position);
                break;

            case AIR_TIME:
                bindAirtime(bucket, holder, position);
                break;

            case MONETARY:
                bindMonetary(bucket, holder, position);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return buckets.size();
    }

    /**
     * Holds the card's four views plus the colors, bottom margin and drawables the binders read.
     * ButterKnife.bind fills all of them in the constructor, before onCreateViewHolder reads
     * mCardBottomMargin.
     */
    static class BucketViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.selfcare_dashboard_bucket_remaining_amount)
        TextView mBucketRemainingAmount;

        @BindView(R.id.selfcare_dashboard_bucket_type)
        TextView mBucketType;

        @BindView(R.id.selfcare_dashboard_bucket_icon)
        ImageView mBucketIcon;

        @BindView(R.id.selfcare_dashboard_bucket_warning)
        View mBundleAlert;

        @BindColor(R.color.veon_red)
        int mRedColor;

        @BindColor(R.color.veon_light_grey)
        int mLightGreyColor;

        @BindColor(R.color.veon_text)
        int mBlackColor;

        @BindDimen(R.dimen.margin_12dp)
        int mCardBottomMargin;

        @BindDrawable(R.drawable.ic_bundle_sms)
        Drawable mIconSms;

        @BindDrawable(R.drawable.ic_bundle_data)
        Drawable mIconData;

        @BindDrawable(R.drawable.ic_bundle_phone)
        Drawable mIconPhone;

        @BindDrawable(R.drawable.ic_bundle_unlimited)
        Drawable mIconUnlimited;

        @BindDrawable(R.drawable.ic_bundle_unlimited_selected)
        Drawable mIconUnlimitedSelected;

        BucketViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
