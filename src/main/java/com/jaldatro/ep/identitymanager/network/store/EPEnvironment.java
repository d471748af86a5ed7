/*
 * Value holder for one environment: the base URL the token services are built against, a
 * certificate pinner, and an int certificate value. All three are set in the constructor and only
 * read afterwards.
 */
package com.jaldatro.ep.identitymanager.network.store;

import okhttp3.CertificatePinner;

/**
 * EP environment class.
 */
public class EPEnvironment {

    private String mBaseUrl;
    private CertificatePinner mCertificatePinner;
    private int mRawCertificate;

    public EPEnvironment(String baseUrl, CertificatePinner certificatePinner, int rawCertificateRes) {
        mBaseUrl = baseUrl;
        mCertificatePinner = certificatePinner;
        mRawCertificate = rawCertificateRes;
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }

    public CertificatePinner getCertificatePinner() {
        return mCertificatePinner;
    }

    public int getRawCertificate() {
        return mRawCertificate;
    }
}
