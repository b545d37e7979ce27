/*
 * Robolectric tests of favourites against the TestApi rule. They cover choosing teams on the
 * selection screen, the favourites screen built from the stored ids, the team row's group button
 * and push switch, clearing on a new server version, and how the id list is kept in preferences.
 * The long first test depends on its order: the selection screen writes FavoriteIds, and the
 * result handed back to the favourites screen makes it show those teams.
 */
package commercial.vildbjergcup;

import static commercial.vildbjergcup.TestApi.app;
import static commercial.vildbjergcup.TestApi.prefs;
import static commercial.vildbjergcup.TestApi.table;
import static commercial.vildbjergcup.TestApi.dialog;
import static commercial.vildbjergcup.TestApi.open;
import static commercial.vildbjergcup.TestApi.rows;
import static commercial.vildbjergcup.TestApi.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    /**
     * TestApi runs as a rule around each test, and the static helpers in this class and the server
     * field work through it.
     */
    @Rule
    public final TestApi api = new TestApi();

    @Test
    public void chooseFavouritesThenUseThem() {
        FavoritesViewController favorites = open(FavoritesViewController.class);
        // With no favourites stored, the fallback text explaining the edit button is shown instead
        // of rows.
        assertEquals(View.VISIBLE, favorites.findViewById(R.id.fallbackLayout).getVisibility());
        assertEquals(List.of("For at komme i gang med favoritsektionen, skal du trykke på 'rediger' knappen i toppen af skærmen."),
                TestApi.texts(favorites.findViewById(R.id.fallbackLayout)));

        shadowOf(favorites).clickMenuItem(R.id.openfavedit);
        // Robolectric only records the started intent, so the test checks which screen it names
        // and then opens that screen itself.
        Intent edit = shadowOf(favorites).getNextStartedActivityForResult().intent;
        assertEquals(FavoritesSelectTeamsViewController.class.getName(), edit.getComponent().getClassName());
        FavoritesSelectTeamsViewController select = open(FavoritesSelectTeamsViewController.class);
        assertEquals(List.of("Aulum IF", "Herning Fremad", "Sørvad IF", "Vildbjerg SF"), rows(select));
        ((EditText) select.findViewById(R.id.searchField)).setText("VILD");
        assertEquals(List.of("Vildbjerg SF"), rows(select));
        // Clicking a club row expands it, and its teams appear as rows 1 to 3 below it.
        table(select).getChildAt(0).performClick();
        assertEquals(List.of("Vildbjerg SF", "Vildbjerg 1 (U12 Drenge)", "Vildbjerg 2 (U12 Drenge)", "Vildbjerg Piger (U14 Piger)"), rows(select));
        View vildbjerg2 = table(select).getChildAt(2);
        vildbjerg2.performClick();
        assertEquals(View.VISIBLE, vildbjerg2.findViewById(R.id.rowImage).getVisibility());
        table(select).getChildAt(1).performClick();
        // Vildbjerg 2 was marked and is now clicked again, so it is unmarked; of the two, only
        // Vildbjerg 1 stays chosen.
        vildbjerg2.performClick();
        assertEquals(View.INVISIBLE, vildbjerg2.findViewById(R.id.rowImage).getVisibility());
        ((EditText) select.findViewById(R.id.searchField)).setText("");
        table(select).getChildAt(0).performClick();
        assertEquals(List.of("Aulum IF", "Aulum (U12 Drenge)", "AIF Piger (U14 Piger)"), rows(select).subList(0, 3));
        table(select).getChildAt(2).performClick();
        table(select).getChildAt(1).performClick();
        // Ids are joined by "_" in the order they were chosen: Vildbjerg 1 gives 101, then AIF
        // Piger (row 2) gives 202, then Aulum (row 1) gives 102. The unmarked Vildbjerg 2 leaves
        // no trace.
        assertEquals("101_202_102", prefs().getString("FavoriteIds", ""));
        select.findViewById(R.id.closeButton).performClick();
        assertTrue(select.isFinishing());

        // Handing back the result makes the favourites screen load again. It lists the teams in an
        // order other than the id string.
        shadowOf(favorites).receiveResult(edit, 0, null);
        TestApi.settle(favorites);
        assertEquals(List.of("Aulum (U12 Drenge)", "AIF Piger (U14 Piger)", "Vildbjerg 1 (U12 Drenge)"), rows(favorites));

        // Clicking a team opens its section below it: the team row, the push row, a blank row,
        // "Vis række", and then its games.
        table(favorites).getChildAt(2).performClick();
        List<String> rows = rows(favorites);
        assertEquals(List.of("Vildbjerg 1 (U12 Drenge)", "Notifikationer for holdet", "", "Vis række", "Kamp nr 1"), rows.subList(2, 7));
        // Child 3 is the team's header row, which holds both the group button and the push switch.
        View teamRow = table(favorites).getChildAt(3);
        teamRow.findViewById(R.id.headerButton).performClick();
        assertEquals(ScheduleGroups.class.getName(), started(favorites));
        // The group button stores the groups link, header, highlight id and team name in the
        // application before starting ScheduleGroups.
        assertEquals(List.of("cmd=getGroups&classId=1", "U12 Drenge", "11", "Vildbjerg 1"),
                List.of(app().groupsLink, app().groupsHeader, app().groupsHighlightId, app().groupsHighlightName));
        table(favorites).getChildAt(4).performClick();
        assertEquals(ScheduleShowGamePopup.class.getName(), started(favorites));
        assertEquals(List.of("Kamp nr 1", "3 - 1"), List.of(app().gameHeader, app().gameScore));

        ((Switch) teamRow.findViewById(R.id.headerSwitch)).performClick();
        // The switch click sends a subscribe request. The test waits until the application's
        // isSendingRequestForPush flag clears, then lets the screen reload.
        TestApi.waitFor(() -> !app().isSendingRequestForPush);
        TestApi.settle(favorites);
        // The rows were rebuilt by the reload, so the switch is looked up again rather than
        // through teamRow.
        assertTrue(((Switch) table(favorites).getChildAt(3).findViewById(R.id.headerSwitch)).isChecked());
    }

    @Test
    public void newServerVersionClearsFavouritesWithAnAlert() {
        // The stored server version differs from the API's 2026.1. Opening the screen therefore
        // shows an alert, clears FavoriteIds and stores the new version.
        prefs().edit().putString("favoritesServerVersion", "2025.1").putString("FavoriteIds", "101_104").commit();
        FavoritesViewController favorites = open(FavoritesViewController.class);
        assertEquals("Holddata opdateret", dialog().get(0));
        assertEquals("", prefs().getString("FavoriteIds", null));
        assertEquals("2026.1", prefs().getString("favoritesServerVersion", null));
        assertEquals(View.VISIBLE, favorites.findViewById(R.id.fallbackLayout).getVisibility());
    }

    @Test
    public void favouriteIdsRoundTripThroughThePreferences() {
        // A toggle adds an id that is absent and removes one that is present. So 12 is added and
        // then dropped, leaving "7_30".
        app().toggleFavoriteSelection("12");
        app().toggleFavoriteSelection("7");
        app().toggleFavoriteSelection("30");
        app().toggleFavoriteSelection("12");
        assertEquals("7_30", prefs().getString("FavoriteIds", null));
        // Clearing the list in memory and loading again shows that the ids come back from
        // preferences in their stored order.
        app().chosenFavoriteIDs.clear();
        app().loadFavoriteIds();
        assertEquals(List.of("7", "30"), app().chosenFavoriteIDs);
    }
}
