/*
 * Tracks whether the device has a connected network, using a process-wide singleton that runs its
 * checks on a dedicated HandlerThread. init must run first, because it supplies the Context and
 * ConnectivityManager that the checks and receiver toggles use. A check refreshes the flags from
 * ConnectivityManager and records IPv4 addresses in preferences when connected. It then
 * reschedules a 60-second watchdog re-check and posts a FlagOption event when the connected flag
 * flips. listenNetworkChanges enables ConnectionBroadcastReceiver at once but disables it only
 * after a 5-second delay; disabling also stops the watchdog.
 */
package com.solrevik.button.utils;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.solrevik.button.NetworkServiceController;
import com.solrevik.button.events.message.settings.FlagOption;
import com.solrevik.button.network.broadcastreceiver.ConnectionBroadcastReceiver;
import com.solrevik.button.prefs.PrefUtils;
import com.solrevik.button.stories.onboarding.OnboardingState;
import com.jaldatro.common.logging.Logger;

import org.greenrobot.eventbus.EventBus;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConnectionState {
    private final static ConnectionState INSTANCE = new ConnectionState();

    /**
     * Bound to the ConnectionState thread, so posted checks and delayed toggles run off the
     * caller's thread.
     */
    private final Handler handler;
    /**
     * Periodic re-check; watchDog=true skips storing IP addresses.
     */
    private final Runnable watchdogRunnable = new Runnable() {
        @Override
        public void run() {
            updateConnectionState(true);
        }
    };
    /**
     * Posted with a delay by listenNetworkChanges(false), and removed again if listening resumes
     * before it fires.
     */
    private final Runnable disableReceiverRunnable = new Runnable() {
        @Override
        public void run() {
            setReceiverEnabled(false);
        }
    };

    private Context context;
    private ConnectivityManager connectivityManager;
    private volatile boolean connected;
    private volatile boolean anyNetworkConnected;
    private volatile boolean listening;
    /**
     * Starts true so that the setReceiverEnabled(false) call in init passes the change check and
     * actually disables the receiver component.
     */
    private volatile boolean receiverEnabled = true;

    private ConnectionState() {
        final HandlerThread handlerThread = new HandlerThread("ConnectionState");
        handlerThread.start();

        this.handler = new Handler(handlerThread.getLooper());
    }

    public void init(Context context) {
        this.context = context;
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        setReceiverEnabled(false);
    }

    public static ConnectionState getInstance() {
        return INSTANCE;
    }

    /**
     * Reads the last computed flag without starting a check; it stays false until a check has run.
     */
    public static boolean isConnected() {
        return INSTANCE.connected;
    }

    public void checkConnection() {
        checkConnectionThen(null);
    }

    /**
     * Runs the check on the handler thread, then runs subrun on that same thread, so subrun sees
     * the refreshed flags.
     */
    public void checkConnectionThen(final Runnable subrun) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                updateConnectionState(false);
                if (subrun != null) {
                    subrun.run();
                }
            }
        });
    }

    /**
     * The old value is captured before scheduleCheck refreshes it, so an event is posted only on a
     * real change. For example, false -> true posts FlagOption(true), while true -> true posts
     * nothing.
     */
    private synchronized void updateConnectionState(final boolean watchDog) {
        final boolean wasConnected = connected;
        final boolean wasAnyNetworkConnected = anyNetworkConnected;

        scheduleCheck(watchDog);

        // Both pairs are logged after the refresh, so each arrow reads old -> new.
        Logger.debug(
            "wasConnected: %b -> %b, %b -> %b, watchDog=%b",
            wasConnected, connected, wasAnyNetworkConnected, anyNetworkConnected, watchDog
        );

        if (connected != wasConnected) {
            EventBus.getDefault().post(new FlagOption(connected));
        }
    }

    private void scheduleCheck(boolean watchDog) {
        refreshNetworkInfo();

        if (connected && !watchDog) {
            storeIpAddresses();
        }

        // Removing first keeps at most one watchdog pending, so every check pushes the next
        // watchdog back to 60 s after itself.
        handler.removeCallbacks(watchdogRunnable);
        handler.postDelayed(watchdogRunnable, 60000);
    }

    private void refreshNetworkInfo() {
        // API 21 and later enumerate Network objects; older releases use getAllNetworkInfo.
        updateFromInfos(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
            ? getAllNetworkInfos()
            : connectivityManager.getAllNetworkInfo()
        );
        Logger.debug("ConnectionState: %b, %b", connected, anyNetworkConnected);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private NetworkInfo[] getAllNetworkInfos() {
        // getNetworkInfo can return null for a network that vanished after getAllNetworks; those
        // entries are dropped.
        Network[] networks = connectivityManager.getAllNetworks();
        List<NetworkInfo> result = new ArrayList<>(networks.length);

        for (Network n : networks) {
            NetworkInfo info = connectivityManager.getNetworkInfo(n);
            if (info != null) {
                result.add(info);
            }
        }

        return result.toArray(new NetworkInfo[result.size()]);
    }

    /**
     * connected becomes true when any network is connected; anyNetworkConnected becomes true only
     * for a connected Wi-Fi network. The loop stops at the first connected Wi-Fi entry, since both
     * flags are settled by then.
     */
    private void updateFromInfos(NetworkInfo[] infos) {
        boolean connected = false;
        boolean wifiConnected = false;

        for (NetworkInfo info : infos) {
            if (info.isConnected()) {
                connected = true;
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    wifiConnected = true;
                    break;
                }
            }
        }

        anyNetworkConnected = wifiConnected;
        this.connected = connected;
    }


    @Override
    public String toString() {
        return "ConnectionState[" + connected + ']';
    }

    /**
     * Enabling cancels any pending disable and turns the receiver on at once. Disabling is
     * deferred by 5 s, so a quick off/on sequence leaves the receiver enabled without toggling the
     * component.
     */
    public static void listenNetworkChanges(boolean enabled) {
        Logger.debug("listenNetworkChanges: %b -> %b", INSTANCE.listening, enabled);

        if (INSTANCE.listening != enabled) {
            INSTANCE.listening = enabled;

            if (enabled) {
                INSTANCE.handler.removeCallbacks(INSTANCE.disableReceiverRunnable);
                INSTANCE.setReceiverEnabled(true);
            } else {
                INSTANCE.handler.postDelayed(INSTANCE.disableReceiverRunnable, 5000L);
            }
        }
    }

    /**
     * Switches the manifest receiver through PackageManager with DONT_KILL_APP. Enabling triggers
     * an immediate check. Disabling cancels the watchdog, so periodic checks stop until the next
     * enable.
     */
    private void setReceiverEnabled(boolean enable) {
        Logger.debug("doListenNetworkChanges: %b -> %b", receiverEnabled, enable);

        if (INSTANCE.receiverEnabled != enable) {
            receiverEnabled = enable;

            final ComponentName receiver = new ComponentName(context, ConnectionBroadcastReceiver.class);
            final PackageManager pm = context.getPackageManager();

            pm.setComponentEnabledSetting(receiver,
                (enable ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                        : PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                ),
                PackageManager.DONT_KILL_APP
            );

            if (enable) {
                INSTANCE.checkConnection();
            } else {
                INSTANCE.handler.removeCallbacks(INSTANCE.watchdogRunnable);
            }
        }
    }

    /**
     * Keeps the last non-loopback IPv4 address found on a wlan* interface as Wi-Fi, and on any
     * other interface except dummy* as cellular. Each is written to preferences only when it
     * differs from the stored value. A device info update is requested only when something changed
     * and the onboarding state equals 11. Exceptions are logged, not thrown.
     */
    private void storeIpAddresses() {
        try {
            String ipWiFi = null, ipMobile = null;

            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                final String nif = ni.getName();
                if (nif.startsWith("dummy")) {
                    continue;
                }
                for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
                    if (addr.isLoopbackAddress()) continue;
                    final String ipAddr = addr.getHostAddress();
                    // IPv6 host addresses contain ':', so the absence of a colon marks IPv4.
                    final boolean isIPv4 = ipAddr.indexOf(':') < 0;
                    if (isIPv4) {  // ignore IPv6
                        if (nif.startsWith("wlan")) {
                            Logger.debug("IpAddresses wifi: %s, %s", nif, ipAddr);
                            ipWiFi = ipAddr;
                        } else {
                            Logger.debug("IpAddresses cell: %s, %s", nif, ipAddr);
                            ipMobile = ipAddr;
                        }
                    }
                }
            }
            SharedPreferences prefs = PrefUtils.getPreferences(context);
            SharedPreferences.Editor edit = prefs.edit();
            boolean edited = false;

            if (ipWiFi != null && !ipWiFi.equals(prefs.getString("IP_WIFI", null))) {
                edit.putString("IP_WIFI", ipWiFi);
                edited = true;
            }
            if (ipMobile != null && !ipMobile.equals(prefs.getString("IP_CELL", null))) {
                edit.putString("IP_CELL", ipMobile);
                edited = true;
            }
            if (edited) {
                edit.apply();
                if (OnboardingState.getInstance(context).getState() == 11) {
                    NetworkServiceController.requestDeviceInfoUpdate(context);
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }
}
