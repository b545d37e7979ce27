package commercial.vildbjergcup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeViewControllerTest {

    @Test
    public void startsWithTitleDrawerAndPage() {
        WelcomeViewController activity = Robolectric.buildActivity(WelcomeViewController.class).setup().get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Forside", toolbar.getTitle().toString());
        Menu menu = ((NavigationView) activity.findViewById(R.id.navigation_drawer)).getMenu();
        assertEquals(8, menu.size());
        assertEquals("Kampprogram", menu.findItem(R.id.nav_schedule).getTitle().toString());
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals(((GlobalAppData) activity.getApplication()).customerSettings.welcomePageURL, shadowOf(webView).getLastLoadedUrl());
    }
}
