/*
 * Receives the Custom Tabs service connect and disconnect events that TabsServiceConnection
 * forwards.
 */
package ru.brivarix.feed_sdk.presentation.screens.link.tabs;

import android.support.customtabs.CustomTabsClient;

public interface TabsConnectionCallback {
    void onDisconnected();

    void onConnected(CustomTabsClient client);
}
