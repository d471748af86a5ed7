/*
 * Keeps one msgpack WebSocket connection to a server, sends events tagged with request ids and
 * routes each reply to the listener registered for that id. Sends, incoming message parsing,
 * changes to the listener map and timeout bookkeeping are all posted to one shared handler thread,
 * which keeps them in order; most listener callbacks then run on an 8-thread pool. init must run
 * before connect, send or the listener-clearing methods, because it creates that handler thread
 * and the client. While the socket is open, a pinger sends a ping every pingInterval ms, and a
 * pong waiter closes the socket if neither a pong nor a binary message arrives in time. A sent
 * request that gets no reply fails after 40 seconds, and closing or disconnecting fails all
 * pending requests.
 */
package com.solrevik.button.websocket;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.support.v4.util.SparseArrayCompat;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.MappingIterator;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.solrevik.button.logger.ButtonLogger;
import com.solrevik.button.preferencehelper.PreferencesHelper;
import com.solrevik.button.websocket.events.ButtonEvent;
import com.solrevik.button.websocket.events.ButtonEventHelper;
import com.solrevik.button.websocket.events.EventTypes;
import com.solrevik.button.websocket.events.Reply;
import com.solrevik.button.websocket.events.call.CallEvent;
import com.solrevik.button.websocket.modelprocessors.ProcessorsHolder;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.security.Provider;
import java.security.Security;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_10;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.framing.Framedata;
import org.java_websocket.framing.FramedataImpl1;
import org.java_websocket.handshake.ServerHandshake;
import org.msgpack.jackson.dataformat.MessagePackFactory;

public class ConnectionManager {
	/**
	 * Passed to the client as its connect timeout: 35_000 ms is 35 seconds.
	 */
	public static final int CONNECT_TIMEOUT = 35_000;
	/**
	 * Error code put on the failure Reply that send builds when there is no open connection, and
	 * on the Replies that disconnect builds for pending requests.
	 */
	public static final int ABNORMAL_RESULT = -2929;
	/**
	 * Written only through setConnectionState; the pinger only pings while this is OPEN.
	 */
	private SocketState connectionState;
	private Context appContext;
	/**
	 * Set by init once a client exists and cleared by disconnect; send refuses to transmit while
	 * it is false.
	 */
	private boolean inited;
	private WebSocketClient websocketClient;
	private final CallMessageReceiverInterface callMessageReceiverInterface;
	private String currentUrl;
	/**
	 * Jackson mapper backed by the MessagePack factory, so a binary frame is read as a stream of
	 * msgpack values turned into JsonNode trees.
	 */
	private final ObjectMapper objectMapper = new ObjectMapper(new MessagePackFactory());
	private Pinger pinger;
	private PongWaiter pongWaiter;
	private AtomicInteger requestId = new AtomicInteger();
	/**
	 * Runs reply, timeout and disconnect callbacks so listeners do not block the handler thread;
	 * disconnect shuts it down.
	 */
	private ExecutorService responseExecutor = Executors.newFixedThreadPool(8);
	private ScheduledExecutorService timoutsExecutor = Executors.newSingleThreadScheduledExecutor();
	/**
	 * Timeout futures keyed by request id, read and written only from runnables on the handler
	 * thread.
	 */
	private HashMap<Integer, Future> timeouts = new HashMap<Integer, Future>();
    private SharedPreferences preferences;
	/**
	 * Static, so every instance shares the one background thread that the first init call creates.
	 */
	private static Handler handler;

	public static final int DEFAULT_PING_INTERVAL = 10000;
	/**
	 * In ms; used both as the gap between pings and as how long to wait for a pong.
	 */
	private int pingInterval = DEFAULT_PING_INTERVAL;

	// Timeout in sec.
	private static final long COMMAND_TIMEOUT = 40;
	/**
	 * Copy-on-write, so notification loops iterate a snapshot while listeners are added or
	 * removed.
	 */
	private CopyOnWriteArraySet<ConnectionManagerListener> connectionStateListeners = new CopyOnWriteArraySet<ConnectionManagerListener>();
	/**
	 * Maps request id to the waiting listener; every change after construction goes through a
	 * runnable posted to handler.
	 */
	private SparseArrayCompat<ResponseListener> responseListeners = new SparseArrayCompat<>();

	/**
	 * Set by disconnect and never cleared; it blocks connect, send and pinging, and makes every
	 * state change also call onDead.
	 */
	private boolean dead;

