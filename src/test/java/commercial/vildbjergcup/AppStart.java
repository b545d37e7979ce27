/*
 * Starts the API replacement and opens the launcher activity. It then prints the toolbar title,
 * each drawer entry, the URL the web view last loaded, and the data of the intent a click on the
 * ad banner starts. Nothing is asserted, so the run fails only if a step throws.
 */
package commercial.vildbjergcup;

import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tournamentapi.TournamentApiServer;

/**
 * The README's start command: starts the launcher activity against the API replacement, as the app
 * starts, and prints what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        TournamentApiServer server = TestApi.start();
        WelcomeViewController activity = TestApi.open(WelcomeViewController.class);
        System.out.println("Title: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        Menu menu = ((NavigationView) activity.findViewById(R.id.navigation_drawer)).getMenu();
        for (int i = 0; i < menu.size(); i++) System.out.println("Drawer: " + menu.getItem(i).getTitle());
        // The shadow gives the URL Robolectric recorded for the WebView; no page is fetched.
        System.out.println("Page loaded: " + shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
        activity.findViewById(R.id.adImage).performClick();
        // getNextStartedActivity returns the intent the banner click started, and its data string
        // is the link that opens.
        System.out.println("Ad banner opens: " + shadowOf(activity).getNextStartedActivity().getDataString());
        server.stop();
    }
}
