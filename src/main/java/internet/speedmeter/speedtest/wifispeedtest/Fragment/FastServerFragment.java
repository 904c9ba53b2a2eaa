/*
 * Shows the paid country list in a RecyclerView. It swaps between a loading spinner and the list
 * as VpnNetworkFragment reports progress through the PaidServerListListener callbacks. The
 * fragment registers itself with VpnNetworkFragment's static setter during onCreateView, after its
 * views are found. A selected country is forwarded through the handler given to the constructor.
 */
package internet.speedmeter.speedtest.wifispeedtest.Fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.anchorfree.hydrasdk.api.data.Country;

import internet.speedmeter.speedtest.wifispeedtest.Adapter.RegionPaidListAdapter;
import internet.speedmeter.speedtest.wifispeedtest.R;

import java.util.List;

/**
 * Fast server page of the VPN tab: lists the paid countries and posts the chosen country's code
 * to the VPN tab's handler as message 100; the adapter sends non-subscribers to the purchase
 * screen instead.
 */
@SuppressLint("ValidFragment")
public class FastServerFragment extends Fragment implements VpnNetworkFragment.PaidServerListListener {

    /**
     * Set only by the one-argument constructor; the no-argument constructor leaves it null.
     */
    private Handler handler;
    private RecyclerView fastServerList;
    private ProgressBar fastServerLoading;
    private RegionPaidListAdapter regionAdapter;

    public FastServerFragment() {

    }

    @SuppressLint("ValidFragment")
    public FastServerFragment(Handler handler) {
        this.handler = handler;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_fast_server, container, false);

        fastServerList = rootView.findViewById(R.id.fastServerList);
        fastServerLoading = rootView.findViewById(R.id.fastServerLoading);

        regionAdapter = new RegionPaidListAdapter(getActivity(), new RegionPaidListAdapter.RegionListAdapterInterface() {
            @Override
            public void onCountrySelected(Country region) {
                // what is 100 and obj is the country code string from Country.getCountry.
                handler.sendMessage(handler.obtainMessage(100, region.getCountry()));
            }
        });
        fastServerList.setLayoutManager(new LinearLayoutManager(getActivity()));
        fastServerList.setAdapter(regionAdapter);

        // Registered after the views are assigned, since both callbacks below touch them.
        VpnNetworkFragment.setPaidServerListListener(this);

        return rootView;
    }

    @Override
    public void onServersLoading() {
        // Hides the list and shows the spinner until onGotPaidServers arrives.
        fastServerList.setVisibility(View.GONE);
        fastServerLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void onGotPaidServers(List<Country> countries) {
        // The adapter gets the new countries before the list is made visible again.
        regionAdapter.setRegions(countries);
        fastServerLoading.setVisibility(View.GONE);
        fastServerList.setVisibility(View.VISIBLE);
    }
}
