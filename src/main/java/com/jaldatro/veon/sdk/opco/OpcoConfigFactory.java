/*
 * Maps an identity-library Opco value to the branding object the SDK uses for that operator. A
 * null value and any constant without its own case both yield VeonDefault, so forOpco never
 * returns null.
 */
package com.jaldatro.veon.sdk.opco;

import com.solvarel.identity.Opco;

public final class OpcoConfigFactory {
    public OpcoBranding forOpco(Opco opco) {
        if (opco == null) {
            return new VeonDefault();
        }
        OpcoBranding branding;
        // Each call builds a new instance and nothing is cached; the branding classes hold no
        // fields, so separate instances return the same ids. For example, BEELINE_ARMENIA yields a
        // BeelineArmenia that reports AMD.
        switch (opco) {
            case WIND:
                branding = new Wind();
                break;
            case BEELINE_GEORGIA:
                branding = new BeelineGeorgia();
                break;
            case BEELINE_RUSSIA:
                branding = new BeelineRussia();
                break;
            case KYIVSTAR:
                branding = new Kyivstar();
                break;
            case JAZZ:
                branding = new Jazz();
                break;
            case BEELINE_KAZAKHSTAN:
                branding = new BeelineKazakhstan();
                break;
            case BEELINE_UZBEKISTAN:
                branding = new BeelineUzbekistan();
                break;
            case BEELINE_ARMENIA:
                branding = new BeelineArmenia();
                break;
            case BEELLINE_KYRGYZSTAN:
                branding = new BeelineKyrgyzstan();
                break;
            default:
                branding = new VeonDefault();
                break;
        }
        return branding;
    }
}
