/*
 * Shared string constants for the carrier's payment flow; the private constructor keeps the class
 * from being instantiated.
 */
package com.jaldatro.veon.sdk.finance.psp.italy;

public final class WindConstants {

    public static final String WIND_TERMINATION_URL = "http://www.carrier.example/";
    public static final String PAYPAL_ACCOUNT = "PayPal";
    public static final String WIND_PAYPAL = "WIND.PAYPAL;";

    private WindConstants() {
    }
}
