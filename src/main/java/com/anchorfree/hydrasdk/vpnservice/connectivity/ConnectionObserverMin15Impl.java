/*
 * Watches connectivity broadcasts on pre-Lollipop devices and restarts the VPN when a network
 * comes back. Each broadcast that finds a connected active network registers a one-shot VPN
 * listener. On its first callback the listener removes itself, and if that state is IDLE it calls
 * startVPN. start registers the receiver and stop unregisters it.
 */
package com.anchorfree.hydrasdk.vpnservice.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.anchorfree.hydrasdk.HydraSdk;
import com.anchorfree.hydrasdk.callbacks.Callback;
import com.anchorfree.hydrasdk.callbacks.VpnStateListener;
import com.anchorfree.hydrasdk.exceptions.VPNException;
import com.anchorfree.hydrasdk.vpnservice.VPNState;

public class ConnectionObserverMin15Impl extends BroadcastReceiver implements ConnectionObserver {

    /**
     * Guards stop, because unregistering a receiver that is not registered throws.
     */
    private boolean isRegistered = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("Connection", "State changed");
        // Broadcasts that report no connected network are ignored, so losing the network triggers
        // nothing here.
        if (isOnline(context)) {
            VpnStateListener vpnStateListener = new VpnStateListener() {
                @Override
                public void vpnStateChanged(VPNState state) {
                    // Only an IDLE VPN is started, so a VPN that is already connecting or
                    // connected is left alone.
                    if (state == VPNState.IDLE) {
                        HydraSdk.startVPN(Callback.EMPTY);
                    }
                    HydraSdk.removeVpnListener(this);
                }

                @Override
                public void vpnError(VPNException e) {
                    HydraSdk.removeVpnListener(this);
                }
            };
            HydraSdk.addVpnListener(vpnStateListener);
        }
    }

    @Override
    public void start(Context context) {
        Log.e("Connection", "Start receiver");
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(this, intentFilter);
        isRegistered = true;
    }

    @Override
    public void stop(Context context) {
        if (isRegistered) {
            context.unregisterReceiver(this);
            isRegistered = false;
        }
    }

    private boolean isOnline(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // Null active network info means there is no network at all.
        return netInfo != null && netInfo.isConnected();
    }
}
