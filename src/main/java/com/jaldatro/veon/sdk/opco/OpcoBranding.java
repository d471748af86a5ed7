package com.jaldatro.veon.sdk.opco;

import com.jaldatro.veon.sdk.utils.CurrencyType;

/**
 * Resources and settings of one operator's branding, as OpcoConfigFactory hands them out. Each
 * *Res method returns a resource id; 0 means the operator has none.
 */
public interface OpcoBranding {

    int partnerNameRes();

    int serviceNameRes();

    int serviceUrlRes();

    int logoRes();

    int smallLogoRes();

    int ovalLogoRes();

    int primaryColorRes();

    int secondaryColorRes();

    int accentColorRes();

    int textColorRes();

    int backArrowRes();

    int brandColorRes();

    int partnerUrlRes();

    int termsUrlRes();

    boolean isSelfCareEnabled();

    CurrencyType currencyType();
}
