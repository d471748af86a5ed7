/*
 * Supplies the production gateway's certificate-pinning settings through the
 * CertificatePinnerConfiguration interface. These are a host pattern, a hash pin and an embedded
 * PEM certificate. All three are fixed strings held in constants. Only getCertificate does any
 * work: it turns the PEM text into a new InputStream on each call. The pin and the certificate are
 * separate values, so replacing one leaves the other unchanged.
 */
package com.jaldatro.veon.sdk.finance.psp.russia.network.certs;

import com.jaldatro.veon.sdk.finance.psp.network.CertificatePinnerConfiguration;

import java.io.InputStream;

import okio.Buffer;

/**
 * Certificate configuration of production environment.
 */
public class MTopupProdCertificateConfig implements CertificatePinnerConfiguration {

    /**
     * Read as an OkHttp pinning pattern, a name without a leading "*." matches only that exact
     * host, not its subdomains.
     */
    private final static String CERT_PATTERN = "payapi.payments.example";
    /**
     * Uses OkHttp's pin form: the "sha256/" prefix followed by a base64 digest of the key info. It
     * is not derived from CERT here.
     */
    private final static String CERT_PIN = "sha256/gBWsGBkgOyNpQUsk+3mwW3VetyPajsRZ1Tn14X1s74M=";
    /**
     * This is a PEM block: a BEGIN line, base64 body lines joined with "\n" and an END line. The
     * END line has no trailing newline.
     */
    private final static String CERT ="-----BEGIN CERTIFICATE-----\n" +
            "MIIGjzCCBXegAwIBAgIQEptsgCQ0Gs0qLdJaw93OnjANBgkqhkiG9w0BAQsFADBE\n" +
            "MQswCQYDVQQGEwJVUzEVMBMGA1UEChMMdGhhd3RlLCBJbmMuMR4wHAYDVQQDExV0\n" +
            "aGF3dGUgRVYgU1NMIENBIC0gRzMwHhcNMTcwNDA3MDAwMDAwWhcNMTkwNDA3MjM1\n" +
            "OTU5WjCBvTETMBEGCysGAQQBgjc8AgEDEwJSVTEdMBsGA1UEDxMUUHJpdmF0ZSBP\n" +
            "cmdhbml6YXRpb24xFjAUBgNVBAUTDTEwMjc3MDAxNjY2MzYxCzAJBgNVBAYTAlJV\n" +
            "MQ8wDQYDVQQIDAZNb3Njb3cxDzANBgNVBAcMBk1vc2NvdzEXMBUGA1UECgwOUEpT\n" +
            "QyBWaW1wZWxjb20xCzAJBgNVBAsMAklUMRowGAYDVQQDDBFwYXlhcGkuYmVlbGlu\n" +
            "ZS5ydTCCASIwDQYJKoZIhvcNAQEBBQADggEPADCCAQoCggEBAKf2eXKYTh9Xz5Ce\n" +
            "6mJfm7B2aXCkBS/nEOmKt8hnf5YAtmj7/A3avrz+y/tXUzh2hhm1tmkzQg0fSHbK\n" +
            "pQsJwjsD77PcMZVC7vE0Mu1UIfhX9JPZ6wGiugk18UzOjP5qVOFiCfr6yPU5YQtR\n" +
            "3+w/D+nqbAT8XTsXBeXFpADZXW1bogo53+RSM2VPPoKL+DeA6/pBeNaa6kAoP5ob\n" +
            "UHIieSKON+/J70lXR6uCUTwmWTQ3K/ouRPLli2yj4lNx+tMiS8Cl1ACe2GnEbzXr\n" +
            "VM3PEzOzIMHcbP8hVMwpJlvvxGw+1TKhIclIsjddlLUI8AgVyEkOgRSKVVKDs1M1\n" +
            "mTHHbMsCAwEAAaOCAwEwggL9MBwGA1UdEQQVMBOCEXBheWFwaS5iZWVsaW5lLnJ1\n" +
            "MAkGA1UdEwQCMAAwDgYDVR0PAQH/BAQDAgWgMCsGA1UdHwQkMCIwIKAeoByGGmh0\n" +
            "dHA6Ly90aS5zeW1jYi5jb20vdGkuY3JsMHwGA1UdIAR1MHMwaAYLYIZIAYb4RQEH\n" +
            "MAEwWTAmBggrBgEFBQcCARYaaHR0cHM6Ly93d3cudGhhd3RlLmNvbS9jcHMwLwYI\n" +
            "KwYBBQUHAgIwIwwhaHR0cHM6Ly93d3cudGhhd3RlLmNvbS9yZXBvc2l0b3J5MAcG\n" +
            "BWeBDAEBMB0GA1UdJQQWMBQGCCsGAQUFBwMBBggrBgEFBQcDAjAfBgNVHSMEGDAW\n" +
            "gBTwcFHa0yqRT1J314Z3dA/OcRpsIjBXBggrBgEFBQcBAQRLMEkwHwYIKwYBBQUH\n" +
            "MAGGE2h0dHA6Ly90aS5zeW1jZC5jb20wJgYIKwYBBQUHMAKGGmh0dHA6Ly90aS5z\n" +
            "eW1jYi5jb20vdGkuY3J0MIIBfAYKKwYBBAHWeQIEAgSCAWwEggFoAWYAdQDd6x0r\n" +
            "eg1PpiCLga2BaHB+Lo6dAdVciI09EcTNtuy+zAAAAVtIkmO9AAAEAwBGMEQCIDf8\n" +
            "IaIz/GwlKKbox7ONBiJJnix7jpR+TiljMgiJhN5+AiBSSsTR2DQbiwhdzYgJJakB\n" +
            "VCPG4dMA1qDneArNRsu2lQB2AKS5CZC0GFgUh7sTosxncAo8NZgE+RvfuON3zQ7I\n" +
            "DdwQAAABW0iSY9kAAAQDAEcwRQIgK/o64m8csk8T/C+pQ8kLwSY8Nw3aPeh2UNV5\n" +
            "777DhPoCIQDwKs4gXieIdZ0MqB594Gfx62lE6yyGSrOg6wJdOS8lTAB1AO5Lvbd1\n" +
            "zmC64UJpH6vhnmajD35fsHLYgwDEe4l6qP3LAAABW0iSZbMAAAQDAEYwRAIgd2dl\n" +
            "fODCy6jmnM5YhKqOYSAh3yOMhS37RJ2S7VJrdnECIF2T66VNPp/R2bGz6VMnOok2\n" +
            "aSAR3CTCsBa6KIHGTf9VMA0GCSqGSIb3DQEBCwUAA4IBAQAGjReytn4niO6yOFV0\n" +
            "MiMAW3i1YnQR0vZq8nkFdz56GCAhYfcwUVRejIzKLH2zCkIGOM9eEP/8BAX19Ksp\n" +
            "MtL9CZhb8uuH9jGj/vNP9G+3z/L6nkhMHDoMrT6BArVLQM040KtQa8BnJtz3WcE5\n" +
            "Vtx3NqKcopIPedo+o/BvXL50tKlMibih8kBz7xhad047QlXQB4S0hQ3TWp8S77uy\n" +
            "BRy9hNnnBJqxzhYLoLixLnCbW7KmWNIWM7kVFoiyxSl36o6B0uSk3n89JuX+A/IH\n" +
            "Xh0nwRT6Y8pkvGkZHxjSVPm0bbFPjLSXmQB7YhlEuxv65KH2xUJ+Tt9LEcRFSGOo\n" +
            "vmaS\n" +
            "-----END CERTIFICATE-----";

    @Override
    public InputStream getCertificate() {
        // Each call builds a new okio Buffer. Reading the returned stream consumes that buffer, so
        // every caller gets a stream positioned at the start. PEM text is ASCII, so the UTF-8
        // bytes equal the characters.
        return new Buffer().writeUtf8(CERT).inputStream();
    }

    /**
     * Returns the fixed host pattern unchanged.
     */
    @Override
    public String getCertificatePattern() {
        return CERT_PATTERN;
    }

    /**
     * Returns the fixed pin string.
     */
    @Override
    public String getCertificatePin() {
        return CERT_PIN;
    }
}
