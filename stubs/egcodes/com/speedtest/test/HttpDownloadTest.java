// Stand-in for egcodes' HttpDownloadTest (not served by any registry): downloads the server's random*.jpg files for a bounded time and reports the instant and final rates in Mb/s.
package egcodes.com.speedtest.test;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpDownloadTest extends Thread {

    /** Bounded transfer time of one test. */
    static final long DURATION_MS = 4000;
    static final int TIMEOUT_MS = 10000;

    private final String fileURL;
    private volatile double instantDownloadRate = 0;
    private volatile double finalDownloadRate = 0;
    private volatile boolean finished = false;

    /**
     * @param fileURL the server's folder, ending with "/", that holds its random*.jpg files
     */
    public HttpDownloadTest(String fileURL) {
        this.fileURL = fileURL;
    }

    public double getInstantDownloadRate() {
        return instantDownloadRate;
    }

    /** Rate over the whole test in Mb/s; 0 when nothing came in. */
    public double getFinalDownloadRate() {
        return finalDownloadRate;
    }

    public boolean isFinished() {
        return finished;
    }

    @Override
    public void run() {
        long start = System.nanoTime();
        long end = start + DURATION_MS * 1000000L;
        long bytes = 0;
        byte[] buffer = new byte[16384];
        try {
            while (System.nanoTime() < end) {
                HttpURLConnection connection = (HttpURLConnection) new URL(fileURL + "random4000x4000.jpg").openConnection();
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                InputStream in = connection.getInputStream();
                try {
                    int n;
                    while (System.nanoTime() < end && (n = in.read(buffer)) != -1) {
                        bytes += n;
                        instantDownloadRate = megabitsPerSecond(bytes, System.nanoTime() - start);
                    }
                } finally {
                    in.close();
                    connection.disconnect();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finalDownloadRate = megabitsPerSecond(bytes, System.nanoTime() - start);
        finished = true;
    }

    static double megabitsPerSecond(long bytes, long nanos) {
        return nanos <= 0 ? 0 : bytes * 8 / 1e6 / (nanos / 1e9);
    }
}
