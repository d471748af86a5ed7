/*
 * Supplies the branding for the Italian Wind operator, paired with EUR currency. It is the one
 * light-on-dark scheme here: orange primary and accent, white secondary, white text, a light back
 * arrow and its own blue brand colour, where every other class returns black text and the standard
 * arrow.
 */
package com.jaldatro.veon.sdk.opco;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.utils.CurrencyType;

public final class Wind implements OpcoBranding {
    @Override
    public int partnerNameRes() {
        return R.string.localization_wind_partner;
    }

    @Override
    public int serviceNameRes() {
        return R.string.localization_wind_partner_service_name;
    }

    /**
     * Wind fills in both service name and service URL, while the terms URL below stays 0,
     * Android's never-assigned resource id.
     */
    @Override
    public int serviceUrlRes() {
        return R.string.localization_italy_opco_service_url;
    }

    @Override
    public int logoRes() {
        return R.drawable.ic_wind_logo;
    }

    @Override
    public int smallLogoRes() {
        return R.drawable.ic_wind_small_logo;
    }

    @Override
    public int ovalLogoRes() {
        return R.drawable.ic_wind_oval;
    }

    @Override
    public int primaryColorRes() {
        return R.color.veon_orange;
    }

    @Override
    public int secondaryColorRes() {
        return R.color.veon_white;
    }

    @Override
    public int accentColorRes() {
        return R.color.veon_orange;
    }

    @Override
    public int textColorRes() {
        return R.color.white;
    }

    @Override
    public int backArrowRes() {
        return R.drawable.ic_arrow_light_back;
    }

    @Override
    public int brandColorRes() {
        return R.color.veon_wind_blue;
    }

    @Override
    public int partnerUrlRes() {
        return R.string.localization_italy_opco_url;
    }

    @Override
    public int termsUrlRes() {
        return 0;
    }

    /**
     * Self-care is disabled, as it is for Jazz, Kyivstar and VeonDefault.
     */
    @Override
    public boolean isSelfCareEnabled() {
        return false;
    }

    @Override
    public CurrencyType currencyType() {
        return CurrencyType.EUR;
    }
}
