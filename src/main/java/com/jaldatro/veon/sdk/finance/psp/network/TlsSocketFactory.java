/*
 * Wraps another SSLSocketFactory and passes each socket it creates through patch, which leaves
 * only TLS 1.2 enabled on SSL sockets. Cipher suite queries go straight to the delegate.
 */
package com.jaldatro.veon.sdk.finance.psp.network;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.TlsVersion;

public final class TlsSocketFactory extends SSLSocketFactory {

    /**
     * Does the actual socket creation; it is set once in the constructor.
     */
    final SSLSocketFactory mDelegate;
    private static final String[] TLS_V12_ONLY = {TlsVersion.TLS_1_2.javaName()};

    public TlsSocketFactory(SSLSocketFactory delegate) {
        mDelegate = delegate;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return mDelegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return mDelegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose)
            throws IOException {
        return patch(mDelegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return patch(mDelegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort)
            throws IOException {
        return patch(mDelegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return patch(mDelegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
            throws IOException {
        return patch(mDelegate.createSocket(address, port, localAddress, localPort));
    }

    /**
     * setEnabledProtocols replaces the socket's whole enabled list, so with TLS_V12_ONLY a
     * handshake cannot agree on any other version. Sockets that are not SSLSocket are returned
     * unchanged.
     */
    private Socket patch(Socket s) {
        if (s instanceof SSLSocket) {
            ((SSLSocket) s).setEnabledProtocols(TLS_V12_ONLY);
        }
        return s;
    }
}
