package internet.speedmeter.speedtest.wifispeedtest;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.PlayStoreBillingService;

import internet.speedmeter.speedtest.wifispeedtest.Activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import speedtestserver.SpeedTestServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launches the app in Robolectric the way the phone would (MyApplication, then
 * MainActivity from the launcher). Only the host's part is done here: the Play Store billing
 * stand-in answers MainActivity's bind, the network is marked connected, and the speed-test
 * server stand-in runs on 127.0.0.1 with the setting pointed at it.
 * Run: mvn -q test-compile exec:exec   (not part of the test suite)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /** The phone's part: Play Store, network and the speed-test service. Returns the Play Store stand-in. */
    public static PlayStoreBillingService host() throws Exception {
        // The server must be running, and the property set, before MainActivity is built, so any
        // code that reads the setting during startup sees this address.
        System.setProperty("speedtest.server", SpeedTestServer.start(0));
        Application app = RuntimeEnvironment.getApplication();
        PlayStoreBillingService playStore = new PlayStoreBillingService();
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        bind.setPackage("com.android.vending");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", PlayStoreBillingService.class.getName()), playStore);
        network(ConnectivityManager.TYPE_WIFI, "WIFI");
        return playStore;
    }

    /** Makes the given network the device's active, connected one, as the phone reports it. */
    public static void network(int type, String typeName) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        // The shadow factory leaves the type name unset; it is set here so that getTypeName()
        // reports the given name.
        ReflectionHelpers.setField(info, "mTypeName", typeName);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Application.CONNECTIVITY_SERVICE);
        // Every other network is marked disconnected, so the given one is the only connected
        // network.
        for (NetworkInfo other : cm.getAllNetworkInfo()) {
            shadowOf(other).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        shadowOf(cm).setNetworkInfo(type, info);
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    @Test
    public void start() throws Exception {
        host();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        // Runs the work that setup() posted to the main looper before the views are read.
        ShadowLooper.idleMainLooper();
        MainActivity activity = controller.get();
        TextView title = activity.findViewById(R.id.toobarTxt);
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        System.out.println("Toolbar title: " + title.getText());
        System.out.println("Tabs: " + tabs.getTabCount());

        View root = activity.getWindow().getDecorView();
        // The views are measured and laid out at the bitmap's exact size, so the whole screen is
        // drawn into it.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream throws if the target directory does not exist.
        File png = new File(System.getProperty("user.dir"), "target/main-screen.png");
        FileOutputStream out = new FileOutputStream(png);
        // PNG is lossless, so the quality value of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screenshot: " + png);
    }
}
