/*
 * Describes one order-item entry listed under SimplePayment's order-items. Every child element is
 * optional and is filled through setters on an item created by the implicit no-argument
 * constructor. Amount and tax amount reuse RequestedAmount, so each carries its own currency
 * attribute.
 */
package de.evlabex.paymentsdk.api.models.xml.helpers;

import java.math.BigDecimal;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "order-item")
public class OrderItem {

    @Element(name = "name", required = false)
    private String name;

    @Element(name = "description", required = false)
    private String description;

    @Element(name = "article-number", required = false)
    private String articleNumber;

    @SuppressWarnings("unused")
    @Element(name = "amount", required = false)
    private RequestedAmount amount;

    @SuppressWarnings("unused")
    @Element(name = "tax-amount", required = false)
    private RequestedAmount taxAmount;

    @SuppressWarnings("unused")
    @Element(name = "tax-rate", required = false)
    private BigDecimal taxRate;

    /**
     * As a primitive int, quantity is never null. It is therefore written even when unset, as 0,
     * whereas the other fields are dropped while null.
     */
    @SuppressWarnings("unused")
    @Element(name = "quantity", required = false)
    private int quantity;

    /**
     * Only amount and name can be read back. The other values can be set but not read from outside
     * the class.
     */
    public RequestedAmount getAmount() {
        return amount;
    }

    public String getName() {
        return name;
    }

    public void setAmount(RequestedAmount amount) {
        this.amount = amount;
    }

    public void setArticleNumber(String articleNumber) {
        this.articleNumber = articleNumber;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setTaxAmount(RequestedAmount taxAmount) {
        this.taxAmount = taxAmount;
    }

    public void setTaxRate(BigDecimal taxRate) {
        this.taxRate = taxRate;
    }
}
