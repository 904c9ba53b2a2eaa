package internet.speedmeter.speedtest.wifispeedtest.NetworkSpeedReport;

import java.util.ArrayList;
import java.util.List;

/**
 * Live figures written by DataService every second and read by NetworkReportFragment: the bytes of
 * the last second and the last 300 one-second samples, oldest first.
 */
public class StoredData {

    public static final int SAMPLES = 300;

    public static long downloadSpeed = 0;
    public static long uploadSpeed = 0;

    public static List<Long> downloadList = new ArrayList<>();
    public static List<Long> uploadList = new ArrayList<>();

    static {
        // Zero-filled so both lists always hold exactly SAMPLES entries and remove(0) in addSample
        // always has an element.
        for (int i = 0; i < SAMPLES; i++) {
            downloadList.add(0L);
            uploadList.add(0L);
        }
    }

    /**
     * Keeps the new second and drops the oldest one.
     */
    public static void addSample(long download, long upload) {
        downloadSpeed = download;
        uploadSpeed = upload;
        // Removing one before adding one keeps each list at SAMPLES entries, oldest first.
        downloadList.remove(0);
        downloadList.add(download);
        uploadList.remove(0);
        uploadList.add(upload);
    }
}
