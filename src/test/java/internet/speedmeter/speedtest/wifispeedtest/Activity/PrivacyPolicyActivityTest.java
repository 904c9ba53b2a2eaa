/*
 * Checks PrivacyPolicyActivity's network check. With a connected network the WebView loads the
 * policy page and the back button finishes the activity; with the mobile network disconnected,
 * only a toast is shown and nothing is loaded. It also checks that the gift pulse ends when the
 * page is left. The network state comes from the NetworkInfo that the shadow connectivity manager
 * hands out, changed in place between the two activities.
 */
package internet.speedmeter.speedtest.wifispeedtest.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;

import internet.speedmeter.speedtest.wifispeedtest.R;
import internet.speedmeter.speedtest.wifispeedtest.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyActivityTest {

    // Online the page loads the policy address; offline it only shows the toast; back closes.
    @Test
    public void loadsPolicyOnlineAndToastsOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A device's network info carries its type name, which the detector returns.
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
        PrivacyPolicyActivity online = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        assertEquals("https://privacy.example/policy.html",
                shadowOf((WebView) online.findViewById(R.id.webview)).getLastLoadedUrl());
        // No toast may appear while online, so the offline message has to depend on the network
        // check.
        assertNull(ShadowToast.getLatestToast());
        online.findViewById(R.id.back_iv).performClick();
        assertTrue(online.isFinishing());

        // The same mobile NetworkInfo is marked disconnected, so the second activity must take its
        // offline path.
        shadowOf(mobile).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        PrivacyPolicyActivity offline = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        assertEquals("No network available", ShadowToast.getTextOfLatestToast());
        // Offline, the WebView must never be asked to load a URL.
        assertNull(shadowOf((WebView) offline.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    // Leaving the page ends the gift pulse that reschedules itself every two seconds.
    @Test
    public void giftPulseStopsWhenPageIsLeft() {
        // Start.network is called with the WiFi type and name before the page is built.
        Start.network(ConnectivityManager.TYPE_WIFI, "WIFI");
        Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().pause().stop().destroy();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // After destroy and the five-second idle, the main looper must have nothing left
        // scheduled.
        assertEquals(Duration.ZERO, ShadowLooper.shadowMainLooper().getNextScheduledTaskTime());
    }
}
