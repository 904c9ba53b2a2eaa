/*
 * Robolectric tests for two dialogs: the exit dialog that a back press raises on MainActivity, and
 * the rate-app dialog raised through LoadAds. Before each test, Start.host() runs, the activity is
 * built through setup(), and the main looper is drained so startup work has run. The helper
 * backShowsExitDialog presses back and returns the dialog that press showed. The rate test checks
 * three things: the tap opens a VIEW intent for this package's store page, it records the rating
 * in MyApplication, and a later RateAppDialog call shows nothing new.
 */
package internet.speedmeter.speedtest.wifispeedtest.Advertize;

import android.app.Dialog;
import android.content.Intent;

import internet.speedmeter.speedtest.wifispeedtest.Activity.MainActivity;
import internet.speedmeter.speedtest.wifispeedtest.MyApplication;
import internet.speedmeter.speedtest.wifispeedtest.R;
import internet.speedmeter.speedtest.wifispeedtest.Start;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The exit dialog on back and the rate dialog, on the started main screen whose ads get no fill. */
@RunWith(RobolectricTestRunner.class)
public class ExitAndRateDialogTest {

    /**
     * Rebuilt before every test by start(), so no test sees another test's dialogs or finishing
     * state.
     */
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        Start.host();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the tasks that setup posted to the main looper, so they cannot run in the middle of
        // a test's dialog checks.
        ShadowLooper.idleMainLooper();
    }

    private Dialog backShowsExitDialog() {
        activity.onBackPressed();
        // getLatestDialog returns the most recently shown dialog, so this relies on onBackPressed
        // showing it synchronously.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void backShowsExitDialogWhoseExitFinishesAndCancelKeeps() {
        Dialog dialog = backShowsExitDialog();
        dialog.findViewById(R.id.cancel).performClick();
        // Cancel must only dismiss the dialog; the activity keeps running.
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // A second back press must raise the dialog again, which proves that cancel left the
        // activity able to reopen it.
        dialog = backShowsExitDialog();
        dialog.findViewById(R.id.exitApp).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateOpensStorePageAndMarksRatedSoTheDialogNoLongerShows() {
        // Clears the rated flag first, because a set flag keeps the dialog from showing, as the
        // end of this test shows.
        MyApplication.setRatedApp(false);
        new LoadAds(activity).RateAppDialog(1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.rateApp).performClick();

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The expected address is built from the activity's package name, so the intent must point
        // at this app's own listing.
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(), store.getDataString());
        assertTrue(MyApplication.isRatedApp());
        assertFalse(dialog.isShowing());

        // With the flag now set, this call shows no dialog, so the latest dialog is still the one
        // that was dismissed.
        new LoadAds(activity).RateAppDialog(1);
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }
}
