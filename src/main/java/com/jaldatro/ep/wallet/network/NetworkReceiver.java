package com.jaldatro.ep.wallet.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Allow listening for change in network connectivity. If connection is gained or lost this class will notify all interested
 * listeners.
 */
public class NetworkReceiver extends BroadcastReceiver {
  /**
   * Shared by all instances; stays UNKNOWN until init runs for the first time.
   */
  private static NetworkState sNetworkState = NetworkState.UNKNOWN;
  /**
   * Held statically, so a listener stays referenced until removeNetworkStateListener is called.
   */
  private static List<NetworkStateListener> sNetworkStateListeners = new ArrayList<>();

  /**
   * Add a network state listener to the list of network state listeners.
   *
   * @param networkStateListener The network state listener.
   */
  public static void addNetworkStateListener(NetworkStateListener networkStateListener) {
    // Duplicates are ignored; a new listener is told the current state at once, which may still be
    // UNKNOWN.
    if (!sNetworkStateListeners.contains(networkStateListener)) {
      sNetworkStateListeners.add(networkStateListener);
      networkStateListener.onNetworkStateChanged(sNetworkState);
    }
  }

  /**
   * Remove a network state listener from the list of network state listeners.
   *
   * @param networkStateListener The network state listener.
   */
  public static void removeNetworkStateListener(NetworkStateListener networkStateListener) {
    sNetworkStateListeners.remove(networkStateListener);
  }

  /**
   * Read the current connectivity state and notify all listeners of it.
   *
   * @param context The context used to get the connectivity service.
   */
  public static void init(Context context) {
    ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
    // No active network (null) counts as DISCONNECTED.
    if (networkInfo != null && networkInfo.isConnected()) {
      if (networkInfo.getState() == NetworkInfo.State.CONNECTED)
        sNetworkState = NetworkState.CONNECTED;
      if (networkInfo.getState() == NetworkInfo.State.CONNECTING)
        sNetworkState = NetworkState.CONNECTING;
      if (networkInfo.getState() == NetworkInfo.State.DISCONNECTED || networkInfo.getState() == NetworkInfo.State.DISCONNECTED)
        sNetworkState = NetworkState.DISCONNECTED;
    } else {
      sNetworkState = NetworkState.DISCONNECTED;
    }
    // Listeners are notified on every call, even when the state has not changed.
    notifyListeners();
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // Each connectivity broadcast re-reads the state from ConnectivityManager rather than from the
    // intent extras.
    init(context);
  }

  /**
   * Notify any interested listeners of changes in network connectivity.
   */
  private static void notifyListeners() {
    // Listeners must not add or remove listeners from this callback; the for-each iterator would
    // throw ConcurrentModificationException.
    for (NetworkStateListener networkStateListener : sNetworkStateListeners) {
      networkStateListener.onNetworkStateChanged(sNetworkState);
    }
  }

  public enum NetworkState {CONNECTING, CONNECTED, DISCONNECTED, UNKNOWN}

  public interface NetworkStateListener {
    void onNetworkStateChanged(NetworkState state);
  }
}
