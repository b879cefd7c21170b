/*
 * Drives the splash screen under Robolectric against a local HTTP server that serves both the
 * remote config and the app files, logging every request. Each test seeds cached preferences and
 * server answers, then starts the activity. It checks the request order, stored values, the
 * offline view, started activities or the update dialog.
 */
package com.dordetec.live.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.dordetec.live.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import unnamed.AppComponents;
import unnamed.Prefs;
import unnamed.RemoteConfig;
import unnamed.RemoteConfigProvider;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The DataPreferences file, where the splash keeps the last working API host and other flags
     * the tests read.
     */
    private final SharedPreferences data = Prefs.getPreferences(context);
    /**
     * Each entry is the path plus the fetch-type header, or null when the header was absent. The
     * list is thread-safe because the server thread writes while the test reads.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Maps a path to its response body; a path not in the map answers 404.
     */
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private HttpServer server;
    private String base;
    private ActivityController<SplashActivity> controller;

    @Before
    public void startServer() throws Exception {
        // Port 0 picks a free port, so no fixed port is needed.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(path + " " + exchange.getRequestHeaders().getFirst("X-Firebase-RC-Fetch-Type"));
            byte[] body = answers.getOrDefault(path, "").getBytes();
            // A length of -1 means no body is sent, which the empty 404 answers use.
            exchange.sendResponseHeaders(answers.containsKey(path) ? 200 : 404, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        base = "http://localhost:" + server.getAddress().getPort();
        // Points the shared RemoteConfig's download at this server before any activity starts.
        remoteConfig().fetchHandler.url = base + "/config.json";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static RemoteConfig remoteConfig() {
        // ProApplication.onCreate registered this provider, and Robolectric creates the
        // application before each test.
        return ((RemoteConfigProvider) AppComponents.getInstance().get(RemoteConfigProvider.class)).getDefault();
    }

    /** Not yet shown, so the animation waits for controller.visible(). */
    private SplashActivity start() {
        controller = Robolectric.buildActivity(SplashActivity.class).create().start().resume();
        // Consumes any activity start made during launch, so nextStarted later sees only the
        // starts that the test causes.
        shadowOf(controller.get()).getNextStartedActivity();
        return controller.get();
    }

    private void networkOff() {
        // With no active default network, the splash sends no request at all, as the offline test
        // checks.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setDefaultNetworkActive(false);
    }

    private void cachedHostAnswers(int appVersion) {
        // The trailing slash matters: the app file is requested at host plus app.txt, which gives
        // /app.txt here.
        data.edit().putString("latest_api_host", base + "/").apply();
        // appVersion is compared with the installed version: 1 counts as the same version and 2 as
        // newer, as the two tests using it show.
        answers.put("/app.txt", "{\"appVersion\": " + appVersion
                + ", \"releaseNotes\": \"Notes\", \"downloadUrl\": \"d:\", \"webUrl\": \"w:\", \"telegramUrl\": \"t:\"}");
    }

    private void config(String apiHost, String fallbackHost) {
        // The config response wraps its keys in an entries object, which FetchContinuation
        // unwraps.
        answers.put("/config.json", "{\"entries\": {\"api_host\": \"" + apiHost + "\", \"fallback_host\": \"" + fallbackHost + "\"}}");
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about 5 seconds. The main looper is idled each round, so
        // results posted from network threads run.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static boolean offline(SplashActivity splash) {
        return splash.findViewById(R.id.offlineBinding).getVisibility() == View.VISIBLE;
    }

    private static String nextStarted(SplashActivity splash) {
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(splash).getNextStartedActivity();
        // Explicit intents report their class name; URL intents from the dialog or the offline
        // buttons have no component and report their data string.
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    @Test
    public void splashOpensAndAsksForNotifications() {
        networkOff();
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        assertEquals("Version 1.0", ((TextView) splash.findViewById(R.id.app_version_txt)).getText().toString());
        // Both ad counters default to 1 here, so the sum is 0 only if the splash wrote 0 to each.
        assertEquals(0, data.getInt("event_ad_called", 1) + data.getInt("channel_ad_called", 1));
        // The notification permission is requested even without a network.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void firstLaunchFetchesRemoteConfigThenTheAppFileOfItsApiHost() throws Exception {
        config(base + "/a/", "f/");
        answers.put("/a/app.txt", "{}");
        SplashActivity splash = start();
        await(() -> splash.appSettings != null);
        // With no cached host, the config is fetched first, carrying the fetch-type header. The
        // app file of its api_host follows, without that header.
        assertEquals(List.of("/config.json BASE/1", "/a/app.txt null"), requests);
        assertEquals("f/", splash.fallbackHost);
        // The host that answered is saved for the next launch.
        assertEquals(base + "/a/", Prefs.getApiHost(context));
    }

    @Test
    public void backendDownLeavesTheDefaults() throws Exception {
        // With the server stopped, every connection fails, both the config fetch and every host
        // try.
        server.stop(0);
        SplashActivity splash = start();
        await(() -> offline(splash));
        // A failed fetch is never activated, so getString falls back to the defaults layer, and
        // the fallback host also comes from the defaults.
        assertEquals("https://api.example.com/", remoteConfig().getString("api_host"));
        assertEquals("https://fallback.example.com/", splash.fallbackHost);
    }

    @Test
    public void failingHostWalksTheLadderToTheOfflineView() throws Exception {
        data.edit().putString("latest_api_host", base + "/b/").apply();
        config(base + "/b/", base + "/f/");
        // A 200 answer that is not JSON counts as a failure, the same as an unreachable host.
        answers.put("/b/app.txt", "not json");
        SplashActivity splash = start();
        await(() -> offline(splash));
        // The order runs: the cached host once, then the config, then its api_host twice, then the
        // fallback host twice (it is not in answers, so it gets 404), and finally the offline
        // view.
        assertEquals(List.of("/b/app.txt null", "/config.json BASE/1", "/b/app.txt null", "/b/app.txt null",
                "/f/app.txt null", "/f/app.txt null"), requests);
        // The icon card stays hidden while the offline view shows.
        assertEquals(View.GONE, splash.findViewById(R.id.iconCard).getVisibility());
        // api_timer1 must have been written with a positive value during the failures.
        assertTrue(data.getLong("api_timer1", 0) > 0);
    }

    @Test
    public void withoutNetworkTheOfflineViewShowsAfterHalfASecondWithItsButtons() {
        networkOff();
        SplashActivity splash = start();
        // Advancing the clock by 499 ms and then 1 ms pins the offline view to exactly 500 ms
        // after start.
        ShadowLooper.idleMainLooper(499, TimeUnit.MILLISECONDS);
        assertFalse(offline(splash));
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        // Not one request is sent while offline.
        assertTrue(offline(splash) && requests.isEmpty());

        // Seeds a URL and a nonzero retry count, so the clicks below have observable effects.
        splash.telegramUrl = "t:2";
        splash.retryCount = 3;
        splash.findViewById(R.id.telegramButton).performClick();
        assertEquals("t:2", nextStarted(splash));
        splash.findViewById(R.id.clearDataButton).performClick();
        // Robolectric's ActivityManager shadow records the clear instead of wiping data.
        assertTrue(shadowOf(context.getSystemService(ActivityManager.class)).isApplicationUserDataCleared());

        splash.findViewById(R.id.retryButton).performClick();
        // Retry hides the offline view, shows the icon card again and resets retryCount from 3 to
        // 0.
        assertFalse(offline(splash));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.iconCard).getVisibility());
        assertEquals(0, splash.retryCount);
    }

    @Test
    public void sameVersionOpensMainOrTvOnlyAfterTheAnimation() throws Exception {
        // The app file reports the installed version, so no update dialog appears, and the same
        // server and prefs serve both loop rounds.
        cachedHostAnswers(1);
        for (Class<?> target : new Class<?>[]{MainActivity.class, TvActivity.class}) {
            // Leanback true means a TV, and the splash stores that result as is_tv.
            shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LEANBACK, target == TvActivity.class);
            SplashActivity splash = start();
            assertEquals(target == TvActivity.class, data.getBoolean("is_tv", false));
            await(() -> splash.appSettings != null);
            // Even with the app file loaded, nothing opens before the animation, which waits for
            // visibility.
            assertFalse(splash.isFinishing());
            controller.visible();
            // Once the splash is visible and the animation ends, it opens MainActivity or
            // TvActivity and finishes itself.
            assertEquals(target.getName(), nextStarted(splash));
            assertTrue(splash.isFinishing());
        }
    }

    @Test
    public void cachedHostsNewerVersionShowsTheUpdateDialog() throws Exception {
        cachedHostAnswers(2);
        SplashActivity splash = start();
        await(() -> splash.appSettings != null);
        // With a cached host, only the app file is requested, and the config is not fetched.
        assertEquals(List.of("/app.txt null"), requests);
        controller.visible();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The message ends with the release notes from the app file.
        assertTrue(shadowOf(dialog).getMessage().toString().endsWith("Notes"));
        assertFalse(shadowOf(dialog).isCancelable());
        // Each button opens its own URL: positive opens downloadUrl, neutral opens webUrl and
        // negative opens telegramUrl.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("d:", nextStarted(splash));
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        assertEquals("w:", nextStarted(splash));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals("t:", nextStarted(splash));
    }
}
