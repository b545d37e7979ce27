/*
 * Checks the launch path without the TestApi rule. The launcher intent resolves to the welcome
 * screen, which shows the Danish title and eight drawer entries, loads the configured welcome page
 * and shows an ad whose click opens one of six links.
 */
package commercial.vildbjergcup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WelcomeViewControllerTest {

    @Test
    public void launcherStartsWithTitleDrawerPageAndAd() {
        // The launch intent resolves through the manifest's launcher entry for the package.
        Intent launch = TestApi.app().getPackageManager().getLaunchIntentForPackage("commercial.vildbjergcup");
        assertEquals(WelcomeViewController.class.getName(), launch.getComponent().getClassName());
        // The screen is built with the launcher intent, so it starts as it would from the home
        // screen.
        WelcomeViewController activity = Robolectric.buildActivity(WelcomeViewController.class, launch).setup().get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Forside", toolbar.getTitle().toString());
        Menu menu = ((NavigationView) activity.findViewById(R.id.navigation_drawer)).getMenu();
        assertEquals(8, menu.size());
        assertEquals("Kampprogram", menu.findItem(R.id.nav_schedule).getTitle().toString());
        WebView webView = activity.findViewById(R.id.webView);
        // No rule runs here, so the page is compared with whatever welcomePageURL the settings
        // hold.
        assertEquals(TestApi.app().customerSettings.welcomePageURL, shadowOf(webView).getLastLoadedUrl());

        ImageView ad = activity.findViewById(R.id.adImage);
        assertNotNull(ad.getDrawable());
        // The ad is drawn at random by weight, so the opened link is only checked against the set
        // of six.
        ad.performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertTrue(List.of("http://www.app-studio.example", "http://www.landbobanken.dk", "http://www.sportigan.dk", "http://www.meny.dk",
                "http://www.hummel.dk", "https://www.tuborg.dk/tuborg-squash/").contains(link.getDataString()));
    }
}
