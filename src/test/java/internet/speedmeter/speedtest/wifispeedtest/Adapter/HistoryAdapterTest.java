/*
 * Checks the rows HistoryAdapter builds from MyApplication's history. The newest entry must come
 * first, the date range must show only for sessions with a nonzero disconnect time, and malformed
 * stored JSON must produce no rows. getView is called directly with a bare ListView as parent, so
 * no layout pass is needed.
 */
package internet.speedmeter.speedtest.wifispeedtest.Adapter;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import internet.speedmeter.speedtest.wifispeedtest.MyApplication;
import internet.speedmeter.speedtest.wifispeedtest.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HistoryAdapterTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void newestFirstAndTimeRangeOnlyOnceDisconnected() throws Exception {
        JSONArray history = new JSONArray();
        history.put(new JSONObject().put("countryName", "United States").put("countryCode", "us")
                .put("ipAddress", "127.0.0.1").put("connectedTime", 1600000000000L).put("disconnectedTime", 1600000600000L));
        // A disconnectedTime of 0 marks a session that is still open, and its date row is expected
        // to be GONE.
        history.put(new JSONObject().put("countryName", "Germany").put("countryCode", "de")
                .put("ipAddress", "127.0.0.2").put("connectedTime", 1700000000000L).put("disconnectedTime", 0));
        MyApplication.setHistoryData(history);
        HistoryAdapter adapter = new HistoryAdapter(app);
        ListView parent = new ListView(app);

        // A null convertView makes the adapter inflate a new row.
        View row = adapter.getView(0, null, parent);
        assertEquals("Germany", text(row, R.id.txtCountryName));
        assertEquals(View.GONE, row.findViewById(R.id.txtDateAndTime).getVisibility());

        // The recycled row shows the time range again.
        row = adapter.getView(1, row, parent);
        assertEquals("United States", text(row, R.id.txtCountryName));
        assertEquals("127.0.0.1", text(row, R.id.txtIpAddress));
        // The pattern and the " to " joiner must match what the adapter renders. Both sides use
        // the default locale and time zone, so the comparison holds on any machine.
        SimpleDateFormat format = new SimpleDateFormat("dd MMM yy hh:mm a");
        assertEquals(format.format(new Date(1600000000000L)) + " to " + format.format(new Date(1600000600000L)),
                text(row, R.id.txtDateAndTime));
        // The recycled row arrived GONE, so the adapter has to set visibility back to VISIBLE and
        // not only hide it.
        assertEquals(View.VISIBLE, row.findViewById(R.id.txtDateAndTime).getVisibility());
    }

    @Test
    public void malformedStoredHistoryGivesNoRows() {
        // The truncated JSON is written under the "SmartCamera" preferences and the "historyData"
        // key. commit writes synchronously, so the value is in place before it is read.
        app.getSharedPreferences("SmartCamera", Context.MODE_PRIVATE).edit()
                .putString("historyData", "[{\"countryName\":").commit();
        // Unparseable stored history must give an empty array rather than an exception, and the
        // adapter then has no rows.
        assertEquals(0, MyApplication.getHistoryData().length());
        assertEquals(0, new HistoryAdapter(app).getCount());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