	public ConnectionManager(CallMessageReceiverInterface inCallMessageReceiverInterface) {
		callMessageReceiverInterface = inCallMessageReceiverInterface;
	}

	/**
	 * The first id from a new manager is 1. If the counter holds exactly -1, it is bumped to 0
	 * first, so that call returns 1 instead of 0.
	 */
	public int getRequestId() {
		if (requestId.get() == -1) {
			requestId.incrementAndGet(); // skip -1 request id
		}

		return requestId.incrementAndGet();
	}

	/**
	 * Drops pending listeners on the handler thread without calling them.
	 */
	public void clearResponseListeners() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (responseListeners != null) {
					responseListeners.clear();
				}
			}
		});

	}

	public void addConnectionStateListener(ConnectionManagerListener inListener) {
		if (!connectionStateListeners.contains(inListener)){
			connectionStateListeners.add(inListener);
		}
	}

	public void removeConnectionStateListener(ConnectionManagerListener inListener){
		connectionStateListeners.remove(inListener);
	}

	/**
	 * The client is built only on the first successful call; later calls only fill in a missing
	 * app context and return true, ignoring new params. A null params or a null url falls back to
	 * the configured server url, a pingInterval of 0 or less keeps the current one, and any
	 * exception from createWebsocket (such as a bad URI) is logged and makes this return false.
	 */
	public boolean init(android.content.Context inContext,  WebsocketManager.InitParams initParams){
		if (appContext == null) {
			appContext = inContext.getApplicationContext();
		}

		if (handler == null) {
			HandlerThread ht = new HandlerThread(this.getClass().getSimpleName(), Process.THREAD_PRIORITY_DEFAULT);
			ht.start();
			handler = new Handler(ht.getLooper());
		}

		if (!inited){
			try {
				if (initParams == null){
					websocketClient = createWebsocket(Config.getConfig().getServerUrl());
				} else {
					if(initParams.pingInterval > 0){
						pingInterval = initParams.pingInterval;
					}
					if(initParams.url != null){
						websocketClient = createWebsocket(initParams.url);
					} else {
						websocketClient = createWebsocket(Config.getConfig().getServerUrl());
					}
				}

				inited = true;
			} catch (Exception e) {
				ButtonLogger.exception(e);
				return false;
			}
		}

		return true;
	}

	public void setPingInterval(int pingInterval) {
		this.pingInterval = pingInterval;
	}

	private WebSocketClient createWebsocket(String socketUrl) throws URISyntaxException {
		// Also notifies state listeners, and calls onDead too when the manager is dead.
		setConnectionState(SocketState.CREATED);

		Map<String, String> headers = new HashMap<String, String>();
		// Asks the server for the msgpack subprotocol, matching the binary frames this client
		// sends and decodes.
		headers.put("sec-websocket-protocol", "msgpack");
		WebSocketClient webSocketClient = new WebSocketClient(new URI(socketUrl), new Draft_10(), headers, CONNECT_TIMEOUT) {
			@Override
			public void onOpen(ServerHandshake handshakedata) {
				ButtonLogger.info("CONNECTION MANAGER OPEN");
				setConnectionState(SocketState.OPEN);
				// Removes runnables left from an earlier open before the fields are replaced;
				// otherwise they would stay queued on the shared handler.
				removePongWaiter();
				removePinger();
				// Each run sends a ping, reschedules itself and arms the pong waiter with the same
				// delay. With the default 10000 ms, a ping goes out every 10 s, and the socket is
				// closed about 10 s after a ping unless a pong or a binary message removes the
				// waiter first.
				pinger = new Pinger(websocketClient) {
					@Override
					public void run() {
						// The chain stops on its own once the manager is dead or the state leaves
						// OPEN.
						if (!isDead() && connectionState == SocketState.OPEN) {
							sendPing();

							handler.postDelayed(pinger, pingInterval);
							startWaitingPong();
						}
					}
				};
				// When it fires it stops the ping chain and closes the client, which ends in
				// onClose.
				pongWaiter = new PongWaiter(websocketClient) {
					@Override
					public void run() {
						ButtonLogger.info("Disconnect by no pong");
						handler.removeCallbacks(pinger);
						disconnectByNoPong();
					}
				};
				handler.post(pinger);
			}

			@Override
			public void onWebsocketPing(WebSocket conn, Framedata f) {
				super.onWebsocketPing(conn, f);
			}

			@Override
			public void onWebsocketPong(WebSocket conn, Framedata f) {
				// removeCallbacks drops every queued copy of the waiter, so any one pong clears
				// them all.
				removePongWaiter();
			}

			@Override
			public void onMessage(String message) {
				// Text frames are only logged; only binary frames are parsed.
				ButtonLogger.info("Incoming Message: " + message);
			}

			@Override
			public void onMessage(final ByteBuffer payload) {
				if (payload != null){
					// Parsing is moved to the handler thread so it runs in order with sends and
					// with changes to the listener and timeout maps.
					handler.post(new Runnable() {
						@Override
						public void run() {
							processMessage(payload);
						}
					});
				}
			}

			// Reads the payload as alternating header and body values. A header gives msg_type and
			// an optional request_id and builds the event; the following value is the body. For
			// example, a header with request_id 7 followed by a body processes the body, cancels
			// the timeout for 7 and hands the event to listener 7 on the pool.
			private void processMessage(ByteBuffer payload) {
				// Any incoming binary message counts as a sign the connection is alive.
				removePongWaiter();
				ButtonLogger.info("Thread ID = " + Thread.currentThread().getId());
				MappingIterator<JsonNode> mappingIterator = null;
				try {
					byte[] res = payload.array();
					mappingIterator = objectMapper.readValues(objectMapper.getFactory().createParser(res), JsonNode.class);
					boolean header = true;
					ButtonEvent currentEvent = null;
					// Shadows the field counter; 0 means there is no request to match.
					int requestId = 0;
					int type = -1;

					while (mappingIterator.hasNextValue()) {
						JsonNode tmpNode = mappingIterator.nextValue();
						ButtonLogger.info(tmpNode.toString());
						if (header){
							requestId = 0;
							JsonNode requestIdNode = tmpNode.path("request_id");
							// A missing or non-integer request_id leaves 0, so no listener is
							// matched for this pair.
							if (!requestIdNode.isMissingNode() && requestIdNode.canConvertToInt()){
								requestId = tmpNode.get("request_id").asInt();
							}
							// If the header has no msg_type, get returns null, and the exception
							// ends processing of the whole payload in the outer catch.
							type = tmpNode.get("msg_type").asInt();
							ButtonLogger.info("Type: " + EventTypes.typeToCommand(type));
							currentEvent = ButtonEventHelper.generateEventByTypeAndRequestId(type, requestId);
							header = false;
							continue;
						}

						//T2 timestamps
						JsonNode tsNode = tmpNode.path("ts");
						// A numeric ts in any body is stored under T2; the preferences are loaded
						// once and then kept.
						if (!tsNode.isMissingNode() && tsNode.isNumber()){
							if(preferences == null){
								preferences = PreferencesHelper.getPreferences(appContext);
							}
							long ts = tsNode.asLong();
							SharedPreferences.Editor editor = preferences.edit();
							editor.putLong("T2", ts);
							editor.apply();
						}

						// Call signalling message types
						if (type == 12 || type == 10 || type == 14
								|| type == 11 || type == 13
								|| type == 28
								|| type == 31 || type == 44
								|| type == 48) {
							// For these message types the header's event is cast to CallEvent,
							// each body field that is present is copied onto it, and the event
							// goes to the call receiver instead of the processors.
							if (callMessageReceiverInterface != null && currentEvent != null) {
								JsonNode from = tmpNode.path("from");
								JsonNode to= tmpNode.path("to");
								JsonNode fromDevices = tmpNode.path("from_device");
								JsonNode toDevices = tmpNode.path("to_devices");
								JsonNode id = tmpNode.path("id");
								JsonNode order = tmpNode.path("order");
								JsonNode binary = tmpNode.path("bin_data");
								CallEvent event = (CallEvent) currentEvent;
								if (!from.isMissingNode()){
									event.setFrom(from.asText());
								}
								if(!to.isMissingNode()){
									event.setToPath(to.asText());
								}
								if(!id.isMissingNode()){
									event.setId(id.asText());
								}
								if(!order.isMissingNode()){
									event.setOrder(order.asText());
								}
								if (!fromDevices.isMissingNode()){
									event.setFromDevice(fromDevices.asText());
								}
								// to_devices is used only when it is an array; each element
								// becomes a string.
								if(!toDevices.isMissingNode() && toDevices.isArray()){
									ArrayNode arrayNode = (ArrayNode)toDevices;
									int count = arrayNode.size();
									String[] array = new String[count];
									for (int i = 0; i < count; i++){
										array[i] = arrayNode.get(i).asText();
									}
									event.setToDevices(array);
								}
								event.setData(binary.binaryValue());

								callMessageReceiverInterface.sigMessageReceived(event);
							}
						}else {
							try {
								// Every other event whose type is not 4 restarts the appearance
								// handler's quiet timer.
								if (currentEvent != null && currentEvent.getType()  !=  4) {
									EventsAppearanceHandler.getInstance(appContext).eventAppears();
								}
								// Failures here are caught, so the reply matching below still runs
								// for this body.
								ProcessorsHolder.processEventUsingServerData(appContext, currentEvent, tmpNode);
							} catch (Throwable e){
								ButtonLogger.exception(e);
							}
						}
						// The next value is read as a new header.
						header = true;

						if(requestId > 0){
							ButtonLogger.info("Stopped timer for timeout: " + requestId);
							// Cancelling the timeout keeps it from later giving the same listener
							// a bare Reply.
							Future timeout = timeouts.remove(requestId);
							if (timeout != null && !timeout.isDone() && !timeout.isCancelled()) {
								timeout.cancel(true);
							}
							final ButtonEvent responseEvent = currentEvent;
							final ResponseListener responseListener = responseListeners.get(requestId);
							if (responseListener != null) {
								// The removal is posted, so it runs after this message has been
								// processed.
								removeResponseListener(requestId);
								responseExecutor.submit(new Runnable() {
									@Override
									public void run() {
										responseListener.response(responseEvent);
									}
								});
							}
						}
					}
				} catch (Exception e){
					ButtonLogger.exception(e);
				} finally {
					if (mappingIterator != null) {
						try {
							mappingIterator.close();
						} catch (IOException e) {
							ButtonLogger.exception(e);
						}
					}
				}
			}

			@Override
			public void onClose(final int code, final String reason, boolean remote) {
				ButtonLogger.info("CONNECTION MANAGER ON CLOSE ");
				if (websocketClient != null &&websocketClient.getConnection() != null &&
						!websocketClient.getConnection().isClosed() && !websocketClient.getConnection().isClosing()){
					websocketClient.getConnection().close();
				}
				setConnectionState(SocketState.CLOSED);
				handler.post(new Runnable() {
					@Override
					public void run() {
						ButtonLogger.info("REMOVE LISTENERS " + responseListeners.toString());

						SparseArrayCompat<ResponseListener> lRL = responseListeners;
						if (lRL != null){
							for (int i = 0; i < lRL.size(); i++){
								int requestId = lRL.keyAt(i);
								ResponseListener responseListener = lRL.get(requestId);
								if (responseListener != null){
									Reply responseEvent = new Reply(requestId);
									responseEvent.setResult(false);
									responseEvent.setError(reason);
									responseEvent.setErrorCode(code);
									responseListener.response(responseEvent);
								}
							}
						}

						responseListeners.clear();
					}
				});
				removePinger();
				removePongWaiter();
				ButtonLogger.info("CONNECTION MANAGER CLOSE: " + code +" reason" + reason);
			}

			@Override
			public void onError(Exception ex) {
				ButtonLogger.error("Exception in Connection Manager: " + ex.getMessage());
				ButtonLogger.exception(ex);
			}
		};

		// The security provider is loaded by class name, first the standalone one and then
		// Android's bundled copy; if both fail, the errors are only logged and the client is still
		// built.
		try {
			// Adding the security provider
			Security.addProvider((Provider) Class.forName(
					"org.bouncycastle.jce.provider.BouncyCastleProvider").newInstance());
		} catch (Exception e1) {
			try {
				Security.addProvider((Provider) Class.forName(
						"com.android.org.bouncycastle.jce.provider.BouncyCastleProvider").newInstance());
			} catch (InstantiationException e) {
				ButtonLogger.exception(e);
			} catch (IllegalAccessException e) {
				ButtonLogger.exception(e);
			} catch (ClassNotFoundException e) {
				ButtonLogger.exception(e);
			}
		}

		// The socket comes from the default SSLSocketFactory, so the connection runs over TLS, and
		// (from Android 7.0, where SSLParameters can ask for it) the handshake checks that the
		// server's certificate names the URL's host. If socket creation fails, the client is still
		// returned.
		SSLSocketFactory factory = (SSLSocketFactory) SSLSocketFactory.getDefault();

		try {
			SSLSocket socket = (SSLSocket) factory.createSocket();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				SSLParameters sslParameters = socket.getSSLParameters();
				sslParameters.setEndpointIdentificationAlgorithm("HTTPS");
				socket.setSSLParameters(sslParameters);
			}
			webSocketClient.setSocket(socket);
		} catch (IOException e) {
			ButtonLogger.exception(e);
		}
		return webSocketClient;
	}

	/**
	 * Needs a handler and an existing waiter, which onOpen creates.
	 */
	private void startWaitingPong() {
		if (handler != null && pongWaiter != null) {
			handler.postDelayed(pongWaiter, pingInterval);
		}
	}

	/**
	 * Returns true once the client's connect call has been made without throwing. It returns false
	 * without changing state when there is no client or the manager is dead; any throw sets CLOSED
	 * and also returns false.
	 */
	public boolean connect(){
		boolean connectionTriggered = false;
		if (websocketClient != null && !dead){
			setConnectionState(SocketState.CONNECTING);
			try {
				websocketClient.connect();
				connectionTriggered = true;
			} catch (final Throwable e){
				setConnectionState(SocketState.CLOSED);
			}
		}

		return connectionTriggered;
	}

	public boolean isInited(){
		return inited;
	}

	/**
	 * Setting dead first makes every later state change also fire onDead. Pending requests are
	 * failed on the handler thread, after which the executors are shut down.
	 */
	public void disconnect(){
		// inited is cleared too, but dead is never reset, so a later init can build a new client
		// while connect and send stay blocked.
		dead = true;
		inited = false;
		if (websocketClient != null){
			websocketClient.close();
		}
		removePinger();
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < responseListeners.size(); i++){
					final ResponseListener pendingListener = responseListeners.valueAt(i);
					if (pendingListener != null){
						final Reply responseEvent = new Reply(responseListeners.keyAt(i));
						responseEvent.setResult(false);
						responseEvent.setError("Disconnected");
						responseEvent.setErrorCode(ABNORMAL_RESULT);
						responseExecutor.submit(new Runnable() {
							@Override
							public void run() {
								pendingListener.response(responseEvent);
							}
						});
					}
				}
				responseListeners.clear();
				responseExecutor.shutdown();
				timoutsExecutor.shutdownNow();
			}
		});
		// Posted after the failure runnable above, so pending listeners get their Disconnected
		// replies before this second clear runs.
		clearResponseListeners();
	}

	/**
	 * removeCallbacks drops every queued copy of the pinger.
	 */
	private void removePinger() {
		if (pinger != null && handler != null) {
			handler.removeCallbacks(pinger);
		}
	}

	private void removePongWaiter() {
		if (pongWaiter != null && handler != null) {
			handler.removeCallbacks(pongWaiter);
		}
	}

	public boolean isDead(){
		return dead;
	}

	public SocketState getConnectionState() {
		return connectionState;
	}

	/**
	 * Runs on the calling thread and notifies even when the state is unchanged. Once dead, every
	 * listener gets onDead before connectionStateChanged.
	 */
	private void setConnectionState(SocketState newState){
		connectionState = newState;
		// When connection dead call method without checking state
		if (dead && connectionStateListeners != null){
			for (ConnectionManagerListener subscriber : connectionStateListeners) {
				subscriber.onDead();
			}
		}

		if (connectionStateListeners != null){
			for (ConnectionManagerListener subscriber : connectionStateListeners) {
				subscriber.connectionStateChanged(connectionState);
			}
		}
	}

	/**
	 * A null event is answered at once on the caller's thread with Reply(-1). Otherwise all work
	 * happens on the handler thread: the listener, even a null one, is stored under the event's
	 * request id, replacing any earlier listener for that id, and the 40-second timeout starts
	 * only after the frame is sent. With no open connection, the failure Reply is delivered
	 * directly on the handler thread.
	 */
	public void send(final ButtonEvent inEvent, final ResponseListener responseListener) {
		if (inEvent == null){
			ButtonLogger.info("EMPTY EVENT TRYING SEND");
			if (responseListener != null) {
				responseListener.response(new Reply(-1));
			}
			return;
		}

		handler.post(new Runnable() {
			@Override
			public void run() {
				if (websocketClient != null && isInited() && !isDead() && websocketClient.isOpen()){
					ButtonLogger.info("SEND BINARY " + inEvent.toString() );
					if(responseListeners != null) {
						responseListeners.put(inEvent.getRequestId(), responseListener);
					}
					try {
						websocketClient.send(inEvent.getPack());
						startTimeout(inEvent.getRequestId());
					} catch (WebsocketNotConnectedException throwable) {
						ButtonLogger.exception(throwable);
					}
				} else {
					if (responseListener != null) {
						ButtonLogger.info("SEND BINARY ERROR");
						Reply responseEvent = new Reply(inEvent.getRequestId());
						responseEvent.setResult(false);
						responseEvent.setError("No conection");
						responseEvent.setErrorCode(ABNORMAL_RESULT);
						responseListener.response(responseEvent);
					}
				}
			}
		});
	}

	/**
	 * After COMMAND_TIMEOUT seconds the timeout posts to the handler, which drops the future and
	 * gives the still-registered listener a Reply holding only the request id, on the pool.
	 */
	private void startTimeout(final int requestId) {
		Future task = null;
		try {
			task = timoutsExecutor.schedule(new Runnable() {
				@Override
				public void run() {
					ButtonLogger.info("Timeout reached : " + requestId);
					if (handler != null) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								timeouts.remove(requestId);
								final ButtonEvent responseEvent = new Reply(requestId);
								final ResponseListener responseListener = responseListeners.get(requestId);

								if (responseListener != null) {
									removeResponseListener(requestId);
									responseExecutor.submit(new Runnable() {
										@Override
										public void run() {
											responseListener.response(responseEvent);
										}
									});
								}
							}
						});
					}
				}
			}, COMMAND_TIMEOUT, TimeUnit.SECONDS);

			final Future finalTask = task;
			// The future is stored through a post so the map is only touched on the handler
			// thread, and it is not stored once the manager is dead.
			if (handler != null && !isDead()){
				handler.post(new Runnable() {
					@Override
					public void run() {
						timeouts.put(requestId, finalTask);
					}
				});
			}
		} catch (Throwable throwable) {
			System.gc();

			ButtonLogger.exception(throwable);
		}
	}

	/**
	 * Asynchronous: the listener is still present until the posted removal runs.
	 */
	public void removeResponseListener(final int inRequestId){
		ButtonLogger.info("REQ ID removed " + inRequestId);

		handler.post(new Runnable() {
			@Override
			public void run() {
				if(responseListeners != null) {
					responseListeners.remove(inRequestId);
				}
			}
		});
	}


	/**
	 * Called once per request with the decoded reply, or with a Reply built locally on timeout,
	 * close, disconnect or send failure.
	 */
	public interface ResponseListener {
		void response(ButtonEvent responseEvent);
	}

	/**
	 * onDead is called on every state change after disconnect, before connectionStateChanged.
	 */
	public interface ConnectionManagerListener {
		void connectionStateChanged(SocketState inState);
		void onDead();
	}

	public enum SocketState{
		CREATED,
		CONNECTING,
		OPEN,
		CLOSING,
		CLOSED
	}

	/**
	 * Holds the client to ping; the subclass in onOpen decides scheduling. sendPing sends one
	 * final PING frame only while the client is open and only logs any error.
	 */
	public static abstract class Pinger implements Runnable {
		private final WebSocketClient webSocketClient;

		public Pinger(WebSocketClient webSocketClient) {
			this.webSocketClient = webSocketClient;
		}

		void sendPing() {
			try {
				if (webSocketClient != null && webSocketClient.isOpen()) {
					FramedataImpl1 frame = new FramedataImpl1(Framedata.Opcode.PING);
					frame.setFin(true);
					webSocketClient.sendFrame(frame);
				}
			} catch (Throwable e) {
				ButtonLogger.exception(e);
			}
		}
	}

	/**
	 * Holds the client that disconnectByNoPong closes; the subclass in onOpen decides when that
	 * happens.
	 */
	public static abstract class PongWaiter implements Runnable {
		private final WebSocketClient webSocketClient;

		public PongWaiter(WebSocketClient webSocketClient) {
			this.webSocketClient = webSocketClient;
		}

		void disconnectByNoPong() {
			webSocketClient.close();
		}
	}
}
