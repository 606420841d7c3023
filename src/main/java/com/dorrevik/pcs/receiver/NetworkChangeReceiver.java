/*
 * Forwards every broadcast it receives to its Listener's onNetworkChanged, ignoring the context
 * and the intent. Which broadcasts arrive depends on the filter it is registered with.
 */
package com.dorrevik.pcs.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkChangeReceiver extends BroadcastReceiver {
    private Listener listener;

    public NetworkChangeReceiver(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        listener.onNetworkChanged();
    }

    public static interface Listener {
        public void onNetworkChanged();
    }
}
