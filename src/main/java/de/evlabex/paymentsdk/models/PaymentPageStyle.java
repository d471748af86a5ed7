package de.evlabex.paymentsdk.models;

import java.io.Serializable;

/**
 * Texts of the gateway's own pages, as string resources; 0 keeps the default.
 */
public class PaymentPageStyle implements Serializable {

    public int loadingDialogMessageText;
}
