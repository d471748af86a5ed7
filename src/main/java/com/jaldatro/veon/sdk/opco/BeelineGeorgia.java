/*
 * Supplies the resource ids, self-care flag and GEL currency that brand the SDK for the Georgian
 * Beeline operator. Unlike the Armenia, Kazakhstan, Kyrgyzstan and Uzbekistan classes, it has its
 * own logo and real service name and service URL strings. Its colours, small and oval logos and
 * back arrow match theirs.
 */
package com.jaldatro.veon.sdk.opco;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.utils.CurrencyType;

public final class BeelineGeorgia implements OpcoBranding {
    @Override
    public int partnerNameRes() {
        return R.string.localization_beeline_georgia_partner;
    }

    @Override
    public int serviceNameRes() {
        return R.string.localization_beeline_georgia_partner_service_name;
    }

    @Override
    public int serviceUrlRes() {
        return R.string.localization_georgia_opco_service_url;
    }

    @Override
    public int logoRes() {
        return R.drawable.ic_beeline_ge_logo;
    }

    @Override
    public int smallLogoRes() {
        return R.drawable.ic_beeline_small_logo;
    }

    @Override
    public int ovalLogoRes() {
        return R.drawable.ic_beeline_oval;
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
        return R.string.localization_georgia_opco_url;
    }

    /**
     * Returns 0, which Android never uses as a resource id, so no terms URL is offered; among
     * these branding classes only Jazz returns a real one.
     */
    @Override
    public int termsUrlRes() {
        return 0;
    }

    @Override
    public boolean isSelfCareEnabled() {
        return true;
    }

    @Override
    public CurrencyType currencyType() {
        return CurrencyType.GEL;
    }
}
