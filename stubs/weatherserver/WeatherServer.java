// Stand-in for the OpenWeatherMap server (api.openweathermap.org/data/2.5/): a small HTTP server on
// loopback, reached as an HTTP proxy (-Dhttp.proxyHost/-Dhttp.proxyPort). It answers weather (by
// lat/lon or q), forecast and forecast/daily (by q) in OpenWeatherMap's reply shape, built from the
// station table stations.csv beside this file.
package weatherserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WeatherServer {
    private static final String HOST = "api.openweathermap.org";
    private static final String PREFIX = "/data/2.5/";
    private static WeatherServer running;

    private final HttpServer server;
    private final List<String[]> stations = new ArrayList<>();

    private WeatherServer(int port) throws IOException {
        InputStream in = WeatherServer.class.getResourceAsStream("stations.csv");
        if (in == null) {
            in = Files.newInputStream(Paths.get("stubs/weatherserver/stations.csv"));
        }
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                if (!line.isEmpty() && !line.startsWith("#")) {
                    stations.add(line.split(","));
                }
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on port, or returns the one already running in this JVM. */
    public static synchronized WeatherServer start(int port) throws IOException {
        if (running == null) {
            running = new WeatherServer(port);
        }
        return running;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath();
            if (!"GET".equals(ex.getRequestMethod())) {
                send(ex, 405, "{\"cod\":\"405\",\"message\":\"method not allowed\"}");
            } else if ((uri.getHost() != null && !HOST.equalsIgnoreCase(uri.getHost()))
                    || path == null || !path.startsWith(PREFIX)) {
                send(ex, 404, "{\"cod\":\"404\",\"message\":\"Internal error\"}");
            } else {
                answer(ex, path.substring(PREFIX.length()), query(uri.getRawQuery()));
            }
        } catch (RuntimeException e) {
            send(ex, 400, "{\"cod\":\"400\",\"message\":\"" + e.getClass().getSimpleName() + "\"}");
        }
    }

    private void answer(HttpExchange ex, String endpoint, Map<String, String> q) throws IOException {
        String[] s = null;
        if (q.containsKey("q")) {
            String name = q.get("q").split(",")[0].trim();
            for (String[] st : stations) {
                if (st[0].equalsIgnoreCase(name)) {
                    s = st;
                }
            }
        } else if (endpoint.equals("weather") && q.containsKey("lat") && q.containsKey("lon")) {
            s = nearest(num(q.get("lat")), num(q.get("lon")));
        }
        if (!endpoint.equals("weather") && !endpoint.equals("forecast") && !endpoint.equals("forecast/daily")) {
            send(ex, 404, "{\"cod\":\"404\",\"message\":\"Internal error\"}");
        } else if (s == null) {
            send(ex, 404, "{\"cod\":\"404\",\"message\":\"city not found\"}");
        } else if (endpoint.equals("weather")) {
            send(ex, 200, current(s, q.get("units")));
        } else if (endpoint.equals("forecast")) {
            send(ex, 200, forecast(s, q.get("units")));
        } else {
            send(ex, 200, daily(s, q.get("units"), q.containsKey("cnt") ? Integer.parseInt(q.get("cnt")) : 7));
        }
    }

    private String[] nearest(double lat, double lon) {
        String[] best = null;
        double bestD = Double.MAX_VALUE;
        for (String[] st : stations) {
            double dLat = Math.toRadians(num(st[2]) - lat), dLon = Math.toRadians(num(st[3]) - lon);
            double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat))
                    * Math.cos(Math.toRadians(num(st[2]))) * Math.pow(Math.sin(dLon / 2), 2);
            if (a < bestD) {
                bestD = a;
                best = st;
            }
        }
        return best;
    }

    // Columns: 0 name, 1 country, 2 lat, 3 lon, 4 temp, 5 humidity, 6 pressure, 7 wind, 8 clouds,
    // 9 description, 10 icon, 11 sunrise, 12 sunset, 13 temp_max, 14 temp_min, 15 weather id.
    // Replies hold the fields the app's models read.
    private String current(String[] s, String units) {
        return "{\"weather\":" + weather(s) + ",\"main\":" + main(s, units) + ",\"wind\":{\"speed\":"
                + speed(num(s[7]), units) + "},\"clouds\":{\"all\":" + s[8] + "},\"dt\":" + now()
                + ",\"sys\":{\"country\":\"" + s[1] + "\",\"sunrise\":" + s[11] + ",\"sunset\":" + s[12]
                + "},\"name\":\"" + s[0] + "\",\"cod\":200}";
    }

    /** Every three hours for five days. */
    private String forecast(String[] s, String units) {
        long start = now() / 10800 * 10800 + 10800;
        StringBuilder b = new StringBuilder("{\"cod\":\"200\",\"cnt\":40,\"list\":[");
        for (int i = 0; i < 40; i++) {
            b.append(i == 0 ? "" : ",").append("{\"dt\":").append(start + i * 10800L).append(",\"main\":")
                    .append(main(s, units)).append(",\"weather\":").append(weather(s)).append("}");
        }
        return b.append("]}").toString();
    }

    private String daily(String[] s, String units, int cnt) {
        long start = now() / 86400 * 86400 + 43200;
        StringBuilder b = new StringBuilder("{\"cod\":\"200\",\"cnt\":").append(cnt).append(",\"list\":[");
        for (int d = 0; d < cnt; d++) {
            b.append(d == 0 ? "" : ",").append("{\"dt\":").append(start + d * 86400L)
                    .append(",\"temp\":{\"min\":").append(t(num(s[14]), units)).append(",\"max\":")
                    .append(t(num(s[13]), units)).append("},\"weather\":").append(weather(s)).append("}");
        }
        return b.append("]}").toString();
    }

    private String main(String[] s, String units) {
        return "{\"temp\":" + t(num(s[4]), units) + ",\"temp_min\":" + t(num(s[14]), units)
                + ",\"temp_max\":" + t(num(s[13]), units) + ",\"pressure\":" + s[6] + ",\"humidity\":" + s[5] + "}";
    }

    private String weather(String[] s) {
        return "[{\"id\":" + s[15] + ",\"description\":\"" + s[9] + "\",\"icon\":\"" + s[10] + "\"}]";
    }

    private static String t(double c, String units) {
        return String.format(Locale.ROOT, "%.2f", "imperial".equals(units) ? c * 9 / 5 + 32 : c);
    }

    private static String speed(double ms, String units) {
        return String.format(Locale.ROOT, "%.2f", "imperial".equals(units) ? ms * 2.23694 : ms);
    }

    private static double num(String v) {
        return Double.parseDouble(v.trim().replace(',', '.'));
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String p : raw.split("&")) {
                int i = p.indexOf('=');
                if (i > 0) {
                    q.put(URLDecoder.decode(p.substring(0, i), StandardCharsets.UTF_8),
                            URLDecoder.decode(p.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return q;
    }

    private static void send(HttpExchange ex, int code, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
