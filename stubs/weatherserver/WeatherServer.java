// Stand-in for the OpenWeatherMap server (api.openweathermap.org/data/2.5/): a small server on
// loopback, reached as an HTTP proxy (-Dhttp.proxyHost/-Dhttp.proxyPort, and -Dhttps.proxyHost for
// HTTPS, which it tunnels to its own TLS server with a self-signed certificate for the host that this
// JVM is told to trust). It answers weather (by lat/lon or q), forecast and forecast/daily (by q) in
// OpenWeatherMap's reply shape, built from the station table stations.csv beside this file, and notes
// each request line that crossed it in the clear.
package weatherserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Unlike OpenWeatherMap, which checks an appid key and answers 401 without a valid one, this
 * server ignores appid and answers every known city from one fixed row of stations.csv, so its
 * readings never change between calls.
 */
public class WeatherServer {
    private static final String HOST = "api.openweathermap.org";
    private static final String PREFIX = "/data/2.5/";
    private static WeatherServer running;

    private final HttpServer server;
    private final HttpsServer tls;
    private final List<String[]> stations = new ArrayList<>();
    private final List<String> cleartext = Collections.synchronizedList(new ArrayList<>());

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
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        tls = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        tls.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
        tls.createContext("/", this::handle);
        tls.start();
        ServerSocket proxy = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        daemon(() -> {
            try {
                while (true) {
                    Socket client = proxy.accept();
                    daemon(() -> relay(client));
                }
            } catch (IOException e) {
                // the socket closed
            }
        });
    }

    /** A self-signed certificate for HOST, made by the JDK's keytool, which this JVM then trusts. */
    private static SSLContext tlsContext() throws IOException {
        Path store = Files.createTempDirectory("weatherserver").resolve("tls.p12");
        String pass = "weatherserver";
        try {
            Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-alias", "weatherserver", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=" + HOST, "-ext", "SAN=dns:" + HOST, "-storetype", "PKCS12",
                    "-keystore", store.toString(), "-storepass", pass, "-keypass", pass).redirectErrorStream(true).start();
            keytool.getInputStream().readAllBytes();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(store)) {
                keys.load(in, pass.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, pass.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            System.setProperty("javax.net.ssl.trustStore", store.toString());
            System.setProperty("javax.net.ssl.trustStorePassword", pass);
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            return context;
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException(e);
        }
    }

    /** One proxy connection: CONNECT HOST:443 is tunnelled to the TLS server, other CONNECTs are refused, and plain requests go to the plain server. */
    private void relay(Socket c) {
        try (Socket client = c) {
            InputStream in = client.getInputStream();
            String line = line(in);
            boolean connect = line.startsWith("CONNECT ");
            if (connect) {
                while (!line(in).isEmpty()) {
                    // the CONNECT request's headers
                }
                String answer = line.startsWith("CONNECT " + HOST + ":443 ") ? "200 Connection established" : "502 Bad Gateway";
                client.getOutputStream().write(("HTTP/1.1 " + answer + "\r\nContent-Length: 0\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                if (answer.startsWith("502")) {
                    return;
                }
            } else {
                cleartext.add(line);
            }
            try (Socket back = new Socket(InetAddress.getLoopbackAddress(), (connect ? tls : server).getAddress().getPort())) {
                if (!connect) {
                    back.getOutputStream().write((line + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
                }
                Thread up = daemon(() -> pipe(in, back));
                pipe(back.getInputStream(), client);
                up.join();
            }
        } catch (IOException | InterruptedException e) {
            // the other side went away
        }
    }

    private static void pipe(InputStream from, Socket to) {
        try {
            byte[] b = new byte[8192];
            for (int n; (n = from.read(b)) > 0; ) {
                to.getOutputStream().write(b, 0, n);
            }
            to.shutdownOutput();
        } catch (IOException e) {
            // the other side went away
        }
    }

    private static String line(InputStream in) throws IOException {
        StringBuilder b = new StringBuilder();
        for (int c; (c = in.read()) >= 0 && c != '\n'; ) {
            if (c != '\r') {
                b.append((char) c);
            }
        }
        return b.toString();
    }

    private static Thread daemon(Runnable r) {
        Thread t = new Thread(r);
        t.setDaemon(true);
        t.start();
        return t;
    }

    /** The request lines that came through in the clear, as anyone on the network could read them. */
    public List<String> cleartext() {
        return new ArrayList<>(cleartext);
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

    /**
     * Only the weather endpoint looks up by lat and lon; forecast and forecast/daily answer city
     * not found without q, whereas OpenWeatherMap accepts coordinates for them too.
     */
    private void answer(HttpExchange ex, String endpoint, Map<String, String> q) throws IOException {
        String[] s = null;
        if (q.containsKey("q")) {
            // Only the name before the first comma is matched, ignoring case; the country code
            // that OpenWeatherMap uses to tell same-named cities apart is dropped, and the last
            // matching row wins.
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
        // There are always 40 slots with the same readings, and any cnt parameter is ignored,
        // unlike OpenWeatherMap, which limits the list to cnt.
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

    /**
     * With no units, or with metric, temperatures come out in Celsius, whereas OpenWeatherMap's
     * default, standard, is Kelvin; only imperial converts, so 20 becomes 68.00.
     */
    private static String t(double c, String units) {
        return String.format(Locale.ROOT, "%.2f", "imperial".equals(units) ? c * 9 / 5 + 32 : c);
    }

    private static String speed(double ms, String units) {
        return String.format(Locale.ROOT, "%.2f", "imperial".equals(units) ? ms * 2.23694 : ms);
    }

    /** A number as the server reads it: a decimal comma is refused (answered 400). */
    private static double num(String v) {
        return Double.parseDouble(v.trim());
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
