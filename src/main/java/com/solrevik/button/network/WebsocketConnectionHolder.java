/*
 * Keeps the single process-wide current WebsocketManager and mirrors its connection state.
 * setCurrentWebsocketManager swaps managers on the main thread, detaching and unregistering the
 * old one before attaching this holder as listener to the new one and registering it. Each state
 * the current manager reports is stored and posted on the default EventBus as a Threshold holding
 * the state's ordinal, and isConnected combines that stored state with ConnectionState.
 */
package com.solrevik.button.network;

import android.os.Handler;
import android.os.Looper;

import com.solrevik.button.events.message.settings.Threshold;
import com.solrevik.button.utils.ConnectionState;
import com.solrevik.button.websocket.WebsocketManager;
import com.jaldatro.common.logging.Logger;

import org.greenrobot.eventbus.EventBus;

public class WebsocketConnectionHolder implements WebsocketManager.StateListener {
    public static final WebsocketConnectionHolder instance = new WebsocketConnectionHolder();

    private volatile WebsocketManager.WebSocketManagerState state;
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    private WebsocketConnectionHolder() {
    }

    public static WebsocketConnectionHolder getInstance() {
        return instance;
    }

    /**
     * Assigned only inside the runnable posted to the main thread.
     */
    private WebsocketManager websocketManager;

    private String currentTag;

    public boolean isConnected() {
        return ConnectionState.isConnected() && state == WebsocketManager.WebSocketManagerState.CONNECTED;
    }

    public WebsocketManager getWebsocketManager() {
        return websocketManager;
    }

    public void setCurrentWebsocketManager(final WebsocketManager manager, final String tag) {
        // Quick exit on the caller's thread; the check is repeated when the runnable runs because
        // another posted swap may have changed the field in between.
        if (manager == websocketManager) {
            Logger.debug("setCurrentWebsocketManager: same: %s, %b", tag, manager != null);
            return;
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Logger.debug("setCurrentWebsocketManager: %s, %b", tag, manager != null);
                if (manager == websocketManager) {
                    Logger.debug("setCurrentWebsocketManager: same2: %s, %b", tag, manager != null);
                    return;
                }

                // A clear request (null manager) is honored only from the tag that set the current
                // manager, or when no tag is recorded: with currentTag "A", a clear tagged "B" is
                // ignored and one tagged "A" proceeds.
                if (manager == null && currentTag != null && !currentTag.equals(tag)) {
                    return;
                }
                currentTag = tag;

                if (websocketManager != null) {
                    websocketManager.removeStateListener(WebsocketConnectionHolder.this);
                    websocketManager.unregister();
                }
                websocketManager = manager;
                if (websocketManager != null) {
                    websocketManager.addStateListener(WebsocketConnectionHolder.this, true);
                    websocketManager.register();
                }
            }
        });
    }

    @Override
    public void onStateChanged(WebsocketManager.WebSocketManagerState state) {
        Logger.debug("onStateChanged: %s", state);
        // Stored even when null, so isConnected then reports false.
        this.state = state;
        if (state != null) {
            EventBus.getDefault().post(new Threshold(state.ordinal()));
        }
    }
}
