/*
 * Works like the paid server page, but for free countries: a RecyclerView backed by
 * RegionFreeListAdapter, a spinner while VpnNetworkFragment loads, and a selection callback. That
 * callback hands the chosen country to the VPN tab through the constructor's handler. onCreateView
 * registers this fragment with VpnNetworkFragment.setFreeServerListListener once the views exist.
 * The two listener callbacks then toggle between spinner and list.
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

import internet.speedmeter.speedtest.wifispeedtest.Adapter.RegionFreeListAdapter;
import internet.speedmeter.speedtest.wifispeedtest.R;

import java.util.List;

/**
 * Free server page of the VPN tab: lists the free countries and posts the chosen country's code
 * to the VPN tab's handler as message 100.
 */
@SuppressLint("ValidFragment")
public class FreeServersFragment extends Fragment implements VpnNetworkFragment.FreeServerListListener {

    /**
     * Only the one-argument constructor sets this; after the no-argument one it is null.
     */
    private Handler handler;
    private RecyclerView freeServerList;
    private ProgressBar freeServerLoading;
    private RegionFreeListAdapter regionAdapter;

    public FreeServersFragment() {

    }

    @SuppressLint("ValidFragment")
    public FreeServersFragment(Handler handler) {
        this.handler = handler;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_free_servers, container, false);

        freeServerList = rootView.findViewById(R.id.freeServerList);
        freeServerLoading = rootView.findViewById(R.id.freeServerLoading);

        regionAdapter = new RegionFreeListAdapter(getActivity(), new RegionFreeListAdapter.RegionListAdapterInterface() {
            @Override
            public void onCountrySelected(Country region) {
                // Message what is 100, and obj is the country code returned by getCountry.
                handler.sendMessage(handler.obtainMessage(100, region.getCountry()));
            }
        });
        freeServerList.setLayoutManager(new LinearLayoutManager(getActivity()));
        freeServerList.setAdapter(regionAdapter);

        // Comes after the views are found, because onServersLoading and onGotFreeServers use them.
        VpnNetworkFragment.setFreeServerListListener(this);

        return rootView;
    }

    @Override
    public void onServersLoading() {
        // The list stays hidden until onGotFreeServers supplies countries.
        freeServerList.setVisibility(View.GONE);
        freeServerLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void onGotFreeServers(List<Country> countries) {
        // Regions are set on the adapter first, then the spinner is hidden and the list shown.
        regionAdapter.setRegions(countries);
        freeServerLoading.setVisibility(View.GONE);
        freeServerList.setVisibility(View.VISIBLE);
    }
}
