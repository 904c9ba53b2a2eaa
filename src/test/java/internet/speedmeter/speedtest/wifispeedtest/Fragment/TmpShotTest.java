package internet.speedmeter.speedtest.wifispeedtest.Fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.view.View;
import internet.speedmeter.speedtest.wifispeedtest.Activity.MainActivity;
import internet.speedmeter.speedtest.wifispeedtest.R;
import internet.speedmeter.speedtest.wifispeedtest.Start;
import internet.speedmeter.speedtest.wifispeedtest.Utils.SummaryReportDatabase;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TmpShotTest {
    @Test
    public void shot() throws Exception {
        Start.host();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        SummaryReportDatabase db = new SummaryReportDatabase(a);
        db.addSUMMARYdata("Mar 05, 2021 14:30", "MOBILE", "4.2 Mb/s", "1.1 Mb/s", "45 ms");
        db.addSUMMARYdata(new java.text.SimpleDateFormat("MMM dd, yyyy HH:mm").format(new java.util.Date()), "WIFI", "12.5 Mb/s", "3.1 Mb/s", "20 ms");
        ((TabLayout) a.findViewById(R.id.tabLayout)).getTabAt(3).select();
        ShadowLooper.idleMainLooper();
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap b = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        FileOutputStream o = new FileOutputStream("/tmp/settings.png");
        b.compress(Bitmap.CompressFormat.PNG, 100, o);
        o.close();
    }
}
