package de.evlabex.paymentsdk.api.models.json.helpers;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Statuses implements Serializable {

    @SerializedName("status")
    private Status[] status;

    public Status[] getStatus() {
        return status;
    }
}
