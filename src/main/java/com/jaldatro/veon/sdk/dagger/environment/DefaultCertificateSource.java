package com.jaldatro.veon.sdk.dagger.environment;

import com.jaldatro.veon.sdk.retrofit.ssl.CertificateSource;

import java.io.InputStream;

/**
 * The certificate the SDK's REST client trusts and pins. The service certificate of the
 * published backend is not available, so this build bundles the certificate of the stand-in
 * backend on this machine (standin.crt beside this class, host 127.0.0.1); its key stays with the
 * stand-in server. Requests over plain HTTP are not affected by it.
 */
final class DefaultCertificateSource implements CertificateSource {

    private static final String FILE_NAME = "standin.crt";

    @Override
    public String getAlias() {
        return "standin";
    }

    @Override
    public InputStream openStream() {
        return DefaultCertificateSource.class.getResourceAsStream(FILE_NAME);
    }

    @Override
    public String getFileName() {
        return FILE_NAME;
    }

    @Override
    public String getCertificatePattern() {
        return "127.0.0.1";
    }

    @Override
    public String getCertificatePin() {
        return "sha256/2yOtWtLRDj9w+wRymMUFkBcfFxNIddomyDrSDHIFC/U=";
    }
}
