/*
 * Wraps the platform default SSLSocketFactory so that every socket it creates has its enabled
 * cipher suites narrowed to a fixed list of three. Each createSocket overload delegates the work
 * and then passes the result through restrictCipherSuites. The default and supported suite queries
 * report the delegate's lists unfiltered.
 */
package com.solrevik.button.stories.assistance.client;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.CipherSuite;

public class CipherSuiteSocketFactory extends SSLSocketFactory {
	/**
	 * Order here is kept in the filtered result, which is passed to setEnabledCipherSuites.
	 */
	private final String[] enabledCipherSuites;

	private final SSLSocketFactory delegate;

	public CipherSuiteSocketFactory() {
		enabledCipherSuites = new String[]{
				CipherSuite.TLS_RSA_WITH_AES_256_CBC_SHA.javaName(),
				CipherSuite.TLS_RSA_WITH_AES_128_GCM_SHA256.javaName(),
				CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA.javaName()
		};

		delegate = (SSLSocketFactory) SSLSocketFactory.getDefault();
	}

	@Override
	public String[] getDefaultCipherSuites() {
		// Returns the delegate's list, not the restricted set applied to sockets.
		return delegate.getDefaultCipherSuites();
	}

	@Override
	public String[] getSupportedCipherSuites() {
		return delegate.getSupportedCipherSuites();
	}

	@Override
	public Socket createSocket(Socket socket, String s, int i, boolean b) throws IOException {
		return restrictCipherSuites(delegate.createSocket(socket, s, i, b));
	}

	@Override
	public Socket createSocket(String s, int i) throws IOException {
		return restrictCipherSuites(delegate.createSocket(s, i));
	}

	@Override
	public Socket createSocket(String s, int i, InetAddress inetAddress, int i1) throws IOException {
		return restrictCipherSuites(delegate.createSocket(s, i, inetAddress, i1));
	}

	@Override
	public Socket createSocket(InetAddress inetAddress, int i) throws IOException {
		return restrictCipherSuites(delegate.createSocket(inetAddress, i));
	}

	@Override
	public Socket createSocket(InetAddress inetAddress, int i, InetAddress inetAddress1, int i1) throws IOException {
		return restrictCipherSuites(delegate.createSocket(inetAddress, i, inetAddress1, i1));
	}

	private Socket restrictCipherSuites(Socket socket) {
		// Non-SSL sockets are returned unchanged.
		if(socket instanceof SSLSocket) {
			SSLSocket sslSocket = (SSLSocket) socket;
			// The result is empty if the socket supports none of the three suites.
			String[] selectedCiphers = selectSupportedCipherSuites(sslSocket);
			sslSocket.setEnabledCipherSuites(selectedCiphers);
		}
		return socket;
	}

	private String[] selectSupportedCipherSuites(SSLSocket socket) {
		// Wrapped as a List only so that contains() can be used for the membership test below.
		List<String> supportedCipherSuites = Arrays.asList(socket.getSupportedCipherSuites());

		List<String> suitesToEnable = new ArrayList<>();
		for (String enabledCipherSuite : enabledCipherSuites) {
			if(supportedCipherSuites.contains(enabledCipherSuite)) {
				suitesToEnable.add(enabledCipherSuite);
			}
		}

		return suitesToEnable.toArray(new String[0]);
	}
}
