/*
 * Reports whether the device has an available network that is connected or connecting, returning
 * false for a null context or any error, which is logged.
 */
package com.solrevik.button.websocket;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.solrevik.button.logger.ButtonLogger;

class NetworkUtils {

    static boolean checkInternetConnection(Context context) {
        try {
            if (context != null) {
                final ConnectivityManager connectionManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                final NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();

                // A null active network means no connection, which gives false.
                return networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnectedOrConnecting();
            }
        } catch (Throwable throwable) {
            ButtonLogger.exception(throwable);
        }

        return false;
    }
}
