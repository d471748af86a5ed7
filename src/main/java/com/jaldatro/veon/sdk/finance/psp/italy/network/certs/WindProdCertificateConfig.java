/*
 * Holds fixed certificate-pinning data: a PEM certificate, a host pattern and a hash pin, each
 * returned by one of the three getters CertificatePinnerConfiguration requires. All values are
 * static constants, so every instance returns the same data and nothing changes between calls.
 * Only getCertificate does any work, turning the PEM text into a new byte stream on each call.
 */
package com.jaldatro.veon.sdk.finance.psp.italy.network.certs;

import com.jaldatro.veon.sdk.finance.psp.network.CertificatePinnerConfiguration;

import java.io.InputStream;

import okio.Buffer;

public class WindProdCertificateConfig implements CertificatePinnerConfiguration {
    /**
     * PEM text with BEGIN and END markers around base64 body lines, each ending in a newline.
     * Changing any character changes the certificate it decodes to.
     */
    private static final String CERT = "-----BEGIN CERTIFICATE-----\n" +
            "MIIFZDCCBEygAwIBAgIQTQEtxBvcyEYAAAAAUN5fKDANBgkqhkiG9w0BAQsFADCB\n" +
            "ujELMAkGA1UEBhMCVVMxFjAUBgNVBAoTDUVudHJ1c3QsIEluYy4xKDAmBgNVBAsT\n" +
            "H1NlZSB3d3cuZW50cnVzdC5uZXQvbGVnYWwtdGVybXMxOTA3BgNVBAsTMChjKSAy\n" +
            "MDEyIEVudHJ1c3QsIEluYy4gLSBmb3IgYXV0aG9yaXplZCB1c2Ugb25seTEuMCwG\n" +
            "A1UEAxMlRW50cnVzdCBDZXJ0aWZpY2F0aW9uIEF1dGhvcml0eSAtIEwxSzAeFw0x\n" +
            "NzEwMDQxMTQ3MTNaFw0xOTA5MjkxMjE3MTJaMGYxCzAJBgNVBAYTAklUMQ8wDQYD\n" +
            "VQQIEwZUb3Jpbm8xDjAMBgNVBAcTBUl2cmVhMRgwFgYDVQQKEw9XaW5kIFRyZSBT\n" +
            "LnAuQS4xHDAaBgNVBAMTE2lkZW50aXR5LndpbmR0cmUuaXQwggEiMA0GCSqGSIb3\n" +
            "DQEBAQUAA4IBDwAwggEKAoIBAQDJdazl96lqtUZxUwOCCSQJIDpCqSAGSx/MGwSX\n" +
            "8NC/qA249myEET52tbunjh6NvY3mBfPf5UC9J1oTJGujjgExzyO8oh+U4NCZO54A\n" +
            "nWTc80+RMR8BkUecIy3FLmo2maVQKxMavLhezAnPqhIGpOrLP7Ps+NpnRqVUZzre\n" +
            "nLxF79DeGF91Rhi09GL2CtFOxp8hSoJh0L9Tdfv0HYBt+tE0ZCQ/ls9Bpvxt46yD\n" +
            "Sy583JbnwOqosHxUkFxWO7B2CmtAlX3WPdlMbpYBgizUC0EW82/yE7Jamq4KRYEu\n" +
            "kYXorIoPar3DVyVqKBU28j7+BeDWxcwlc2gipNDxUdWnzVtVAgMBAAGjggG3MIIB\n" +
            "szAOBgNVHQ8BAf8EBAMCBaAwHQYDVR0lBBYwFAYIKwYBBQUHAwEGCCsGAQUFBwMC\n" +
            "MDMGA1UdHwQsMCowKKAmoCSGImh0dHA6Ly9jcmwuZW50cnVzdC5uZXQvbGV2ZWwx\n" +
            "ay5jcmwwSwYDVR0gBEQwQjA2BgpghkgBhvpsCgEFMCgwJgYIKwYBBQUHAgEWGmh0\n" +
            "dHA6Ly93d3cuZW50cnVzdC5uZXQvcnBhMAgGBmeBDAECAjBoBggrBgEFBQcBAQRc\n" +
            "MFowIwYIKwYBBQUHMAGGF2h0dHA6Ly9vY3NwLmVudHJ1c3QubmV0MDMGCCsGAQUF\n" +
            "BzAChidodHRwOi8vYWlhLmVudHJ1c3QubmV0L2wxay1jaGFpbjI1Ni5jZXIwSwYD\n" +
            "VR0RBEQwQoITaWRlbnRpdHkud2luZHRyZS5pdIISdmVvbmFwcC53aW5kdHJlLml0\n" +
            "ghd3d3cuaWRlbnRpdHkud2luZHRyZS5pdDAfBgNVHSMEGDAWgBSConB03bxTP897\n" +
            "1PfNf6dgxgpMvzAdBgNVHQ4EFgQUlT0zNHIiM1dBeFYx4/w1bJgl7RcwCQYDVR0T\n" +
            "BAIwADANBgkqhkiG9w0BAQsFAAOCAQEAWmq9LenU7z6Hw5Z0aeJbMP2HXkTeOF7C\n" +
            "ppV6GSEjNKfOJbrmXL9YEHwyRxn1BBe/FPxbksmrfldgDJ1tXG7J7cwfxkQN7LoM\n" +
            "is8RaxP4VydUijjfPEnumT+J5GgcjG0oG67JZRTahhBYxM0VVulrU29jmEx7bi7b\n" +
            "RftizZEMSHXtVNPlEohdmuf8ihAZ7kdxaHar2wLYpbr0eMcP1imNrNWHM5KcIjn7\n" +
            "uz/f7D8N0FnXm0wpelBPS1DgtLipf0WhC76sZvsgYl6JkMizdltYcoVACDOOst1i\n" +
            "OZNUZOUzJ/IZmR1KU527XRXhaWaIy56ItS9YfCYPnRd7e8FEvkgpxQ==\n" +
            "-----END CERTIFICATE-----\n";

    /**
     * Returned as-is by getCertificatePin. Nothing here derives it from CERT, so the two stay
     * consistent only when they are edited together. The part before the slash names the hash
     * algorithm, and the rest is a base64 digest.
     */
    private static final String CERT_PIN = "sha256/kcErgqzlIzBdAPLEAoEbnMf0bDVuhok8CZxCKxtS24E=";

    /**
     * A plain host name with no wildcard, returned unchanged by getCertificatePattern.
     */
    private static final String CERT_PATTERN = "paymentapp.example";

    @Override
    public InputStream getCertificate() {
        // Each call writes the PEM string into a new okio Buffer as UTF-8 bytes and wraps it as an
        // InputStream, so each caller gets its own stream starting at the first byte. Reading
        // drains that buffer, so a second read needs a second call.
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
