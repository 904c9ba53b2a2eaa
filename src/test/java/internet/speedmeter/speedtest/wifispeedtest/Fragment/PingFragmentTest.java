/*
 * End-to-end Robolectric tests of the speed-test tab. A test taps start and then loops: it sleeps
 * so background threads make progress, then drains the main looper's posts, until the toolbar
 * reads "SUMMARY". After that it checks the ping, download and upload texts, the ratings, the
 * single row saved in SummaryReportDatabase, and the share chooser's FileProvider image. Other
 * tests host freshly constructed fragments the way a restore would, disconnect every network
 * before tapping start, and check getPositionByRate against a table. openSpeedTestTab must run
 * first, because it fills controller, activity and page for the helpers.
 */
package internet.speedmeter.speedtest.wifispeedtest.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import internet.speedmeter.speedtest.wifispeedtest.Activity.MainActivity;
import internet.speedmeter.speedtest.wifispeedtest.Model.DataModel;
import internet.speedmeter.speedtest.wifispeedtest.MyApplication;
import internet.speedmeter.speedtest.wifispeedtest.R;
import internet.speedmeter.speedtest.wifispeedtest.Start;
import internet.speedmeter.speedtest.wifispeedtest.Utils.SummaryReportDatabase;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PingFragmentTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * Set by openSpeedTestTab, then replaced by hostAsRestored whenever a test hosts its own
     * fragment.
     */
    private View page;

    /**
     * Starts the app with the host's part (network, Play Store, speed-test server stand-in on
     * 127.0.0.1 named by speedtest.server) and selects the speed-test tab; page is the
     * PingFragment the pager made.
     */
    private void openSpeedTestTab() throws Exception {
        Start.host();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(2).select();
        ShadowLooper.idleMainLooper();
        // Keeps the view of the last PingFragment found; if none is found, page stays null and the
        // first findViewById fails.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PingFragment) {
                page = fragment.getView();
            }
        }
        assertEquals("SPEED TEST", toolbar());
    }

    /** Shows a page made the way the system re-creates one (no-argument constructor); page is its view. */
    private void hostAsRestored(Fragment fragment) {
        // Adds the fragment over android.R.id.content, above the pager's page, and commitNow
        // creates its view before getView is read.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        page = fragment.getView();
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private String toolbar() {
        return ((TextView) activity.findViewById(R.id.toobarTxt)).getText().toString();
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Background threads run for real; their posts to the main looper run here. */
    private static void idle() throws InterruptedException {
        // The real sleep lets background threads advance; the looper call then runs main-looper
        // tasks that fall due within 100 ms.
        Thread.sleep(100);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    private void runToSummary() throws InterruptedException {
        // Up to 600 rounds, at least a minute of real sleeping; if the summary never arrives, the
        // assertion after the loop reports the last toolbar text.
        for (int i = 0; i < 600 && !toolbar().equals("SUMMARY"); i++) {
            idle();
        }
        assertEquals("SUMMARY", toolbar());
    }

    @Test
    public void speedTestRunsAgainstLocalServerToSummaryAndShares() throws Exception {
        openSpeedTestTab();

        page.findViewById(R.id.startLayout).performClick();
        runToSummary();

        // The text itself is the failure message. The ping must be a number followed by " ms" and
        // must not be "0 ms".
        assertTrue(text(R.id.pingTextView), text(R.id.pingTextView).matches("[0-9.]+ ms") && !text(R.id.pingTextView).equals("0 ms"));
        // The unit is stripped before parsing; download must reach at least 10 Mb/s and upload
        // only needs to be above zero.
        assertTrue(text(R.id.downloadTextView), Double.parseDouble(text(R.id.downloadTextView).replace(" Mb/s", "")) >= 10);
        assertTrue(text(R.id.uploadTextView), Double.parseDouble(text(R.id.uploadTextView).replace(" Mb/s", "")) > 0);
        assertEquals("WEB BROWSING : 4/5", text(R.id.webBrowsing));
        assertEquals("CALL & SMS : 5/5", text(R.id.callSms));
        assertEquals(View.VISIBLE, page.findViewById(R.id.summaryLayout).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.pingLayoutButton).getVisibility());

        // Exactly one row must be saved, holding the same three strings the page shows.
        List<DataModel> rows = new SummaryReportDatabase(activity).getSUMMARYdata();
        assertEquals(1, rows.size());
        assertEquals(text(R.id.pingTextView), rows.get(0).getSummaryPingSpeed());
        assertEquals(text(R.id.downloadTextView), rows.get(0).getSummaryDownloadSpeed());
        assertEquals(text(R.id.uploadTextView), rows.get(0).getSummaryUploadSpeed());

        page.findViewById(R.id.pingShare).performClick();
        Intent chooser = null;
        // Other activities may start before the chooser, so up to 100 rounds drain started intents
        // until an ACTION_CHOOSER arrives.
        for (int i = 0; i < 100 && chooser == null; i++) {
            idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && Intent.ACTION_CHOOSER.equals(next.getAction())) {
                chooser = next;
            }
        }
        assertNotNull(chooser);
        // The chooser wraps the share intent under EXTRA_INTENT, and that intent's EXTRA_STREAM
        // carries the image Uri.
        Uri image = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority must be packageName + ".fileprovider".
        assertEquals(activity.getPackageName() + ".fileprovider", image.getAuthority());
    }

    @Test
    public void restoredPageRunsOneTestForTwoTapsAndStopsLoadingOnClose() throws Exception {
        openSpeedTestTab();
        hostAsRestored(new PingFragment());

        // Two taps in a row; the 30 extra rounds after the summary give any second run time to
        // save, yet only one row may exist.
        page.findViewById(R.id.startLayout).performClick();
        page.findViewById(R.id.startLayout).performClick();
        runToSummary();
        for (int i = 0; i < 30; i++) {
            idle();
        }
        assertEquals(1, new SummaryReportDatabase(activity).getSUMMARYdata().size());

        // After the activity is destroyed, handlerAds must hold no pending message with what 0.
        controller.pause().stop().destroy();
        assertFalse(MyApplication.handlerAds.hasMessages(0));
    }

    @Test
    public void unusedSpeedTestPageMadeBySystemRunsTestFromStart() throws Exception {
        openSpeedTestTab();
        // A PingNewFragment is hosted directly, without the pager ever having shown it.
        hostAsRestored(new PingNewFragment());

        page.findViewById(R.id.startLayout).performClick();
        runToSummary();
        assertEquals(1, new SummaryReportDatabase(activity).getSUMMARYdata().size());
    }

    @Test
    public void startWithoutNetworkShowsNoConnectionDialog() throws Exception {
        openSpeedTestTab();
        // Marks every network that ConnectivityManager reports as disconnected, so the tap finds
        // no connection.
        for (NetworkInfo info : connectivity().getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }

        page.findViewById(R.id.startLayout).performClick();

        // The dialog is expected to be up as soon as the click returns, without any looper
        // draining.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No internet found", shadowOf(dialog).getTitle().toString());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void dialPositionFollowsRateBandsAndIsZeroAbove500() {
        PingFragment fragment = new PingFragment();
        double[] rates = {0, 2.5, 4.99, 5, 7.5, 10, 15, 20, 35, 50, 65, 80, 90, 100, 150, 200, 250, 300, 400, 500, 500.01, 1000};
        // Each listed band edge adds 50: rates 5, 10, 20, 50, 80, 100, 200, 300 and 500 map to 50,
        // 100, 150, 200, 250, 300, 350, 400 and 450. A midpoint lands halfway, so 35 gives 175.
        // The rate 4.99 gives 49, not 50, so fractions are cut off. Anything above 500 gives 0.
        int[] positions = {0, 25, 49, 50, 75, 100, 125, 150, 175, 200, 225, 250, 275, 300, 325, 350, 375, 400, 425, 450, 0, 0};
        for (int i = 0; i < rates.length; i++) {
            assertEquals("rate " + rates[i], positions[i], fragment.getPositionByRate(rates[i]));
        }
    }
}
