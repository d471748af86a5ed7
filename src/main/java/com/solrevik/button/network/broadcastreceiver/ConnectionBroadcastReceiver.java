package com.solrevik.button.network.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solrevik.button.utils.ConnectionState;

/**
 * Every broadcast it receives triggers a connection recheck. The intent's action and extras are
 * ignored.
 */
public class ConnectionBroadcastReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    ConnectionState.getInstance().checkConnection();
  }
}
