/*
 * Exercises SummaryReportDatabase against Robolectric's SQLite. It covers the order and the
 * column-to-getter mapping of summary rows, exact matching and deletion of package rows, and
 * clearing both tables.
 */
package internet.speedmeter.speedtest.wifispeedtest.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import internet.speedmeter.speedtest.wifispeedtest.Model.DataModel;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SummaryReportDatabaseTest {

    /**
     * JUnit builds a new instance for each test, and Robolectric gives each one a fresh
     * application. So every test starts from empty tables, and the size assertions depend on that.
     */
    private final SummaryReportDatabase db = new SummaryReportDatabase(RuntimeEnvironment.getApplication());

    @Test
    public void resultsComeNewestFirstWithEveryColumn() {
        // The later date is inserted second. "Newest first" is therefore decided by insertion, not
        // by comparing the date strings.
        db.addSUMMARYdata("Mar 05, 2021 14:30", "WIFI", "12.5 Mb/s", "3.1 Mb/s", "20 ms");
        db.addSUMMARYdata("Mar 06, 2021 09:00", "MOBILE", "4.0 Mb/s", "1.2 Mb/s", "45 ms");

        ArrayList<DataModel> list = db.getSUMMARYdata();
        assertEquals(2, list.size());
        DataModel newest = list.get(0);
        assertEquals("Mar 06, 2021 09:00", newest.getSummaryDate());
        assertEquals("MOBILE", newest.getSummaryName());
        assertEquals("4.0 Mb/s", newest.getSummaryDownloadSpeed());
        assertEquals("1.2 Mb/s", newest.getSummaryUploadSpeed());
        assertEquals("45 ms", newest.getSummaryPingSpeed());
        assertEquals("Mar 05, 2021 14:30", list.get(1).getSummaryDate());
        // Ids grow with insertion, so the first row of the list has the larger id.
        assertTrue(newest.getSummaryId() > list.get(1).getSummaryId());
    }

    @Test
    public void packageSelectAndDeleteTakeAQuoteLiterally() {
        // The apostrophe checks that the whole string, quote included, is stored and matched as
        // one value.
        String quoted = "com.o'brien.app";
        db.addINTERNETdata(quoted);
        db.addINTERNETdata(quoted);
        db.addINTERNETdata("com.other.app");

        assertTrue(db.selectOneRecord(quoted));
        // A prefix of a stored name does not count as a match, so selection is by exact value.
        assertFalse(db.selectOneRecord("com.o"));

        // Both duplicate rows of the name must go, because the next assertion expects no match at
        // all.
        db.deleteINTERNETdata(quoted);
        assertFalse(db.selectOneRecord(quoted));
        ArrayList<DataModel> left = db.getINTERNETdata();
        assertEquals(1, left.size());
        assertEquals("com.other.app", left.get(0).getPackInternet());
    }

    @Test
    public void clearTableEmptiesResultsAndPackages() {
        db.addSUMMARYdata("Mar 05, 2021 14:30", "WIFI", "1 Mb/s", "1 Mb/s", "1 ms");
        db.addINTERNETdata("com.some.app");

        db.clearTable();

        assertTrue(db.getSUMMARYdata().isEmpty());
        assertTrue(db.getINTERNETdata().isEmpty());
    }
}
