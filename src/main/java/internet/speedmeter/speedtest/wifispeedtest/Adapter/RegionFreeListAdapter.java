/*
 * Lists VPN countries in a RecyclerView, each row with a flag and a localized name, and reports
 * the tapped country to a RegionListAdapterInterface callback. setRegions puts a placeholder
 * Country ahead of the given list, so row 0 offers the fastest server. A tap on that row runs
 * connectToBestServer, which picks the country with the most servers instead of reporting the
 * placeholder. Nothing is shown until setRegions has been called.
 */
package internet.speedmeter.speedtest.wifispeedtest.Adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.anchorfree.hydrasdk.api.data.Country;

import internet.speedmeter.speedtest.wifispeedtest.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RegionFreeListAdapter extends RecyclerView.Adapter<RegionFreeListAdapter.ViewHolder> {

    public interface RegionListAdapterInterface {
        void onCountrySelected(Country region);
    }

    private Context context;
    /**
     * Null until setRegions runs; after that, index 0 holds the placeholder.
     */
    private List<Country> regions;

    private RegionListAdapterInterface listAdapterInterface;

    public RegionFreeListAdapter(Context context, RegionListAdapterInterface listAdapterInterface) {
        this.listAdapterInterface = listAdapterInterface;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.region_free_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Country country = regions.get(position);
        String countryCode = regions.get(position).getCountry();
        // A null code gets the default flag from getDrawableFromAssets.
        Drawable drawable = getDrawableFromAssets(countryCode);

        //Get country name by code string
        if (country.getCountry() != null) {
            String name = getCountryName(countryCode);
            holder.regionTitle.setText(name);
            holder.imgNetwork.setVisibility(View.VISIBLE);


        } else {
            // Rows with no country code, such as the placeholder added in setRegions, get a fixed
            // prompt; INVISIBLE hides the network icon but keeps its space in the layout.
            holder.regionTitle.setText("Select the fastest server");
            holder.imgNetwork.setVisibility(View.INVISIBLE);

        }

        //Get total servers
        System.out.println(">>>>>Servers are:::::" + regions.get(position).getServers());

        holder.imgFlag.setImageDrawable(drawable);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The position is read at tap time through getAdapterPosition, not taken from the
                // bound position, so it matches the list even if rows have shifted since binding.
                // Row 0 is the placeholder and is replaced by the best-server pick.
                if (holder.getAdapterPosition() == 0) {

                    Country region = connectToBestServer(regions);
                    listAdapterInterface.onCountrySelected(region);

                } else {

                    listAdapterInterface.onCountrySelected(regions.get(holder.getAdapterPosition()));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 before setRegions, so onBindViewHolder never reads the null list.
        return regions != null ? regions.size() : 0;
    }

    public void setRegions(List<Country> resfreeregs) {
        // A new list is built on each call, so the caller's list is left unchanged; its entries
        // follow the placeholder, which makes the row count one more than the input size.
        this.regions = new ArrayList<>();
        regions.add(new Country());
        regions.addAll(resfreeregs);
        notifyDataSetChanged();
    }

    //Get Country name by country code
    private String getCountryName(String countryCode) {
        // An empty language with the code builds a country-only Locale; getDisplayCountry names it
        // in the device's language, so "de" becomes Germany in English.
        Locale loc = new Locale("", countryCode.toUpperCase());
        return loc.getDisplayCountry();
    }

    //Get Country flag from assets
    private Drawable getDrawableFromAssets(String code) {

        if (code != null) {
            try {
                InputStream stream = context.getAssets().open("flags/" + code.toUpperCase() + ".png");
                Drawable drawable = Drawable.createFromStream(stream, null);
                stream.close();
                return drawable;
            } catch (IOException e) {
                return context.getResources().getDrawable(R.drawable.default_flag);
            }
        }
        return context.getResources().getDrawable(R.drawable.default_flag);
    }

    //Pick the country with the most servers, skipping the placeholder entry; with no country listed
    //the placeholder is returned, and its null code lets the SDK pick
    private Country connectToBestServer(List<Country> serverList) {

        int serverCount = 0;
        // Example: [placeholder, A with 3, B with 7, C with 7] gives B at index 2, because the
        // strict comparison keeps the first of a tie. Entries with a null code are skipped, and if
        // no entry has more than 0 servers, index 1 is returned.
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

        ImageView imgFlag, imgNetwork;
        TextView regionTitle;

        /**
         * Looks up the views once per holder, so each bind only sets their content.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            imgFlag = itemView.findViewById(R.id.imgFlag);
            imgNetwork = itemView.findViewById(R.id.imgNetwork);
            regionTitle = itemView.findViewById(R.id.txtCountryName);
        }
    }
}
