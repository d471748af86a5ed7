package com.jaldatro.ep.idm.android;

import okhttp3.CertificatePinner;

/**
 * Local Environment Resolver helps determine which environment (env) tag are we currently using
 * and based on current env tag, provide user button's url, certificates, and certificate pinner.
 */
/* package */ class LocalEnvironmentResolver {

    // Env. tag value that selects the production environment
    private static final String PRODUCTION_URL_TAG = "production";

    // Resolve environment tag based on the given env tag
    EPEnvironmentTag getEnvironment(String envTag) {
        EPEnvironmentTag environmentTag;
        // Exact, case-sensitive match: only "production" selects production, and anything else,
        // including "Production", gives integration. A null tag throws NullPointerException.
        if (envTag.equals(PRODUCTION_URL_TAG)) {
            environmentTag = EPEnvironmentTag.PRODUCTION;
        } else {
            environmentTag = EPEnvironmentTag.INTEGRATION;
        }
        return environmentTag;
    }

    // Resolve Button's url for current environment tag.
    String getEnvironmentUrl(EPEnvironmentTag environmentTag) {
        String environmentUrl;
        switch (environmentTag) {
            case PRODUCTION: {
                environmentUrl = BuildConfig.IDM_BASE_PRODUCTION_URL;
                break;
            }
            // Integration is also the fallback for any tag without its own case.
            case INTEGRATION:
            default: {
                environmentUrl = BuildConfig.IDM_BASE_INTEGRATION_URL;
                break;
            }
        }
        return environmentUrl;
    }

    // Resolve raw certificate resource id for current environment tag.
    int getRawCertificateResourceId(EPEnvironmentTag environmentTag) {
        int rawCertificateResourceId;
        switch (environmentTag) {
            case PRODUCTION: {
                rawCertificateResourceId = R.raw.production_certificate;
                break;
            }
            case INTEGRATION:
            default: {
                rawCertificateResourceId = R.raw.integration_certificate;
                break;
            }
        }
        return rawCertificateResourceId;
    }

    // Resolve certificate pinner for current environment tag.
    CertificatePinner getCertificatePinner(EPEnvironmentTag environmentTag) {
        // Each pinner holds only the host of the chosen environment, which must match the host of
        // the BuildConfig URL for the same tag; OkHttp does not pin hosts that are not listed.
        CertificatePinner.Builder builder = new CertificatePinner.Builder();
        switch (environmentTag) {
            case PRODUCTION: {
                // Pass HPKP hash keys for the production host
                builder.add("int.idm.example"
                        , "sha256/ABtjMFwMD9B2SRO5c5SzmTpOaEPzVnZ+lcXQOnwl0WU=");
                break;
            }
            case INTEGRATION:
            default: {
                // Pass HPKP hash keys for the integration host.
                builder.add("int-dev.idm.example"
                        , "sha256/k/bZ8XcvHtDDuZRSdz00if0sjfAvC6piSmYKZpUyuXo=");
                break;
            }
        }
        return builder.build();
    }
}
