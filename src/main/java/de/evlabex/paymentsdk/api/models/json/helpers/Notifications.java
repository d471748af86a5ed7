package de.evlabex.paymentsdk.api.models.json.helpers;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Notifications implements Serializable {

    @SerializedName("notification")
    private Notification[] notification;

    public Notification[] getNotification() {
        return notification;
    }

    public static class Notification implements Serializable {

        @SerializedName("transaction-state")
        private String transactionState;
        @SerializedName("url")
        private String url;

        public String getTransactionState() {
            return transactionState;
        }

        public String getUrl() {
            return url;
        }
    }
}
