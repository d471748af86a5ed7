/*
 * Tracks which websocket manager is current and republishes its connection state on the EventBus.
 * setCurrentWebsocketManager posts each swap to the main looper, so swaps run one after another on
 * the main thread. The previous manager is unhooked and unregistered before the new one is hooked
 * and registered. onStateChanged stores the latest state, which isConnected combines with
 * ConnectionState.
 */
package com.solrevik.button.network;

import android.os.Handler;
import android.os.Looper;

import com.solrevik.button.eventbus.common.network.BEServerConnectStatus;
import com.solrevik.button.logger.ButtonLogger;
import com.solrevik.button.utils.ConnectionState;
import com.solrevik.button.websocket.WebsocketManager;
import com.solrevik.button.websocket.WebsocketManager.WebSocketManagerState;

import org.greenrobot.eventbus.EventBus;

public class NetworkStatusManager
		implements WebsocketManager.StateListener {
	public static final String TYPE_NETWORK = "NETWORK";
	public static final String TYPE_ONBOARDING = "ONBOARDING";
	public static final NetworkStatusManager INSTANCE = new NetworkStatusManager();
	/**
	 * Bound to the main looper when the class loads, so posted swaps run on the main thread
	 * whatever thread calls.
	 */
	private static Handler handler = new Handler(Looper.getMainLooper());

	private WebsocketManager currentWebsocketManager;
	private WebSocketManagerState state;
	private String currentType;

	private NetworkStatusManager() {

	}

	public static NetworkStatusManager getInstance() {
		return INSTANCE;
	}

	public boolean isConnected() {
		// Both device connectivity and a CONNECTED websocket state are needed.
		return ConnectionState.isConnected() && state == WebSocketManagerState.CONNECTED;
	}

	public WebsocketManager getCurrentWebsocketManager() {
		return currentWebsocketManager;
	}

	public void setCurrentWebsocketManager(final WebsocketManager websocketManager, final String serviceType) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				ButtonLogger.debug("setCurrentWebsocketManager: "+serviceType+", "+(websocketManager != null));
				// A non-null manager is always accepted. A null only clears the current manager
				// when no type is recorded yet or the type matches. For example, null from
				// ONBOARDING leaves a NETWORK manager in place.
				if(websocketManager != null || currentType == null || currentType.equals(serviceType)) {
					currentType = serviceType;
					if(currentWebsocketManager != null) {
						currentWebsocketManager.removeStateListener(NetworkStatusManager.this);
						currentWebsocketManager.unregister();
					}

					currentWebsocketManager = websocketManager;

					if(currentWebsocketManager != null) {
						currentWebsocketManager.addStateListener(NetworkStatusManager.this, true);
						currentWebsocketManager.register();
					}
				}
			}
		});
	}

	@Override
	public void onStateChanged(WebSocketManagerState state) {
		if(state != null) {
			// The enum ordinal is published, so reordering WebSocketManagerState changes the
			// numbers subscribers receive.
			EventBus.getDefault().post(new BEServerConnectStatus(state.ordinal()));
		}
		// A null state is still stored, which makes isConnected return false.
		this.state = state;
	}
}
