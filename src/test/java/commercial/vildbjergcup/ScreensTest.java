/*
 * Covers the app's other screens in Robolectric against the server that the TestApi rule starts.
 * The screens are drawer navigation, the weighted ad draw, language choice and its persistence,
 * the notifications list with its fallback and error, the map's markers, permission prompt and
 * selection screen, information links, and the contact screen. Most tests open a screen with
 * TestApi.open, which waits for its downloads. They then act on views and read back the started
 * intents, the latest dialog or view texts. Some tests point dataAPIURL at a one-reply server from
 * TestApi.serve, or at a stopped one, to reach the empty and error paths.
 */
package commercial.vildbjergcup;

import static commercial.vildbjergcup.TestApi.app;
import static commercial.vildbjergcup.TestApi.userAt;
import static commercial.vildbjergcup.TestApi.text;
import static commercial.vildbjergcup.TestApi.table;
import static commercial.vildbjergcup.TestApi.dialog;
import static commercial.vildbjergcup.TestApi.open;
import static commercial.vildbjergcup.TestApi.rows;
import static commercial.vildbjergcup.TestApi.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.navigation.NavigationView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Before each test the rule starts a fresh server and points the app's URLs at it.
     */
    @Rule
    public final TestApi api = new TestApi();

    /**
     * Returns the drawer's item titles in menu order, so a language switch can be checked on every
     * entry.
     */
    private static List<String> drawer(android.app.Activity activity) {
        Menu menu = ((NavigationView) activity.findViewById(R.id.navigation_drawer)).getMenu();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) titles.add(menu.getItem(i).getTitle().toString());
        return titles;
    }

    @Test
    public void drawerEntriesMenuButtonAndUpArrow() {
        WelcomeViewController welcome = open(WelcomeViewController.class);
        Menu menu = ((NavigationView) welcome.findViewById(R.id.navigation_drawer)).getMenu();
        // The two arrays run in parallel: entry i must start screens[i].
        int[] entries = {R.id.nav_welcome, R.id.nav_notifications, R.id.nav_favorites, R.id.nav_schedule, R.id.nav_map, R.id.nav_infos, R.id.nav_contact, R.id.nav_settings};
        Class<?>[] screens = {WelcomeViewController.class, NotificationsViewController.class, FavoritesViewController.class, ScheduleSeries.class,
                MapViewController.class, InfoViewController.class, ContactViewController.class, SettingsViewController.class};
        for (int i = 0; i < entries.length; i++) {
            // performIdentifierAction runs the drawer's item handler as a tap would. Each started
            // call consumes one intent, so the checks stay paired.
            menu.performIdentifierAction(entries[i], 0);
            assertEquals(screens[i].getName(), started(welcome));
        }

        // The toolbar's menu button opens the drawer on the END side.
        shadowOf(welcome).clickMenuItem(R.id.openNavBarMenu);
        DrawerLayout drawer = welcome.findViewById(R.id.drawer_layout);
        // The condition holds at once, so the wait loop is skipped and only the final 600 ms of
        // looper idling runs.
        TestApi.waitFor(() -> true);
        // Robolectric draws no frames, so the drawer's slide is run to its end here.
        drawer.computeScroll();
        assertTrue(drawer.isDrawerVisible(Gravity.END));

        ScheduleGroups groups = open(ScheduleGroups.class);
        // The home (up arrow) item finishes the screen.
        shadowOf(groups).clickMenuItem(android.R.id.home);
        assertTrue(groups.isFinishing());
    }

    @Test
    public void adsAreDrawnByTheirWeights() {
        HashMap<String, Integer> drawn = new HashMap<>();
        // merge counts draws per link. Six distinct keys show that every ad is reachable.
        for (int i = 0; i < 6000; i++) drawn.merge((String) app().getAdObject().get("link"), 1, Integer::sum);
        assertEquals(6, drawn.size());
        // Weights 1, 2, 2, 2, 4 and 4 of 15: about 400 and 1600 of 6000 draws.
        assertTrue(drawn.get("http://www.app-studio.example") > 300 && drawn.get("http://www.app-studio.example") < 500);
        assertTrue(drawn.get("http://www.hummel.dk") > 1450 && drawn.get("http://www.hummel.dk") < 1750);
    }

    @Test
    public void languageChoiceChangesTextsRequestsAndHoldsAfterARestart() {
        SettingsViewController settings = open(SettingsViewController.class);
        // Danish texts are the default before any choice is made.
        assertEquals(List.of("Vælg sprog", "CupApp - Nordlys Software"), List.of(text(settings, R.id.selectLangHead), text(settings, R.id.byTR)));
        // The English button changes the texts, the title and every drawer entry at once.
        settings.findViewById(R.id.selectLangEn).performClick();
        assertEquals("Select language", text(settings, R.id.selectLangHead));
        assertEquals("Settings", settings.getTitle().toString());
        assertEquals(List.of("Frontpage", "Notifications", "Favorites", "Schedule", "Map", "Information", "Contact", "Settings"), drawer(settings));

        NotificationsViewController notifications = open(NotificationsViewController.class);
        // The notifications request carries lang=1, and its rows use the English prefix where the
        // Danish one reads Sendt d.
        assertTrue(notifications.jParser.getSourceLink().endsWith("cmd=getSentPush&lang=1"));
        assertEquals("Sent on 2026-07-01 09:00", rows(notifications).get(0));

        // A second application object is given the running app's base context and created. Reading
        // pick 1 shows that the English choice outlives a restart.
        GlobalAppData restarted = new GlobalAppData();
        ReflectionHelpers.callInstanceMethod(restarted, "attachBaseContext", ReflectionHelpers.ClassParameter.from(Context.class, app().getBaseContext()));
        restarted.onCreate();
        assertEquals(1, restarted.getLanguagePick());
        // Switching back to Danish renames the drawer entries again.
        settings.findViewById(R.id.selectLangDk).performClick();
        assertEquals("Forside", drawer(settings).get(0));
    }

    @Test
    public void notificationsListRefreshFallbackAndConnectionError() throws Exception {
        NotificationsViewController notifications = open(NotificationsViewController.class);
        // The first three rows are the sent time, the title and the message of the first
        // notification.
        assertEquals(List.of("Sendt d. 2026-07-01 09:00", "Velkommen", "Stævnet er i gang - god fornøjelse!"), rows(notifications).subList(0, 3));

        // This server answers every request with an empty JSON array.
        HttpServer empty = TestApi.serve("[]", new String[1]);
        app().customerSettings.dataAPIURL = "http://127.0.0.1:" + empty.getAddress().getPort() + "/api/publicapi.php";
        // The refresh listener the screen registered is read from the layout's private field, so a
        // refresh can run without a swipe.
        SwipeRefreshLayout.OnRefreshListener refresh = ReflectionHelpers.getField(notifications.findViewById(R.id.swiperefresh), "mListener");
        refresh.onRefresh();
        TestApi.settle(notifications);
        // An empty list shows the fallback layout with its explanatory text.
        assertEquals(View.VISIBLE, notifications.findViewById(R.id.fallbackLayout).getVisibility());
        assertTrue(text(notifications, R.id.fallbackText).startsWith("Denne side viser en oversigt over push notifikationer"));
        empty.stop(0);

        // The server is stopped but dataAPIURL still points at it, so this refresh ends in the
        // download error dialog.
        refresh.onRefresh();
        TestApi.settle(notifications);
        assertEquals("Fejl i data download", dialog().get(0));
    }

    @Test
    public void fallbackShowsOnlyOnceLoadingEnds() throws Exception {
        HttpServer empty = TestApi.serve("[]", new String[1]);
        app().customerSettings.dataAPIURL = "http://127.0.0.1:" + empty.getAddress().getPort() + "/api/publicapi.php";
        // The activity is built without TestApi.open, so the fallback can be checked before the
        // download ends. It stays hidden while loading.
        InfoViewController info = Robolectric.buildActivity(InfoViewController.class).setup().get();
        assertEquals(View.GONE, info.findViewById(R.id.fallbackLayout).getVisibility());
        TestApi.settle(info);
        assertEquals(View.VISIBLE, info.findViewById(R.id.fallbackLayout).getVisibility());
        // ScheduleSeries also gets the empty reply, so its fallback text is shown as well.
        assertTrue(TestApi.texts(open(ScheduleSeries.class).findViewById(R.id.fallbackLayout)).get(0).startsWith("Kampprogrammet vises her i appen"));
        empty.stop(0);
    }

    /**
     * Returns the titles of the markers on the map's map object, in the order they were added.
     */
    private static List<String> markers(MapViewController map) {
        List<String> titles = new ArrayList<>();
        for (MarkerOptions marker : map.thisMap.getMarkers()) titles.add(marker.getTitle());
        return titles;
    }

    @Test
    public void mapMarkersWithDistancesAndTheEditScreen() {
        userAt(56.1950, 8.7690);
        MapViewController map = open(MapViewController.class);
        // Opening the map first shows the help dialog about the '+' button.
        assertEquals(List.of("Brug kortet", "I bunden af skærmen findes en '+' knap, som giver mulighed for at vise baner og andre interessante punkter på kortet."), dialog());
        List<String> markers = markers(map);
        assertEquals(3, markers.size());
        assertEquals("Bane 1", markers.get(0));
        // The other two markers carry a distance from 200 to 299 m. The first marker carries none
        // here.
        assertTrue(markers.get(1).matches("Bane 2 \\(2\\d\\d m\\)"));
        assertTrue(markers.get(2).matches("Parkering \\(2\\d\\d m\\)"));

        map.findViewById(R.id.editAnnotationsButton).performClick();
        // The edit screen is started for a result, which is kept to hand back below.
        Intent edit = shadowOf(map).getNextStartedActivityForResult().intent;
        assertEquals(MapSelectAnnotations.class.getName(), edit.getComponent().getClassName());
        MapSelectAnnotations select = open(MapSelectAnnotations.class);
        assertEquals(List.of("Baner", "Bane 1", "Bane 2", "Faciliteter"), rows(select));
        // Rows are 0 Baner, 1 Bane 1, 2 Bane 2, 3 Faciliteter. Clicking row 3 expands the
        // facilities, which adds Cafeteria at 4 and Parkering at 5.
        table(select).getChildAt(3).performClick();
        assertEquals(List.of("Baner", "Bane 1", "Bane 2", "Faciliteter", "Cafeteria", "Parkering"), rows(select));
        // The row image marks a selected entry, so the invisible image shows that Cafeteria starts
        // unselected.
        assertEquals(View.INVISIBLE, table(select).getChildAt(4).findViewById(R.id.rowImage).getVisibility());
        // Clicking row 4 selects Cafeteria, and clicking row 1 deselects Bane 1.
        table(select).getChildAt(4).performClick();
        table(select).getChildAt(1).performClick();
        assertEquals(View.VISIBLE, table(select).getChildAt(4).findViewById(R.id.rowImage).getVisibility());
        select.findViewById(R.id.closeButton).performClick();
        // The edit result goes back to the map. Bane 2 now leads and Cafeteria follows, because
        // Bane 1 was dropped.
        shadowOf(map).receiveResult(edit, 0, null);
        // Only the first six characters are compared, because a distance may follow the name.
        assertEquals("Bane 2", markers(map).get(0).substring(0, 6));
        assertTrue(markers(map).get(1).startsWith("Cafeteria"));
    }

    @Test
    public void markerDistanceText() {
        userAt(56.2100, 8.7690);
        // At this position Bane 1 gets a distance in km with one decimal. Much farther north, at
        // 56.4, no distance is shown.
        assertEquals("Bane 1 (1.7 km)", markers(open(MapViewController.class)).get(0));
        userAt(56.4000, 8.7690);
        assertEquals("Bane 1", markers(open(MapViewController.class)).get(0));
    }

    @Test
    public void mapAsksForLocationAndAlertsARefusal() {
        MapViewController map = open(MapViewController.class);
        String[] asked = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // No location is granted in this test yet, so the map asks for both the fine and the
        // coarse permission.
        assertEquals(List.of(asked), List.of(shadowOf(map).getLastRequestedPermission().requestedPermissions));
        map.onRequestPermissionsResult(shadowOf(map).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Refusing both permissions brings up the alert that the app needs permission.
        assertEquals(List.of("!!!!!", "Appen skal bruge tilladelse, for at kunne bruges korrekt."), dialog());

        // A grant at the next map's prompt brings the user's position at once.
        userAt(56.2100, 8.7690);
        // userAt grants the permissions, so they are denied again to make the next map prompt once
        // more.
        shadowOf(app()).denyPermissions(asked);
        map = open(MapViewController.class);
        assertEquals("Bane 1", markers(map).get(0));
        shadowOf(app()).grantPermissions(asked);
        // After the grant the map fetches the position at once, and Bane 1 gains its distance.
        map.onRequestPermissionsResult(shadowOf(map).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        TestApi.settle(map);
        assertEquals("Bane 1 (1.7 km)", markers(map).get(0));
    }

    @Test
    public void informationLinksOpenInTheAppOrTheBrowser() {
        InfoViewController info = open(InfoViewController.class);
        assertEquals(List.of("Velkommen til stævnet", "Stævnets hjemmeside", "Program (PDF)"), rows(info));
        table(info).getChildAt(0).performClick();
        assertEquals(InfoDetailViewController.class.getName(), started(info));
        // The first row is shown inside the app. Its link is stored in infoLink, which the detail
        // screen loads.
        assertEquals("https://infohost.example/infos/velkommen.html", app().infoLink);
        table(info).getChildAt(1).performClick();
        // The other rows start an outside view intent carrying their link.
        assertEquals("https://www.tournament.example", shadowOf(info).getNextStartedActivity().getDataString());
        table(info).getChildAt(2).performClick();
        assertEquals("https://infohost.example/download/program.pdf", shadowOf(info).getNextStartedActivity().getDataString());

        InfoDetailViewController detail = open(InfoDetailViewController.class);
        android.webkit.WebView web = detail.findViewById(R.id.webView);
        assertEquals(app().infoLink, shadowOf(web).getLastLoadedUrl());
        // The first link stays in the page; a later one that no installed app opens changes nothing.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://infohost.example/infos/kort.html");
        // From here on, starting an intent that no installed activity resolves fails, as it does
        // on a device.
        shadowOf(app()).checkActivities(true);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "nosuchapp:page");
        // The unknown scheme leaves the page on the last link it loaded.
        assertEquals("https://infohost.example/infos/kort.html", shadowOf(web).getLastLoadedUrl());
        detail.findViewById(R.id.closeButton).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void contactShowsTheTournamentDialsAndOpensTheWeb() {
        ContactViewController contact = open(ContactViewController.class);
        assertEquals(List.of("Example Tournament", "Eksempelvej 1\n0000 Eksempelby\nDanmark", "E-mail: info@tournament.example",
                "Web: www.tournament.example", "Tlf: +45 0000 0000"), TestApi.texts(contact.findViewById(R.id.mainlayout)).subList(0, 5));
        assertTrue(text(contact, R.id.extraInfo).startsWith("Under stævnet"));
        contact.findViewById(R.id.contactPhoneOffice).performClick();
        Intent dial = shadowOf(contact).getNextStartedActivity();
        // The expected dial data is the shown number with + written as 00 and the spaces dropped.
        assertEquals(List.of(Intent.ACTION_DIAL, "tel:004500000000"), List.of(dial.getAction(), dial.getDataString()));
        contact.findViewById(R.id.contactWeb).performClick();
        assertEquals("https://www.tournament.example", shadowOf(contact).getNextStartedActivity().getDataString());

        // Pick 1 is English, so the reopened contact screen shows the English extra text.
        app().setLanguagePick(1);
        assertTrue(text(open(ContactViewController.class), R.id.extraInfo).startsWith("During the tournament"));
    }
}
