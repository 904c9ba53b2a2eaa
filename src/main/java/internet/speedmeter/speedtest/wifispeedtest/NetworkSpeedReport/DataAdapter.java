/*
 * RecyclerView adapter that shows each DataInfo as one card_layout row. RecyclerView asks
 * getItemCount for the row count, calls onCreateViewHolder to inflate a row and cache its four
 * TextViews in a DataViewHolder, then calls onBindViewHolder to copy the date, wifi, mobile and
 * total strings of the item at that position into a holder, which may be reused.
 */
package internet.speedmeter.speedtest.wifispeedtest.NetworkSpeedReport;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import internet.speedmeter.speedtest.wifispeedtest.R;

import java.util.List;

public class DataAdapter extends RecyclerView.Adapter<DataAdapter.DataViewHolder> {

    /**
     * The list is held by reference and not copied, so edits made by the caller show only after
     * the adapter is notified; it must not be null, since getItemCount reads its size.
     */
    public List<DataInfo> dataList;
    private Context context;

    public DataAdapter(Context context, List<DataInfo> dataList) {
        this.dataList = dataList;
        this.context = context;
    }

    @NonNull
    @Override
    public DataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, while passing parent
        // still gives the row the correct layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_layout,parent,false);
        return new DataViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DataViewHolder holder, int position) {
        // position runs from 0 to getItemCount() minus 1, so it always indexes a valid item.
        DataInfo dataObjectHolder = dataList.get(position);
        holder.vDate.setText(dataObjectHolder.date);
        holder.vWifi.setText(dataObjectHolder.wifi);
        holder.vMobile.setText(dataObjectHolder.mobile);
        holder.vTotal.setText(dataObjectHolder.total);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class DataViewHolder extends RecyclerView.ViewHolder {
        
        TextView vDate;
        TextView vWifi;
        TextView vMobile;
        TextView vTotal;
        LinearLayout rowLayoutBack;
        DataViewHolder(View itemView) {
            super(itemView);

            // The view lookups run once per inflated row, so later binds of a reused holder skip
            // findViewById.
            vDate = itemView.findViewById(R.id.id_date);
            vWifi = itemView.findViewById(R.id.id_wifi);
            vMobile = itemView.findViewById(R.id.mobile);
            vTotal = itemView.findViewById(R.id.total);
            rowLayoutBack = itemView.findViewById(R.id.rowLayoutBack);
        }
    }
}
