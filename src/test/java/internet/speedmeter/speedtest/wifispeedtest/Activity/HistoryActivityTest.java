/*
 * Exercises HistoryActivity against history stored through MyApplication. It covers the order of
 * the list, the clear-history confirmation dialog, the empty-state layout, and the gift pulse
 * stopping on destroy. The history is seeded as a JSONArray of objects, each with country name,
 * code, IP address and connect and disconnect times, before the activity is built so that setup
 * shows it.
 */
package internet.speedmeter.speedtest.wifispeedtest.Activity;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import internet.speedmeter.speedtest.wifispeedtest.MyApplication;
import internet.speedmeter.speedtest.wifispeedtest.R;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    @Test
    public void listsNewestFirstAndClearsAfterConfirmation() throws Exception {
        JSONArray history = new JSONArray();
        history.put(new JSONObject().put("countryName", "France").put("countryCode", "fr").put("ipAddress", "198.51.100.40")
                .put("connectedTime", 1600000000000L).put("disconnectedTime", 1600000600000L));
        // This entry is added second but has the larger connectedTime (1700000000000 against
        // 1600000000000), so a newest-first list must show it at row 0.
        history.put(new JSONObject().put("countryName", "Japan").put("countryCode", "jp").put("ipAddress", "203.0.113.50")
                .put("connectedTime", 1700000000000L).put("disconnectedTime", 1700000600000L));
        MyApplication.setHistoryData(history);

        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.historyList);
        // populateItems makes the shadow ListView create its child rows without a real layout
        // pass; without it getChildCount would stay 0.
        shadowOf(list).populateItems();
        assertEquals(2, list.getChildCount());
        assertEquals("Japan", ((TextView) list.getChildAt(0).findViewById(R.id.txtCountryName)).getText().toString());

        activity.findViewById(R.id.cleanHistory).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button must cancel the clear, and the next assertion checks that both
        // entries are still there.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, MyApplication.getHistoryData().length());
        activity.findViewById(R.id.cleanHistory).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the positive button, the history must be empty and the activity must be finishing.
        ShadowLooper.idleMainLooper();
        assertEquals(0, MyApplication.getHistoryData().length());
        assertTrue(activity.isFinishing());

        // A fresh activity built on the empty history must show the noHistory view and hide the
        // list.
        activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noHistory).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.historyList).getVisibility());
    }

    @Test
    public void giftPulseStopsWhenScreenIsDestroyed() {
        Robolectric.buildActivity(HistoryActivity.class).setup().pause().stop().destroy();
        // Advancing the main clock by five seconds gives any pulse that is still scheduled the
        // chance to run and reschedule itself before the queue is checked.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // Nothing is left to run: the next pulse was not scheduled again.
        assertTrue(shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero());
    }
}
