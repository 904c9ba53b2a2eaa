package internet.speedmeter.speedtest.wifispeedtest.Fragment;

import com.anchorfree.hydrasdk.api.data.Country;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class VpnNetworkFragmentTest {

    private List<Country> free, paid;

    @After
    public void clearListeners() {
        VpnNetworkFragment.setFreeServerListListener(null);
        VpnNetworkFragment.setPaidServerListListener(null);
    }

    @Test
    public void splitGivesFirstHalfRoundedDownToFreeList() throws Exception {
        VpnNetworkFragment.setFreeServerListListener(new VpnNetworkFragment.FreeServerListListener() {
            @Override
            public void onServersLoading() {
            }

            @Override
            public void onGotFreeServers(List<Country> countries) {
                free = countries;
            }
        });
        VpnNetworkFragment.setPaidServerListListener(new VpnNetworkFragment.PaidServerListListener() {
            @Override
            public void onServersLoading() {
            }

            @Override
            public void onGotPaidServers(List<Country> countries) {
                paid = countries;
            }
        });
        List<Country> countries = Arrays.asList(new Country("us", 12), new Country("de", 8),
                new Country("gb", 5), new Country("fr", 4), new Country("jp", 9));
        // divideList is where fetched and cached lists are split; reached here directly.
        Method divideList = VpnNetworkFragment.class.getDeclaredMethod("divideList", List.class);
        divideList.setAccessible(true);
        divideList.invoke(new VpnNetworkFragment(), countries);
        assertEquals(countries.subList(0, 2), free);
        assertEquals(countries.subList(2, 5), paid);
    }
}
