/*
 * Checks the date label and network icon that SummaryAdapter shows for each stored result. Each
 * row holds {stored date, network name, expected label}. The today and yesterday dates are built
 * from the current day at 09:05 using the same "MMM dd, yyyy HH:mm" pattern, so the test works on
 * whatever day it runs. The speed and ping fields are filled in but never checked.
 */
package internet.speedmeter.speedtest.wifispeedtest.Adapter;

import android.app.Application;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import internet.speedmeter.speedtest.wifispeedtest.Model.DataModel;
import internet.speedmeter.speedtest.wifispeedtest.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SummaryAdapterTest {

    @Test
    public void dateLabelsAndNetworkIcon() {
        Application app = RuntimeEnvironment.getApplication();
        SimpleDateFormat format = new SimpleDateFormat("MMM dd, yyyy HH:mm");
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 9);
        // Fixing the time at 09:05 makes the expected labels known; subtracting one day keeps the
        // same time for yesterday.
        day.set(Calendar.MINUTE, 5);
        String today = format.format(day.getTime());
        day.add(Calendar.DATE, -1);
        String yesterday = format.format(day.getTime());

        // A stored date for today or yesterday becomes "Today" or "Yesterday" with the time on a
        // second line. An older date is split into date and time on two lines. A string that does
        // not fit the pattern gives "N/A".
        String[][] rows = {{today, "WiFi", "Today\n09:05"}, {yesterday, "Mobile", "Yesterday\n09:05"},
                {"Mar 05, 2021 14:30", "wifi", "Mar 05, 2021\n14:30"}, {"5/3/2021", "4G", "N/A"}};
        // "WiFi" and "wifi" both expect the WiFi icon, so the name must be matched without regard
        // to case; "Mobile" and "4G" expect the mobile icon.
        int[] icons = {R.drawable.ic_wifi_network, R.drawable.ic_mobile_network,
                R.drawable.ic_wifi_network, R.drawable.ic_mobile_network};
        ArrayList<DataModel> list = new ArrayList<>();
        for (String[] row : rows) {
            DataModel model = new DataModel();
            model.setSummaryDate(row[0]);
            model.setSummaryName(row[1]);
            model.setSummaryDownloadSpeed("1 Mbps");
            model.setSummaryUploadSpeed("1 Mbps");
            model.setSummaryPingSpeed("9 ms");
            list.add(model);
        }
        SummaryAdapter adapter = new SummaryAdapter(app, list);
        for (int i = 0; i < rows.length; i++) {
            // A new holder is created for each row with a plain FrameLayout parent and view type
            // 0.
            SummaryAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(app), 0);
            adapter.onBindViewHolder(holder, i);
            assertEquals(rows[i][2], ((TextView) holder.itemView.findViewById(R.id.netDateTimeTxt)).getText().toString());
            ImageView icon = holder.itemView.findViewById(R.id.netNameTxt);
            // getCreatedFromResId tells which drawable resource the icon was loaded from.
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }
}
