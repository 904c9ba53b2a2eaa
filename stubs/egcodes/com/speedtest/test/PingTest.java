// Stand-in for egcodes' PingTest (not served by any registry): measures real round trips as TCP connects to the server's host:port (port 8080 when none is given), so no ping binary is needed.
package egcodes.com.speedtest.test;

import java.net.InetSocketAddress;
import java.net.Socket;

public class PingTest extends Thread {

    /** Pause between tries, as a ping's interval. */
    private static final int INTERVAL_MS = 300;
    private static final int TIMEOUT_MS = 2000;

    private final String server;
    private final int count;
    private volatile double instantRtt = 0;
    private volatile double avgRtt = 0;
    private volatile boolean finished = false;

    public PingTest(String serverIpAddress, int pingTryCount) {
        this.server = serverIpAddress;
        this.count = pingTryCount;
    }

    public double getInstantRtt() {
        return instantRtt;
    }

    /** Average of the successful tries in ms; 0 when every try failed. */
    public double getAvgRtt() {
        return avgRtt;
    }

    public boolean isFinished() {
        return finished;
    }

    @Override
    public void run() {
        String host = server;
        int port = 8080;
        int colon = server.lastIndexOf(':');
        if (colon > 0) {
            host = server.substring(0, colon);
            port = Integer.parseInt(server.substring(colon + 1));
        }
        double sum = 0;
        int ok = 0;
        for (int i = 0; i < count; i++) {
            Socket socket = new Socket();
            try {
                long start = System.nanoTime();
                socket.connect(new InetSocketAddress(host, port), TIMEOUT_MS);
                instantRtt = (System.nanoTime() - start) / 1e6;
                sum += instantRtt;
                ok++;
                avgRtt = sum / ok;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    socket.close();
                } catch (Exception ignored) {
                }
            }
            if (i + 1 < count) {
                try {
                    Thread.sleep(INTERVAL_MS);
                } catch (InterruptedException ignored) {
                }
            }
        }
        finished = true;
    }
}
