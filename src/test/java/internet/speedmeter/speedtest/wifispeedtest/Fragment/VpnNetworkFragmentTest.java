/*
 * Robolectric tests that reach VpnNetworkFragment through its static listeners and through
 * reflection. They check three things: a country list is split into a free first half and a paid
 * rest, a fragment built with no arguments works inside a plain AppCompatActivity, and the inner
 * GenerateResponse handler drops feed photos whose title has no underscore. The listeners are
 * static, so @After clears them after every test.
 */
package internet.speedmeter.speedtest.wifispeedtest.Fragment;

import android.net.ConnectivityManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.anchorfree.hydrasdk.HydraSdk;
import com.anchorfree.hydrasdk.api.data.Country;
import com.loopj.android.http.AsyncHttpResponseHandler;

import internet.speedmeter.speedtest.wifispeedtest.Model.DataModel;
import internet.speedmeter.speedtest.wifispeedtest.R;
import internet.speedmeter.speedtest.wifispeedtest.Start;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VpnNetworkFragmentTest {

    /**
     * Filled only by the listener callbacks in the split test.
     */
    private List<Country> free, paid;

    @After
    public void clearListeners() {
        // Static registrations would otherwise outlive this test and receive callbacks from later
        // ones.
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
        // Five countries: 5 / 2 = 2 go to the free list (half, rounded down) and the remaining 3
        // go to the paid list.
        List<Country> countries = Arrays.asList(new Country("us", 12), new Country("de", 8),
                new Country("gb", 5), new Country("fr", 4), new Country("jp", 9));
        // divideList is where fetched and cached lists are split; reached here directly.
        Method divideList = VpnNetworkFragment.class.getDeclaredMethod("divideList", List.class);
        divideList.setAccessible(true);
        // Invoked on a fragment that was never attached; the results arrive only through the
        // static listeners.
        divideList.invoke(new VpnNetworkFragment(), countries);
        // List equality compares elements in order, so the split must keep the input order.
        assertEquals(countries.subList(0, 2), free);
        assertEquals(countries.subList(2, 5), paid);
    }

    @Test
    public void fragmentRebuiltWithoutArgumentsTakesHostActivity() {
        // Network setup happens before the fragment is hosted, since its check of the connection
        // runs while it is created.
        Start.network(ConnectivityManager.TYPE_WIFI, "WIFI");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The no-argument constructor inside a plain host: the fragment must find its context on
        // its own.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new VpnNetworkFragment()).commitNow();
        ShadowLooper.idleMainLooper();
        // A GONE no-internet layout shows that the fragment saw the Wi-Fi connection through the
        // activity it was added to.
        assertEquals(View.GONE, host.findViewById(R.id.NoInternetConnectLayout).getVisibility());
        assertTrue(HydraSdk.isLoggedIn());
    }

    @Test
    public void feedPhotoWithoutUnderscoreIsSkipped() throws Exception {
        VpnNetworkFragment fragment = new VpnNetworkFragment();
        // GenerateResponse is a non-static inner class, so its constructor takes the enclosing
        // fragment as its only parameter.
        Class<?> handler = Class.forName(VpnNetworkFragment.class.getName() + "$GenerateResponse");
        Constructor<?> create = handler.getDeclaredConstructor(VpnNetworkFragment.class);
        create.setAccessible(true);
        // The first photo's title, "Untitled", has no underscore. The second title gives the app
        // name after its underscore, "Example".
        String feed = "{\"photoset\":{\"photo\":[{\"title\":\"Untitled\",\"description\":{\"_content\":\"\"},\"url_o\":\"\"},"
                + "{\"title\":\"com.example.app_Example\",\"description\":{\"_content\":\"An app\"},\"url_o\":\"\"}]}}";
        ((AsyncHttpResponseHandler) create.newInstance(fragment)).onSuccess(200, null, feed.getBytes("UTF-8"));
        // arrayListAds is private, so it is read through reflection.
        Field ads = VpnNetworkFragment.class.getDeclaredField("arrayListAds");
        ads.setAccessible(true);
        List<DataModel> list = (List<DataModel>) ads.get(fragment);
        assertEquals(1, list.size());
        assertEquals("Example", list.get(0).getFlickerAppName());
    }
}
