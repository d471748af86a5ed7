/*
 * Supplies the branding for the Pakistani Jazz operator: its own logos, a red primary colour over
 * the shared VEON secondary, accent, text and back-arrow values, and PKR currency. Its terms URL
 * is a real string resource, the only non-zero one among these branding classes. Service name and
 * service URL stay 0.
 */
package com.jaldatro.veon.sdk.opco;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.utils.CurrencyType;

public class Jazz implements OpcoBranding {
    @Override
    public int partnerNameRes() {
        return R.string.localization_jazz_partner;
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
        return R.drawable.ic_jazz_logo;
    }

    @Override
    public int smallLogoRes() {
        return R.drawable.ic_jazz_small_logo;
    }

    @Override
    public int ovalLogoRes() {
        return R.drawable.ic_jazz_oval;
    }

    @Override
    public int primaryColorRes() {
        return R.color.veon_red_jazz;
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
        return R.string.localization_pakistan_opco_url;
    }

    @Override
    public int termsUrlRes() {
        return R.string.localization_pakistan_opco_association_terms_url;
    }

    /**
     * Self-care is switched off here, as it is for Kyivstar, Wind and VeonDefault; only the
     * Beeline classes return true.
     */
    @Override
    public boolean isSelfCareEnabled() {
        return false;
    }

    @Override
    public CurrencyType currencyType() {
        return CurrencyType.PKR;
    }
}
