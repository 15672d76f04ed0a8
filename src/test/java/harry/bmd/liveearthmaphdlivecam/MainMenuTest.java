/*
 * Robolectric tests that start the app through AppRun and check where taps and server answers
 * lead: the launcher must reach HARRY_MainActivity with a 20-row cam table, each menu and Live
 * Cams button must open its own screen, and ad-id server answers must not block the menu. For the
 * ad-id case, adIdServer stands up a one-shot local HTTPS proxy on a background thread and points
 * the https proxy and trust store system properties at it. The test restores those properties in
 * its finally block.
 */
package harry.bmd.liveearthmaphdlivecam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import harry.bmd.liveearthmaphdlivecam.DBHelper.HARRY_Database;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    @Test
    public void launcherReachesTheMainMenuWithTheCamTable() {
        Activity menu = AppRun.launch();
        assertEquals(HARRY_MainActivity.class, menu.getClass());
        // The database file must exist right after launch, and its cams query must return 20 rows.
        assertTrue(menu.getDatabasePath(HARRY_Database.DBNAME).exists());
        assertEquals(20, new HARRY_Database(menu).getAllCams().getCount());
    }

    @Test
    public void eachMenuButtonOpensItsScreen() {
        // Location permission and a GPS fix are both set before launch.
        AppRun.grantLocation();
        AppRun.gps(true, 51.5, -0.12);
        Activity menu = AppRun.launch();
        // buttons and screens are parallel arrays: the button at index i must open screens[i], so
        // a new button needs its class at the same index.
        int[] buttons = {R.id.btn_live_cams, R.id.btn_satellite_view, R.id.btn_find_address,
                R.id.btn_distance_finder, R.id.btn_share_location, R.id.btn_sensors, R.id.btn_weather,
                R.id.btn_map_distance};
        Class<?>[] screens = {HARRY_ChooseCategory.class, HARRY_SatelliteViewActivity.class,
                FindAddressActivity.class, HARRY_DistanceFinder.class, HARRY_LocationShareActivity.class,
                HARRY_SensorActivity.class, WeatherActivity.class, HARRY_MapDistanceActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            // Every click is followed from the same menu activity, so each screen is reached
            // straight from the menu.
            Activity screen = AppRun.follow(menu);
            assertEquals(screens[i], screen.getClass());
            assertFalse(screen.isFinishing());
        }
    }

    @Test
    public void liveCamsOffersItsFourScreens() {
        Activity menu = AppRun.launch();
        menu.findViewById(R.id.btn_live_cams).performClick();
        Activity choose = AppRun.follow(menu);
        int[] buttons = {R.id.btn_map, R.id.btn_all_cams, R.id.btn_categories, R.id.btn_favourites};
        Class<?>[] screens = {HARRY_MapActivity.class, HARRY_AllCamsActivity.class,
                HARRY_CategoryActivity.class, HARRY_FavListActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            choose.findViewById(buttons[i]).performClick();
            Activity screen = AppRun.follow(choose);
            assertEquals(screens[i], screen.getClass());
            assertFalse(screen.isFinishing());
        }
    }

    @Test
    public void anAdIdServerErrorOrAnIdWithoutValueStillReachesTheMenu() throws Exception {
        String proxyPort = System.getProperty("https.proxyPort");
        String trustStore = System.getProperty("javax.net.ssl.trustStore", ""); // the weather stand-in's, once it runs
        String trustPass = System.getProperty("javax.net.ssl.trustStorePassword", "");
        try {
            // The first launch gets a 503 with an empty body and must still reach the menu.
            adIdServer("503 Service Unavailable", "");
            assertEquals(HARRY_MainActivity.class, AppRun.launch().getClass());
            // In this body, fullscreen_Splash has an empty value and native_Exit has no '$' at
            // all, yet the launch must still reach the menu.
            adIdServer("200 OK", "banner_Main$ban-1#fullscreen_Splash$#native_Exit");
            assertEquals(HARRY_MainActivity.class, AppRun.launch().getClass());
            assertEquals("ban-1", SplashActivity.banner_Main);
            assertEquals("11", SplashActivity.fullscreen_Splash);
        } finally {
            System.setProperty("https.proxyPort", proxyPort);
            System.setProperty("javax.net.ssl.trustStore", trustStore);
            System.setProperty("javax.net.ssl.trustStorePassword", trustPass);
        }
    }

    /**
     * The ad-id server for the next launch: one HTTPS answer with this status and body, reached as
     * the app reaches it, through the https proxy setting, with its certificate trusted.
     */
    private static void adIdServer(String status, String body) throws Exception {
        // This password must match the -storepass given to keytool, since it both loads the store
        // and unlocks the key.
        char[] pass = "changeit".toCharArray();
        File store = File.createTempFile("ads", ".p12");
        // createTempFile only reserves a unique name; the empty file is removed so keytool writes
        // a new keystore there instead of reading an empty one.
        store.delete();
        store.deleteOnExit();
        // waitFor blocks until keytool has written the self-signed key pair, whose SAN matches the
        // host name so the client's host check passes.
        new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "ads",
                "-keyalg", "RSA", "-dname", "CN=ads-config.example", "-ext", "SAN=dns:ads-config.example",
                "-keystore", store.getPath(), "-storepass", "changeit").start().waitFor();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(new FileInputStream(store), pass);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, pass);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        // Port 0 picks a free port, bound to loopback only, with a backlog of 1.
        ServerSocket proxy = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        System.setProperty("https.proxyPort", "" + proxy.getLocalPort());
        // The same keystore serves as the client trust store, so its self-signed certificate is
        // accepted.
        System.setProperty("javax.net.ssl.trustStore", store.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        // accept gives up after 30 seconds, so the thread ends if the app never connects.
        proxy.setSoTimeout(30000);
        new Thread(() -> {
            // Closing both sockets after a single exchange gives exactly one answer per call.
            try (ServerSocket p = proxy; Socket s = p.accept()) {
                BufferedReader connect = new BufferedReader(new InputStreamReader(s.getInputStream()));
                while (!connect.readLine().isEmpty()) ;
                // After this reply, the tunnel carries the client's TLS handshake over the same
                // socket.
                s.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes());
                // autoClose is false because the outer try already closes s; the next line makes
                // this end act as the TLS server.
                SSLSocket t = (SSLSocket) tls.getSocketFactory().createSocket(s, null, s.getPort(), false);
                t.setUseClientMode(false);
                BufferedReader in = new BufferedReader(new InputStreamReader(t.getInputStream()));
                while (!in.readLine().isEmpty()) ;
                byte[] b = body.getBytes(StandardCharsets.UTF_8);
                OutputStream out = t.getOutputStream();
                // Content-Length counts UTF-8 bytes, not characters.
                out.write(("HTTP/1.1 " + status + "\r\nContent-Length: " + b.length + "\r\nConnection: close\r\n\r\n").getBytes());
                out.write(b);
                out.flush();
                t.close();
            } catch (Exception e) {
                // Failures are only printed; the test sees them only as a launch that got no
                // answer.
                e.printStackTrace();
            }
        }).start();
    }
}
