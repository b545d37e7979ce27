package commercial.vildbjergcup;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import tournamentapi.TournamentApiServer;

/**
 * Starts the API replacement for a test, points the app's settings at it, and runs the main looper
 * while the downloads go on.
 */
final class TestApi {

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
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests[0] = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        return server;
    }

    static GlobalAppData app() {
        return (GlobalAppData) RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds, at most five seconds. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Runs the main looper while the screen's and the application's downloads go on. */
    static void settle(baseViewActivity activity) {
        waitFor(() -> !activity.jParser.getRunning() && !activity.xmlParser.getRunning() && !app().jParser.getRunning());
    }

    /** Starts an activity as the app would and waits for its downloads. */
    static <T extends baseViewActivity> T open(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        settle(activity);
        return activity;
    }

    /** The class name of the activity that the given one started last. */
    static String started(android.app.Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Header and body of the dialog shown last. */
    static List<String> dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return List.of(((TextView) dialog.findViewById(R.id.dialogHeader)).getText().toString(),
                ((TextView) dialog.findViewById(R.id.dialogBody)).getText().toString());
    }

    static List<String> rows(android.app.Activity activity) {
        return texts(activity.findViewById(R.id.thisTable));
    }

    /** The texts of the visible text views under a view, in layout order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
