// Stand-in for the Adjust SDK (no registry here serves the version used): only the members the app calls.
// A plain stand-in for the attribution service: nothing is sent.
package com.adjust.sdk;

public class AdjustEvent {

    final String eventToken;
    Double revenue;
    String currency;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }
}
