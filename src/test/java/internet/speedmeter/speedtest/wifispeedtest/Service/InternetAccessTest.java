/*
 * Checks that creating InternetAccess makes the "summary_report" database and that a package
 * stored in it is still there after a start command.
 */
package internet.speedmeter.speedtest.wifispeedtest.Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import internet.speedmeter.speedtest.wifispeedtest.Utils.SummaryReportDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InternetAccessTest {

    // On a fresh install the service's creation makes the store; stored packages are read
    // and left in place.
    @Test
    public void creationOpensTheStoreAndReadsThePackageList() {
        Application app = RuntimeEnvironment.getApplication();
        // This precondition relies on Robolectric giving each test a fresh application with no
        // database file.
        assertFalse(app.getDatabasePath("summary_report").exists());

        Robolectric.buildService(InternetAccess.class).create().destroy();
        assertTrue(app.getDatabasePath("summary_report").exists());

        // A separate SummaryReportDatabase instance writes the row, so the service can only see it
        // through the shared database file.
        new SummaryReportDatabase(app).addINTERNETdata("com.some.app");
        Robolectric.buildService(InternetAccess.class).create().startCommand(0, 1).destroy();
        // A new instance reads the row back, which shows it was not removed while the service ran.
        assertEquals("com.some.app", new SummaryReportDatabase(app).getINTERNETdata().get(0).getPackInternet());
    }
}
