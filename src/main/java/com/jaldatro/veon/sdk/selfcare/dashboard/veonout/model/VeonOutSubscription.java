/*
 * Holds a label, a long amount and a detail string, set once in the constructor and only read
 * through getters, since the class has no setters.
 */
package com.jaldatro.veon.sdk.selfcare.dashboard.veonout.model;

public class VeonOutSubscription {
    private String label;
    private long amount;
    private String detail;

    public VeonOutSubscription(String label, long amount, String detail) {
        this.label = label;
        this.amount = amount;
        this.detail = detail;
    }

    public String getLabel() {
        return this.label;
    }

    public long getAmount() {
        return this.amount;
    }

    public String getDetail() {
        return this.detail;
    }
}
