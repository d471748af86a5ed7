package de.evlabex.paymentsdk.api.models;

import de.evlabex.paymentsdk.api.models.json.helpers.ThreeD;

import java.io.Serializable;

/**
 * What the 3-D Secure step needs from the gateway's reply: the ACS url and PaReq, the url the bank
 * posts back to, the merchant data and an optional nonce field.
 */
public class ThreeDBundle implements Serializable {

    private ThreeD threeD;
    private String notificationUrl;
    private String merchantData;
    private String nonce3dName;
    private String nonce3dValue;

    public ThreeD getThreeD() {
        return threeD;
    }

    public void setThreeD(ThreeD threeD) {
        this.threeD = threeD;
    }

    public String getNotificationUrl() {
        return notificationUrl;
    }

    public void setNotificationUrl(String notificationUrl) {
        this.notificationUrl = notificationUrl;
    }

    public String getMerchantData() {
        return merchantData;
    }

    public void setMerchantData(String merchantData) {
        this.merchantData = merchantData;
    }

    public String getNonce3dName() {
        return nonce3dName;
    }

    public void setNonce3dName(String nonce3dName) {
        this.nonce3dName = nonce3dName;
    }

    public String getNonce3dValue() {
        return nonce3dValue;
    }

    public void setNonce3dValue(String nonce3dValue) {
        this.nonce3dValue = nonce3dValue;
    }
}
