/*
 * Opens links in a Custom Tab when a provider package resolves, otherwise through a
 * caller-supplied fallback, and keeps an optional binding to that provider's service. bindService
 * resolves the package and binds through a TabsServiceConnection. That connection calls back into
 * onConnected and onDisconnected, which store or clear the client and notify the listener.
 * unbindService releases the binding and resets the state, so a later bindService can bind again.
 */
package ru.brivarix.feed_sdk.presentation.screens.link;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.customtabs.CustomTabsClient;
import android.support.customtabs.CustomTabsIntent;
import android.support.customtabs.CustomTabsServiceConnection;
import android.support.customtabs.CustomTabsSession;

import ru.brivarix.feed_sdk.presentation.screens.link.tabs.CustomTabsPackageResolver;
import ru.brivarix.feed_sdk.presentation.screens.link.tabs.TabsConnectionCallback;
import ru.brivarix.feed_sdk.presentation.screens.link.tabs.TabsServiceConnection;

public class CustomTabsHelper implements TabsConnectionCallback {
    private CustomTabsSession session;
    /**
     * Set only by onConnected; while it is non-null, bindService does not bind again.
     */
    private CustomTabsClient client;
    /**
     * Non-null from a successful bindService until unbindService; unbindService does nothing while
     * it is null.
     */
    private CustomTabsServiceConnection connection;
    private ConnectionListener listener;

    public interface ConnectionListener {
        void onConnected();

        void onDisconnected();
    }


    public static void openCustomTab(Context context, CustomTabsIntent customTabsIntent, Uri uri, String toolbarColor, String channelTitle, CustomTabsFallback fallback) {
        String packageName = CustomTabsPackageResolver.resolve(context);
        // With no provider and no fallback the else branch runs with a null package, which
        // setPackage treats as no restriction, so the system chooses who handles the tab intent.
        if (packageName == null && fallback != null) {
            fallback.open(context, uri, toolbarColor, channelTitle);
        } else {
            customTabsIntent.intent.setPackage(packageName);
            customTabsIntent.launchUrl(context, uri);
        }
    }

    public void unbindService(Activity activity) {
        if (connection != null) {
            activity.unbindService(connection);
            client = null;
            session = null;
            connection = null;
        }
    }

    public void bindService(Activity activity) {
        // When no provider package resolves, nothing is bound and the connection field keeps its
        // previous value.
        if (client == null) {
            String packageName = CustomTabsPackageResolver.resolve(activity);
            if (packageName != null) {
                connection = new TabsServiceConnection(this);
                CustomTabsClient.bindCustomTabsService(activity, packageName, connection);
            }
        }
    }

    @Override
    public void onConnected(CustomTabsClient client) {
        this.client = client;
        // Warm-up is requested with flags 0 as soon as the client arrives, before the listener
        // hears of the connection.
        this.client.warmup(0L);
        if (listener != null) {
            listener.onConnected();
        }
    }

    @Override
    public void onDisconnected() {
        // Only the client and session are cleared; connection is kept, so a later unbindService
        // still releases the binding and the next bindService can bind afresh.
        client = null;
        session = null;
        if (listener != null) {
            listener.onDisconnected();
        }
    }

    public interface CustomTabsFallback {
        void open(Context context, Uri uri, String toolbarColor, String channelTitle);
    }
}
