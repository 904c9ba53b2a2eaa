// Stand-in for the public speed-test service (unreachable from here): a small HTTP server on 127.0.0.1 with the client position, a server list naming itself, download payloads and an upload sink.
package speedtestserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpeedTestServer {

    /**
     * Starts the server on 127.0.0.1 (port 0 picks a free one) and returns its address, the value
     * for the system property speedtest.server.
     */
    public static String start(int port) throws IOException {
        final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        final String address = "127.0.0.1:" + server.getAddress().getPort();
        final byte[] payload = new byte[64 * 1024];
        new Random().nextBytes(payload);

        server.createContext("/speedtest-config.php", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                send(exchange, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<settings>\n"
                        + "<client ip=\"127.0.0.1\" lat=\"0.0\" lon=\"0.0\" isp=\"Loopback\" />\n</settings>\n");
            }
        });
        server.createContext("/speedtest-servers-static.php", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                send(exchange, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<settings>\n<servers>\n"
                        + "<server url=\"http://" + address + "/speedtest/upload.php\" lat=\"0.0\" lon=\"0.0\""
                        + " name=\"Loopback\" country=\"Local\" cc=\"LO\" sponsor=\"Local stand-in\" id=\"1\""
                        + " host=\"" + address + "\" />\n</servers>\n</settings>\n");
            }
        });
        server.createContext("/speedtest/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                Matcher image = Pattern.compile("/speedtest/random(\\d+)x(\\d+)\\.jpg").matcher(path);
                try {
                    if ("POST".equals(exchange.getRequestMethod()) && path.equals("/speedtest/upload.php")) {
                        // upload sink: reads the whole body and answers 200 without a body
                        InputStream in = exchange.getRequestBody();
                        byte[] buffer = new byte[16384];
                        while (in.read(buffer) != -1) {
                        }
                        exchange.sendResponseHeaders(200, -1);
                    } else if (image.matches()) {
                        // download payload of about 2 bytes a pixel, like the service's JPEGs
                        long length = 2L * Long.parseLong(image.group(1)) * Long.parseLong(image.group(2));
                        exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
                        exchange.sendResponseHeaders(200, length);
                        OutputStream out = exchange.getResponseBody();
                        for (long left = length; left > 0; left -= payload.length) {
                            out.write(payload, 0, (int) Math.min(payload.length, left));
                        }
                        out.close();
                    } else {
                        exchange.sendResponseHeaders(404, -1);
                    }
                } catch (IOException e) {
                    // the client stopped reading when its test time was up
                } finally {
                    exchange.close();
                }
            }
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return "http://" + address;
    }

    private static void send(HttpExchange exchange, String text) throws IOException {
        byte[] body = text.getBytes("UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** java speedtestserver.SpeedTestServer [port]: runs the server and prints its address. */
    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
    }
}
