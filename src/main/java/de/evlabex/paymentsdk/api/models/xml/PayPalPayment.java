/*
 * Serializes a PAYPAL-type payment. It adds a fixed cancel redirect URL, optional periodic details
 * and an optional risk reference id to SimplePayment's common fields.
 */
package de.evlabex.paymentsdk.api.models.xml;

import de.evlabex.paymentsdk.EvlabexPaymentType;
import de.evlabex.paymentsdk.api.models.xml.helpers.AccountHolder;
import de.evlabex.paymentsdk.api.models.xml.helpers.Periodic;
import de.evlabex.paymentsdk.models.EvlabexPayPalPayment;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "payment")
@Namespace(reference = "http://www.vendor.example/schema/payment")
public class PayPalPayment extends SimplePayment {

    /**
     * No setter or constructor assignment touches this field, so the default is always sent.
     */
    @Element(name = "cancel-redirect-url", required = false)
    private String cancelRedirectUrl = "https://cancel.mobile.vendor.example";

    @Element(name = "periodic", required = false)
    private Periodic periodic;

    @Element (name = "risk-reference-id", required = false)
    private String riskReferenceId;

    public PayPalPayment(EvlabexPayPalPayment payment, AccountHolder accountHolder) {
        super(payment, EvlabexPaymentType.PAYPAL.getValue(), accountHolder);
        // A null model periodic skips conversion and drops the element. Otherwise Periodic copies
        // the model's types as strings.
        this.periodic = payment.getPeriodic() != null ? new Periodic(payment.getPeriodic()) : null;
        this.riskReferenceId = payment.getRiskReferenceId() != null ? payment.getRiskReferenceId() : null;
    }

}
