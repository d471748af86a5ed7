/*
 * Builds an X509 trust manager that accepts only the certificates read from a CertificateSource
 * stream. Each certificate goes into a fresh in-memory key store under its index as alias, and the
 * default TrustManagerFactory is initialised from that store. A read or parse failure, empty input
 * or unexpected factory output is logged and yields null, so callers must check the result.
 */
package com.jaldatro.veon.sdk.retrofit.ssl;

import com.jaldatro.common.logging.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Collection;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class TrustManagers {

	public static X509TrustManager buildTrustManager(final CertificateSource source) {
		X509TrustManager trustManager = null;

		try (InputStream in = source.openStream()) {
			final Collection<? extends Certificate> certificates =
					CertificateFactory.getInstance("X.509").generateCertificates(in);

			if (!certificates.isEmpty()) {

				KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
				// Loading with a null stream creates an empty key store; a store must be loaded
				// before entries can be set.
				keyStore.load(null, null);

				int pos = 0;
				for (Certificate cert : certificates) {
					keyStore.setCertificateEntry(Integer.toString(pos++), cert);
				}

				TrustManagerFactory tmf =
						TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				tmf.init(keyStore);

				TrustManager[] managers = tmf.getTrustManagers();
				if ((managers.length == 1) && (managers[0] instanceof X509TrustManager)) {
					trustManager = (X509TrustManager) managers[0];
				} else {
					Logger.e("build: unexpected trust managers");
				}
			} else {
				Logger.e("build: empty certificates");
			}

		} catch (IOException | CertificateException | NoSuchAlgorithmException | KeyStoreException e) {
			Logger.d(e, "build: %s", e.getMessage());
		}

		return trustManager;
	}
}
