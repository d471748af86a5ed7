/*
 * Error-screen key shown when a service deactivation fails. It carries the message given at
 * construction. Every other value is fixed: the subscriptions scope group, the screen id, category
 * and name resources, and the title and body text resources. The button resource is 0 and the OK
 * key is null. @Parcel marks the class for Parceler, whose wrapper reads and writes mMessage by
 * its field name.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.services.details.deactivate;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.dagger.scopes.ScopeGroup;
import com.jaldatro.veon.sdk.flow.LayoutKey;
import com.jaldatro.veon.sdk.widget.error.ErrorScreenKey;

import org.parceler.Parcel;

@Parcel
public class DeactivationFailedKey extends ErrorScreenKey {

    /**
     * Holds the same text as the field name the parcel wrapper uses to read mMessage reflectively.
     */
    private static final String MESSAGE = "mMessage";

    /**
     * Renaming this field would break the parcel wrapper, which looks it up by the literal name.
     */
    private final String mMessage;

    public DeactivationFailedKey(String message) {
        mMessage = message;
    }

    @Override
    public ScopeGroup getScopeGroup() {
        return ScopeGroup.SUBSCRIPTIONS;
    }

    @Override
    public int getScreenId() {
        return R.string.screen_selfcare_subscription_service_deactivate_confirm_error_id;
    }

    @Override
    public int getScreenComponent() {
        return R.string.screen_selfcare_subscription_service_deactivate_confirm_error_category;
    }

    @Override
    public int getScreenName() {
        return R.string.screen_selfcare_subscription_service_deactivate_confirm_error_name;
    }

    @Override
    public int getMessageRes() {
        return R.string.selfcare_subscriptions_services_deactivate_error_title;
    }

    @Override
    public int getSubMessageRes() {
        return R.string.selfcare_subscriptions_services_deactivate_error_message;
    }

    @Override
    public int getButtonMessageRes() {
        // No button text resource is supplied; the value is 0 instead of a string id.
        return 0;
    }

    @Override
    public LayoutKey getOkKey() {
        return null;
    }

    @Override
    public String getMessage() {
        // Returns the message exactly as passed to the constructor, which may be null.
        return mMessage;
    }

}
