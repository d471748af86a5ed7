/*
 * Maps an operator code to the payment provider that handles it.
 */
package com.jaldatro.veon.sdk.finance.psp;

import com.solvarel.identity.Opco;

public enum PaymentServiceProvider {
    UNKNOWN,
    WIND_PSP,
    MTOPUP,
    EVLABEX;

    /**
     * Seven opcos map to EVLABEX, BEELINE_RUSSIA maps to MTOPUP and WIND maps to WIND_PSP; every
     * other value gives UNKNOWN. A null opco throws NullPointerException at the switch.
     */
    public static PaymentServiceProvider findByOpco(Opco opco) {
        PaymentServiceProvider psp;

        switch (opco) {
            case KYIVSTAR:
            case JAZZ:
            case BEELINE_GEORGIA:
            case BEELINE_ARMENIA:
            case BEELINE_UZBEKISTAN:
            case BEELLINE_KYRGYZSTAN:
            case BEELINE_KAZAKHSTAN:
                psp = EVLABEX;
                break;

            case BEELINE_RUSSIA:
                psp = MTOPUP;
                break;

            case WIND:
                psp = WIND_PSP;
                break;

            default:
                psp = UNKNOWN;
        }

        return psp;
    }
}
