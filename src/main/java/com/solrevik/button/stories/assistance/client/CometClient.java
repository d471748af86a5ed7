/*
 * Keeps a CometD Bayeux long-polling session to a chat server and forwards its events to a
 * `CometHandler`. The constructor builds and starts a Jetty HttpClient limited to TLSv1.2 and a
 * fixed list of GCM cipher suites. `start` lazily creates the `BayeuxClient`, whose transport can
 * add a user header, registers the meta-channel listeners and an outgoing extension, then
 * handshakes. A successful handshake subscribes to the chat channel, whose messages go to the
 * handler. Replies on connect and disconnect drive the `connected` flag, which turns into
 * `onConnect`, `onDisconnect` or `onConnectError`. The extension stamps the current
 * `transcriptPosition` into every connect and disconnect meta message.
 */
package com.solrevik.button.stories.assistance.client;

import android.text.TextUtils;

import com.solrevik.button.logger.ButtonLogger;

import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLParameters;

import org.cometd.bayeux.Channel;
import org.cometd.bayeux.Message;
import org.cometd.bayeux.client.ClientSession;
import org.cometd.bayeux.client.ClientSessionChannel;
import org.cometd.client.BayeuxClient;
import org.cometd.client.transport.ClientTransport;
import org.cometd.client.transport.LongPollingTransport;
import org.eclipse.jetty.client.ContentExchange;
import org.eclipse.jetty.client.HttpClient;
import org.eclipse.jetty.util.ssl.SslContextFactory;
import org.eclipse.jetty.util.thread.QueuedThreadPool;

/**
 * Chat connection using the cometd Bayeux client.
 */
class CometClient {

    /**
     * Include list handed to Jetty's SSL factory and applied to each engine in `customize`, so
     * only these suites can end up enabled.
     */
    private static final String[] APPROVED_CIPHER_SUITES = new String[]{
            "TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256",
            "TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256",
            "TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384",
            "TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384",
            "TLS_RSA_WITH_AES_128_GCM_SHA256",
            "TLS_RSA_WITH_AES_256_GCM_SHA384"
    };
    private static final String[] EXCLUDED_PROTOCOLS = new String[]{"SSLv2Hello", "SSLv3"};
    /**
     * TLSv1.2 is the only protocol included; SSLv3 and SSLv2Hello are also excluded explicitly.
     */
    private static final String[] INCLUDED_PROTOCOLS = new String[]{"TLSv1.2"};
    /**
     * 15 seconds, expressed in milliseconds.
     */
    private static final int CONNECT_TIMEOUT = 15 * 1000;
    /**
     * Used as both the minimum and the maximum, so the Jetty pool is a fixed set of five daemon
     * threads.
     */
    private static final int THREADS_COUNT = 5;
    private final CometHandler handler;
    private final ClientSessionChannel.MessageListener messageListener;
    private BayeuxClient bayeuxClient;
    private HttpClient httpClient;
    /**
     * Last known result of `/meta/connect`, kept so the handler hears only transitions rather than
     * every long-poll reply.
     */
    private boolean connected = false;
    /**
     * Read by the outgoing extension each time a connect or disconnect meta message is sent.
     */
    private int transcriptPosition;

    /**
     * Starts the Jetty client right away, so it runs even if `start` is never called; a failure to
     * start is rethrown as a RuntimeException.
     */
    CometClient(CometHandler handler, int transcriptPosition) {
        this.handler = handler;
        this.transcriptPosition = transcriptPosition;
        httpClient = createJettyClient();

        // A null handler makes channel messages be dropped. The same listener instance is passed
        // to both subscribe and unsubscribe, so the removal matches the registration.
        messageListener = new ClientSessionChannel.MessageListener() {
            @Override
            public void onMessage(ClientSessionChannel channel, Message message) {

                if (handler != null) {
                    handler.onMessage(channel, message);
                }

            }
        };
    }

