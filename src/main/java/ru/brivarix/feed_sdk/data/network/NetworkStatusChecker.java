/*
 * Reports whether the device has usable connectivity by querying Android's ConnectivityManager,
 * which is fetched once from the context at construction.
 */
package ru.brivarix.feed_sdk.data.network;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkStatusChecker {

     private ConnectivityManager connectivityManager;

     public NetworkStatusChecker(android.content.Context context) {
          connectivityManager = (ConnectivityManager) context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
     }

     /**
      * @return whether the device has an active network connection or one being established
      */
     public boolean isOnline() {
          // getActiveNetworkInfo returns null when there is no default network, so the null check
          // makes isOnline return false instead of throwing.
          NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
          return (networkInfo != null && networkInfo.isConnectedOrConnecting());
     }
}
