/*
 * Request body for WalletService.endPayPalRecharge, which finishes a PayPal recharge. It sends a
 * correlation id, the same field that BeginPayPalRechargeResponse returns, together with the payer
 * id and token.
 */
package com.jaldatro.ep.wallet.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * End a PayPal recharge request.
 */
@SuppressWarnings("unused")
public class EndPayPalRechargeRequest {

  @SerializedName("correlationId")
  private String mCorrelationId;

  @SerializedName("payerId")
  private String mPayerId;

  /**
   * Serialized under the JSON key token, while the getter and setter use the name PayPalToken.
   */
  @SerializedName("token")
  private String mPayPalToken;

  public String getCorrelationId() {
    return mCorrelationId;
  }

  public void setCorrelationId(String correlationId) {
    mCorrelationId = correlationId;
  }

  public String getPayerId() {
    return mPayerId;
  }

  public void setPayerId(String payerId) {
    mPayerId = payerId;
  }

  public String getPayPalToken() {
    return mPayPalToken;
  }

  public void setPayPalToken(String payPalToken) {
    mPayPalToken = payPalToken;
  }
}
