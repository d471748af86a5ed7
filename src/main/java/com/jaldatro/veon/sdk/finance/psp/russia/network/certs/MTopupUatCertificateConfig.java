/*
 * Supplies the fixed certificate, host pattern and public-key pin for the
 * CertificatePinnerConfiguration contract, all held as compile-time constants. Nothing here is
 * computed or shared between calls, except that each certificate request builds a fresh stream
 * over the same PEM text.
 */
package com.jaldatro.veon.sdk.finance.psp.russia.network.certs;

import com.jaldatro.veon.sdk.finance.psp.network.CertificatePinnerConfiguration;

import java.io.InputStream;

import okio.Buffer;

public class MTopupUatCertificateConfig implements CertificatePinnerConfiguration {

    /**
     * Pin in the "sha256/" plus base64 digest form that OkHttp's CertificatePinner accepts,
     * returned unchanged by getCertificatePin.
     */
    private static final String CERT_PIN = "sha256/M8EeVMUa3Y1mx2TWzARhMhH/WAsJ3/Yl5h/NrVwAZeM=";
    /**
     * Host pattern that getCertificatePattern hands out as-is; it is kept apart from the PEM text
     * below.
     */
    private static final String CERT_PATTERN = "payapytest.operator.example";
    /**
     * PEM text whose BEGIN and END lines and embedded "\n" breaks are kept exactly as written,
     * since getCertificate streams these characters with no reformatting.
     */
    private static final String CERT = "-----BEGIN CERTIFICATE-----\n" +
            "MIIGNTCCBR2gAwIBAgIQPbe2C5jWsdOpOUfKB1/xMTANBgkqhkiG9w0BAQsFADBB\n" +
            "MQswCQYDVQQGEwJVUzEVMBMGA1UEChMMdGhhd3RlLCBJbmMuMRswGQYDVQQDExJ0\n" +
            "aGF3dGUgU1NMIENBIC0gRzIwHhcNMTcwMzA3MDAwMDAwWhcNMTkwNTA2MjM1OTU5\n" +
            "WjBsMQswCQYDVQQGEwJSVTEPMA0GA1UECAwGTW9zY293MQ8wDQYDVQQHDAZNb3Nj\n" +
            "b3cxFzAVBgNVBAoMDlBKU0MgVnltcGVsY29tMQswCQYDVQQLDAJJVDEVMBMGA1UE\n" +
            "AwwMKi5iZWVsaW5lLnJ1MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA\n" +
            "2qBFDbE2D3eixKQ2FWqVZ32Bw85j+yIC+ulORlGo6AaEc4CauXo73/wgn6jJsDGx\n" +
            "SAZsLnE41R5LksPrvRPDb+KHBw7T6Sphxm9jvdNJCnjjYmi5io3Zo91gDZv5jSv0\n" +
            "gIyxfumT1BYHQ7EzuTyhITuCFJcI+ZRSfCJx9WoLE83NPek5fa48cn/5vUMZZ1xA\n" +
            "oEt/lgKE16fO75BBuPeHr1U4V1yYypQl0p0ru+IA0tA+4Z5imF80ieJEXxTDFcwH\n" +
            "D9/ARdZOVP/TE9mvkGfIhUlk8nHaPZ01og19BGiWziYkb3e5Qm/loEOvjubpeitp\n" +
            "qdiBBQGl19Ff2wlPswOsDwIDAQABo4IC/DCCAvgwIwYDVR0RBBwwGoIMKi5iZWVs\n" +
            "aW5lLnJ1ggpiZWVsaW5lLnJ1MAkGA1UdEwQCMAAwbgYDVR0gBGcwZTBjBgZngQwB\n" +
            "AgIwWTAmBggrBgEFBQcCARYaaHR0cHM6Ly93d3cudGhhd3RlLmNvbS9jcHMwLwYI\n" +
            "KwYBBQUHAgIwIwwhaHR0cHM6Ly93d3cudGhhd3RlLmNvbS9yZXBvc2l0b3J5MA4G\n" +
            "A1UdDwEB/wQEAwIFoDAfBgNVHSMEGDAWgBTCT0hX/NFPmsBdOH0OBdvZLrVSYDAr\n" +
            "BgNVHR8EJDAiMCCgHqAchhpodHRwOi8vdGouc3ltY2IuY29tL3RqLmNybDAdBgNV\n" +
            "HSUEFjAUBggrBgEFBQcDAQYIKwYBBQUHAwIwVwYIKwYBBQUHAQEESzBJMB8GCCsG\n" +
            "AQUFBzABhhNodHRwOi8vdGouc3ltY2QuY29tMCYGCCsGAQUFBzAChhpodHRwOi8v\n" +
            "dGouc3ltY2IuY29tL3RqLmNydDCCAX4GCisGAQQB1nkCBAIEggFuBIIBagFoAHcA\n" +
            "3esdK3oNT6Ygi4GtgWhwfi6OnQHVXIiNPRHEzbbsvswAAAFap2gj0AAABAMASDBG\n" +
            "AiEAmtjYYqmgzTs5v2CYkWRLCUs3HOsDdsMvQG2jfC+qxT4CIQCenqMTcqHWBsht\n" +
            "PNBfvLmGuGn2aX6vlzeC6O/g3WUDfAB1AKS5CZC0GFgUh7sTosxncAo8NZgE+Rvf\n" +
            "uON3zQ7IDdwQAAABWqdoJAwAAAQDAEYwRAIgAvhyC9YJMLm14sQK7aMzAgTED64C\n" +
            "VIKCji42FpMC63YCIDNQw9+0ezya7fl5l47yrU0dF7UXy72KGQ8ejkLrLTQuAHYA\n" +
            "7ku9t3XOYLrhQmkfq+GeZqMPfl+wctiDAMR7iXqo/csAAAFap2gkZAAABAMARzBF\n" +
            "AiEAlXmMEfAlBhwDWQW63gTyvz4NXZ80+19aK0FiP8lXNjsCICbqxa/bMYrIEKLW\n" +
            "XGpdcuuYD7WizfGO/DZFJ7QpP3KcMA0GCSqGSIb3DQEBCwUAA4IBAQAvt8JKYusg\n" +
            "rzatwZpTmPqf4qi3CIS2EaV8zEyShIPnBpSqZjPNF44PwpWICRhldaHxXua+BfLU\n" +
            "3XG80n32LeYOBhZiWRyp/A04mbt0+i72VYrx7CtdIlSm5EloYYLsLuSEldyB6R2r\n" +
            "LACWl9+4v9PXcNWTU5/iPxCyw4lkli277+3yafyqkyxXcesPMn9hHzPEMOk2IPJe\n" +
            "yoW6TjYMy1UpnexqkYfYmr6JJFPdl9loZvIbrVhSZn7AcHXeM4eKODK4iSXeNxUh\n" +
            "K+Xwl8FbuBE5kS71bsmFPoIoiFkLZ9qXci+Di1JUrLXabTrPys0eU8zwC4CbpPSM\n" +
            "z6rmPuY8h//N\n" +
            "-----END CERTIFICATE-----";

    @Override
    public InputStream getCertificate() {
        // A new okio Buffer is built on every call because reading a Buffer's InputStream removes
        // the bytes it returns, so a shared buffer would give later callers an empty stream; the
        // text is written as UTF-8 bytes.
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
