/*
 * Custom RelativeLayout row that inflates its own layout on construction and, through setBundle,
 * shows one ServiceBundle as an icon, a formatted title and an HTML list of components. The
 * ServiceType picks both the UsageTextFormatter method and the icon, the component strings are
 * joined with line breaks, and the row hides itself when none of the three has content. The three
 * @BindView fields are assigned by ComponentItemView_ViewBinding and must be set before setBundle
 * runs, since it dereferences them.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.solvarel.common.Preconditions;
import com.solvarel.common.Strings;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.subscriptions.models.ServiceBundle;
import com.jaldatro.veon.sdk.selfcare.subscriptions.models.ServiceType;
import com.jaldatro.veon.sdk.utils.HtmlUtils;
import com.jaldatro.veon.sdk.utils.UsageTextFormatter;
import com.jaldatro.veon.sdk.widget.LayoutUtils;

import java.util.List;
import java.util.Locale;

public final class ComponentItemView extends RelativeLayout {

    @BindView(R.id.selfcare_subscriptions_mysubscriptions_component_item_icon)
    ImageView mBundleIcon;

    @BindView(R.id.selfcare_subscriptions_mysubscriptions_component_item_title)
    TextView mTitle;

    @BindView(R.id.selfcare_subscriptions_mysubscriptions_component_item_items)
    TextView mItems;

    public ComponentItemView(Context context) {
        super(context);

        inflateLayout();
    }

    private void inflateLayout() {
        LayoutUtils.inflateInto(R.layout.selfcare_subscriptions_mysubscriptions_component_item, this);
    }

    public void setBundle(ServiceBundle bundle) {
        Preconditions.checkNotBlank(bundle, "bundle");

        final ServiceType serviceType = Preconditions.checkNotBlank(bundle.getServiceType(), "bundle.getServiceType()");
        final long volume;
        {
            // A null volume is treated as 0 so every formatter receives a plain long.
            final Long serviceBundleVolume = bundle.getVolume();
            volume = serviceBundleVolume == null ? 0 : serviceBundleVolume.longValue();
        }

        setVisibility(VISIBLE);

        CharSequence title;
        int iconResId;
        // AIR_TIME, DATA, SMS and THROUGHPUT each get their own formatter and an icon, THROUGHPUT
        // reusing the data icon; UNLIMITED, MONETARY and UNKNOWN fall to default with an empty
        // title and icon id 0.
        switch (serviceType) {
            case AIR_TIME:
                title = UsageTextFormatter.formatCallMinutes(getContext(), volume, 0, 0, Locale.getDefault());
                iconResId = R.drawable.ic_bundle_phone_small;

                break;
            case DATA:
                title = UsageTextFormatter.formatDataVolume(getContext(), volume, 0, 0, Locale.getDefault());
                iconResId = R.drawable.ic_bundle_data_small;

                break;
            case SMS:
                title = UsageTextFormatter.formatSms(getContext(), volume, 0, 0, Locale.getDefault());
                iconResId = R.drawable.ic_bundle_sms_small;

                break;
            case THROUGHPUT:
                title = UsageTextFormatter.formatDataRate(getContext(), volume, 0, 0, Locale.getDefault());
                iconResId = R.drawable.ic_bundle_data_small;

                break;
            default:
                title = "";
                iconResId = 0;

                break;
        }

        // A blank formatted title hides the title view instead of showing empty text.
        if (!Strings.isBlank(title)) {
            mTitle.setText(title);
            mTitle.setVisibility(VISIBLE);
        } else {
            mTitle.setVisibility(GONE);
        }

        // With icon id 0 the image view is left untouched, so it keeps any image set earlier.
        if (iconResId != 0) {
            mBundleIcon.setImageResource(iconResId);
        }

        final List<String> components = bundle.getListOfComponents();
        if (components != null && !components.isEmpty()) {
            // Blank entries are skipped and "<br />" goes only between kept entries, so ["5 GB", "
            // ", "Roaming"] becomes "5 GB<br />Roaming", which mItems renders as HTML.
            final StringBuilder components_ = new StringBuilder();
            for (final String component : components) {
                if (!Strings.isBlank(component)) {
                    if (components_.length() > 0) {
                        components_.append("<br />");
                    }

                    components_.append(component);
                }
            }

            HtmlUtils.setHtmlText(mItems, components_.toString());
            mItems.setVisibility(VISIBLE);
        } else {
            mItems.setVisibility(GONE);
        }

        // Hide the whole item when there is nothing to show
        if (Strings.isBlank(title) && iconResId == 0
            && (components == null || components.isEmpty())) {
            // For example a MONETARY bundle with a null component list has no title, icon or items
            // and is hidden; this last check decides the row's visibility over the VISIBLE set
            // near the start.
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }
}
