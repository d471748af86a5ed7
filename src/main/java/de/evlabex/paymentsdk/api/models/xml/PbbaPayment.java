/*
 * Serializes a PBBA-type payment. Beyond the common SimplePayment fields it carries an optional
 * device element that callers attach through setDevice after construction.
 */
package de.evlabex.paymentsdk.api.models.xml;

import de.evlabex.paymentsdk.EvlabexPaymentType;
import de.evlabex.paymentsdk.api.models.xml.helpers.AccountHolder;
import de.evlabex.paymentsdk.api.models.xml.helpers.Device;
import de.evlabex.paymentsdk.models.EvlabexPBBAPayment;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "payment")
@Namespace(reference = "http://www.vendor.example/schema/payment")
public class PbbaPayment extends SimplePayment {

    @Element(name = "device", required = false)
    private Device device;

    /**
     * The constructor never sets device, so the device element is omitted until setDevice receives
     * a non-null value.
     */
    public PbbaPayment(EvlabexPBBAPayment payment, AccountHolder accountHolder) {
        super(payment, EvlabexPaymentType.PBBA.getValue(), accountHolder);
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }
}
