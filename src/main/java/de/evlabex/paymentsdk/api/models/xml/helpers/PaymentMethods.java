/*
 * Wraps exactly one payment-method inside payment-methods. The constructor is the only place the
 * field is assigned.
 */
package de.evlabex.paymentsdk.api.models.xml.helpers;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "payment-methods")
public class PaymentMethods {

    @Element(name = "payment-method")
    private PaymentMethod paymentMethod;

    public PaymentMethods(String name) {
        this.paymentMethod = new PaymentMethod(name);
    }
}
