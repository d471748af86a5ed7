/*
 * Static helper that fills one service row's views from plain values: title, short description, a
 * list of bundles, the price and an optional status badge. It first checks the context, the
 * required views and the offer type with Preconditions, then sets each section in turn, hiding a
 * section whose data is null or empty instead of leaving it blank. Price text comes from
 * OfferPriceFormatter, and the badge text and colour are chosen per ServiceStatus.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.delegates;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvarel.common.Preconditions;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.ComponentItemView;
import com.jaldatro.veon.sdk.selfcare.subscriptions.models.ChargeSet;
import com.jaldatro.veon.sdk.selfcare.subscriptions.models.ServiceBundle;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.details.OfferPriceFormatter;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models.OfferSubtype;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models.OfferType;
import com.jaldatro.veon.sdk.selfcare.subscriptions.services.models.ServiceStatus;
import com.jaldatro.veon.sdk.utils.HtmlUtils;
import com.jaldatro.veon.sdk.widget.RoundedRectDrawable;

import java.util.List;

final class ServiceItemBinder {
    /**
     * title, shortDescription, bundles, statusView and serviceStatus are each handled when null;
     * context, the title, description, price and bundles views and offerType are checked first.
     */
    static void bindItem(Context context, TextView titleView, String title, TextView shortDescriptionView, String shortDescription, LinearLayout bundlesView, List<ServiceBundle> bundles, TextView priceView, ChargeSet chargeSet, TextView statusView, ServiceStatus serviceStatus, OfferType offerType, OfferSubtype offerSubtype) {
        Preconditions.checkNotBlank(context, "context");
        Preconditions.checkNotBlank(titleView, "titleView");
        Preconditions.checkNotBlank(shortDescriptionView, "shortDescriptionView");
        Preconditions.checkNotBlank(priceView, "priceView");
        Preconditions.checkNotBlank(bundlesView, "bundlesView");
        Preconditions.checkNotBlank(offerType, "offerType");
        if (title != null) {
            // GONE leaves no blank gap where a missing title or description would be.
            titleView.setVisibility(View.VISIBLE);
            HtmlUtils.setHtmlText(titleView, title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (shortDescription != null) {
            shortDescriptionView.setVisibility(View.VISIBLE);
            HtmlUtils.setHtmlText(shortDescriptionView, shortDescription);
        } else {
            shortDescriptionView.setVisibility(View.GONE);
        }
        // An empty list is treated like null: the section is hidden and any child views from an
        // earlier bind are left in place but invisible.
        if (bundles != null && !bundles.isEmpty()) {
            // The same LinearLayout may be bound again, so old children are cleared first; without
            // this, bundles would pile up across binds.
            bundlesView.removeAllViews();
            for (ServiceBundle serviceBundle : bundles) {
                // One ComponentItemView per bundle, in list order; for example three bundles give
                // three child views.
                ComponentItemView componentItemView = new ComponentItemView(context);
                componentItemView.setBundle(serviceBundle);
                bundlesView.addView(componentItemView);
            }
            bundlesView.setVisibility(View.VISIBLE);
        } else {
            bundlesView.setVisibility(View.GONE);
        }
        // Price is set on every call with no visibility change, so the price view keeps whatever
        // visibility the layout gives it.
        priceView.setText(OfferPriceFormatter.formatPrice(context, chargeSet, offerType, offerSubtype));
        // the status view is optional; unknown statuses are hidden
        if (statusView != null) {
            if (serviceStatus == null) {
                statusView.setVisibility(View.GONE);
            } else {
                // Made visible before the switch so the known statuses show; the default branch
                // hides it again for any other status.
                statusView.setVisibility(View.VISIBLE);
                switch (serviceStatus) {
                    default: {
                        statusView.setVisibility(View.GONE);
                        break;
                    }
                    // EFFECTIVE gets the check icon to the right of the text on a blue rounded
                    // background.
                    case EFFECTIVE: {
                        statusView.setText(context.getString(R.string.selfcare_subscriptions_mysubscriptions_current_status_active));
                        statusView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_white, 0);
                        statusView.setBackground(new RoundedRectDrawable(ContextCompat.getColor(context, R.color.component_blue)));
                        break;
                    }
                    // FORTHCOMING and RECEDING share the icon and grey background and differ only
                    // in their text.
                    case FORTHCOMING: {
                        statusView.setText(context.getString(R.string.selfcare_subscriptions_mysubscriptions_current_status_pending_activation));
                        statusView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_white, 0);
                        statusView.setBackground(new RoundedRectDrawable(ContextCompat.getColor(context, R.color.veon_lightish_grey)));
                        break;
                    }
                    // Last case in the switch, so the missing break changes nothing.
                    case RECEDING: {
                        statusView.setText(context.getString(R.string.selfcare_subscriptions_mysubscriptions_current_status_pending_deactivation));
                        statusView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_white, 0);
                        statusView.setBackground(new RoundedRectDrawable(ContextCompat.getColor(context, R.color.veon_lightish_grey)));
                    }
                }
            }
        }
    }

}
