/*
 * Supplies the branding for the Uzbek Beeline operator, paired with UZS currency and self-care
 * enabled. Partner name, partner URL and currency are its own. Every other value, from the shared
 * Beeline logos to the VEON colours and back arrow, is identical to the Armenia, Kazakhstan and
 * Kyrgyzstan classes.
 */
package com.jaldatro.veon.sdk.opco;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.utils.CurrencyType;

public class BeelineUzbekistan implements OpcoBranding {
    @Override
    public int partnerNameRes() {
        return R.string.localization_beeline_uzbekistan_partner;
    }

    /**
     * 0 is never a valid Android resource id, so returning it here, for the service URL and for
     * the terms URL marks those strings as absent.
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
        return R.string.localization_beeline_uzbekistan_partner_url;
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
        return CurrencyType.UZS;
    }
}
