package com.jaldatro.veon.sdk.retrofit.ssl;

import java.io.InputStream;

/**
 * Supplies certificate data for TrustManagers. openStream must yield X.509 certificates in a form
 * CertificateFactory can parse.
 */
public interface CertificateSource {

	String getAlias();

	InputStream openStream();

	String getFileName();

	/**
	 * Host pattern the pin applies to, in OkHttp CertificatePinner form.
	 */
	String getCertificatePattern();

	/**
	 * Public-key pin of the certificate, as "sha256/" plus base64.
	 */
	String getCertificatePin();
}
