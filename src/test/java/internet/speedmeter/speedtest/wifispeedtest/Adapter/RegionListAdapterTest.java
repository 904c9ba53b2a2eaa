/*
 * Checks that the first row of both the free and the paid region adapters picks the country with
 * the most servers. With no regions, that row must hand back a Country whose country is null.
 * firstRowPicks drives both adapters inside one activity, and each callback records its pick in
 * the shared picked field.
 */
package internet.speedmeter.speedtest.wifispeedtest.Adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.anchorfree.hydrasdk.api.data.Country;

import internet.speedmeter.speedtest.wifispeedtest.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class RegionListAdapterTest {

    /**
     * The server counts are us 3, jp 9 and fr 5. The maximum, 9, belongs to jp, which sits in the
     * middle of the list, so the pick cannot come from list position alone.
     */
    private final List<Country> regions = Arrays.asList(new Country("us", 3), new Country("jp", 9), new Country("fr", 5));
    /**
     * Written by both adapters' callbacks and read right after each tap.
     */
    private Country picked;

    @Test
    public void firstRowPicksCountryWithMostServers() {
        List<Country> picks = firstRowPicks(regions);
        assertEquals("jp", picks.get(0).getCountry());
        assertEquals("jp", picks.get(1).getCountry());
    }

    @Test
    public void firstRowOfEmptyListLeavesChoiceToSdk() {
        List<Country> picks = firstRowPicks(Collections.<Country>emptyList());
        // For an empty list, the first row of each adapter must still be tappable and must pass a
        // Country whose country is null.
        assertNull(picks.get(0).getCountry());
        assertNull(picks.get(1).getCountry());
    }

    /** Taps the fastest-server row of the free list, then of the paid list as a subscriber. */
    private List<Country> firstRowPicks(List<Country> list) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RegionFreeListAdapter free = new RegionFreeListAdapter(activity, new RegionFreeListAdapter.RegionListAdapterInterface() {
            @Override
            public void onCountrySelected(Country region) {
                picked = region;
            }
        });
        free.setRegions(list);
        clickRow(activity, free, 0);
        // The free pick is saved before picked is reset, so the paid tap cannot overwrite it.
        Country freePick = picked;

        // Resetting picked keeps a stale free pick from passing as the paid one.
        picked = null;
        MyApplication.setSubscribed(true);
        RegionPaidListAdapter paid = new RegionPaidListAdapter(activity, new RegionPaidListAdapter.RegionListAdapterInterface() {
            @Override
            public void onCountrySelected(Country region) {
                picked = region;
            }
        });
        paid.setRegions(list);
        clickRow(activity, paid, 0);
        return Arrays.asList(freePick, picked);
    }

    /**
     * A RecyclerView has no child rows until it has a layout manager and has gone through measure
     * and layout. Without these steps, getChildAt would return null.
     */
    private static void clickRow(Activity activity, RecyclerView.Adapter adapter, int row) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Exact 480 by 2000 specs give the list a fixed size with room for the first row.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        list.getChildAt(row).performClick();
    }
}
