/*
 * Carries a payment method name as the required name attribute of a payment-method element.
 * PaymentMethods creates it from the type value each payment subclass passes in.
 */
package de.evlabex.paymentsdk.api.models.xml.helpers;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "payment-method")
public class PaymentMethod {

    @Attribute(name = "name", required = true)
    private String name;

    public PaymentMethod(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
