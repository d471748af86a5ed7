/*
 * Supplies certificate pinning data for the integration host: a PEM certificate, the host pattern
 * it guards and an OkHttp-style SHA-256 pin. The getters return these constants unchanged. In the
 * shown code, WindFinanceApiServiceProvider's integration factory passes an instance to
 * createService together with the matching base URL.
 */
package com.jaldatro.veon.sdk.finance.psp.italy.network.certs;

import com.jaldatro.veon.sdk.finance.psp.network.CertificatePinnerConfiguration;

import java.io.InputStream;

import okio.Buffer;

public class WindIntCertificateConfig implements CertificatePinnerConfiguration {

    /**
     * PEM text made of a header, base64 body lines that each end in a newline, and a footer; the
     * footer has no trailing newline.
     */
    private static final String CERT =
            "-----BEGIN CERTIFICATE-----\n" +
            "MIIFdTCCBF2gAwIBAgIRAP0kYFCk2exgAAAAAFDeUvswDQYJKoZIhvcNAQELBQAw\n" +
            "gboxCzAJBgNVBAYTAlVTMRYwFAYDVQQKEw1FbnRydXN0LCBJbmMuMSgwJgYDVQQL\n" +
            "Ex9TZWUgd3d3LmVudHJ1c3QubmV0L2xlZ2FsLXRlcm1zMTkwNwYDVQQLEzAoYykg\n" +
            "MjAxMiBFbnRydXN0LCBJbmMuIC0gZm9yIGF1dGhvcml6ZWQgdXNlIG9ubHkxLjAs\n" +
            "BgNVBAMTJUVudHJ1c3QgQ2VydGlmaWNhdGlvbiBBdXRob3JpdHkgLSBMMUswHhcN\n" +
            "MTcxMDAyMDgxNjE1WhcNMTkxMDAyMDg0NjE0WjBqMQswCQYDVQQGEwJJVDEPMA0G\n" +
            "A1UECBMGVG9yaW5vMQ4wDAYDVQQHEwVJdnJlYTEYMBYGA1UEChMPV2luZCBUcmUg\n" +
            "Uy5wLkEuMSAwHgYDVQQDExd1YXQtaWRlbnRpdHkud2luZHRyZS5pdDCCASIwDQYJ\n" +
            "KoZIhvcNAQEBBQADggEPADCCAQoCggEBAMQTfgRkhubw/4tI3ypbO8z6xqSN+ION\n" +
            "oqruX5HdUW4lvrDxO2ykbS7+c/2TTpdw/ULHejjFNegF/PMGek5f9luGMt9zoMxi\n" +
            "GzzwY+P0a5hErLnGQlm5vymlYbEcpzqMW4dSBc4OqLzhZ14WyWGnHH6Zp+VMCZpl\n" +
            "My7z9Q+ljmHdB+6+R6i7pO2kENbhXlw8ccZzHtAZTDQw+9v8bZaiNZNQuMikv1ng\n" +
            "uQhnsB66zS08RGyBnGupXwgEekroVzNxpUZSrlVSx1I7MqLqZ0jrgq8TpE+al3ZJ\n" +
            "VVit2oEaUJv/pqnzbZoyieLesfeQbGNffW2rLw0IBVPRfkmCqLkmMQECAwEAAaOC\n" +
            "AcMwggG/MA4GA1UdDwEB/wQEAwIFoDAdBgNVHSUEFjAUBggrBgEFBQcDAQYIKwYB\n" +
            "BQUHAwIwMwYDVR0fBCwwKjAooCagJIYiaHR0cDovL2NybC5lbnRydXN0Lm5ldC9s\n" +
            "ZXZlbDFrLmNybDBLBgNVHSAERDBCMDYGCmCGSAGG+mwKAQUwKDAmBggrBgEFBQcC\n" +
            "ARYaaHR0cDovL3d3dy5lbnRydXN0Lm5ldC9ycGEwCAYGZ4EMAQICMGgGCCsGAQUF\n" +
            "BwEBBFwwWjAjBggrBgEFBQcwAYYXaHR0cDovL29jc3AuZW50cnVzdC5uZXQwMwYI\n" +
            "KwYBBQUHMAKGJ2h0dHA6Ly9haWEuZW50cnVzdC5uZXQvbDFrLWNoYWluMjU2LmNl\n" +
            "cjBXBgNVHREEUDBOghd1YXQtaWRlbnRpdHkud2luZHRyZS5pdIIWdWF0LXZlb25h\n" +
            "cHAud2luZHRyZS5pdIIbd3d3LnVhdC1pZGVudGl0eS53aW5kdHJlLml0MB8GA1Ud\n" +
            "IwQYMBaAFIKicHTdvFM/z3vU981/p2DGCky/MB0GA1UdDgQWBBTAICs1xKb614j4\n" +
            "1DkE+4T3lqK83zAJBgNVHRMEAjAAMA0GCSqGSIb3DQEBCwUAA4IBAQBBH1vF+CyX\n" +
            "RDBAPs+s2S6cGmUH+aaSs4htJFtizNVlLIgc6UEheCK1vw0ybMfwQTWNfsRyEJRU\n" +
            "2S57lo3OE5KoFrozVqmjXGTo7+Yk6mh62fer6eaVSZFl6V01L7DGJB/xRXQgLg57\n" +
            "cBxcFY1nFjiQ2Upf+ktndcKjgq9fVa5zeBTgxRVkdnWZrl7W/qiCsGkH5cl7NCOM\n" +
            "7mUHshYrwvApEaMEyjzYuPZALPA+suZQZG6f6RarsD24YPFWyWaJbUU1OZ6j1tcF\n" +
            "sbxA4DMdCQpDPg9TvycsGYhdzQ+09ThX6yDRZmwVSARtUvdRcw0praw23HDmmR3m\n" +
            "5zev284+BOhS\n" +
            "-----END CERTIFICATE-----";

    /**
     * A host name only, with no scheme; it equals the host of the integration base URL in
     * WindFinanceApiServiceProvider.
     */
    private static final String CERT_PATTERN = "uat-api.carrier.example";
    /**
     * The format is "sha256/" followed by the base64 SHA-256 hash of a subject public key info, as
     * OkHttp's CertificatePinner expects.
     */
    private static final String CERT_PIN = "sha256/oqLtAEpF4xliXOZ5LBvD0wlGZ2zPiBdGKPwJWPSAZ5c=";

    @Override
    public InputStream getCertificate() {
        // Builds a new okio Buffer on every call, so each caller gets its own stream positioned at
        // the start and reading one stream leaves later calls unaffected.
        return new Buffer().writeUtf8(CERT).inputStream();
    }

    @Override
    public String getCertificatePattern() {
        return CERT_PATTERN;
    }

    @Override
    public String getCertificatePin() {
        return CERT_PIN;
    }
}
