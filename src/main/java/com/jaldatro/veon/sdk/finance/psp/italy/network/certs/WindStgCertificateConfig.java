/*
 * Provides a second set of pinning constants through the same CertificatePinnerConfiguration
 * contract as WindProdCertificateConfig: certificate text, host pattern and pin. Nothing is
 * computed or stored per instance. Only getCertificate turns a constant into bytes, and the other
 * two getters return their strings directly.
 */
package com.jaldatro.veon.sdk.finance.psp.italy.network.certs;

import com.jaldatro.veon.sdk.finance.psp.network.CertificatePinnerConfiguration;

import java.io.InputStream;

import okio.Buffer;

public class WindStgCertificateConfig implements CertificatePinnerConfiguration {
    /**
     * Unlike CERT in WindProdCertificateConfig, this text has no newline after the END marker, so
     * the stream ends on the marker's last character. The base64 body must stay exactly as
     * written, because any edit changes the certificate it decodes to.
     */
    private static final String CERT = "-----BEGIN CERTIFICATE-----\n" +
            "MIIFdDCCBFygAwIBAgIQbWSs/C2aY5cAAAAAUN5S9zANBgkqhkiG9w0BAQsFADCB\n" +
            "ujELMAkGA1UEBhMCVVMxFjAUBgNVBAoTDUVudHJ1c3QsIEluYy4xKDAmBgNVBAsT\n" +
            "H1NlZSB3d3cuZW50cnVzdC5uZXQvbGVnYWwtdGVybXMxOTA3BgNVBAsTMChjKSAy\n" +
            "MDEyIEVudHJ1c3QsIEluYy4gLSBmb3IgYXV0aG9yaXplZCB1c2Ugb25seTEuMCwG\n" +
            "A1UEAxMlRW50cnVzdCBDZXJ0aWZpY2F0aW9uIEF1dGhvcml0eSAtIEwxSzAeFw0x\n" +
            "NzEwMDIwODEzMjdaFw0xOTEwMDIwODQzMjVaMGoxCzAJBgNVBAYTAklUMQ8wDQYD\n" +
            "VQQIEwZUb3Jpbm8xDjAMBgNVBAcTBUl2cmVhMRgwFgYDVQQKEw9XaW5kIFRyZSBT\n" +
            "LnAuQS4xIDAeBgNVBAMTF3N0Zy1pZGVudGl0eS53aW5kdHJlLml0MIIBIjANBgkq\n" +
            "hkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA1+PNT1NZzVPWsmv395YhwbnQM7XF7PnA\n" +
            "vYb5g0rhYErAVIKbbG/yhSMicp0T5ZCqalSn2GpNkF1lcDdavSHo4VDXkI0lAj1d\n" +
            "vfr+nICVUlE67UIcC3Gs6cjf2oZdu4EgpKnoXziOeKX3u+XCTqG9wfIkN7RTAzhI\n" +
            "YJI+8ZxsefuSZstuPA5IhXhh2OxL+M5/IUbZOpsXW/fEjSkZ3wl3znOk5B5SuVSM\n" +
            "u1/bSuL3HwY96QyvspBzSQ4Mqgdy7fS+SIGY3i2whstu4s9H6rVOVCmYVSYGOBkO\n" +
            "xLQUPi8YOpexlkQFuUpLb1l4YGLQAjicnO/w63EYLQ0NLsJTd94/CQIDAQABo4IB\n" +
            "wzCCAb8wDgYDVR0PAQH/BAQDAgWgMB0GA1UdJQQWMBQGCCsGAQUFBwMBBggrBgEF\n" +
            "BQcDAjAzBgNVHR8ELDAqMCigJqAkhiJodHRwOi8vY3JsLmVudHJ1c3QubmV0L2xl\n" +
            "dmVsMWsuY3JsMEsGA1UdIAREMEIwNgYKYIZIAYb6bAoBBTAoMCYGCCsGAQUFBwIB\n" +
            "FhpodHRwOi8vd3d3LmVudHJ1c3QubmV0L3JwYTAIBgZngQwBAgIwaAYIKwYBBQUH\n" +
            "AQEEXDBaMCMGCCsGAQUFBzABhhdodHRwOi8vb2NzcC5lbnRydXN0Lm5ldDAzBggr\n" +
            "BgEFBQcwAoYnaHR0cDovL2FpYS5lbnRydXN0Lm5ldC9sMWstY2hhaW4yNTYuY2Vy\n" +
            "MFcGA1UdEQRQME6CF3N0Zy1pZGVudGl0eS53aW5kdHJlLml0ght3d3cuc3RnLWlk\n" +
            "ZW50aXR5LndpbmR0cmUuaXSCFnN0Zy12ZW9uYXBwLndpbmR0cmUuaXQwHwYDVR0j\n" +
            "BBgwFoAUgqJwdN28Uz/Pe9T3zX+nYMYKTL8wHQYDVR0OBBYEFPcWnPrJO5e7q0Ma\n" +
            "KUyze5USQ/2RMAkGA1UdEwQCMAAwDQYJKoZIhvcNAQELBQADggEBAL41S2j1Mp5N\n" +
            "u5MmXAsRJimhLsQv7pzQAJ/oyP7Q7/qqF4G7Sfevxwc1TtENiXAWHwGyy3KRWVx7\n" +
            "lGehEOgSBCuWcS5kTmYNbBJr+Uhes4fL9kWLyteyNiQrw/HPVz+LM0SytjTfUru3\n" +
            "eQ6dFh964i5vE7XKtzoyqVYExdncKgCMDVlP+HyNHAMXssEk3re9vGQ2SsPWEvSd\n" +
            "oLbflSJWMpseGwo/8dh+e4Gywc7ktZu1a2w5NRhx9w0jKIlN1MFEaoUB1KXLWVbF\n" +
            "GDS+Fl1UaaX/RO/W14maJQ3ZzsBithyS4rDVDdmmdFozxtpLCoj+iK/VQ4SsrYQU\n" +
            "M9rDeYiaerQ=\n" +
            "-----END CERTIFICATE-----";

    /**
     * The pin uses the same prefix-and-digest form as the certificate pin in
     * WindProdCertificateConfig but holds its own value. Replacing CERT does not update it, so it
     * has to be changed by hand alongside it.
     */
    private static final String CERT_PIN = "sha256/H3pyt7jSJHSxUUG4lA7MNpjVBebkqw4LvcHMu0v42Kc=";

    /**
     * The host pattern for this set. It differs from the other config's pattern only by a leading
     * prefix and has no wildcard.
     */
    private static final String CERT_PATTERN = "stg-paymentapp.example";

    @Override
    public InputStream getCertificate() {
        // Builds a new Buffer on every call, so concurrent or repeated callers never share read
        // position. A returned stream is used up once it has been read through.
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
