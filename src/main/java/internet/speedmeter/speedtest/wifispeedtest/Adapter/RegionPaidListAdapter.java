/*
 * Lists paid VPN countries in a RecyclerView, with a coloured VIP prefix before each localized
 * country name. A tapped country is reported to a RegionListAdapterInterface only when
 * MyApplication reports an active subscription; otherwise any tap opens PurchaseActivity.
 * setRegions puts a placeholder Country at index 0, and tapping that row picks the country with
 * the most servers through connectToBestServer.
 */
package internet.speedmeter.speedtest.wifispeedtest.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.anchorfree.hydrasdk.api.data.Country;

import internet.speedmeter.speedtest.wifispeedtest.Activity.PurchaseActivity;
import internet.speedmeter.speedtest.wifispeedtest.MyApplication;
import internet.speedmeter.speedtest.wifispeedtest.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RegionPaidListAdapter extends RecyclerView.Adapter<RegionPaidListAdapter.ViewHolder> {

    public interface RegionListAdapterInterface {
        void onCountrySelected(Country region);
    }

    private Context context;
    /**
     * Null until setRegions runs; after that, index 0 holds the placeholder.
     */
    private List<Country> regions;

    private RegionListAdapterInterface listAdapterInterface;

    public RegionPaidListAdapter(Context context, RegionListAdapterInterface listAdapterInterface) {
        this.listAdapterInterface = listAdapterInterface;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.region_paid_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Country country = regions.get(position);
        String countryCode = regions.get(position).getCountry();
        Drawable drawable = getDrawableFromAssets(countryCode);

        if (country.getCountry() != null) {

            String name = getCountryName(countryCode);
            // Html.fromHtml turns the font tag into a coloured span, so only the VIP prefix is
            // tinted and the name keeps the default text colour.
            holder.regionTitle.setText(Html.fromHtml("<font color=\"#CCCC00\"> VIP </font> " + name));

        } else {

            // Rows without a country code, such as the placeholder, show the fastest-server prompt
            // with the same prefix.
            holder.regionTitle.setText(Html.fromHtml("<font color=\"#CCCC00\"> VIP </font> " + "Select fastest server"));
        }

        //Get total server
        System.out.println(">>>>>Servers are:::::" + regions.get(position).getServers());

        holder.imgFlag.setImageDrawable(drawable);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The subscription check runs at tap time, so a purchase made after binding takes
                // effect without rebinding the rows.
                if (MyApplication.isSubscribed()) {

                    // getAdapterPosition gives the row's current position; row 0 triggers the
                    // best-server pick instead of reporting the placeholder itself.
                    if (holder.getAdapterPosition() == 0) {

                        Country region = connectToBestServer(regions);
                        listAdapterInterface.onCountrySelected(region);

                    } else {

                        listAdapterInterface.onCountrySelected(regions.get(holder.getAdapterPosition()));
                    }

                } else {
                    // Non-subscribers are sent to PurchaseActivity, started from the adapter's
                    // context, and no country is reported.
                    context.startActivity(new Intent(context, PurchaseActivity.class));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 until setRegions has supplied a list.
        return regions != null ? regions.size() : 0;
    }

    public void setRegions(List<Country> regionsList) {

        // Builds a fresh list on each call with the placeholder first, so the count is the input
        // size plus one and the caller's list is left unchanged.
        this.regions = new ArrayList<>();
        regions.add(new Country());
        regions.addAll(regionsList);
        notifyDataSetChanged();
    }

    //Get Country name by country code
    private String getCountryName(String countryCode) {

        // A country-only Locale names the code in the device's language; "fr" gives France in
        // English.
        Locale loc = new Locale("", countryCode.toUpperCase());
        return loc.getDisplayCountry();
    }

    //Get Country flag from assets
    private Drawable getDrawableFromAssets(String code) {

        // Upper-cases the code to match the asset names, so "gb" opens flags/GB.png; a null code
        // or an IOException falls back to default_flag.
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

    //Pick the country with the most servers, skipping the placeholder entry; with no country listed
    //the placeholder is returned, and its null code lets the SDK pick
    private Country connectToBestServer(List<Country> serverList) {

        int serverCount = 0;
        // Starts at the first real entry when there is one. Scanning from index 1 skips the
        // placeholder, entries with a null code are skipped too, and the strict comparison keeps
        // the earliest of equal counts. For [placeholder, X with 2, Y with 5] the result is Y at
        // index 2; for [placeholder] alone it is the placeholder.
        int pos = serverList.size() > 1 ? 1 : 0;

        for (int i = 1; i < serverList.size(); i++) {

            if (serverList.get(i).getCountry() != null) {

                if (serverCount < serverList.get(i).getServers()) {
                    serverCount = serverList.get(i).getServers();
                    pos = i;
                }
            }
        }

        return serverList.get(pos);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imgFlag;
        TextView regionTitle;

        /**
         * Caches the flag and title views once, so binds only set their content.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            imgFlag = itemView.findViewById(R.id.imgFlag);
            regionTitle = itemView.findViewById(R.id.txtCountryName);
        }
    }
}
