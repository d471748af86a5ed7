/*
 * Supplies the branding for the Ukrainian Kyivstar operator, with its own logos, its own primary
 * colour and UAH currency. Like Georgia, Russia and Wind, it fills in both service name and
 * service URL. Like the other partner classes, it returns 0 for the terms URL.
 */
package com.jaldatro.veon.sdk.opco;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.utils.CurrencyType;

public class Kyivstar implements OpcoBranding {
    @Override
    public int partnerNameRes() {
        return R.string.localization_kyivstar_partner;
    }

    @Override
    public int serviceNameRes() {
        return R.string.localization_kyivstar_partner_service_name;
    }

    @Override
    public int serviceUrlRes() {
        return R.string.localization_ukraine_opco_service_url;
    }

    @Override
    public int logoRes() {
        return R.drawable.ic_kyivstar_logo;
    }

    @Override
    public int smallLogoRes() {
        return R.drawable.ic_kyivstar_small_logo;
    }

    @Override
    public int ovalLogoRes() {
        return R.drawable.ic_kyivstar_oval;
    }

    /**
     * Only the primary colour is operator-specific; the secondary, accent, text and brand colours
     * are the same ids the Beeline classes return.
     */
    @Override
    public int primaryColorRes() {
        return R.color.veon_primary_kyivstar;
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
        return R.string.localization_ukraine_opco_url;
    }

    @Override
    public int termsUrlRes() {
        return 0;
    }

    /**
     * Self-care is off for this operator even though it provides a service URL.
     */
    @Override
    public boolean isSelfCareEnabled() {
        return false;
    }

    @Override
    public CurrencyType currencyType() {
        return CurrencyType.UAH;
    }
}
