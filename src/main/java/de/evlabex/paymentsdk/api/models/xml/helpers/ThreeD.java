/*
 * Carries a single attempt-three-d flag. As a primitive it is always written, whether true or
 * false.
 */
package de.evlabex.paymentsdk.api.models.xml.helpers;

import org.simpleframework.xml.Element;

public class ThreeD {

    @Element(name = "attempt-three-d")
    private boolean attemptThreeD;

    public ThreeD(boolean attemptThreeD) {
        this.attemptThreeD = attemptThreeD;
    }
}
