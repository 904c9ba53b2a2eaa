/*
 * Binds speed test results from a list of DataModel records into summary rows. Each row shows when
 * the test ran, a Wi-Fi or mobile icon, and the download, upload and ping values. The stored
 * timestamp string is parsed and shown as Today, Yesterday or a date, with the time on a second
 * line. The ViewHolder keeps no references, so every bind looks its views up again.
 */
package internet.speedmeter.speedtest.wifispeedtest.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import internet.speedmeter.speedtest.wifispeedtest.Model.DataModel;
import internet.speedmeter.speedtest.wifispeedtest.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class SummaryAdapter extends RecyclerView.Adapter<SummaryAdapter.ViewHolder> {

    private Context context;
    private ArrayList<DataModel> arrayList;

    public SummaryAdapter(Context context, ArrayList<DataModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_summary_report, null));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int i) {
        ImageView netNameTxt = holder.itemView.findViewById(R.id.netNameTxt);
        TextView tvDate = holder.itemView.findViewById(R.id.netDateTimeTxt);
        TextView tvDownload = holder.itemView.findViewById(R.id.netDownloadTxt);
        TextView tvUpload = holder.itemView.findViewById(R.id.netUploadTxt);
        TextView tvPing = holder.itemView.findViewById(R.id.netPingTxt);

        try {
            Date todayDate = new Date();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(todayDate);
            // Yesterday is today minus one calendar day through Calendar.add, which also handles
            // month and year boundaries.
            calendar.add(Calendar.DATE, -1);
            Date yesterdayDate = calendar.getTime();

            Date parseDate;
            Date todayParseDate = new Date();

            String pattern = "MMM dd, yyyy HH:mm";
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
            SimpleDateFormat simpleDateFormatTime = new SimpleDateFormat("HH:mm");
            SimpleDateFormat simpleDateFormatDate = new SimpleDateFormat("MMM dd, yyyy");
            // The stored date must match "MMM dd, yyyy HH:mm" in the default locale; otherwise the
            // ParseException leads to N/A.
            parseDate = simpleDateFormat.parse(arrayList.get(i).getSummaryDate());
            String date = "";
            // Comparing date-only strings ignores the time of day, so any record from the current
            // calendar day reads Today.
            if (simpleDateFormatDate.format(todayParseDate).equals(simpleDateFormatDate.format(parseDate))) {
                date = "Today";
            } else if (simpleDateFormatDate.format(yesterdayDate).equals(simpleDateFormatDate.format(parseDate))) {
                date = "Yesterday";
            } else {
                date = simpleDateFormatDate.format(parseDate);
            }

            // The time goes on the second line in 24-hour form, for example 14:05.
            tvDate.setText(date + "\n" + simpleDateFormatTime.format(parseDate));

        } catch (ParseException e) {
            tvDate.setText("N/A");
        }

        // The name is lower-cased first, so "WiFi" or "WIFI" also gets the Wi-Fi icon; every other
        // name gets the mobile icon.
        if (arrayList.get(i).getSummaryName().toLowerCase().equals("wifi")) {
            netNameTxt.setImageResource(R.drawable.ic_wifi_network);
        } else {
            netNameTxt.setImageResource(R.drawable.ic_mobile_network);
        }
        // Every space becomes a line break, so a value such as "12.5 Mbps" shows the number above
        // its unit.
        tvDownload.setText(arrayList.get(i).getSummaryDownloadSpeed().replace(" ", "\n"));
        tvUpload.setText(arrayList.get(i).getSummaryUploadSpeed().replace(" ", "\n"));
        tvPing.setText(arrayList.get(i).getSummaryPingSpeed().replace(" ", "\n"));
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
