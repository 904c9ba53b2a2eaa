/*
 * Checks how NetworkTypeSource maps the platform's active network to its own type constants, and
 * how it recognises a VPN from a connectivity broadcast. Each case sets the shadow connectivity
 * manager's active NetworkInfo and then calls getNetworkType on the same source.
 */
package com.anchorfree.vpnsdk.transporthydra;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetworkTypeSourceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowConnectivityManager connectivity =
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
    /**
     * The source is built once, before any case sets the network, so it has to query the
     * connectivity manager on every call for the assertions to pass.
     */
    private final NetworkTypeSource source = new NetworkTypeSource(app);

    @Test
    public void mapsActiveNetworkType() {
        // Each row is {platform type, expected constant}. Both mobile types and WiMAX map to CELL,
        // and Bluetooth maps to ETHERNET.
        int[][] cases = {
                {ConnectivityManager.TYPE_WIFI, NetworkTypeSource.NETWORK_TYPE_WIFI},
                {ConnectivityManager.TYPE_ETHERNET, NetworkTypeSource.NETWORK_TYPE_ETHERNET},
                {ConnectivityManager.TYPE_MOBILE, NetworkTypeSource.NETWORK_TYPE_CELL},
                {ConnectivityManager.TYPE_MOBILE_HIPRI, NetworkTypeSource.NETWORK_TYPE_CELL},
                {ConnectivityManager.TYPE_WIMAX, NetworkTypeSource.NETWORK_TYPE_CELL},
                {ConnectivityManager.TYPE_BLUETOOTH, NetworkTypeSource.NETWORK_TYPE_ETHERNET}};
        for (int[] c : cases) {
            connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, c[0], 0, true, NetworkInfo.State.CONNECTED));
            // The message names the platform type so that a failing row can be identified; the
            // test also expects a null argument to be accepted.
            assertEquals("type " + c[0], c[1], source.getNetworkType(null));
        }
        // A WiFi network that is still CONNECTING counts as disconnected, so the connected state
        // decides the result, not the type alone.
        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTING, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
        assertEquals(NetworkTypeSource.NETWORK_TYPE_DISCONNECTED, source.getNetworkType(null));
        // Having no active network at all also gives DISCONNECTED.
        connectivity.setActiveNetworkInfo(null);
        assertEquals(NetworkTypeSource.NETWORK_TYPE_DISCONNECTED, source.getNetworkType(null));
    }

    @Test
    public void isVpnFromBroadcastNetworkType() {
        // Only the "networkType" extra is read here: the value 17 counts as a VPN, and TYPE_WIFI
        // does not.
        assertTrue(source.isVpn(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("networkType", 17)));
        assertFalse(source.isVpn(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("networkType", ConnectivityManager.TYPE_WIFI)));
    }
}
