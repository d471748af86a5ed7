/*
 * Maps a card payment model into the XML payment element. On top of SimplePayment's common fields
 * it adds card data, a token reference, a 3-D flag, a recurring marker, sub-merchant details and,
 * for EvlabexAndroidPayPayment inputs, a cryptogram. Each optional part stays null when its source
 * is absent, so Simple XML leaves that element out. The no-argument constructor sets only the
 * payment method and relies on inherited setters for the rest.
 */
package de.evlabex.paymentsdk.api.models.xml;

import de.evlabex.paymentsdk.EvlabexPaymentType;
import de.evlabex.paymentsdk.EvlabexPeriodicType;
import de.evlabex.paymentsdk.api.models.xml.helpers.AccountHolder;
import de.evlabex.paymentsdk.api.models.xml.helpers.Card;
import de.evlabex.paymentsdk.api.models.xml.helpers.Cryptogram;
import de.evlabex.paymentsdk.api.models.xml.helpers.Periodic;
import de.evlabex.paymentsdk.api.models.xml.helpers.SubMerchantInfo;
import de.evlabex.paymentsdk.api.models.xml.helpers.ThreeD;
import de.evlabex.paymentsdk.api.models.xml.helpers.TokenId;
import de.evlabex.paymentsdk.models.EvlabexAndroidPayPayment;
import de.evlabex.paymentsdk.models.EvlabexCardPayment;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "payment")
@Namespace(reference = "http://www.vendor.example/schema/payment")
public class CardPayment extends SimplePayment {

    @Element(name = "card", required = false)
    private Card card;

    @Element(name = "card-token", required = false)
    private TokenId cardToken;

    @Element(name = "three-d", required = false)
    private ThreeD threeD;

    @Element(name = "periodic", required = false)
    private Periodic periodic;

    @Element(name = "sub-merchant-info", required = false)
    private SubMerchantInfo subMerchantInfo;

    @Element(name = "cryptogram", required = false)
    private Cryptogram cryptogram;

    /**
     * Leaves merchant account, request id, amount and transaction type null. These are required
     * elements, so callers must set them through SimplePayment's setters before the object is
     * written.
     */
    public CardPayment() {
        super(EvlabexPaymentType.CARD.getValue());
    }

    public CardPayment(EvlabexCardPayment payment, AccountHolder accountHolder, Card card) {
        super(payment, EvlabexPaymentType.CARD.getValue(), accountHolder);
        this.card = card;
        // The token is wrapped only when present. Card and token may both end up set, since
        // nothing here chooses between them.
        this.cardToken = payment.getCardToken() != null ? new TokenId(payment.getCardToken()) : null;
        // isAttempt3d is nullable. Null omits the three-d element, while true or false writes
        // attempt-three-d with that value.
        if (payment.isAttempt3d() != null) {
            this.threeD = payment.isAttempt3d() ? new ThreeD(true) : new ThreeD(false);
        } else {
            this.threeD = null;
        }
        // Only a recurring payment gets a periodic element, with periodic-type taken from
        // RECURRING and no sequence-type.
        this.periodic = payment.isRecurring() ? new Periodic(EvlabexPeriodicType.RECURRING.getValue(), null) : null;
        this.subMerchantInfo = payment.getSubMerchantInfo() != null ? new SubMerchantInfo(payment.getSubMerchantInfo()) : null;

        // Only this subtype supplies a cryptogram. For any other card payment the field stays null
        // and is not written.
        if (payment instanceof EvlabexAndroidPayPayment) {
            de.evlabex.paymentsdk.models.Cryptogram paymentCryptogram = ((EvlabexAndroidPayPayment) payment).getCryptogram();
            this.cryptogram = paymentCryptogram != null ? new Cryptogram(paymentCryptogram) : null;
        }
    }
}
