package internet.speedmeter.speedtest.wifispeedtest.Adapter;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import internet.speedmeter.speedtest.wifispeedtest.Fragment.FastServerFragment;
import internet.speedmeter.speedtest.wifispeedtest.Fragment.FreeServersFragment;

/**
 * Two-tab pager; the title array decides the page count and the tab labels.
 */
public class VpnViewpagerAdapter extends FragmentStatePagerAdapter {

    // Title of the tabs
    private final String[] mTabsTitle = new String[]{
            "Free Server", "Fast Server"

    };
    Handler handler;

    // Constructor to the class
    public VpnViewpagerAdapter(FragmentManager fragmentManager, Handler handler) {
        super(fragmentManager);
        this.handler = handler;

    }

    // Returns the fragment to display for that page
    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 returns FastServerFragment, so the order of mTabsTitle must
        // match: free first, fast second.
        if (position == 0) {
            return new FreeServersFragment(handler);
        } else {
            return new FastServerFragment(handler);
        }
    }

    // Returns the number of pages
    @Override
    public int getCount() {
        // Adding a title adds a page, but getItem would then return FastServerFragment for it.
        return mTabsTitle.length;
    }

    // Returns the page title for the top indicator
    @Override
    public CharSequence getPageTitle(int position) {
        return mTabsTitle[position];
    }
}
