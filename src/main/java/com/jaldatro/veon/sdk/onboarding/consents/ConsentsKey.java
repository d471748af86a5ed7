/*
 * Onboarding screen key for the consents step; it carries a password string and returns fixed
 * layout and screen-tracking resource ids. @Parcel lets ConsentsKey$$Parcelable save and restore
 * it.
 */
package com.jaldatro.veon.sdk.onboarding.consents;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.onboarding.factory.OnboardingFlow;

import org.parceler.Parcel;

@Parcel
public class ConsentsKey extends OnboardingFlow {

    private static final String PASSWORD = "mPassword";

    /**
     * ConsentsKey$$Parcelable reads this field by the literal name "mPassword" through reflection,
     * so renaming it breaks parceling.
     */
    private final String mPassword;

    public ConsentsKey(final String password) {
        mPassword = password;
    }

    @Override
    public int layout() {
        return R.layout.onboarding_consents_key;
    }

    public String getPassword() { return mPassword;
    }

    @Override
    public int getScreenId() {
        return R.string.screen_onboarding_consents_id;
    }

    @Override
    public int getScreenComponent() {
        return R.string.screen_onboarding_consents_category;
    }

    @Override
    public int getScreenName() {
        return R.string.screen_onboarding_consents_name;
    }

}
