package commercial.vildbjergcup;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import tournamentapi.TournamentApiServer;

/**
 * Starts the API replacement around each test, points the app's settings at it, and runs the main
 * looper while the downloads go on.
 */
public final class TestApi extends ExternalResource {

    /**
     * A new server per test, started before it and stopped after it.
     */
    TournamentApiServer server;

    @Override
    protected void before() throws Exception {
        server = start();
    }

    @Override
    protected void after() {
        server.stop();
    }

    /**
     * Points the three API links at the server. This must happen before an activity opens, since
     * its downloads use these links.
     */
    static TournamentApiServer start() throws Exception {
        TournamentApiServer server = new TournamentApiServer();
        CustomerSettings settings = app().customerSettings;
        settings.dataAPIURL = server.dataApiUrl();
        settings.livescoreAPIURL = server.livescoreApiUrl();
        settings.welcomePageURL = server.welcomePageUrl();
        return server;
    }

    /** A server on 127.0.0.1 that gives every request the reply; requests[0] keeps the last body. */
    static HttpServer serve(String reply, String[] requests) throws IOException {
        // Port 0 takes a free port; backlog 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Runs on the server thread; each request overwrites the last body.
            requests[0] = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            // The length is sent up front, since the reply is fully known.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        return server;
    }

    /** A link on 127.0.0.1 where nothing listens. */
    static String closedUrl() throws IOException {
        // Binds a free loopback port and closes it on return, so nothing listens there afterwards.
        try (ServerSocket socket = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/api.php";
        }
    }

    static GlobalAppData app() {
        return (GlobalAppData) RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds, at most five seconds. */
    static void waitFor(BooleanSupplier condition) {
        // Five seconds of wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Advances looper time by 50 ms per round; the 5 ms sleep gives the download threads
            // real time to progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Once the condition holds, 600 ms more of looper time runs UI work that was posted late
        // or delayed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Runs the main looper while the screen's and the application's downloads go on. */
    static void settle(baseViewActivity activity) {
        // The screen's two parsers and the application's parser must all be idle.
        waitFor(() -> !activity.jParser.getRunning() && !activity.xmlParser.getRunning() && !app().jParser.getRunning());
    }

    /** Starts an activity as the app would and waits for its downloads. */
    static <T extends baseViewActivity> T open(Class<T> type) {
        // setup() takes the activity through create, start and resume before the downloads are
        // awaited.
        T activity = Robolectric.buildActivity(type).setup().get();
        settle(activity);
        return activity;
    }

    /** The class name of the activity that the given one started last. */
    static String started(Activity activity) {
        // Takes the intent off the queue; null when nothing was started since the last call.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Header and body of the dialog shown last. */
    static List<String> dialog() {
        // Only the latest dialog is read; one must have been shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return List.of(((TextView) dialog.findViewById(R.id.dialogHeader)).getText().toString(),
                ((TextView) dialog.findViewById(R.id.dialogBody)).getText().toString());
    }

    static List<String> rows(Activity activity) {
        return texts(table(activity));
    }

    static LinearLayout table(Activity activity) {
        return activity.findViewById(R.id.thisTable);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static SharedPreferences prefs() {
        return app().getSharedPreferences("commercial.vildbjergcup.preferences", 0);
    }

    /** Gives the app location permission and the position as the last known fix. */
    static void userAt(double latitude, double longitude) {
        // Grants both location permissions; a later denial in a test withdraws them.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** The texts of the visible text views under a view, in layout order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A hidden view drops its whole subtree, children included.
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
