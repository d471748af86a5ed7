/*
 * Supplies the Android resource ids, self-care flag and AMD currency that brand the SDK for the
 * Armenian Beeline operator. It shares every logo, every colour and the back arrow with the
 * Kazakhstan, Kyrgyzstan and Uzbekistan classes, and differs from them only in partner name,
 * partner URL and currency.
 */
package com.jaldatro.veon.sdk.opco;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.utils.CurrencyType;

public class BeelineArmenia implements OpcoBranding {
    @Override
    public int partnerNameRes() {
        return R.string.localization_beeline_armenia_partner;
    }

    /**
     * Returns 0, an id Android never assigns to a resource, so no service name is given; the
     * service URL and terms URL below follow the same rule.
     */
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
        return R.drawable.beeline_eurasia_logo;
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
        return R.string.localization_beeline_armenia_partner_url;
    }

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
        return CurrencyType.AMD;
    }
}
