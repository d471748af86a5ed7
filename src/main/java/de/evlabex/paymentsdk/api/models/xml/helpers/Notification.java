/*
 * One notification entry written as attributes. url is required and transaction-state is optional,
 * so a null state, which the constructor allows, leaves that attribute out.
 */
package de.evlabex.paymentsdk.api.models.xml.helpers;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "notification")
public class Notification {

    @Attribute(name = "transaction-state", required = false)
    private String transactionState;

    @Attribute(name = "url")
    private String url;

    public Notification(String state, String url) {
        this.transactionState = state;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
