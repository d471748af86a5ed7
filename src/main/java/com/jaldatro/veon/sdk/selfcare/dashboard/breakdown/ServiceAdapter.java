/*
 * Renders DashboardService items as cards in a RecyclerView and puts one footer row after them.
 * update() stores the service type and currency code, replaces the items and refreshes the list.
 * During binding, the service type picks every amount formatter, unit label and "exhausted"
 * message. Each card shows either a single-service block or a per-source block with one inflated
 * row per source, plus an optional family-plan section. Loading-start events from that section are
 * pushed into a static subject, which observeLoading() exposes.
 */
package com.jaldatro.veon.sdk.selfcare.dashboard.breakdown;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.support.annotation.StyleRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvarel.features.FeatureSet;
import com.solvarel.common.Nullables;
import com.solvarel.common.Preconditions;
import com.solvarel.common.Strings;
import com.solvarel.identity.Opco;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.dashboard.models.ConsumptionType;
import com.jaldatro.veon.sdk.selfcare.dashboard.models.FamilyGroup;
import com.jaldatro.veon.sdk.selfcare.dashboard.models.services.ConsumptionQuota;
import com.jaldatro.veon.sdk.selfcare.dashboard.models.services.DashboardService;
import com.jaldatro.veon.sdk.selfcare.dashboard.models.services.EventType;
import com.jaldatro.veon.sdk.selfcare.dashboard.models.services.ServiceEvent;
import com.jaldatro.veon.sdk.selfcare.dashboard.models.services.Warnings;
import com.jaldatro.veon.sdk.selfcare.family.FamilyPlanLayout;
import com.jaldatro.veon.sdk.selfcare.subscriptions.models.ServiceType;
import com.jaldatro.veon.sdk.utils.HtmlUtils;
import com.jaldatro.veon.sdk.utils.UsageTextFormatter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.subjects.PublishSubject;

class ServiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static, so all adapter instances and every bound family-plan layout feed the same subject.
     */
    private static final PublishSubject<Void> signal = PublishSubject.create();
    /**
     * Progress bar tint used when the item carries no EXHAUSTED warning.
     */
    private final int defaultColor;
    private final Opco opco;
    private final List<DashboardService> items;
    /**
     * Picks the formatter and labels for all amounts. It stays UNKNOWN until update() is called,
     * and in that state formatAmount, getUnitLabel and getExhaustedText all produce empty text.
     */
    private ServiceType serviceType;
    /**
     * Read only by the MONETARY branch of formatAmount.
     */
    private String currencyCode;

    ServiceAdapter(int defaultColor, Opco opco) {
        this.defaultColor = defaultColor;
        this.opco = opco;
        this.items = new ArrayList<>();
        this.serviceType = ServiceType.UNKNOWN;
    }

    /**
     * A null text shows as empty text. The alert icon goes in the end position only when there are
     * warnings; resource id 0 clears any icon left over from a recycled row.
     */
    private static void setHtmlText(TextView textView, String text, List<Warnings> warnings) {
        //noinspection deprecation
        textView.setText(text == null ? "" : Html.fromHtml(text));
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, warnings.isEmpty() ? 0 : R.drawable.ic_alert, 0);
    }

    /**
     * Only null hides the view; an empty string still leaves it visible.
     */
    private static void setTextOrHide(TextView textView, String text) {
        if (text == null) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            HtmlUtils.setHtmlText(textView, text);
        }
    }

    /**
     * Builds the human-readable event line. The date is formatted with a display pattern from
     * resources in the device locale. Past and future dates pick different strings: for example,
     * an ACTIVATION dated yesterday gives "activated on" and one dated tomorrow gives "activates
     * on".
     */
    private static String getEventText(Context context, Date eventDate, EventType eventType, boolean soon) {
        String formattedDate = new SimpleDateFormat(context.getString(R.string.dashboard_service_ui_ux_event_date), Locale.getDefault()).format(eventDate);

        String resultString = "";
        Calendar currentDate = Calendar.getInstance();
        final Date now = currentDate.getTime();

        // An event type not listed here returns the empty string.
        switch (eventType) {
            case RENEWAL:
                resultString = context.getString(R.string.dashboard_service_renews_on, formattedDate);
                break;
            case ACTIVATION:
                if (eventDate.before(now)) {
                    resultString = context.getString(R.string.dashboard_service_activated_on, formattedDate);
                } else {
                    resultString = context.getString(R.string.dashboard_service_activates_on, formattedDate);
                }
                break;
            case EXPIRATION:
                if (eventDate.before(now)) {
                    resultString = context.getString(R.string.dashboard_service_expired_on, formattedDate);
                } else if (soon) {
                    resultString = context.getString(R.string.dashboard_service_expires_soon, formattedDate);
                } else {
                    resultString = context.getString(R.string.dashboard_service_expires_on, formattedDate);
                }
                break;
        }
        return resultString;
    }

    /**
     * The bar is shown only for a non-unlimited quota whose remaining and total amounts are both
     * present; otherwise it is hidden.
     */
    private void bindProgress(ProgressBar progressBar, ConsumptionQuota consumptionQuota, List<Warnings> warnings, int warningColour) {
        if (consumptionQuota != null &&
                consumptionQuota.getConsumptionType() != ConsumptionType.UNLIMITED &&
                consumptionQuota.getRemainingAmount() != null &&
                consumptionQuota.getTotalAmount() != null) {

            double result;
            try {
                // The bar shows the share that remains as a percentage, truncated to int:
                // remaining 2.5 of total 10 gives 25.0, so progress is 25.
                result = (double)consumptionQuota.getRemainingAmount() / (double)consumptionQuota.getTotalAmount() * 100.;
                progressBar.setProgress((int)result);
            } catch (NullPointerException ex) {
                Logger.warn(ex, "Failed unboxing");
                //no progress
            }
            progressBar.setVisibility(View.VISIBLE);

            // An EXHAUSTED warning turns the bar to the holder's warning colour; any other
            // warnings keep the default colour.
            final int color = warnings.contains(Warnings.EXHAUSTED) ? warningColour : defaultColor;
            // Tint lists exist from API 21 onward; older devices get a colour filter on the
            // progress drawable instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                progressBar.setProgressTintList(ColorStateList.valueOf(color));
            } else {
                progressBar.getProgressDrawable().setColorFilter(color, android.graphics.PorterDuff.Mode.SRC_IN);
            }
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses the total-amount text by consumption type and by which of the two amounts are
     * present. The quota must not be null, because it is dereferenced without a check.
     */
    private void bindAmount(TextView textView, ConsumptionQuota consumptionQuota) {
        // Visibility and icons are reset first because holders are recycled and an earlier bind
        // may have hidden the view or set the infinity icon.
        textView.setVisibility(View.VISIBLE);
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // Unlimited quotas show only the unit label with the infinity icon at the start.
        if (consumptionQuota.getConsumptionType() == ConsumptionType.UNLIMITED) {
            textView.setText(getUnitLabel(textView.getContext(), R.style.Veon_Text_18sp_Grey));
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_infinite_service, 0, 0, 0);
        } else if (consumptionQuota.getConsumptionType() == ConsumptionType.LIMITED &&
                consumptionQuota.getRemainingAmount() == null &&
                consumptionQuota.getTotalAmount() != null) {
            // Only the total is known, so it is shown large in place of a "from total" line.
            @StyleRes final int unitStyle = R.style.Veon_Text_28sp;
            textView.setText(formatAmount(textView.getContext(),
                    consumptionQuota.getTotalAmount(),
                    unitStyle,
                    R.style.Veon_Text_18sp));
        } else if (consumptionQuota.getConsumptionType() == ConsumptionType.LIMITED &&
                consumptionQuota.getRemainingAmount() != null &&
                consumptionQuota.getTotalAmount() == null) {
            // Only the remaining amount is known, so a fixed "remaining" label is shown in place
            // of a total.
            final SpannableStringBuilder span = new SpannableStringBuilder(textView.getContext().getString(R.string.selfcare_dashboard_service_remaining));
            span.setSpan(
                    new TextAppearanceSpan(textView.getContext(), R.style.Veon_Text_18sp),
                    0, span.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            textView.setText(span);
        } else if (consumptionQuota.getConsumptionType() == ConsumptionType.LIMITED &&
                consumptionQuota.getRemainingAmount() != null &&
                consumptionQuota.getTotalAmount() != null) {
            // Both amounts are known; the total is formatted with 0 for both text appearances and
            // placed into the "from total" string.
            textView.setText(textView.getContext().getString(R.string.dashboard_service_from_total_amout,
                    formatAmount(textView.getContext(), consumptionQuota.getTotalAmount(), 0, 0)));
        } else if (consumptionQuota.getConsumptionType() == ConsumptionType.LIMITED &&
                consumptionQuota.getRemainingAmount() == null &&
                consumptionQuota.getTotalAmount() == null) {
            // Neither amount is known, so the view is hidden.
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Null-safe, unlike bindAmount: a missing quota or a missing remaining amount hides the view.
     */
    private void bindRemaining(TextView textView, ConsumptionQuota consumptionQuota) {
        if (consumptionQuota != null && consumptionQuota.getRemainingAmount() != null) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(formatAmount(textView.getContext(),
                    consumptionQuota.getRemainingAmount(),
                    R.style.Veon_Text_28sp,
                    R.style.Veon_Text_18sp));
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Text is red when the list has any warning and light grey otherwise. An EXHAUSTED warning
     * with no event shows the per-type exhausted message. An event date is parsed with the server
     * pattern from resources and then reformatted by getEventText. No event and no exhaustion
     * hides the view.
     */
    private void bindEvent(TextView textView, ServiceEvent serviceEvent, List<Warnings> warnings) {
        final int colorResId = !warnings.isEmpty() ? R.color.veon_red : R.color.veon_light_grey;
        final int warningColor = ContextCompat.getColor(textView.getContext(), colorResId);
        textView.setTextColor(warningColor);
        textView.setVisibility(View.VISIBLE);

        if (warnings.contains(Warnings.EXHAUSTED) && serviceEvent == null) {
            textView.setText(getExhaustedText(textView.getContext()));
        } else if (serviceEvent != null) {
            try {
                final String serverDateFormat = textView
                        .getContext()
                        .getString(R.string.dashboard_service_server_event_date);
                // The date is parsed with the server pattern here and shown later with the display
                // pattern in getEventText.
                final DateFormat dateFormat = new SimpleDateFormat(serverDateFormat, Locale.getDefault());
                final Date date = dateFormat.parse(serviceEvent.getDate());
                boolean soon = warnings.contains(Warnings.EXPIRESSOON);
                textView.setText(getEventText(textView.getContext(), date, serviceEvent.getEventType(), soon));
            } catch (ParseException e) {
                Logger.error(e, "Failed to parse date for the given event.");
                // An event whose date does not match the server pattern is logged and its line
                // hidden rather than shown wrong.
                textView.setVisibility(View.GONE);
            }
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Blank values (per Strings.isBlank) hide the view; here that controls the arrow for items
     * with no subscription line id.
     */
    private void setVisibleIfNotEmpty(View view, String value) {
        if (Strings.isBlank(value)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the card's source container with one inflated row per source, reusing the same helpers
     * as the single-service block.
     */
    private void bindSources(ViewGroup container, List<DashboardService> sources) {
        // Recycled holders still hold the rows from their last item, so they are cleared before
        // new rows are added; otherwise rows would pile up.
        container.removeAllViews();
        for (DashboardService source : sources) {
            View element = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.selfcare_dashboard_breakdown_service_source_item, container, false);
            TextView title = (TextView) element.findViewById(R.id.selfcare_dashboard_breakdown_service_source_item_title);
            TextView description = (TextView) element.findViewById(R.id.selfcare_dashboard_breakdown_service_source_item_description);
            TextView remainingAmount = (TextView) element.findViewById(R.id.selfcare_dashboard_breakdown_service_source_item_value);
            TextView period = (TextView) element.findViewById(R.id.selfcare_dashboard_breakdown_service_source_item_period);

            // Sources get an empty warning list, so source rows never show the alert icon or red
            // event text.
            setHtmlText(title, source.getLabel(), Collections.emptyList());
            setTextOrHide(description, source.getDescription());
            bindAmount(remainingAmount, source.getConsumption());
            bindEvent(period, source.getEvent(), Collections.emptyList());

            container.addView(element);
        }
    }

    /**
     * Dispatches to UsageTextFormatter by the current service type, passing the two text
     * appearances and the device locale; any other type yields an empty string.
     */
    private CharSequence formatAmount(Context context, Double value, @StyleRes int sourceTextAppearance, @StyleRes int targetTextAppearance) {
        CharSequence result = "";
        switch (serviceType) {
            case DATA:
                result = com.jaldatro.veon.sdk.utils.UsageTextFormatter.formatDataVolume(
                        context, value, sourceTextAppearance, targetTextAppearance, Locale.getDefault());
                break;
            case SMS:
                result = com.jaldatro.veon.sdk.utils.UsageTextFormatter.formatSms(
                        context, value, sourceTextAppearance, targetTextAppearance, Locale.getDefault());
                break;
            case AIR_TIME:
                result = com.jaldatro.veon.sdk.utils.UsageTextFormatter.formatCallMinutes(
                        context, value, sourceTextAppearance, targetTextAppearance, Locale.getDefault());
                break;
            case MONETARY:
                // Only this branch uses the currency code stored by update().
                result = com.jaldatro.veon.sdk.utils.UsageTextFormatter.formatWithCurrencySpans(
                        context, value, sourceTextAppearance, currencyCode, targetTextAppearance, Locale.getDefault());
                break;
            case THROUGHPUT:
                result = com.jaldatro.veon.sdk.utils.UsageTextFormatter.formatDataRate(
                        context, value, sourceTextAppearance, targetTextAppearance, Locale.getDefault());
                break;
        }

        return result;
    }

    /**
     * Only DATA, SMS and AIR_TIME have unit labels; other types get an empty span with the style
     * applied.
     */
    private CharSequence getUnitLabel(Context context, @StyleRes int style) {
        String label = "";
        switch (serviceType) {
            case DATA:
                label = context.getString(R.string.dashboard_bundle_gb);
                break;
            case SMS:
                label = context.getString(R.string.dashboard_bundle_sms);
                break;
            case AIR_TIME:
                label = context.getString(R.string.dashboard_bundle_min);
                break;
        }
        SpannableStringBuilder span = new SpannableStringBuilder(label);
        span.setSpan(new TextAppearanceSpan(context, style), 0, span.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return span;
    }

    /**
     * Returns an empty string for service types other than DATA, SMS and AIR_TIME.
     */
    private String getExhaustedText(Context context) {
        String str = "";
        switch (serviceType) {
            case DATA:
                str = context.getString(R.string.dashboard_service_exhausted_data);
                break;
            case SMS:
                str = context.getString(R.string.dashboard_service_exhausted_sms);
                break;
            case AIR_TIME:
                str = context.getString(R.string.dashboard_service_exhausted_minutes);
                break;
        }
        return str;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        assert inflater != null;
        // View type 0 is a service card; any other value is the footer (see getItemViewType).
        if (viewType == 0) {
            final View view = inflater.inflate(R.layout.selfcare_dashboard_breakdown_service_item, parent, false);
            return new ServiceHolder(view);
        } else {
            final View view = inflater.inflate(R.layout.selfcare_dashboard_breakdown_service_footer, parent, false);
            final FooterHolder holder = new FooterHolder(view);
            // The "get more" button is shown only when the opco's feature set has a family plan or
            // add-ons. This is decided once, when the footer holder is created.
            final FeatureSet featureSet = FeatureSet.of(opco);
            int visibility = (featureSet.hasFamilyPlan() || featureSet.hasAddOns()) ? View.VISIBLE : View.GONE;
            holder.mGetMore.setVisibility(visibility);
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer needs no per-position binding.
        if (!(holder instanceof ServiceHolder)) {
            return;
        }
        final DashboardService item = items.get(position);
        final ServiceHolder h = (ServiceHolder) holder;
        // Only the first card gets a top margin, so neighbouring cards are separated by a single
        // margin rather than two.
        if (position == 0) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) Nullables.cast(h.rootView.getLayoutParams());
            params.setMargins(h.mCardMargins, h.mCardMargins,
                    h.mCardMargins, h.mCardMargins);
            h.rootView.setLayoutParams(params);
        } else {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) Nullables.cast(h.rootView.getLayoutParams());
            params.setMargins(h.mCardMargins, 0,
                    h.mCardMargins, h.mCardMargins);
            h.rootView.setLayoutParams(params);
        }
        //Determines whether its per source or single service
        if (item.getSources().isEmpty()) {
            // An item with no sources uses the single-service block with its own label,
            // description, warnings and event.
            h.mServiceViewParent.setVisibility(View.VISIBLE);
            h.mServiceSourceTypeParent.setVisibility(View.GONE);

            setHtmlText(h.mServiceNameTextView, item.getLabel(), item.getWarnings());
            setTextOrHide(h.mServiceDescriptionTextView, item.getDescription());
            bindProgress(h.mServiceProgressBar, item.getConsumption(), item.getWarnings(), h.mWarningColor);

            bindRemaining(h.mServiceRemainingAmountTextView, item.getConsumption());
            bindAmount(h.mServiceTotalAmountTextView, item.getConsumption());
            bindEvent(h.mServiceEventTextView, item.getEvent(), item.getWarnings());

            setVisibleIfNotEmpty(h.mServiceImageArrow, item.getSubscriptionLineId());
        } else {
            // An item with sources shows its overall amounts and progress, then one row per
            // source.
            h.mServiceViewParent.setVisibility(View.GONE);
            h.mServiceSourceTypeParent.setVisibility(View.VISIBLE);

            bindRemaining(h.mRemainingAmount, item.getConsumption());
            bindAmount(h.mTotalAmount, item.getConsumption());
            bindProgress(h.mProgress, item.getConsumption(), item.getWarnings(), h.mWarningColor);
            bindSources(h.mSourcesWrapper, item.getSources());
        }

        // The family-plan section needs a subscription line id: the item's own id is used first,
        // then the first source's id. With neither, the section is hidden.
        final FamilyGroup familyGroup = item.getFamilyPlan();
        if (familyGroup != null) {
            String subscrlineId;
            boolean sourceHasSubscrlineId = !item.getSources().isEmpty() && item.getSources().get(0).getSubscriptionLineId() != null;
            if (item.getSubscriptionLineId() != null) {
                subscrlineId = item.getSubscriptionLineId();
            } else if (sourceHasSubscrlineId) {
                subscrlineId = item.getSources().get(0).getSubscriptionLineId();
            } else {
                h.mFamilyPlanLayout.setVisibility(View.GONE);
                // This return only skips the rest of the family-plan block, which is the end of
                // the method.
                return;
            }
            // Routes this layout's loading-start events into the shared subject. This happens on
            // every bind of a card that has a family group.
            h.mFamilyPlanLayout.getLoadingStartedPublisher().subscribe(signal);
            h.mFamilyPlanLayout.showFamilyPlan(familyGroup, subscrlineId, true);
            h.mFamilyPlanLayout.setVisibility(View.VISIBLE);
        } else {
            h.mFamilyPlanLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // With 3 services this returns 4: positions 0 to 2 are cards and position 3 is the footer.
        return items.size() + 1; //last item is the footer
    }

    @Override
    public int getItemViewType(int position) {
        // Any position at or past the item count is the footer, matching items.size() + 1 in
        // getItemCount.
        return position < items.size() ? 0 : 1;
    }

    /**
     * The type and currency are stored before notifyDataSetChanged, so the rebind that follows
     * formats with the new values. The list first passes through Preconditions.checkNotBlank, and
     * its elements are then copied into the adapter's own list.
     */
    void update(List<DashboardService> buckets, ServiceType serviceType, String currencyCode) {
        this.currencyCode = currencyCode;
        this.serviceType = serviceType;
        items.clear();
        items.addAll(Preconditions.checkNotBlank(buckets, "buckets"));
        notifyDataSetChanged();
    }

    Observable<Void> observeLoading() {
        // asObservable hides the subject's Observer side, so callers can only listen.
        return signal.asObservable();
    }

    /**
     * Positions index the service list directly; the footer position has no item.
     */
    DashboardService getItem(Integer position) {
        return items.get(position);
    }

    /**
     * Holder for the single footer row.
     */
    static class FooterHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.selfcare_dashboard_breakdown_get_more)
        Button mGetMore;

        FooterHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for one service card. ButterKnife fills the views, the margin and the warning colour.
     */
    static class ServiceHolder extends RecyclerView.ViewHolder {
        @BindDimen(R.dimen.margin_16dp)
        int mCardMargins;
        @BindColor(R.color.veon_red)
        int mWarningColor;
        @BindView(R.id.selfcare_dashboard_breakdown_service)
        LinearLayout mServiceViewParent;
        @BindView(R.id.selfcare_dashboard_breakdown_service_name)
        TextView mServiceNameTextView;
        @BindView(R.id.selfcare_dashboard_service_description)
        TextView mServiceDescriptionTextView;
        @BindView(R.id.selfcare_dashboard_breakdown_service_progress)
        ProgressBar mServiceProgressBar;
        @BindView(R.id.selfcare_dashboard_service_total_amount)
        TextView mServiceTotalAmountTextView;
        @BindView(R.id.selfcare_dashboard_service_remaining_amount)
        TextView mServiceRemainingAmountTextView;
        @BindView(R.id.selfcare_dashboard_service_event)
        TextView mServiceEventTextView;
        @BindView(R.id.selfcare_dashboard_breakdown_service_image_arrow)
        View mServiceImageArrow;

        @BindView(R.id.selfcare_dashboard_breakdown_service_source_type)
        LinearLayout mServiceSourceTypeParent;
        @BindView(R.id.selfcare_dashboard_service_sources_remaining_amount)
        TextView mRemainingAmount;
        @BindView(R.id.selfcare_dashboard_service_sources_total_amount)
        TextView mTotalAmount;
        @BindView(R.id.selfcare_dashboard_breakdown_sources_service_progress)
        ProgressBar mProgress;
        @BindView(R.id.selfcare_dashboard_service_sources_label)
        TextView mSourcesLabel;
        @BindView(R.id.selfcare_dashboard_service_sources_wrapper)
        LinearLayout mSourcesWrapper;
        @BindView(R.id.selfcare_dashboard_service_family_plan)
        FamilyPlanLayout mFamilyPlanLayout;
        /**
         * The card's root view, kept so onBindViewHolder can change its margins by position.
         */
        View rootView;

        ServiceHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            rootView = itemView;
        }
    }
}
