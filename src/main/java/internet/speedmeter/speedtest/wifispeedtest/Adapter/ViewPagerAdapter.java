package internet.speedmeter.speedtest.wifispeedtest.Adapter;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import internet.speedmeter.speedtest.wifispeedtest.Fragment.NetworkReportFragment;
import internet.speedmeter.speedtest.wifispeedtest.Fragment.PingFragment;
import internet.speedmeter.speedtest.wifispeedtest.Fragment.SettingFragment;
import internet.speedmeter.speedtest.wifispeedtest.Fragment.VpnNetworkFragment;

/**
 * Four fixed pages: report, VPN, speed test and settings.
 */
public class ViewPagerAdapter extends FragmentStatePagerAdapter {

    private Activity activity;
    public Handler handlerToolbarTxt;

    // Constructor to the class
    public ViewPagerAdapter(FragmentManager fm, Activity activity, Handler handlerToolbarTxt) {
        super(fm);
        this.activity = activity;
        this.handlerToolbarTxt = handlerToolbarTxt;
    }


    // Returns the fragment to display for that page
    @Override
    public Fragment getItem(int position) {
        // Positions outside 0 to 3 return null, so getCount must stay at 4 to match the branches
        // here.
        Fragment fragment = null;
        if (position == 0) {
            // A new fragment is made each time the pager asks, and the activity is passed to its
            // constructor.
            fragment = new NetworkReportFragment(activity);
        } else if (position == 1) {
            fragment = new VpnNetworkFragment(activity);
        } else if (position == 2) {
            fragment = new PingFragment(activity, handlerToolbarTxt);
        } else if (position == 3) {
            fragment = new SettingFragment(activity);
        }

        return fragment;
    }

    // Returns the number of pages
    @Override
    public int getCount() {
        return 4;
    }
}
