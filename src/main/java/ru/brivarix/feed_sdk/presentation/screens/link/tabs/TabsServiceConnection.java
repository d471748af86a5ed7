/*
 * Forwards Custom Tabs service connection events to a TabsConnectionCallback held only through a
 * WeakReference, so the binding does not keep the callback reachable. Once the callback has been
 * garbage collected, both events are dropped without effect.
 */
package ru.brivarix.feed_sdk.presentation.screens.link.tabs;

import android.content.ComponentName;
import android.support.customtabs.CustomTabsClient;
import android.support.customtabs.CustomTabsServiceConnection;

import java.lang.ref.WeakReference;

public class TabsServiceConnection extends CustomTabsServiceConnection {
    private WeakReference<TabsConnectionCallback> callback;

    public TabsServiceConnection(TabsConnectionCallback callback) {
        this.callback = new WeakReference<>(callback);
    }

    @Override
    public void onCustomTabsServiceConnected(ComponentName componentName, CustomTabsClient client) {
        TabsConnectionCallback connectionCallback = callback.get();
        if (connectionCallback != null) {
            connectionCallback.onConnected(client);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        TabsConnectionCallback connectionCallback = callback.get();
        // Per ServiceConnection rules this fires when the bound service is lost, not when the app
        // itself calls unbindService.
        if (connectionCallback != null) {
            connectionCallback.onDisconnected();
        }
    }
}
