/*
 * Navigation key for the details screen of one service. It holds the service id and whether the
 * view-more button is shown, supplies the layout plus the screen id, category and name string
 * resources, and inherits its scope group from ServiceScreenKey. Parceler annotations make it
 * parcelable through ServiceDetailsKey$$Parcelable.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.services.details;

import static com.solvarel.common.Preconditions.checkNotBlank;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.subscriptions.services.screens.ServiceScreenKey;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;
import org.parceler.ParcelProperty;

@Parcel
public final class ServiceDetailsKey extends ServiceScreenKey {

    /**
     * These names must match the private field names, because the parcel writer reads the fields
     * by these exact strings.
     */
    private static final String SERVICE_ID = "mServiceId";
    private static final String SHOW_VIEW_MORE_BUTTON = "mShowViewMoreButton";

    private final String mServiceId;

    private final boolean mShowViewMoreButton;

    @ParcelConstructor
    public ServiceDetailsKey(@ParcelProperty(SERVICE_ID) String serviceId,
            @ParcelProperty(SHOW_VIEW_MORE_BUTTON) boolean showViewMoreButton) {
        // A blank service id is rejected at construction, including when the key is rebuilt from a
        // parcel.
        mServiceId = checkNotBlank(serviceId, "serviceId");
        mShowViewMoreButton = showViewMoreButton;
    }

    @Override
    public int getScreenId() {
        return R.string.screen_selfcare_subscription_services_details_id;
    }

    @Override
    public int getScreenComponent() {
        return R.string.screen_selfcare_subscription_services_details_category;
    }

    @Override
    public int getScreenName() {
        return R.string.screen_selfcare_subscription_services_details_name;
    }

    public String getServiceId() {
        return mServiceId;
    }

    public boolean showViewMoreButton() {
        return mShowViewMoreButton;
    }

    @Override
    public int layout() {
        return R.layout.selfcare_service_details_key;
    }

}
