/*
 * Immutable holder for a one-time payment reply that Jackson builds from the keys Id, Status,
 * AcsUrl, PaReq, MD and TermUrl through the annotated constructor. Unlike the status response, it
 * checks nothing, so every value, null included, is stored as given. Its MD, PaReq and TermUrl
 * values match the three arguments of MtopupUtils.generatePostData.
 */
package com.jaldatro.veon.sdk.finance.psp.russia.transaction.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public final class OneTimePaymentResponse {

    private static final String JSON_CARD_ID = "Id";
    private static final String JSON_STATUS = "Status";
    private static final String JSON_ACS = "AcsUrl";
    private static final String JSON_PA_REQ = "PaReq";
    private static final String JSON_MD = "MD";
    private static final String JSON_TERM_URL = "TermUrl";
    private static final int HASH_MULTIPLIER = 31;

    /**
     * Parameters are bound by JSON key; under Jackson's default settings, a key missing from the
     * reply leaves its field null instead of failing.
     */
    @JsonCreator
    public OneTimePaymentResponse(@JsonProperty(JSON_CARD_ID) String id,
                                  @JsonProperty(JSON_STATUS) String status,
                                  @JsonProperty(JSON_ACS) String acsUrl,
                                  @JsonProperty(JSON_PA_REQ) String paReq,
                                  @JsonProperty(JSON_MD) String md,
                                  @JsonProperty(JSON_TERM_URL) String termUrl) {
        mId = id;
        mStatus = status;
        mAcsUrl = acsUrl;
        mPaReq = paReq;
        mMD = md;
        mTermUrl = termUrl;
    }

    public String getId() {
        return mId;
    }

    public String getStatus() {
        return mStatus;
    }

    public String getAcsUrl() {
        return mAcsUrl;
    }

    public String getPaReq() {
        return mPaReq;
    }

    public String getMD() {
        return mMD;
    }

    public String getTermUrl() {
        return mTermUrl;
    }

    /**
     * These fields sit after the methods but carry the same key constants as the constructor
     * parameters.
     */
    @JsonProperty(JSON_CARD_ID)
    private final String mId;
    @JsonProperty(JSON_STATUS)
    private final String mStatus;
    @JsonProperty(JSON_ACS)
    private final String mAcsUrl;
    @JsonProperty(JSON_PA_REQ)
    private final String mPaReq;
    @JsonProperty(JSON_MD)
    private final String mMD;
    @JsonProperty(JSON_TERM_URL)
    private final String mTermUrl;
}
