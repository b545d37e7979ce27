/*
 * Drives the schedule screens in Robolectric against the tournament API server that the TestApi
 * rule starts for each test: classes, groups, a group's standings and games, the team and game
 * popups, a playoff, and a game's livescore and push controls. Each test chooses what a screen
 * loads by setting a link field on the application object (gameLink, groupsLink, groupLink) and
 * then opening the screen with TestApi.open, which returns only once downloads end. A click is
 * checked through the intent it starts, and the target is then opened on its own. Location comes
 * from userAt, and push changes are awaited through the isSendingRequestForPush flag.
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    /**
     * Before each test the rule starts a fresh server and points the app's data, livescore and
     * welcome URLs at it. After the test it stops the server.
     */
    @Rule
    public final TestApi api = new TestApi();

    /**
     * Sets gameLink to the getGame command for the id, so the popup loads that game. It returns
     * after the popup's downloads have ended.
     */
    private static ScheduleShowGamePopup openGame(String gameId) {
        app().gameLink = "cmd=getGame&gameId=" + gameId;
        return open(ScheduleShowGamePopup.class);
    }

    /**
     * Waits for the push request flag to clear, then for the screen's downloads. Each wait throws
     * an AssertionError after five seconds.
     */
    private static void waitForPush(baseViewActivity activity) {
        TestApi.waitFor(() -> !app().isSendingRequestForPush);
        TestApi.settle(activity);
    }

    @Test
    public void classesGroupsGroupTeamAndGame() {
        ScheduleSeries series = open(ScheduleSeries.class);
        assertEquals(List.of("U12 Drenge", "U14 Piger"), rows(series));
        // started reads the next intent the screen launched. Robolectric does not start that
        // activity, so it is opened separately below.
        table(series).getChildAt(0).performClick();
        assertEquals(ScheduleGroups.class.getName(), started(series));

        ScheduleGroups groups = open(ScheduleGroups.class);
        assertEquals("U12 Drenge", groups.getTitle().toString());
        assertEquals(List.of("Pulje A", "Pulje B"), rows(groups));
        table(groups).getChildAt(0).performClick();
        assertEquals(ScheduleShowGroup.class.getName(), started(groups));

        ScheduleShowGroup group = open(ScheduleShowGroup.class);
        assertEquals("Pulje A", group.getTitle().toString());
        // rows flattens every visible text view in the table into one list, in order. A standings
        // line therefore spans nine entries: rank, team, points, the four counts labelled K, V, U
        // and T, and the goals.
        List<String> rows = rows(group);
        // The 4 points follow from one win at 3 and one draw at 1. The goals read 5 for and 3
        // against.
        assertEquals(List.of("Puljeoversigt", "1", "Vildbjerg 1", "4 Pts", "K: 2", "V: 1", "U: 1", "T: 0", "5-3"), rows.subList(0, 9));
        assertEquals(List.of("2*", "Herning Fremad"), rows.subList(9, 11));
        assertEquals("Aulum (*)", rows.get(18));
        // The game list comes after the standings under its own header, starting at entry 25.
        assertEquals(List.of("Kampprogram", "Kamp nr 1"), rows.subList(25, 27));
        assertEquals("2 - 2*", rows.get(38));
        assertEquals(List.of("Vildbjerg 1", "3 - 1", "Aulum"), rows.subList(30, 33));

        // Child 0 is the standings header, so child 1 is the first team's row.
        table(group).getChildAt(1).performClick();
        assertEquals(ScheduleShowTeamPopup.class.getName(), started(group));
        ScheduleShowTeamPopup team = open(ScheduleShowTeamPopup.class);
        List<String> teamRows = rows(team);
        assertEquals(List.of("Vildbjerg 1", "Modtag holdets resultater som push"), teamRows.subList(0, 2));
        // The team popup lists only that team's games: 1 and 2 appear, but game 3 does not.
        assertTrue(teamRows.containsAll(List.of("Kamp nr 1", "Kamp nr 2")));
        assertFalse(teamRows.contains("Kamp nr 3"));
        // Child 1 of the team popup's table is the header row that holds the team's push switch.
        Switch teamPush = table(team).getChildAt(1).findViewById(R.id.headerSwitch);
        teamPush.performClick();
        waitForPush(team);
        // The switch is looked up again after the push reply and must now be checked.
        assertTrue(((Switch) table(team).getChildAt(1).findViewById(R.id.headerSwitch)).isChecked());

        // Child 6 of the group table is the row for game 2.
        table(group).getChildAt(6).performClick();
        assertEquals(ScheduleShowGamePopup.class.getName(), started(group));
        ScheduleShowGamePopup game = open(ScheduleShowGamePopup.class);
        assertEquals("Kamp nr 2", text(game, R.id.gameNo));
        assertEquals("Bane 2", text(game, R.id.gamePitch));
        // Only the pattern dd-dd-dddd kl. dd:dd is checked, not a fixed time.
        assertTrue(text(game, R.id.gameDateTime).matches("\\d\\d-\\d\\d-\\d{4} kl\\. \\d\\d:\\d\\d"));
        assertEquals(List.of("Herning Fremad", "2 - 2", "Vildbjerg 1"), List.of(text(game, R.id.gameTeam1), text(game, R.id.gameScore), text(game, R.id.gameTeam2)));
        assertEquals("Spillet i regnvejr", text(game, R.id.gameNote));
        assertEquals("Modtag resultat som push", text(game, R.id.pushLabel));
        // The game's map marker is titled with the pitch name.
        assertEquals("Bane 2", game.thisMap.getMarkers().get(0).getTitle());
    }

    @Test
    public void playoffHasOneHeaderPerPhase() {
        // With classId 2, the first group is a playoff, so clicking it starts the playoff screen
        // instead of the group screen.
        app().groupsLink = "cmd=getGroups&classId=2";
        ScheduleGroups groups = open(ScheduleGroups.class);
        table(groups).getChildAt(0).performClick();
        assertEquals(ScheduleShowPlayoff.class.getName(), started(groups));
        ScheduleShowPlayoff playoff = open(ScheduleShowPlayoff.class);
        List<String> rows = rows(playoff);
        // Each phase has one header, followed by its games: the semifinal at entry 0 and the final
        // at entry 15.
        assertEquals(List.of("Semifinale", "Kamp nr 5"), rows.subList(0, 2));
        assertEquals(List.of("Vildbjerg Piger", "1 - 0", "AIF Piger"), rows.subList(5, 8));
        assertEquals(List.of("Finale", "Kamp nr 7"), rows.subList(15, 17));
        // The final is unplayed, so its score shows as a single dash.
        assertEquals("-", rows.get(21));

        // Child 4 is the final's row. Clicking it stores the game's header and score on the
        // application object before the popup starts.
        table(playoff).getChildAt(4).performClick();
        assertEquals(ScheduleShowGamePopup.class.getName(), started(playoff));
        assertEquals("Kamp nr 7", app().gameHeader);
        assertEquals("-", app().gameScore);
    }

    @Test
    public void highlightedGroupIsBoldWithTheTeam() {
        app().groupsLink = "cmd=getGroups&classId=1";
        // The highlight id and name mark the group that holds this team. Its row gets the team
        // name in parentheses and a bold face.
        app().groupsHighlightId = "12";
        app().groupsHighlightName = "Vildbjerg 2";
        ScheduleGroups groups = open(ScheduleGroups.class);
        assertEquals(List.of("Pulje A", "Pulje B (Vildbjerg 2)"), rows(groups));
        TextView highlighted = table(groups).getChildAt(1).findViewById(R.id.rowText);
        // Only the BOLD bit is masked, so the row may carry other style bits and still pass.
        assertEquals(Typeface.BOLD, highlighted.getTypeface().getStyle() & Typeface.BOLD);
    }

    /**
     * The toggle is hidden for games 7 and 1. Game 3 is refused at first because no location is
     * granted yet. Near the pitch, game 4 is refused as not started and game 8 as ended. A
     * 0.005-degree step north (about 560 m, at roughly 111 km per degree of latitude) makes game 3
     * refuse again as too far.
     */
    @Test
    public void livescoreOnlyWhenActiveUnplayedInTimeAndNearThePitch() {
        assertEquals(View.GONE, openGame("7").findViewById(R.id.toggleLivescoreMap).getVisibility());
        assertEquals(View.GONE, openGame("1").findViewById(R.id.toggleLivescoreMap).getVisibility());
        assertNotAllowed("3", "Livescore kan kun indberettes af personer ved banen (tjek om din app har adgang til enhedens placering)");
        userAt(56.1950, 8.7690);
        assertNotAllowed("4", "Livescore indberetninger er ikke tilladt før kampen starter");
        assertNotAllowed("8", "Livescore indberetninger er ikke tilladt after kampens afslutning");
        userAt(56.2000, 8.7690);
        assertNotAllowed("3", "Livescore kan kun indberettes af personer ved banen (tjek om din app har adgang til enhedens placering)");
    }

    /**
     * The livescore toggle is shown, but pressing send raises the refusal dialog with the given
     * body.
     */
    private static void assertNotAllowed(String gameId, String message) {
        ScheduleShowGamePopup game = openGame(gameId);
        assertEquals(View.VISIBLE, game.findViewById(R.id.toggleLivescoreMap).getVisibility());
        game.findViewById(R.id.sendLivescore).performClick();
        assertEquals(List.of("Livescore er ikke muligt", message), dialog());
    }

    @Test
    public void livescoreEntryIsCheckedSentAndShown() throws Exception {
        // This position counts as at the pitch for game 3, so its entries pass the location check.
        userAt(56.1950, 8.7690);
        ScheduleShowGamePopup game = openGame("3");
        game.findViewById(R.id.toggleLivescoreMap).performClick();
        assertEquals(View.VISIBLE, game.findViewById(R.id.livescoreContainer).getVisibility());
        assertEquals("Skjul livescore", text(game, R.id.toggleLivescoreMap));
        // The cases are an empty first score, a negative number and a non-digit text. The second
        // score is always a valid 1.
        assertEntry(game, "", "1", List.of("Indtastning mangler", "Der skal indtastes score for begge hold"));
        assertEntry(game, "-1", "1", List.of("Forkert indtastning", "Den indtasted score skal være et positivt tal"));
        assertEntry(game, "to", "1", List.of("Forkert indtastning", "Den indtasted score må kun indeholde tal"));
        String livescoreApi = app().customerSettings.livescoreAPIURL;
        // closedUrl is a loopback port where nothing listens, so a valid entry ends in the
        // download error dialog.
        app().customerSettings.livescoreAPIURL = TestApi.closedUrl();
        assertEntry(game, "2", "1", List.of("Fejl i data download", "Der skete desværre en fejl under download af data. Tjek at du har forbindelse til nettet og prøv venligst igen senere."));

        // The real livescore URL is restored and game 3 is reopened, so the same entry is now
        // saved.
        app().customerSettings.livescoreAPIURL = livescoreApi;
        assertEntry(openGame("3"), "2", "1", List.of("Livescore opdateret", "Din livescore indtastning er gemt og visningen vil blive opdateret"));

        app().groupLink = "cmd=getGroup&groupId=11";
        // After the save, group 11's table shows the livescore in parentheses at entry 45.
        assertEquals("(2 - 1)", rows(open(ScheduleShowGroup.class)).get(45));
    }

    private static void assertEntry(ScheduleShowGamePopup game, String team1, String team2, List<String> alert) {
        ((TextView) game.findViewById(R.id.livescoreTeam1Score)).setText(team1);
        ((TextView) game.findViewById(R.id.livescoreTeam2Score)).setText(team2);
        // Sending is asynchronous, so the popup's downloads are awaited before the dialog is read.
        game.findViewById(R.id.sendLivescore).performClick();
        TestApi.settle(game);
        assertEquals(alert, dialog());
    }

    @Test
    public void gamePushSwitchSubscribesOnlyWithARegistration() {
        openGame("3");
        // Opened again once the first start has registered the device, so its links carry the id.
        ScheduleShowGamePopup game = openGame("3");
        Switch push = game.findViewById(R.id.pushSwitch);
        // At the start the device is not subscribed to game 3.
        assertFalse(push.isChecked());
        push.performClick();
        waitForPush(game);
        // A reopened popup shows the subscription that the push request stored. The next click
        // removes it again.
        ScheduleShowGamePopup subscribed = openGame("3");
        assertTrue(((Switch) subscribed.findViewById(R.id.pushSwitch)).isChecked());
        ((Switch) subscribed.findViewById(R.id.pushSwitch)).performClick();
        waitForPush(subscribed);
        assertFalse(((Switch) openGame("3").findViewById(R.id.pushSwitch)).isChecked());

        // With the stored UserPushId set to -1, clicking the switch shows the not-registered
        // dialog.
        game.prefs.edit().putString("UserPushId", "-1").commit();
        ((Switch) game.findViewById(R.id.pushSwitch)).performClick();
        assertEquals(List.of("Push ikke registreret", "Din enhed er ikke registreret til push notificationer på vores server. Tjek at appen har tilladelse til at bruge push i indstillingerne - hvis problemet ikke går over efter at appen har været lukket, kan du være nødt til at afinstallere og geninstallere appen."), dialog());
    }
}
