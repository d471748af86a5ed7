/*
 * Builds the Retrofit ElasticApi client for a named server environment. newInstance resolves the
 * environment string to a ServerEnvironment and fills one OkHttp builder with timeouts, a
 * header-adding interceptor, an optional mock interceptor and certificate pins for the listed
 * hosts. For internal environments it also adds a TLS setup that accepts any certificate and host.
 * It then picks the URL scheme and wires the request and response converters. Every step mutates
 * that same builder, so anything applied before the final build() ends up in the returned client.
 */
package de.evlabex.paymentsdk.api;

import de.evlabex.paymentsdk.api.helper.Tls12Helper;
import de.evlabex.paymentsdk.helpers.InvalidEnvironmentException;

import java.io.IOException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.CertificatePinner;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public final class ElasticApiFactory {

	private static final MediaType xmlMediaType = MediaType.parse("application/xml;charset=UTF-8");

	private static final MediaType textMediaType = MediaType.parse("text/xml");

	private static CertificatePinner.Builder newCertificatePinnerBuilder() {
		return new CertificatePinner.Builder();
	}

	private static void addCertificatePinning(OkHttpClient.Builder builder) {
		applyCertificatePinning(builder);
	}

	// Pins are stored with every byte shifted up by the mask
	private static byte[] unmaskBytes(byte[] bytes, byte mask) {
		for (int i = 0; i < bytes.length; i++) {
			// Compound assignment narrows back to byte, so each value becomes the stored byte
			// minus the mask, wrapping modulo 256. The caller's array is changed in place and then
			// returned.
			bytes[i] -= mask;
		}
		return bytes;
	}

	/**
	 * Each add() pins one host to one pin string, and a host may be listed more than once; OkHttp
	 * then accepts a chain that matches any of that host's pins. Each stored string is unmasked
	 * with mask 1 before it is passed in. getBytes() and new String() both use the platform
	 * default charset.
	 */
	private static CertificatePinner buildCertificatePinner() {
		return newCertificatePinnerBuilder()
				// TEST
				.add(ServerEnvironment.TEST.getHost(),
				   new String(
						   unmaskBytes(
								   "tib20H44eXmnpIhv5y5vIDztpKHpF0Eh>".getBytes(),
								   (byte)1)))
				.add(ServerEnvironment.TEST.getHost(),
				   new String(
						   unmaskBytes(
								   "tib3670cSwLP3hxk1y:BEXXqFewofMH2bx2HKsMColUFKvc8hV>".getBytes(),
								   (byte)1)))
				// PROD
				.add(ServerEnvironment.PROD.getHost(),
				   new String(
						   unmaskBytes(
								   "tib20Rl6PK{bKTH5OsUVbYXyWREoLF{x>".getBytes(),
								   (byte)1)))
				.add(ServerEnvironment.PROD.getHost(),
				   new String(
						   unmaskBytes(
								   "tib3670o9MQjBfKxkPuBVM{xwBvq7zbb87j9zxNNdFSSqN,Gj1>".getBytes(),
								   (byte)1)))
				// INT03
				.add(ServerEnvironment.INT03.getHost(),
				   new String(
						   unmaskBytes(
								   "tib20npbvI2dZWTkNi2g5mdiXvL57wJp>".getBytes(),
								   (byte)1)))
				// INT04
				.add(ServerEnvironment.INT04.getHost(),
				   new String(
						   unmaskBytes(
								   "tib20Cs862sPO07hzqyVmvsi9ZfgEoqd>".getBytes(),
								   (byte)1)))
				// INT06
				.add(ServerEnvironment.INT06.getHost(),
				   new String(
						   unmaskBytes(
								   "tib20ysrVTxemTKP9IUo:tH1t38JKirl>".getBytes(),
								   (byte)1)))
				// DEVTO
				.add(ServerEnvironment.DEVTO.getHost(),
				   new String(
						   unmaskBytes(
								   "tib3670LMkkhy{dZ{WhnTnpZOF4wWd6iKV2vU3:SfQIvMUhTTN>".getBytes(),
								   (byte)1)))
				// DEVTO118
				.add(ServerEnvironment.DEVTO118.getHost(),
				   new String(
						   unmaskBytes(
								   "tib3670LMkkhy{dZ{WhnTnpZOF4wWd6iKV2vU3:SfQIvMUhTTN>".getBytes(),
								   (byte)1)))
				// PRODTO
				.add(ServerEnvironment.PRODTO.getHost(),
				   new String(
						   unmaskBytes(
								   "tib3670LxTCm6,g:psrTz:C4Jq1kxnzB4WU8XLkzwIxH:{{niN>".getBytes(),
								   (byte)1)))
				// TESTTO
				.add(ServerEnvironment.TESTTO.getHost(),
				   new String(
						   unmaskBytes(
								   "tib3670LMkkhy{dZ{WhnTnpZOF4wWd6iKV2vU3:SfQIvMUhTTN>".getBytes(),
								   (byte)1)))
				// DEVSING
				.add(ServerEnvironment.DEVSING.getHost(),
				   new String(
						   unmaskBytes(
								   "tib3670ePGLGf5ceeZXc:WwqNnbe7rV5PrD6GNqcrg5EGvWXmp>".getBytes(),
								   (byte)1)))
				// PRODSING
				.add(ServerEnvironment.PRODSING.getHost(),
				   new String(
						   unmaskBytes(
								   "tib3670ewBmmrVrtjZ[neybhvW9FtjV9mfSYR6tUqRQcbYMlId>".getBytes(),
								   (byte)1)))
				// TESTSING
				.add(ServerEnvironment.TESTSING.getHost(),
				   new String(
						   unmaskBytes(
								   "tib36703P4PI29HOUzMvX4WbGJbi6w4FxR9mCv,v3gNXmv6yod>".getBytes(),
								   (byte)1)))
				.add(ServerEnvironment.CIMB_SG_EE_PROD.getHost(),
				   new String(
						   unmaskBytes(
								   "tib367043CZLfEkowkmF{MIQS:M{KP2FtbpVD3eD96KUul5uTR>".getBytes(),
								   (byte)1)))
				.add(ServerEnvironment.CIMB_SG_EE_UAT.getHost(),
				   new String(
						   unmaskBytes(
								   "tib3670,1BFdJStwji3whVe7JW0Yj,zfD{9xD{qEdCPXimQhMp>".getBytes(),
								   (byte)1)))
				.build();
	}

	/**
	 * Replaces any pinner already set on the builder.
	 */
	private static void applyCertificatePinning(OkHttpClient.Builder builder) {
		builder.certificatePinner(buildCertificatePinner());
	}

	/**
	 * Sets on the given builder a trust manager whose checks accept every chain and a hostname
	 * verifier that returns true for every host. The builder keeps these settings after this call,
	 * so a later build() of the same builder carries them. Any failure during SSLContext setup is
	 * rethrown as an unchecked RuntimeException.
	 */
	private static OkHttpClient trustAllCertificates(OkHttpClient.Builder builder) {
		try {
			final TrustManager[] trustAllCerts = new TrustManager[] { new X509TrustManager() {
				@Override public void checkClientTrusted(X509Certificate[] chain, String authType) {
				}

				@Override public void checkServerTrusted(X509Certificate[] chain, String authType) {
				}

				@Override public X509Certificate[] getAcceptedIssuers() {
					return new X509Certificate[0];
				}
			}
			};

			// Install the all-trusting trust manager
			final SSLContext sslContext = SSLContext.getInstance("TLS");
			// Null key managers mean no client certificate is presented; the array holds the
			// single trust manager defined above.
			sslContext.init(null, trustAllCerts, new SecureRandom());
			// Create an ssl socket factory with our all-trusting manager
			final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

			return builder.sslSocketFactory(sslSocketFactory).hostnameVerifier(new HostnameVerifier() {
				@Override public boolean verify(String hostname, SSLSession session) {
					return true;
				}
			}).build();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns the host of the matching environment. If nothing matches, it prints the stack trace
	 * and returns null, so callers must handle null.
	 */
	public static String getBaseURL(String environment) {
		try {
			return getEnvironmentEnumValue(environment).getHost();

		} catch (InvalidEnvironmentException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Compares case-insensitively against each constant's name and then its host, in declaration
	 * order, and returns the first hit. For example, "prod" and "PROD" both resolve to PROD. Null
	 * or unmatched input throws InvalidEnvironmentException.
	 */
	public static ServerEnvironment getEnvironmentEnumValue(String environment) throws InvalidEnvironmentException {
		if (environment != null) {
			for (ServerEnvironment serverEnvironment : ServerEnvironment.values()) {
				if (environment.equalsIgnoreCase(serverEnvironment.name()) || environment.equalsIgnoreCase(
						serverEnvironment.getHost())) {
					return serverEnvironment;
				}
			}
		}
		throw new InvalidEnvironmentException();
	}

	/**
	 * timeout is in seconds and applies to both read and connect. environment must be non-null:
	 * the mock check below calls equalsIgnoreCase on it before any validation, so null gives a
	 * NullPointerException rather than InvalidEnvironmentException.
	 */
	public static ElasticApi newInstance(final String environment, final String clientId, int timeout)
			throws InvalidEnvironmentException {
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		builder.readTimeout(timeout, TimeUnit.SECONDS).connectTimeout(timeout, TimeUnit.SECONDS).addInterceptor(new Interceptor() {

			@Override
			public Response intercept(Interceptor.Chain chain) throws IOException {
				Request original = chain.request();

				// Request customization: add mandatory request headers
				Request.Builder requestBuilder = original.newBuilder()
											   .addHeader("Accept", "application/json; wrap=true").addHeader("Content-Type", "text/xml")
											   .addHeader("mobile-client-id", clientId)
											   .addHeader("mobile-client-platform", "android")
											   .addHeader("mobile-client-version", "2101")
											   .method(original.method(), original.body());



				return chain.proceed(requestBuilder.build());
			}
		});

		// The mock interceptor is added after the header interceptor, so it sees requests that
		// already carry those headers. "mock" must still match some ServerEnvironment below, or
		// InvalidEnvironmentException is thrown.
		if (environment.equalsIgnoreCase("mock")) {
			// fake response
			builder.addInterceptor(new MockInterceptor());
		}

		// Pins are set for every environment, before the internal check runs.
		addCertificatePinning(builder);

		ServerEnvironment serverEnvironment = getEnvironmentEnumValue(environment);
		String baseURL = null;
		// Internal environments get the accept-any TLS setup; among them QA uses https and all
		// others plain http. Non-internal environments always use https.
		if (serverEnvironment.isInternal()) {
			trustAllCertificates(builder);
			if (serverEnvironment.equals(ServerEnvironment.QA)) {
				baseURL = "https://" + serverEnvironment.getHost();
			} else {
				baseURL = "http://" + serverEnvironment.getHost();
			}
		} else {
			baseURL = "https://" + serverEnvironment.getHost();
		}

		// disable cache
		builder.cache(null);

		OkHttpClient client = Tls12Helper.enableTls12OnPreLollipop(builder).build();
		// Through CustomConverter, Gson decodes response bodies and SimpleXML encodes request
		// bodies, matching the JSON Accept and text/xml Content-Type headers added above.
		return new Retrofit.Builder().baseUrl(baseURL).client(client).addConverterFactory(
				CustomConverter.create(
						GsonConverterFactory.create(),
						SimpleXmlConverterFactory.create()
				)
		).build().create(ElasticApi.class);
	}
}
