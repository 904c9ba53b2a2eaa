/*
 * Drives ConnectionObserverMin15Impl with connectivity broadcasts under Robolectric to check when
 * it starts the VPN through HydraSdk. After an anonymous login and a start to the de country, the
 * test stops the VPN and feeds in a broadcast while the state is DISCONNECTING. It then checks
 * that an offline broadcast leaves the VPN stopped and that an online one starts it again. The
 * shadow ConnectivityManager decides what the observer sees as the active network.
 */
package com.anchorfree.hydrasdk.vpnservice.connectivity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.anchorfree.hydrasdk.HydraSdk;
import com.anchorfree.hydrasdk.api.ApiCallback;
import com.anchorfree.hydrasdk.api.ApiRequest;
import com.anchorfree.hydrasdk.api.AuthMethod;
import com.anchorfree.hydrasdk.api.response.User;
import com.anchorfree.hydrasdk.callbacks.Callback;
import com.anchorfree.hydrasdk.callbacks.CompletableCallback;
import com.anchorfree.hydrasdk.callbacks.VpnStateListener;
import com.anchorfree.hydrasdk.exceptions.ApiException;
import com.anchorfree.hydrasdk.exceptions.HydraException;
import com.anchorfree.hydrasdk.exceptions.VPNException;
import com.anchorfree.hydrasdk.vpnservice.VPNState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConnectionObserverMin15ImplTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Robolectric shadow through which setOnline sets the active network.
     */
    private final ShadowConnectivityManager connectivity =
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
    private final ConnectionObserverMin15Impl observer = new ConnectionObserverMin15Impl();
    private final Intent broadcast = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);

    @Test
    public void onlineBroadcastStartsVpnOnlyWhenIdle() {
        setOnline(true);
        HydraSdk.login(AuthMethod.anonymous(), new ApiCallback<User>() {
            @Override
            public void success(ApiRequest request, User user) {
            }

            @Override
            public void failure(ApiException e) {
            }
        });
        HydraSdk.startVPN("de", Callback.EMPTY);
        // Runs the tasks queued on the main looper so their callbacks finish before isVpnStarted
        // is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(HydraSdk.isVpnStarted());

        // A broadcast heard while DISCONNECTING must not restart the VPN, then or once IDLE.
        VpnStateListener duringStop = new VpnStateListener() {
            @Override
            public void vpnStateChanged(VPNState state) {
                if (state == VPNState.DISCONNECTING) {
                    // The broadcast is delivered from inside the state callback, while the stop is
                    // still in progress.
                    observer.onReceive(app, broadcast);
                }
            }

            @Override
            public void vpnError(VPNException e) {
            }
        };
        HydraSdk.addVpnListener(duringStop);
        HydraSdk.stopVPN(new CompletableCallback() {
            @Override
            public void complete() {
            }

            @Override
            public void error(HydraException e) {
            }
        });
        ShadowLooper.idleMainLooper();
        // Removed before the later broadcasts, so the broadcast from inside the listener fires
        // only during this stop.
        HydraSdk.removeVpnListener(duringStop);
        assertFalse(HydraSdk.isVpnStarted());

        setOnline(false);
        // Offline means no active network, so this broadcast must not start the VPN.
        observer.onReceive(app, broadcast);
        ShadowLooper.idleMainLooper();
        assertFalse(HydraSdk.isVpnStarted());

        setOnline(true);
        // Online again while idle, so this broadcast alone must start the VPN.
        observer.onReceive(app, broadcast);
        ShadowLooper.idleMainLooper();
        assertTrue(HydraSdk.isVpnStarted());
    }

    private void setOnline(boolean online) {
        // Online installs a connected Wi-Fi NetworkInfo; offline sets the active network to null.
        connectivity.setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }
}
