// Stand-in for egcodes' GetSpeedTestHostsHandler (not served by any registry): fetches the client position and the server list from the speed-test service that the system property speedtest.server names (default the public service).
package egcodes.com.speedtest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Run as a thread, it reads lat and lon from the first client element, then stores each server
 * element's upload URL and details under one shared index in the two maps, with a missing
 * attribute read as an empty string. A missing client lat or lon throws on parsing, is printed,
 * and leaves isFinished false.
 */
public class GetSpeedTestHostsHandler extends Thread {

    private HashMap<Integer, String> mapKey = new HashMap<>();
    private HashMap<Integer, List<String>> mapValue = new HashMap<>();
    private double selfLat = 0.0;
    private double selfLon = 0.0;
    private volatile boolean finished = false;

    public HashMap<Integer, String> getMapKey() {
        return mapKey;
    }

    public HashMap<Integer, List<String>> getMapValue() {
        return mapValue;
    }

    public double getSelfLat() {
        return selfLat;
    }

    public double getSelfLon() {
        return selfLon;
    }

    /**
     * True only once the position and the server list are in; a failed lookup leaves it false.
     */
    public boolean isFinished() {
        return finished;
    }

    @Override
    public void run() {
        String service = System.getProperty("speedtest.server", "https://www.speedtest.net");
        try {
            Matcher client = Pattern.compile("<client [^>]*>").matcher(read(service + "/speedtest-config.php"));
            if (!client.find()) {
                return;
            }
            selfLat = Double.parseDouble(attribute(client.group(), "lat"));
            selfLon = Double.parseDouble(attribute(client.group(), "lon"));

            // index -> upload URL; index -> lat, lon, name, country, cc, sponsor, host:port
            Matcher server = Pattern.compile("<server [^>]*>").matcher(read(service + "/speedtest-servers-static.php"));
            int index = 0;
            while (server.find()) {
                String s = server.group();
                mapKey.put(index, attribute(s, "url"));
                mapValue.put(index, Arrays.asList(attribute(s, "lat"), attribute(s, "lon"), attribute(s, "name"),
                        attribute(s, "country"), attribute(s, "cc"), attribute(s, "sponsor"), attribute(s, "host")));
                index++;
            }
            finished = index > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String attribute(String element, String name) {
        Matcher m = Pattern.compile("\\s" + name + "=\"([^\"]*)\"").matcher(element);
        return m.find() ? m.group(1) : "";
    }

    private static String read(String address) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
