/*
 * Fills each row of a history list from the JSON array held by MyApplication, newest entry first.
 * Each row shows the entry's country name, a flag loaded from the app's assets, the IP address
 * and, once the session has ended, its connected and disconnected times. The array is read once in
 * the constructor, so getCount and getView both work on that same object, and rows reuse their
 * inflated views through a Holder kept in each view's tag.
 */
package internet.speedmeter.speedtest.wifispeedtest.Adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import internet.speedmeter.speedtest.wifispeedtest.MyApplication;
import internet.speedmeter.speedtest.wifispeedtest.R;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;

public class HistoryAdapter extends BaseAdapter {

    private Context context;
    private JSONArray historyData;
    /**
     * The pattern gives day, abbreviated month, two-digit year and 12-hour clock time with an
     * AM/PM marker; this one instance serves every row.
     */
    private SimpleDateFormat sdf;

    public HistoryAdapter(Context context) {
        this.context = context;
        historyData = MyApplication.getHistoryData();
        sdf = new SimpleDateFormat("dd MMM yy hh:mm a");
    }

    @Override
    public int getCount() {
        // Counts the array captured in the constructor, so the list follows changes made to that
        // same array object.
        return historyData.length();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Newest entries are stored last, so show the list in reverse
        final int mPosition = historyData.length() - 1 - position;

        Holder holder;

        // A null convertView means a fresh row, so it is inflated and its four child views are
        // cached in a Holder; a recycled row's Holder comes back from its tag, which skips the
        // lookups.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_history, parent, false);

            holder.imgFlag = convertView.findViewById(R.id.imgFlag);
            holder.txtCountryName = convertView.findViewById(R.id.txtCountryName);
            holder.txtIpAddress = convertView.findViewById(R.id.txtIpAddress);
            holder.txtDateAndTime = convertView.findViewById(R.id.txtDateAndTime);
            convertView.setTag(holder);

        } else {
            holder = (Holder) convertView.getTag();
        }


        try {
            // mPosition reverses the index: with five entries, row 0 reads index 4 and row 4 reads
            // index 0. A missing key throws JSONException, which ends filling at that field, and
            // the row is returned as it stands.
            String countryName = historyData.getJSONObject(mPosition).getString("countryName");
            holder.txtCountryName.setText(countryName);

            String country = historyData.getJSONObject(mPosition).getString("countryCode");
            Drawable drawable = getDrawableFromAssets(country);
            holder.imgFlag.setImageDrawable(drawable);

            String ipAddress = historyData.getJSONObject(mPosition).getString("ipAddress");
            holder.txtIpAddress.setText(ipAddress);

            long connectedTime = historyData.getJSONObject(mPosition).getLong("connectedTime");
            long disconnectedTime = historyData.getJSONObject(mPosition).getLong("disconnectedTime");

            // A disconnectedTime of 0 marks an entry with no end time, so the date line is hidden
            // instead of showing a range.
            if (disconnectedTime == 0) {
                holder.txtDateAndTime.setVisibility(View.GONE);

            } else {

                Calendar c1 = Calendar.getInstance();
                c1.setTimeInMillis(connectedTime);

                Calendar c2 = Calendar.getInstance();
                c2.setTimeInMillis(disconnectedTime);

                String connectedTimeValue = sdf.format(c1.getTime());
                String disconnectedTimeValue = sdf.format(c2.getTime());


                holder.txtDateAndTime.setText(connectedTimeValue + " to " + disconnectedTimeValue);
                // Visibility is set back explicitly because a recycled row may have been hidden by
                // an earlier entry that had no end time.
                holder.txtDateAndTime.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return convertView;
    }

    class Holder {

        ImageView imgFlag;
        TextView txtCountryName, txtIpAddress, txtDateAndTime;
    }


    /**
     * The flag file name is the upper-cased code, so "us" loads flags/US.png; a null code or an
     * unreadable file falls through to the bundled default_flag drawable.
     */
    private Drawable getDrawableFromAssets(String code) {
        if (code != null) {
            try {
                InputStream stream = context.getAssets().open("flags/" + code.toUpperCase() + ".png");
                Drawable drawable = Drawable.createFromStream(stream, null);
                stream.close();
                return drawable;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return context.getResources().getDrawable(R.drawable.default_flag);
    }
}
