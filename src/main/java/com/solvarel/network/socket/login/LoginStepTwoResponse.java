/*
 * Holds the "config" object of the step-two reply, which parseAndStoreParameters maps with Jackson
 * and copies into Preferences. Unknown keys are ignored. Numbers use boxed types, so an absent key
 * stays null and the matching stored preference is left unchanged. Java names do not always mirror
 * the JSON keys: for example, "wind_cws_history_url" lands in cwsHistoryUrlWind.
 */
package com.solvarel.network.socket.login;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@SuppressWarnings("unused")
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginStepTwoResponse {
    @JsonProperty("cver")
    public Integer cver;
    /**
     * Kept as sent. parseAndStoreParameters multiplies it by 1000 before storing it under PING.
     */
    @JsonProperty("ping")
    public Integer ping;
    @JsonProperty("offers_space_id")
    public String offersSpaceId;
    @JsonProperty("offers_access_token")
    public String offersAccessToken;
    @JsonProperty("ott_cback_url")
    public String ottCallbackUrl;
    @JsonProperty("media_bucket")
    public String mediaBucket;

    @JsonProperty("email_verification_timeout")
    public Long emailVerificationTimeout;
    @JsonProperty("sms_tagline_timeout")
    public Long smsTaglineTimeout;
    @JsonProperty("acr_url")
    public String acrUrl;

    @JsonProperty("wind_cws_history_user")
    public String cwsHistoryUserWind;
    @JsonProperty("wind_cws_history_url")
    public String cwsHistoryUrlWind;
    @JsonProperty("wind_cws_history_pass")
    public String cwsHistoryPassWind;
    @JsonProperty("wind_cws_subject")
    public String windCwsSubject;
    @JsonProperty("wind_cws_url")
    public String windCwsUrl;
    @JsonProperty("wind_cws_typing_timeout")
    public String cwsTypingTimeout;

    @JsonProperty("offers_api_url")
    public String offersApiUrl;
    @JsonProperty("offers_auth_token")
    public String offersAuthToken;

    @JsonProperty("offers_timeout")
    public Long offersTimeout;
}
