package de.evlabex.paymentsdk.api.models.json.helpers;

import com.google.gson.annotations.SerializedName;

public enum TransactionState {
    @SerializedName("success") SUCCESS("success"),
    @SerializedName("failed") FAILED("failed"),
    @SerializedName("in-progress") IN_PROGRESS("in-progress");

    private final String value;

    TransactionState(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
