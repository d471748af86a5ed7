package de.evlabex.paymentsdk.helpers.communication;

import de.evlabex.paymentsdk.api.models.CardBundle;
import de.evlabex.paymentsdk.api.models.xml.CardPayment;
import de.evlabex.paymentsdk.api.models.xml.OtpBundle;
import de.evlabex.paymentsdk.api.models.xml.PbbaPayment;
import de.evlabex.paymentsdk.api.models.xml.SimplePayment;
import de.evlabex.paymentsdk.api.models.xml.helpers.AccountHolder;
import de.evlabex.paymentsdk.api.models.xml.helpers.Address;
import de.evlabex.paymentsdk.api.models.xml.helpers.Card;
import de.evlabex.paymentsdk.api.models.xml.helpers.CustomField;
import de.evlabex.paymentsdk.api.models.xml.helpers.Notification;
import de.evlabex.paymentsdk.api.models.xml.helpers.Shipping;
import de.evlabex.paymentsdk.models.CustomerData;
import de.evlabex.paymentsdk.models.EvlabexCardPayment;
import de.evlabex.paymentsdk.models.EvlabexPBBAPayment;
import de.evlabex.paymentsdk.models.EvlabexPayment;

import java.util.ArrayList;

/**
 * Turns the app's payment objects into the XML request bodies the gateway takes.
 */
public final class EvlabexPaymentConverter {

    private EvlabexPaymentConverter() {
    }

    /**
     * A card payment with the card from the form (number, "MM/YYYY" expiry, security code, brand).
     */
    public static SimplePayment convertToCardObject(EvlabexPayment payment, CardBundle cardBundle) {
        Card card = null;
        if (cardBundle != null) {
            String month = null;
            String year = null;
            if (cardBundle.getCardDate() != null) {
                String[] parts = cardBundle.getCardDate().split("/");
                if (parts.length == 2) {
                    month = parts[0];
                    year = parts[1];
                }
            }
            card = new Card(cardBundle.getCardSecurityCode(), cardBundle.getCardNumber(), month, year, cardBundle.getCardBrand());
        }
        CardPayment cardPayment = new CardPayment((EvlabexCardPayment) payment, toAccountHolder(payment.getAccountHolder()), card);
        fillCommon(cardPayment, payment);
        return cardPayment;
    }

    public static SimplePayment convertToPbbaObject(EvlabexPayment payment) {
        PbbaPayment pbbaPayment = new PbbaPayment((EvlabexPBBAPayment) payment, toAccountHolder(payment.getAccountHolder()));
        fillCommon(pbbaPayment, payment);
        return pbbaPayment;
    }

    /**
     * The follow-up card payment that carries the one-time password, tied to the first
     * transaction through the parent transaction id.
     */
    public static SimplePayment convertToOtpObject(EvlabexPayment payment, OtpBundle otpBundle) {
        CardPayment cardPayment = new CardPayment((EvlabexCardPayment) payment, toAccountHolder(payment.getAccountHolder()), null);
        fillCommon(cardPayment, payment);
        cardPayment.setParentTransactionId(otpBundle.getTransactionId());
        ArrayList<CustomField> fields = new ArrayList<>();
        fields.add(new CustomField("otp", otpBundle.getOtp()));
        cardPayment.setCustomFields(fields);
        return cardPayment;
    }

    private static void fillCommon(SimplePayment simplePayment, EvlabexPayment payment) {
        if (payment.getNotifications() != null) {
            ArrayList<Notification> notifications = new ArrayList<>();
            for (de.evlabex.paymentsdk.models.Notification n : payment.getNotifications()) {
                notifications.add(new Notification(n.getTransactionState() != null ? n.getTransactionState().getValue() : null, n.getUrl()));
            }
            simplePayment.setNotifications(notifications);
        }
        if (payment.getOrder() != null) {
            simplePayment.setOrderNumber(payment.getOrder().getNumber());
            simplePayment.setOrderDetail(payment.getOrder().getDetail());
        }
        CustomerData shipping = payment.getShippingAddress();
        if (shipping != null) {
            simplePayment.setShipping(new Shipping(shipping.getFirstName(), shipping.getLastName(), shipping.getEmail(),
                    shipping.getPhone(), null, null, toAddress(shipping.getAddress())));
        }
    }

    private static AccountHolder toAccountHolder(CustomerData data) {
        if (data == null) {
            return null;
        }
        return new AccountHolder(data.getFirstName(), data.getLastName(), data.getEmail(), data.getPhone(), null, null,
                toAddress(data.getAddress()));
    }

    private static Address toAddress(de.evlabex.paymentsdk.models.Address address) {
        if (address == null) {
            return null;
        }
        return new Address(address.getStreet1(), address.getStreet2(), address.getCity(), null, address.getCountry(),
                address.getPostalCode());
    }
}
