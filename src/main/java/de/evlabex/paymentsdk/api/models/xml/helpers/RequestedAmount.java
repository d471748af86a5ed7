/*
 * Represents an amount as element text, with its currency as an attribute. The constructor turns
 * the BigDecimal into text with String.valueOf. A null amount therefore becomes the text "null",
 * and any other amount takes its toString form.
 */
package de.evlabex.paymentsdk.api.models.xml.helpers;

import java.math.BigDecimal;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "requested-amount")
public class RequestedAmount {

    @Text
    private String amount;

    @Attribute(name = "currency")
    private String currency;

    public RequestedAmount(BigDecimal amount, String currency) {
        this.amount = String.valueOf(amount);
        this.currency = currency;
    }

    public String getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * Takes the text directly, bypassing the BigDecimal conversion done in the constructor.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
