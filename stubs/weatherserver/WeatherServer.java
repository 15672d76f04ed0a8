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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class WeatherServer {
    public static final int DEFAULT_PORT = 18089;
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

    public void stop() {
        synchronized (WeatherServer.class) {
            server.stop(0);
            if (running == this) {
                running = null;
            }
        }
    }

    public static void main(String[] args) throws IOException {
        start(DEFAULT_PORT);
        System.out.println("OpenWeatherMap stand-in on 127.0.0.1:" + DEFAULT_PORT);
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
    private String current(String[] s, String units) {
        return "{\"coord\":{\"lon\":" + s[3] + ",\"lat\":" + s[2] + "},\"weather\":" + weather(s)
                + ",\"base\":\"stations\",\"main\":" + main(s, units, 0) + ",\"visibility\":10000,\"wind\":"
                + wind(s, units) + ",\"clouds\":{\"all\":" + s[8] + "},\"dt\":" + now() + ",\"sys\":{\"country\":\""
                + s[1] + "\",\"sunrise\":" + s[11] + ",\"sunset\":" + s[12] + "},\"timezone\":0,\"id\":" + id(s)
                + ",\"name\":\"" + s[0] + "\",\"cod\":200}";
    }

    private String forecast(String[] s, String units) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        long start = now() / 10800 * 10800 + 10800;
        StringBuilder b = new StringBuilder("{\"cod\":\"200\",\"message\":0,\"cnt\":40,\"list\":[");
        for (int i = 0; i < 40; i++) {
            long dt = start + i * 10800L;
            double offset = Math.round(30 * Math.sin(i * Math.PI / 4)) / 10.0;
            b.append(i == 0 ? "" : ",").append("{\"dt\":").append(dt).append(",\"main\":").append(main(s, units, offset))
                    .append(",\"weather\":").append(weather(s)).append(",\"clouds\":{\"all\":").append(s[8])
                    .append("},\"wind\":").append(wind(s, units)).append(",\"dt_txt\":\"")
                    .append(f.format(new Date(dt * 1000))).append("\"}");
        }
        return b.append("],\"city\":").append(city(s)).append("}").toString();
    }

    private String daily(String[] s, String units, int cnt) {
        long start = now() / 86400 * 86400 + 43200;
        StringBuilder b = new StringBuilder("{\"city\":").append(city(s))
                .append(",\"cod\":\"200\",\"message\":0,\"cnt\":").append(cnt).append(",\"list\":[");
        for (int d = 0; d < cnt; d++) {
            double o = d % 3 - 1;
            b.append(d == 0 ? "" : ",").append("{\"dt\":").append(start + d * 86400L)
                    .append(",\"sunrise\":").append(Long.parseLong(s[11]) + d * 86400L).append(",\"sunset\":").append(Long.parseLong(s[12]) + d * 86400L)
                    .append(",\"temp\":{\"day\":").append(t(num(s[4]) + o, units))
                    .append(",\"min\":").append(t(num(s[14]) + o, units)).append(",\"max\":").append(t(num(s[13]) + o, units))
                    .append(",\"night\":").append(t(num(s[14]) + o + 1, units)).append(",\"eve\":").append(t(num(s[4]) + o - 1, units))
                    .append(",\"morn\":").append(t(num(s[14]) + o + 2, units)).append("},\"pressure\":").append(s[6])
                    .append(",\"humidity\":").append(s[5]).append(",\"weather\":").append(weather(s))
                    .append(",\"speed\":").append(speed(num(s[7]), units)).append(",\"deg\":").append(deg(s))
                    .append(",\"clouds\":").append(s[8]).append("}");
        }
        return b.append("]}").toString();
    }

    private String main(String[] s, String units, double o) {
        return "{\"temp\":" + t(num(s[4]) + o, units) + ",\"feels_like\":" + t(num(s[4]) + o, units)
                + ",\"temp_min\":" + t(num(s[14]) + o, units) + ",\"temp_max\":" + t(num(s[13]) + o, units)
                + ",\"pressure\":" + s[6] + ",\"humidity\":" + s[5] + "}";
    }

    private String weather(String[] s) {
        int id = Integer.parseInt(s[15]);
        String main = id == 800 ? "Clear" : id > 800 ? "Clouds" : id >= 700 ? "Atmosphere" : id >= 600 ? "Snow"
                : id >= 500 ? "Rain" : id >= 300 ? "Drizzle" : "Thunderstorm";
        return "[{\"id\":" + id + ",\"main\":\"" + main + "\",\"description\":\"" + s[9] + "\",\"icon\":\"" + s[10] + "\"}]";
    }

    private String wind(String[] s, String units) {
        return "{\"speed\":" + speed(num(s[7]), units) + ",\"deg\":" + deg(s) + "}";
    }

    private String city(String[] s) {
        return "{\"id\":" + id(s) + ",\"name\":\"" + s[0] + "\",\"coord\":{\"lat\":" + s[2] + ",\"lon\":" + s[3]
                + "},\"country\":\"" + s[1] + "\",\"timezone\":0,\"sunrise\":" + s[11] + ",\"sunset\":" + s[12] + "}";
    }

    private int id(String[] s) {
        return 1000 + stations.indexOf(s);
    }

    private int deg(String[] s) {
        return stations.indexOf(s) * 45 % 360;
    }

    private static String t(double c, String units) {
        double v = "imperial".equals(units) ? c * 9 / 5 + 32 : "standard".equals(units) ? c + 273.15 : c;
        return String.format(Locale.ROOT, "%.2f", v);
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
