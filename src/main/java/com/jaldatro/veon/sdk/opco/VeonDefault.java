/*
 * Provides neutral VEON branding: the app name as partner name, VEON splash, small and oval logos,
 * the shared VEON colours and back arrow, and a VEON partner URL. Alongside OpcoBranding it
 * implements NonAssociableOpco and NonLinkableOpco, which none of the operator classes do.
 */
package com.jaldatro.veon.sdk.opco;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.utils.CurrencyType;

/**
 * Fallback branding, returned by OpcoConfigFactory for a null or unmatched Opco, so there is no
 * operator to link or associate. It uses the app name and VEON logos instead of a partner's.
 */
public final class VeonDefault implements OpcoBranding, NonAssociableOpco, NonLinkableOpco {
    @Override
    public int partnerNameRes() {
        return R.string.app_name;
    }

    @Override
    public int serviceNameRes() {
        return 0;
    }

    @Override
    public int serviceUrlRes() {
        return 0;
    }

    @Override
    public int logoRes() {
        return R.drawable.ic_splash_logo;
    }

    @Override
    public int smallLogoRes() {
        return R.drawable.sdk_ic_small_veon;
    }

    @Override
    public int ovalLogoRes() {
        return R.drawable.ic_oval_veon;
    }

    @Override
    public int primaryColorRes() {
        return R.color.veon_primary;
    }

    @Override
    public int secondaryColorRes() {
        return R.color.veon_primary;
    }

    @Override
    public int accentColorRes() {
        return R.color.component_yellow;
    }

    @Override
    public int textColorRes() {
        return R.color.black;
    }

    @Override
    public int backArrowRes() {
        return R.drawable.ic_arrow_back;
    }

    @Override
    public int brandColorRes() {
        return R.color.veon_blue;
    }

    @Override
    public int partnerUrlRes() {
        return R.string.localization_veon_partner_url;
    }

    @Override
    public int termsUrlRes() {
        return 0;
    }

    /**
     * Returns false, the same as Jazz, Kyivstar and Wind, so only the Beeline brandings enable
     * self-care.
     */
    @Override
    public boolean isSelfCareEnabled() {
        return false;
    }

    /**
     * UNKNOWN is what a null or unmatched Opco ends up reporting through the factory, since no
     * operator and so no local currency was resolved.
     */
    @Override
    public CurrencyType currencyType() {
        return CurrencyType.UNKNOWN;
    }
}
