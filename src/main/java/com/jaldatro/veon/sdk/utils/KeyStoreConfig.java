/*
 * Supplies the key store settings a StoreConfig consumer needs: a fixed password, a key store file
 * in the app cache directory, and a certificate chain parsed once from an embedded PEM block. The
 * constructor computes all three values, so the getters only return stored state. If the
 * certificate text cannot be parsed, the error is logged and an empty chain is used instead of
 * throwing. The key store type is not stored; it is read from the platform default on each call.
 */
package com.jaldatro.veon.sdk.utils;

import android.content.Context;

import com.solvarel.common.Preconditions;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.common.store.StoreConfig;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Collection;

public class KeyStoreConfig implements StoreConfig {

    /**
     * Zero-length arrays cannot be modified, so this one instance is shared by every instance
     * whose certificate load failed.
     */
    private static final Certificate[] EMPTY_CERTIFICATES = new Certificate[0];
    private final String password;
    private final File file;
    private final Certificate[] certificates;

    public KeyStoreConfig(Context context) {
        // The context is checked first because buildKeyStoreFile dereferences it to find the cache
        // directory.
        Preconditions.checkNotBlank(context, "context");
        // Every instance reports this same constant from getPassword.
        this.password = "<KEYSTORE_PASSWORD>";
        this.file = buildKeyStoreFile(context);
        this.certificates = loadCertificates(context);
    }

    /**
     * generateCertificates can return several certificates in stream order, so the array may hold
     * more than one. On CertificateException or an unsupported charset, certificates stays null
     * and EMPTY_CERTIFICATES is returned.
     */
    private static Certificate[] loadCertificates(Context context) {
        Collection<? extends Certificate> certificates = null;
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            certificates = cf.generateCertificates(new ByteArrayInputStream(
                    "-----BEGIN CERTIFICATE-----\nMIIDXDCCAkQCCQD2+ZT40m/99zANBgkqhkiG9w0BAQsFADBwMQswCQYDVQQGEwJO\nTDEWMBQGA1UECAwNTm9vcmQtSG9sbGFuZDESMBAGA1UEBwwJQW1zdGVyZGFtMRcw\nFQYDVQQKDA5BbXN0ZXJkYW0gQi5WLjEcMBoGA1UECwwTRW5nYWdlbWVudCBQbGF0\nZm9ybTAeFw0xNjA5MjMwOTE1MDZaFw0xNzA5MjMwOTE1MDZaMHAxCzAJBgNVBAYT\nAk5MMRYwFAYDVQQIDA1Ob29yZC1Ib2xsYW5kMRIwEAYDVQQHDAlBbXN0ZXJkYW0x\nFzAVBgNVBAoMDkFtc3RlcmRhbSBCLlYuMRwwGgYDVQQLDBNFbmdhZ2VtZW50IFBs\nYXRmb3JtMIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA31RSKamFTf/F\nRkZLB4HxRh2/RkSKGiBO7NPbefs+XQ7eEcTP3Emp4eC4NuKn0glSAcGE2758Agyr\nmsYJjn2AftboVOTnAMH+rekL48CGijYHWUqmyKwl/bIwC1qeFTkupCjD0xixr3N2\nAMS+0Cvnl2whSLHUN7eWV83UTAVsNfBAz/+8gCOEO8yNX2XeLgg3oOulKEpRrM4S\n3dJ8sUXym0jOu1t9nKrhSfIweSWMJpeCtkLas+TRrwHAz1iA5XwYMmZnWFcyXJd6\nPKPcDwRephKocBHE0IC5S+fBXC6566iQ5SXSiW+kuE3iMfT7fSSfPvU1M+N7Mq0X\n0NYe/p3QhwIDAQABMA0GCSqGSIb3DQEBCwUAA4IBAQBY6+5+uzT55s54cfhU6oXz\neGzTHF10J78We8VKI2vlkom9UHuB/DQep2/e93FJZ+WGYozXX6kr1TK/XHFZmSK6\n9TC7xfbYkJwRC+NezX9dmL4z+kaDOC4sBhuZ1yK5/3i+uQAaAA+NCPR6Tflh17y8\nfMocahyx3j3lWmanY7w6kNwDUcoZVo8lREj2he9rmFBiVY95ef4FM6sCH8ANMgBJ\n69J0+aSrbTosKECszsGEZth+7Le0p1bAg2SXXdUIcvR4zmMFFplV2PnEROpW/gqZ\nkRlealKTgZ06184GnZGdXiB9MVRsXJSFvPqQWu463p0/g/52+2PG4YGvMI+NSbJg\n-----END CERTIFICATE-----".getBytes("UTF-8")));
        } catch (CertificateException | UnsupportedEncodingException e) {
            Logger.exception(e, "unable to load cert");
        }
        Certificate[] result;
        if (certificates != null) {
            // The target array is sized to the collection, so toArray fills it directly instead of
            // allocating another.
            result = certificates.toArray(new Certificate[certificates.size()]);
        } else {
            result = EMPTY_CERTIFICATES;
        }
        return result;
    }

    private static File buildKeyStoreFile(Context context) {
        // Resolves to "<cacheDir>/xxyyzz.ks"; files in the cache directory can be removed by the
        // system when storage runs low.
        return new File(context.getCacheDir().getPath() + File.separator + "xxyyzz.ks");
    }

    /** @inheritDoc */
    @Override
    public Certificate[] getCertificateChain() {
        // Each call returns a new array, so callers cannot alter the stored chain, though the
        // Certificate objects themselves are shared.
        return certificates.clone();
    }

    /** @inheritDoc */
    @Override
    public String getKeystoreType() {
        // The result comes from the runtime's security configuration, so the file format matches
        // whatever key store the platform uses by default.
        return KeyStore.getDefaultType();
    }

    /** @inheritDoc */
    @Override
    public String getPassword() {
        return password;
    }

    /** @inheritDoc */
    @Override
    public File getKeystoreFile() {
        return file;
    }
}
