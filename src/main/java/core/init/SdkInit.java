/*
 * Registers one connectivity receiver on the application context and passes each network change on
 * to every listener added so far. A change that leaves no network calls onCancel on each listener;
 * any other change calls onResult with the network type that NetworkUtil reports.
 */
package core.init;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.List;

import app.util.NetworkUtil;
import result.ResultInfo;
import result.ResultListener;

/**
 * Watches the device's network for the SDK, so that work which failed offline can run again once
 * the device is back online.
 */
public final class SdkInit {
    private static final List<ResultListener> listeners = new ArrayList<>();
    private static BroadcastReceiver receiver;

    private SdkInit() {
    }

    public static synchronized void init(Context context) {
        // Later init calls return here, so repeated calls register no second receiver.
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int type = NetworkUtil.getNetworkType(context);
                // Iterates a copy, so a listener added during a broadcast does not disturb the
                // loop.
                for (ResultListener listener : new ArrayList<>(listeners)) {
                    if (type == NetworkUtil.NONE) {
                        listener.onCancel(context);
                    } else {
                        listener.onResult(context, new ResultInfo(type));
                    }
                }
            }
        };
        // Registering on the application context ties the receiver to the process rather than to
        // the caller's activity.
        context.getApplicationContext().registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static synchronized void addListener(ResultListener listener) {
        // Listeners are never removed, and one added twice is called twice.
        listeners.add(listener);
    }
}
