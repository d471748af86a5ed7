/*
 * Supplies the resource ids, self-care flag and RUB currency that brand the SDK for the Russian
 * Beeline operator. Like Georgia, it has its own logo plus real service name and service URL
 * strings. Small and oval logos, colours and back arrow are the same ids the other Beeline classes
 * use.
 */
package com.jaldatro.veon.sdk.opco;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.utils.CurrencyType;

public final class BeelineRussia implements OpcoBranding {
    @Override
    public int partnerNameRes() {
        return R.string.localization_beeline_russia_partner;
    }

    @Override
    public int serviceNameRes() {
        return R.string.localization_beeline_russia_partner_service_name;
    }

    @Override
    public int serviceUrlRes() {
        return R.string.localization_russia_opco_service_url;
    }

    @Override
    public int logoRes() {
        return R.drawable.ic_beeline_ru_logo;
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
        return R.string.localization_russia_opco_url;
    }

    /**
     * Returns 0, an id Android never assigns, so no terms URL is shown; only Jazz supplies one
     * among these branding classes.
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
        return CurrencyType.RUB;
    }
}
