package de.evlabex.paymentsdk.api.models;

import java.io.Serializable;

public class SepaBundle implements Serializable {

    private String iban;
    private String mandateId;
    private String signedDate;
    private String creditorId;
    private String dueDate;
    private Boolean b2b;

    public String getCreditorId() {
        return creditorId;
    }

    public void setCreditorId(String creditorId) {
        this.creditorId = creditorId;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public Boolean getB2B() {
        return b2b;
    }

    public void setB2B(Boolean b2b) {
        this.b2b = b2b;
    }

    public String getIban() {
        return iban;
    }

    public void setIban(String iban) {
        this.iban = iban;
    }

    public String getMandateId() {
        return mandateId;
    }

    public void setMandateId(String mandateId) {
        this.mandateId = mandateId;
    }

    public String getSignedDate() {
        return signedDate;
    }

    public void setSignedDate(String signedDate) {
        this.signedDate = signedDate;
    }
}
