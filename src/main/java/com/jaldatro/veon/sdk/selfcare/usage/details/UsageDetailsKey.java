/*
 * Navigation key for the usage-details screen: it carries a usage type and a usage summary id, and
 * supplies the screen's layout, its id, category and name string resources and the USAGE scope
 * group. @Parcel lets the key be written to and read from a Parcel through
 * UsageDetailsKey$$Parcelable.
 */
package com.jaldatro.veon.sdk.selfcare.usage.details;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.dagger.scopes.ScopeGroup;
import com.jaldatro.veon.sdk.flow.LayoutKey;

import org.parceler.Parcel;

@Parcel
public final class UsageDetailsKey extends LayoutKey {
    
    /**
     * These values equal the private field names that the Parcelable wrapper reads and sets by
     * name.
     */
    public static final String USAGE_DETAILS_TYPE = "mUsageDetailsType";
    public static final String USAGE_SUMMARY_ID = "mUsageSummaryId";

    private final String mUsageDetailsType;
    private final String mUsageSummaryId;

    /**
     * Either argument may be null or blank; UsageDetailsLayout shows the all-transactions title
     * when the type is blank.
     */
    public UsageDetailsKey(String usageDetailsType, String usageSummaryId) {
        mUsageDetailsType = usageDetailsType;
        mUsageSummaryId = usageSummaryId;
    }

    @Override
    public int layout() {
        return R.layout.selfcare_usage_details_key;
    }

    @Override
    public int getScreenId() {
        return R.string.selfcare_usage_details_id;
    }

    @Override
    public int getScreenComponent() {
        return R.string.selfcare_usage_details_category;
    }

    @Override
    public int getScreenName() {
        return R.string.selfcare_usage_details_name;
    }

    @Override
    public ScopeGroup getScopeGroup() {
        return ScopeGroup.USAGE;
    }

    /**
     * Package-private: UsageDetailsLayout reads both values when it attaches.
     */
    String getUsageDetailsType() {
        return mUsageDetailsType;
    }

    String getUsageSummaryId() {
        return mUsageSummaryId;
    }
}