    private HttpClient createJettyClient() {
        SslContextFactory sslContextFactory = new SslContextFactory() {
            @Override
            public void customize(SSLEngine sslEngine) {
                SSLParameters sslParameters = sslEngine.getSSLParameters();

                sslEngine.setSSLParameters(sslParameters);
                // Each flag is set only when true: in JSSE, setting one of want or need replaces
                // the other, so an unconditional `setNeedClientAuth(false)` would cancel a
                // requested want.
                if (getWantClientAuth()) {
                    sslEngine.setWantClientAuth(getWantClientAuth());
                }
                if (getNeedClientAuth()) {
                    sslEngine.setNeedClientAuth(getNeedClientAuth());
                }

                sslEngine.setEnabledCipherSuites(selectCipherSuites(sslEngine.getEnabledCipherSuites(),
                        sslEngine.getSupportedCipherSuites()));
                sslEngine.setEnabledProtocols(selectProtocols(sslEngine.getEnabledProtocols(),
                        sslEngine.getSupportedProtocols()));
            }
        };
        sslContextFactory.setIncludeCipherSuites(APPROVED_CIPHER_SUITES);
        sslContextFactory.addExcludeProtocols(EXCLUDED_PROTOCOLS);
        sslContextFactory.setIncludeProtocols(INCLUDED_PROTOCOLS);

        HttpClient httpClient = new HttpClient(sslContextFactory);
        httpClient.setConnectTimeout(CONNECT_TIMEOUT);

        QueuedThreadPool threadPool = new QueuedThreadPool();
        threadPool.setMinThreads(THREADS_COUNT);
        threadPool.setMaxThreads(THREADS_COUNT);
        // Daemon threads do not keep the process alive after other work ends.
        threadPool.setDaemon(true);
        threadPool.setName("JettyHttpClient");
        httpClient.setThreadPool(threadPool);

        try {
            httpClient.start();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        return httpClient;
    }

    /**
     * If already connected, it only repeats `onConnect`. Once `bayeuxClient` exists, later URL and
     * user arguments are ignored: a client that is not handshook is handshaken again with the
     * values given when it was first built.
     */
    public void start(final String cometServerUrl, final String gmsUser) {
        ButtonLogger.info("Support chat", "Comet start");
        if (bayeuxClient != null && bayeuxClient.isConnected()) {
            if (handler != null)
                handler.onConnect();
            return;
        }

        if (bayeuxClient == null) {
            Map<String, Object> options = new HashMap<String, Object>();
            // Adds the user header to every long-polling exchange when `gmsUser` is non-empty; the
            // value is captured once, when the transport is built.
            ClientTransport transport = new LongPollingTransport(options, httpClient) {
                @Override
                protected void customize(ContentExchange exchange) {
                    super.customize(exchange);
                    if(!TextUtils.isEmpty(gmsUser)){
                        ButtonLogger.debug("Support chat", String.format("Comet added %s: %s header.", GenesysVocabulary.GMS_USER, gmsUser));
                        exchange.addRequestHeader(GenesysVocabulary.GMS_USER, gmsUser);
                    }
                }
            };

            bayeuxClient = new BayeuxClient(cometServerUrl, transport);

            // Listeners and the extension are registered only together with a new client, so
            // repeated `start` calls do not duplicate callbacks.
            addListeners();
            addExtensions();
        }

        if (!bayeuxClient.isHandshook()) {
            bayeuxClient.handshake();
        }
    }

    private void addListeners() {
        bayeuxClient.batch(new Runnable() {
            @Override
            public void run() {
                bayeuxClient.getChannel(Channel.META_HANDSHAKE).addListener(new ClientSessionChannel.MessageListener() {
                    @Override
                    public void onMessage(ClientSessionChannel channel, Message message) {
                        // Subscribing on every successful handshake, rehandshakes included,
                        // restores the chat subscription for each new session.
                        if (message.isSuccessful()) {
                            ButtonLogger.debug("Support chat", "Comet handshake successful");
                            addSubscriptions();
                        } else {
                            ButtonLogger.error("Support chat", "Comet handshake did not succeed.");
                            if (handler != null) {
                                ButtonLogger.info("Support chat", "Comet handshake error");
                                handler.onConnectError();
                            }
                        }
                    }
                });
                bayeuxClient.getChannel(Channel.META_CONNECT)
                        .addListener(new ClientSessionChannel.MessageListener() {
                            public void onMessage(final ClientSessionChannel channel, final Message message) {
                                if (message.isSuccessful()) {
                                    // A successful connect reply that arrives after a disconnect
                                    // was requested reports `onDisconnect` and leaves `connected`
                                    // unchanged.
                                    if (bayeuxClient.isDisconnected()) {
                                        if (handler != null) {
                                            ButtonLogger.info("Support chat", "ON DISCONNECT");
                                            handler.onDisconnect();
                                        }
                                        return;
                                    }

                                    // Only a change notifies. Example: with `connected` false, a
                                    // successful reply sets it true and raises `onConnect`; later
                                    // successful replies find it already true and notify nothing.
                                    boolean wasConnected = connected;
                                    connected = message.isSuccessful();
                                    if (!wasConnected && connected) {
                                        if (handler != null) {
                                            ButtonLogger.info("Support chat", "ON CONNECT");
                                            handler.onConnect();
                                        }
                                    } else if (wasConnected && !connected) {
                                        if (handler != null) {
                                            ButtonLogger.info("Support chat", "ON DISCONNECT");
                                            handler.onDisconnect();
                                        }
                                    }
                                } else {
                                    // Reports `onConnectError` only on the first failure after
                                    // being connected, then clears the flag. Repeated failures
                                    // stay silent until a successful connect raises `onConnect`
                                    // again.
                                    if (handler != null && connected) {
                                        connected = false;
                                        handler.onConnectError();
                                    }
                                    ButtonLogger.info("Support chat", "Comet connect error " + message.toString());
                                }
                            }
                        });
                bayeuxClient.getChannel(Channel.META_DISCONNECT)
                        .addListener(new ClientSessionChannel.MessageListener() {
                            public void onMessage(final ClientSessionChannel channel, final Message message) {
                                // Clears the flag without calling the handler, so the next
                                // successful connect counts as a new transition and raises
                                // `onConnect`.
                                if (message.isSuccessful()) {
                                    ButtonLogger.info("Support chat", "Message disconnect");
                                    connected = false;
                                }
                            }
                        });
            }
        });
    }

    /**
     * Runs only from the handshake listener; it subscribes the shared message listener to the chat
     * channel.
     */
    private void addSubscriptions() {
        bayeuxClient.batch(new Runnable() {
            @Override
            public void run() {
                // subscribe
                ClientSessionChannel channel = bayeuxClient.getChannel(GenesysVocabulary.GENESYS_CHANNEL);
                channel.subscribe(messageListener);
            }
        });
    }

    /**
     * Adds `transcriptPosition` as a decimal string to the ext map of connect and disconnect meta
     * messages only, creating ext when absent. Returning true lets every message through. Example:
     * after `setTranscriptPosition(12)`, the next `/meta/connect` carries ext `transcriptPosition`
     * = `"12"`.
     */
    private void addExtensions() {
        bayeuxClient.addExtension(new ClientSession.Extension.Adapter() {
            @Override
            public boolean sendMeta(final ClientSession session, final Message.Mutable message) {
                String channel = message.getChannel();
                if (Channel.META_DISCONNECT.equals(channel)
                        || Channel.META_CONNECT.equals(channel)) {
                    ButtonLogger.debug("Support chat", "Inserting transcriptPosition " + transcriptPosition);
                    Map<String, Object> ext = message.getExt(true);
                    ext.put(GenesysVocabulary.TRANSCRIPT_POSITION, Integer.toString(transcriptPosition));
                }
                return true;
            }
        });
    }

    /**
     * Unsubscribes the chat listener before disconnecting. It does nothing before `start` has
     * built the client, or once the client is disconnected; the Jetty client is not stopped here.
     */
    public void disconnect() {

        if (bayeuxClient != null && !bayeuxClient.isDisconnected()) {
            ClientSessionChannel channel = bayeuxClient.getChannel(GenesysVocabulary.GENESYS_CHANNEL);
            channel.unsubscribe(messageListener);
            bayeuxClient.disconnect();
        }
    }

    public boolean isConnected() {
        // False until `start` has created the Bayeux client.
        return bayeuxClient != null && bayeuxClient.isConnected();
    }

    /**
     * Takes effect on the next connect or disconnect meta message, because the extension reads the
     * field as each one is sent.
     */
    void setTranscriptPosition(int transcriptPosition) {
        this.transcriptPosition = transcriptPosition;
    }
}
