/*
 * Tests the fetched app-list tab end to end. Each test serves JSON from an HTTP server on a free
 * local port and points Constant.ad_list at it. It then starts MainActivity through Launch, or
 * captures the AsyncTask work and runs it by hand to control timing. answer is the body every
 * request gets, and posts records what the app POSTs. The tests cover the banner, the shown rows,
 * where a tap leads, failed fetches and the online check.
 */
package info.landaza.daatttpilapan.fragments;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import info.landaza.daatttpilapan.Constant;
import info.landaza.daatttpilapan.Launch;
import info.landaza.daatttpilapan.MainActivity;
import info.landaza.daatttpilapan.R;
import info.landaza.daatttpilapan.fragments.TwoFragment.Listdata;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class TwoFragmentTest {
    /**
     * The form body each fetch is expected to POST.
     */
    private static final String PID = "pid=info.landaza.daatttpilapan";

    private HttpServer server;
    private String icon;
    private String answer;
    /**
     * The server's handler thread appends here while the test thread reads, so the list must bear
     * both.
     */
    private final List<String> posts = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws IOException {
        // backlist is static and outlives a test, so each test starts from an empty list.
        Listdata.backlist = new ArrayList<>();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path, icon.png included, gets the same answer body; only POST bodies are recorded.
        server.createContext("/", exchange -> {
            if (exchange.getRequestMethod().equals("POST")) {
                posts.add(new String(exchange.getRequestBody().readAllBytes(), UTF_8));
            }
            byte[] body = answer.getBytes(UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            // The length is in bytes, not chars: "दांत" is 4 chars but 12 bytes in UTF-8, so a
            // char count would understate the body.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        Constant.ad_list = url + "/api/get_ad_list.php";
        icon = url + "/icon.png";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * success 1 makes a good answer and 0 one the app must treat as failed; the Devanagari name
     * checks that UTF-8 survives from server to row.
     */
    private String apps(int success) {
        return "{\"success\":" + success + ",\"app_list\":["
                + "{\"app_name\":\"दांत\",\"package_name\":\"com.example.one\",\"icon_url\":\"" + icon + "\"},"
                + "{\"app_name\":\"Two\",\"package_name\":\"com.example.two\",\"icon_url\":\"" + icon + "\"}]}";
    }

    @Test
    public void tabShowsBannerAndServedApps() throws Exception {
        answer = apps(1);
        MainActivity activity = Launch.start();

        RelativeLayout adContainer = activity.findViewById(R.id.adView);
        assertTrue(adContainer.getChildAt(0) instanceof AdView);
        assertEquals(Arrays.asList("दांत", "Two"), Launch.rows(activity));
        // Exactly two POSTs, each sending only pid, so the tab fetches twice.
        assertEquals(Arrays.asList(PID, PID), posts);
    }

    @Test
    public void fetchEndingAfterTabIsLeftDoesNotCrash() {
        List<Runnable> fetches = new ArrayList<>();
        // Captured fetches are only queued, so the test decides when each one runs.
        ShadowPausedAsyncTask.overrideExecutor(fetches::add);
        answer = apps(1);
        // The activity is gone before any fetch runs, so their results land on a destroyed tab;
        // the test passes if nothing throws.
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        fetches.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
    }

    @Test
    public void tapWhileSecondFetchParsesOpensShownRow() {
        List<Runnable> fetches = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(fetches::add);
        answer = apps(1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        fetches.get(0).run();
        // Delivers the first fetch's rows, so both apps show before the second fetch begins.
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
        // The second fetch reads the first row, then stops at the second, which lacks its icon_url.
        answer = apps(1).replace(",\"icon_url\":\"" + icon + "\"}]", "}]");
        // Only the background part runs and its result is not delivered before the tap, yet the
        // tap must still open the app its row shows.
        fetches.get(1).run();
        assertEquals("market://details?id=com.example.two", Launch.tap(activity, 1).toString());
    }

    @Test
    public void tapOpensMarketElseWebStorePage() throws Exception {
        answer = apps(1);
        MainActivity activity = Launch.start();
        assertEquals("market://details?id=com.example.two", Launch.tap(activity, 1).toString());

        ComponentName browser = new ComponentName("web", "web.Browser");
        IntentFilter http = new IntentFilter(Intent.ACTION_VIEW);
        http.addCategory(Intent.CATEGORY_DEFAULT);
        http.addDataScheme("http");
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        packages.addActivityIfNotPresent(browser);
        packages.addIntentFilterForActivity(browser, http);
        // With checking on, starting an intent that no activity resolves throws
        // ActivityNotFoundException; nothing handles market: here, so the tap must fall back to
        // the web page that the browser filter accepts.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertEquals("http://play.google.com/store/apps/details?id=com.example.two",
                Launch.tap(activity, 1).toString());
    }

    @Test
    public void failedFetchLeavesListAsItWas() throws Exception {
        Listdata kept = new Listdata();
        kept.setLname("kept");
        kept.setLicon(icon);
        // Covers a refused answer, a non-JSON page and a dead server; the dead server comes last
        // because stopping it ends every later answer too.
        for (String bad : new String[]{apps(0), "<html>down for repair</html>", null}) {
            // Reset every round so each case starts from the one kept row.
            Listdata.backlist = new ArrayList<>(Collections.singletonList(kept));
            if (bad == null) {
                server.stop(0);
            }
            answer = bad;
            MainActivity activity = Launch.start();
            assertEquals(Collections.singletonList("kept"), Launch.rows(activity));
        }
    }

    @Test
    public void onlineWhenMobileElseWifiIsConnected() throws Exception {
        answer = apps(1);
        MainActivity activity = Launch.start();
        TwoFragment tab = (TwoFragment) activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        ShadowConnectivityManager network = shadowOf(activity.getSystemService(ConnectivityManager.class));

        // Before any change, the shadow's default networks count as online.
        assertTrue(tab.isNetworkOnline());
        network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info(ConnectivityManager.TYPE_MOBILE, false));
        // Mobile down but Wi-Fi up still counts as online.
        network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, info(ConnectivityManager.TYPE_WIFI, true));
        assertTrue(tab.isNetworkOnline());
        network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, info(ConnectivityManager.TYPE_WIFI, false));
        assertFalse(tab.isNetworkOnline());
        // A fragment never attached to an activity also reports offline.
        assertFalse(new TwoFragment().isNetworkOnline());
    }

    private static NetworkInfo info(int type, boolean connected) {
        // Keeps detailed state and state in step with connected; subtype 0 and isAvailable true
        // are fixed.
        return ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }
}
