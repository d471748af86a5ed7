/*
 * Supplies the keystore type, password, file and certificate chain used by KeyStoreDataStore.
 */
package com.jaldatro.common.store;

import java.io.File;
import java.security.cert.Certificate;

public interface StoreConfig {

    Certificate[] getCertificateChain();
    String getKeystoreType();
    String getPassword();
    File getKeystoreFile();

}
