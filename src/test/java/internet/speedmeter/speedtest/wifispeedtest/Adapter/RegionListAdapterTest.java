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

    private final List<Country> regions = Arrays.asList(new Country("us", 3), new Country("jp", 9), new Country("fr", 5));
    private Country picked;

    @Test
    public void firstRowPicksCountryWithMostServers() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RegionFreeListAdapter free = new RegionFreeListAdapter(activity, new RegionFreeListAdapter.RegionListAdapterInterface() {
            @Override
            public void onCountrySelected(Country region) {
                picked = region;
            }
        });
        free.setRegions(regions);
        clickRow(activity, free, 0);
        assertEquals("jp", picked.getCountry());

        picked = null;
        MyApplication.setSubscribed(true);
        RegionPaidListAdapter paid = new RegionPaidListAdapter(activity, new RegionPaidListAdapter.RegionListAdapterInterface() {
            @Override
            public void onCountrySelected(Country region) {
                picked = region;
            }
        });
        paid.setRegions(regions);
        clickRow(activity, paid, 0);
        assertEquals("jp", picked.getCountry());
    }

    @Test
    public void firstRowOfEmptyListLeavesChoiceToSdk() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RegionFreeListAdapter free = new RegionFreeListAdapter(activity, new RegionFreeListAdapter.RegionListAdapterInterface() {
            @Override
            public void onCountrySelected(Country region) {
                picked = region;
            }
        });
        free.setRegions(Collections.<Country>emptyList());
        clickRow(activity, free, 0);
        assertNull(picked.getCountry());

        picked = null;
        MyApplication.setSubscribed(true);
        RegionPaidListAdapter paid = new RegionPaidListAdapter(activity, new RegionPaidListAdapter.RegionListAdapterInterface() {
            @Override
            public void onCountrySelected(Country region) {
                picked = region;
            }
        });
        paid.setRegions(Collections.<Country>emptyList());
        clickRow(activity, paid, 0);
        assertNull(picked.getCountry());
    }

    private static void clickRow(Activity activity, RecyclerView.Adapter adapter, int row) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        list.getChildAt(row).performClick();
    }
}
