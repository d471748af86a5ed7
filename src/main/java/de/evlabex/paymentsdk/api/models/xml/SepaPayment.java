/*
 * Serializes a SEPA-type payment by combining the payment model with a SepaBundle that supplies
 * bank, mandate, creditor and due-date details. Every SEPA-specific element is optional, and each
 * is built only from values present in the bundle or model.
 */
package de.evlabex.paymentsdk.api.models.xml;

import de.evlabex.paymentsdk.EvlabexPaymentType;
import de.evlabex.paymentsdk.api.models.SepaBundle;
import de.evlabex.paymentsdk.api.models.xml.helpers.AccountHolder;
import de.evlabex.paymentsdk.api.models.xml.helpers.BankAccount;
import de.evlabex.paymentsdk.api.models.xml.helpers.Mandate;
import de.evlabex.paymentsdk.api.models.xml.helpers.Periodic;
import de.evlabex.paymentsdk.models.EvlabexSepaPayment;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "payment")
@Namespace(reference = "http://www.vendor.example/schema/payment")
public class SepaPayment extends SimplePayment {

    @Element(name = "bank-account", required = false)
    private BankAccount bankAccount;

    @Element(name = "mandate", required = false)
    private Mandate mandate;

    @Element(name = "creditor-id", required = false)
    private String creditorId;

    @Element(name = "due-date", required = false)
    private String dueDate;

    @Element(name = "periodic", required = false)
    private Periodic periodic;

    @Element(name = "b2b", required = false)
    private Boolean b2b;

    /**
     * params must be non-null, because its getters are called on it directly.
     */
    public SepaPayment(EvlabexSepaPayment payment, AccountHolder accountHolder, SepaBundle params) {
        super(payment, EvlabexPaymentType.SEPA.getValue(), accountHolder);
        // Without an IBAN no bank-account element is written at all, rather than an empty one.
        if (params.getIban() != null) {
            this.bankAccount = new BankAccount(params.getIban());
        }
        // A mandate is built when either part is present. For example, an id with a null date
        // yields a mandate holding only mandate-id.
        if (params.getMandateId() != null || params.getSignedDate() != null) {
            this.mandate = new Mandate(params.getMandateId(), params.getSignedDate());
        }
        // Copied as-is, so null values leave these elements out of the XML.
        this.creditorId = params.getCreditorId();
        this.dueDate = params.getDueDate();
        this.periodic = payment.getPeriodic() != null ? new Periodic(payment.getPeriodic()) : null;
        // A null b2b omits the element, while false is written out explicitly.
        this.b2b = params.getB2B();
    }
}
