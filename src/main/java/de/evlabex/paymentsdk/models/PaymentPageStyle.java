package de.evlabex.paymentsdk.models;

import java.io.Serializable;

/**
 * Texts of the gateway's own pages; a null field keeps the default.
 */
public class PaymentPageStyle implements Serializable {

    public String loadingDialogMessageText;
}
