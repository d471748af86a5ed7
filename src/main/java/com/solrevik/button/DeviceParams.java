/*
 * Gathers device identifiers into a SocketPayload. readDeviceParams returns SocketPayload.EMPTY
 * unless BuildProvider.isRussiaApp is true. Otherwise it reads IMSI and IMEI from TelephonyManager
 * when READ_PHONE_STATE is granted, and adds the Wi-Fi MAC from readMac. Any of the three values
 * may be null, because a read that is denied, throws or finds nothing leaves its value null.
 */
package com.solrevik.button;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.solrevik.button.websocket.SocketPayload;
import com.jaldatro.veon.sdk.BuildProvider;
import com.solvarel.common.Nullables;
import com.solvarel.common.Preconditions;
import com.jaldatro.common.logging.Logger;

public final class DeviceParams {

    public static SocketPayload readDeviceParams(Context context) {
        SocketPayload socketPayload;

        // A null context fails here, before the build check.
        Preconditions.checkNotNull(context);
        if (!BuildProvider.isRussiaApp(context)) {
            return SocketPayload.EMPTY;
        }

        String imsi = null;
        String imei = null;
        // Without the permission both telephony values stay null and only the MAC is read; an
        // exception from either getter is logged and leaves any value not yet assigned as null.
        if (android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                imsi = telephonyManager.getSubscriberId();
                imei = telephonyManager.getDeviceId();
                Logger.debug("readDeviceParams: %s, %s", imsi, imei);
            } catch (Exception e) {
                Logger.debug(e);
            }
        else {
            Logger.debug("readDeviceParams: no permissions");
        }

        String mac = readMac(context);
        socketPayload = new SocketPayload(mac, imei, imsi);

        return socketPayload;
    }

    private static String readMac(Context context) {
        String mac = null;
        try {
            WifiInfo info = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            mac = info == null ? null : info.getMacAddress();
            Logger.debug("readMac: %s", mac);
            // The one fixed address compared here is treated like a missing one, so callers get
            // either null or another address; any exception, such as a missing Wi-Fi service, also
            // yields null.
            if (Nullables.isEqual(mac, "02:00:00:00:00:00")) mac = null;
        } catch (Exception e) {
            Logger.debug(e);
            mac = null;
        }
        return mac;
    }

}
