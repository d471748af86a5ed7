/*
 * Sets up the wallet module; init only forwards the context to NetworkReceiver.init.
 */
package com.jaldatro.ep.wallet;

import android.content.Context;

import com.jaldatro.ep.wallet.network.NetworkReceiver;

public final class Wallet {

    private Wallet() {

    }

    public static void init(Context context) {
        NetworkReceiver.init(context);
    }
}
