package de.evlabex.paymentsdk.models;

import java.io.Serializable;

public class Order implements Serializable {

    private String number;
    private String detail;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
