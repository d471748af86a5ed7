/*
 * Flattens an Offer into display strings during construction. The id, name, short description, a
 * formatted price line and the family plan are taken directly from the offer. Each service bundle
 * then fills the description and details pair for its service type. Data, SMS and airtime bundles
 * show a localized unlimited text when marked unlimited, and a formatted volume otherwise;
 * throughput is always formatted as a rate. Pairs with no matching bundle stay null, and a later
 * bundle of the same type overwrites an earlier one.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.categories.model;

import android.content.Context;
import android.text.Spanned;

import com.solvarel.common.Preconditions;
import com.solvarel.common.Strings;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.dashboard.models.FamilyGroup;
import com.jaldatro.veon.sdk.selfcare.subscriptions.models.ServiceBundle;
import com.jaldatro.veon.sdk.selfcare.subscriptions.models.ServiceType;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.details.OfferPriceFormatter;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models.Offer;
import com.jaldatro.veon.sdk.utils.HtmlUtils;
import com.jaldatro.veon.sdk.utils.UsageTextFormatter;

import java.util.List;
import java.util.Locale;

public class OfferItem implements CategoryItem {
    private final String id;

    private final String title;

    private final String subtitle;

    private final String description;

    /**
     * These description and details fields are written only by fillDetails during construction,
     * and any of them may stay null.
     */
    private String dataDescription;

    private String dataDetails;

    private String smsDescription;

    private String smsDetails;

    private String airtimeDescription;

    private String airtimeDetails;

    private String throughputDescription;

    private String throughputDetails;

    private FamilyGroup dashboardItem;

    /**
     * The context is used only for formatting during construction and is not stored.
     */
    OfferItem(final Context context, final Offer offer) {
        Preconditions.checkNotBlank(offer, "offer");

        id = offer.getOfferId();
        title = offer.getName();
        subtitle = offer.getShortDescription();
        description = OfferPriceFormatter.formatPrice(context,
                offer.getPrice(),
                offer.getType(),
                offer.getSubtype());
        dashboardItem = offer.getFamilyPlan();
        fillDetails(context, offer.getBundles());
    }

    /**
     * Null or empty input gives null. Otherwise, the non-blank lines are joined with a newline and
     * passed through HtmlUtils.fromHtml, and a null Spanned becomes an empty string. For example,
     * ["a", " ", "b"] is joined as "a\nb" before conversion.
     */
    private static String joinLines(final List<String> lines) {

        final String details;
        if (lines != null && !lines.isEmpty()) {
            final StringBuilder sb = new StringBuilder();
            for (int i = 0, size = lines.size(); i < size; i++) {
                final String line = lines.get(i);
                if (!Strings.isBlank(line)) {
                    // The separator goes only between kept lines, so blank entries leave no empty
                    // lines.
                    if (sb.length() > 0) {
                        sb.append('\n');
                    }
                    sb.append(line);
                }
            }

            final Spanned spanned = HtmlUtils.fromHtml(sb.toString());
            final String fromHtml = spanned != null
                    ? spanned.toString()
                    : "";
            details = fromHtml;
        } else {
            details = null;
        }

        return details;
    }

    private void fillDetails(final Context context, final List<ServiceBundle> serviceBundles) {

        if (serviceBundles != null && !serviceBundles.isEmpty()) {

            for (final ServiceBundle serviceBundle : serviceBundles) {

                final ServiceType serviceType = serviceBundle.getServiceType();
                final Long volumeObject = serviceBundle.getVolume();
                // A missing volume counts as 0, so a limited bundle without a volume is formatted
                // as zero.
                final long volume = volumeObject != null ? volumeObject : 0;

                // Bundles with no service type are skipped. The switch has no default, so any type
                // other than the four cases also leaves the fields untouched.
                if (serviceType != null) {
                    switch (serviceType) {
                        case DATA:
                            // isUnlimited takes priority over volume: an unlimited bundle shows
                            // the fixed string whatever its volume is.
                            dataDescription = serviceBundle.isUnlimited()
                                    ? context.getString(R.string.selfcare_unlimited_offers_description_data)
                                    : UsageTextFormatter.formatDataVolume(context,
                                    volume,
                                    0,
                                    0,
                                    Locale.getDefault()).toString();
                            dataDetails = joinLines(serviceBundle.getListOfComponents());
                            break;

                        case SMS:
                            smsDescription = serviceBundle.isUnlimited()
                                    ? context.getString(R.string.selfcare_unlimited_offers_description_sms)
                                    : UsageTextFormatter.formatSms(context,
                                    volume,
                                    0,
                                    0,
                                    Locale.getDefault()).toString();
                            smsDetails = joinLines(serviceBundle.getListOfComponents());
                            break;

                        case AIR_TIME:
                            airtimeDescription = serviceBundle.isUnlimited()
                                    ? context.getString(R.string.selfcare_unlimited_offers_description_airtime)
                                    : UsageTextFormatter.formatCallMinutes(context,
                                    volume,
                                    0,
                                    0,
                                    Locale.getDefault()).toString();
                            airtimeDetails = joinLines(serviceBundle.getListOfComponents());
                            break;

                        case THROUGHPUT:
                            // Throughput has no unlimited branch, so it is always formatted from
                            // the volume, or from 0 when none is set.
                            throughputDescription = UsageTextFormatter
                                    .formatDataRate(context,
                                            volume,
                                            0,
                                            0,
                                            Locale.getDefault()).toString();
                            throughputDetails = joinLines(serviceBundle.getListOfComponents());
                            break;
                    }
                }
            }
        }
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDescription() {
        return description;
    }

    public String getDataDescription() {
        return dataDescription;
    }

    public String getDataDetails() {
        return dataDetails;
    }

    public String getSmsDescription() {
        return smsDescription;
    }

    public String getSmsDetails() {
        return smsDetails;
    }

    public String getAirtimeDescription() {
        return airtimeDescription;
    }

    public String getAirtimeDetails() {
        return airtimeDetails;
    }

    public FamilyGroup getDashboardItem() {
        return dashboardItem;
    }

    public String getThroughputDescription() {
        return throughputDescription;
    }

    public String getThroughputDetails() {
        return throughputDetails;
    }
}
