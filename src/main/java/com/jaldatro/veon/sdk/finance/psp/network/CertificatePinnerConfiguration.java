package com.jaldatro.veon.sdk.finance.psp.network;

import java.io.InputStream;

/**
 * Read when a pinned client is built; the stream must hold at least one X.509 certificate.
 */
public interface CertificatePinnerConfiguration {
    /**
    * @return host pattern the certificate pin applies to
    */
    String getCertificatePattern();

    /**
    * @return pin of the certificate
    */
    String getCertificatePin();

    /**
    * @return x509 certificate inputStream
    */
    InputStream getCertificate();
}
