/*
 * Covers MainActivity's tab pager, how it rebuilds its pages after recreation, the gift pulse
 * ending on destroy, and MyApplication.getInstance writing the carrier into shared preferences.
 * Each screen test calls Start.host() before building the activity and ignores its result. Each
 * test then drains the main looper so that work posted during setup finishes before the views are
 * read.
 */
package internet.speedmeter.speedtest.wifispeedtest.Activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import internet.speedmeter.speedtest.wifispeedtest.BuildConfig;
import internet.speedmeter.speedtest.wifispeedtest.Fragment.NetworkReportFragment;
import internet.speedmeter.speedtest.wifispeedtest.Fragment.PingFragment;
import internet.speedmeter.speedtest.wifispeedtest.Fragment.SettingFragment;
import internet.speedmeter.speedtest.wifispeedtest.Fragment.VpnNetworkFragment;
import internet.speedmeter.speedtest.wifispeedtest.MyApplication;
import internet.speedmeter.speedtest.wifispeedtest.R;
import internet.speedmeter.speedtest.wifispeedtest.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The app starts to MainActivity with its four tabs, report first and settings last. */
    @Test
    public void startsToMainScreenWithTabs() throws Exception {
        Start.host();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // The test expects four tabs, the first page's title in the toolbar, and
        // NetworkReportFragment as the first fragment attached.
        assertEquals(4, tabs.getTabCount());
        assertEquals("NETWORK REPORT", ((TextView) activity.findViewById(R.id.toobarTxt)).getText().toString());
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof NetworkReportFragment);
        Class<?>[] pages = {NetworkReportFragment.class, VpnNetworkFragment.class, PingFragment.class, SettingFragment.class};
        for (int i = 0; i < pages.length; i++) {
            // getItem is checked at each position, so the page order must be report, VPN, ping,
            // then settings.
            assertTrue(pages[i].isInstance(((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(i)));
        }
        // Selecting tab 3 must change the toolbar title to SETTING, so the title has to follow tab
        // selection.
        tabs.getTabAt(3).select();
        assertEquals("SETTING", ((TextView) activity.findViewById(R.id.toobarTxt)).getText().toString());
    }

    /** A main screen the system recreates, as on rotation, builds every page again. */
    @Test
    public void recreatedMainScreenBuildsEveryPage() throws Exception {
        Start.host();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // recreate destroys the activity and builds it again the way a configuration change does,
        // with the fragment manager restoring the pages.
        main.recreate();
        ShadowLooper.idleMainLooper();
        List<Fragment> pages = main.get().getSupportFragmentManager().getFragments();
        // Each of the first four restored fragments must have a view, not just the page that is on
        // screen.
        for (int i = 0; i < 4; i++) {
            assertNotNull(pages.get(i).getView());
        }
    }

    /** The gift pulse reschedules itself every two seconds only while the screen lives. */
    @Test
    public void giftPulseStopsWhenScreenIsClosed() throws Exception {
        Start.host();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.pause().stop().destroy();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // Duration.ZERO from getNextScheduledTaskTime means nothing at all is left on the main
        // looper.
        assertEquals(Duration.ZERO, ShadowLooper.shadowMainLooper().getNextScheduledTaskTime());
    }

    /** getInstance hands out the running application, so its preferences work. */
    @Test
    public void getInstanceIsTheRunningApplication() {
        // The carrier is written through getInstance() and read back from the RuntimeEnvironment
        // application's preferences, so the two must be the same object for the value to match.
        MyApplication.getInstance().setNewHostAndCarrier("https://vpn.example", "carrier2");
        assertEquals("carrier2", RuntimeEnvironment.getApplication().getSharedPreferences(BuildConfig.SHARED_PREFS, 0)
                .getString(BuildConfig.STORED_CARRIER_ID_KEY, null));
    }
}
