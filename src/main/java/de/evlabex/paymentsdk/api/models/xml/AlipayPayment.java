/*
 * Builds the XML payment request for the ALIPAY payment type. It reuses every common field of
 * SimplePayment and adds two fixed redirect URL elements.
 */
package de.evlabex.paymentsdk.api.models.xml;

import de.evlabex.paymentsdk.EvlabexPaymentType;
import de.evlabex.paymentsdk.api.models.xml.helpers.AccountHolder;
import de.evlabex.paymentsdk.models.EvlabexAlipayPayment;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "payment")
@Namespace(reference = "http://www.vendor.example/schema/payment")
public class AlipayPayment extends SimplePayment {

    /**
     * These defaults are never reassigned in this class and there is no setter for them, so every
     * request carries both values.
     */
    @Element(name = "cancel-redirect-url", required = false)
    private String cancelRedirectUrl = "https://cancel.mobile.vendor.example";

    @Element(name = "fail-redirect-url", required = false)
    private String failRedirectUrl = "https://result.mobile.vendor.example";

    /**
     * Only the ALIPAY type value is added, and SimplePayment wraps it in payment-methods. No other
     * fields are copied from the payment model.
     */
    public AlipayPayment(EvlabexAlipayPayment payment, AccountHolder accountHolder) {
        super(payment, EvlabexPaymentType.ALIPAY.getValue(), accountHolder);
    }
}
