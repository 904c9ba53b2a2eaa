// Stand-in for egcodes' HttpUploadTest (not served by any registry): posts random form data to the server's upload URL for a bounded time and reports the instant and final rates in Mb/s.
package egcodes.com.speedtest.test;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

/**
 * Run as a thread, it fills one body with random letters and digits behind a content1= prefix,
 * then posts it again and again until HttpDownloadTest's time window ends, counting bytes as each
 * 16 KiB slice is written and draining every reply. Any failure ends the loop, yet the final rate
 * and finished are still set.
 */
public class HttpUploadTest extends Thread {

    /** Size of one POST body; the time is checked between posts. */
    private static final int CHUNK_BYTES = 256 * 1024;

    private final String fileURL;
    private volatile double instantUploadRate = 0;
    private volatile double finalUploadRate = 0;
    private volatile boolean finished = false;

    public HttpUploadTest(String fileURL) {
        this.fileURL = fileURL;
    }

    public double getInstantUploadRate() {
        return instantUploadRate;
    }

    /** Rate over the whole test in Mb/s; 0 when nothing went out. */
    public double getFinalUploadRate() {
        return finalUploadRate;
    }

    public boolean isFinished() {
        return finished;
    }

    @Override
    public void run() {
        byte[] body = new byte[CHUNK_BYTES];
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new Random();
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) chars.charAt(random.nextInt(chars.length()));
        }
        System.arraycopy("content1=".getBytes(), 0, body, 0, 9);

        long start = System.nanoTime();
        long end = start + HttpDownloadTest.DURATION_MS * 1000000L;
        long bytes = 0;
        byte[] buffer = new byte[1024];
        try {
            while (System.nanoTime() < end) {
                HttpURLConnection connection = (HttpURLConnection) new URL(fileURL).openConnection();
                connection.setConnectTimeout(HttpDownloadTest.TIMEOUT_MS);
                connection.setReadTimeout(HttpDownloadTest.TIMEOUT_MS);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(body.length);
                try {
                    OutputStream out = connection.getOutputStream();
                    for (int off = 0; off < body.length; off += 16384) {
                        int n = Math.min(16384, body.length - off);
                        out.write(body, off, n);
                        bytes += n;
                        instantUploadRate = HttpDownloadTest.megabitsPerSecond(bytes, System.nanoTime() - start);
                    }
                    out.close();
                    InputStream in = connection.getInputStream();
                    while (in.read(buffer) != -1) {
                    }
                    in.close();
                } finally {
                    connection.disconnect();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finalUploadRate = HttpDownloadTest.megabitsPerSecond(bytes, System.nanoTime() - start);
        finished = true;
    }
}
