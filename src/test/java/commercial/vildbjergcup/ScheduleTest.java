package commercial.vildbjergcup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tournamentapi.TournamentApiServer;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    private TournamentApiServer server;

    @Before
    public void startApi() throws Exception {
        server = TestApi.start();
    }

    @After
    public void stopApi() {
        server.stop();
    }

    private static <T extends baseViewActivity> T open(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        TestApi.settle(activity);
        return activity;
    }

    private static LinearLayout table(Activity activity) {
        return activity.findViewById(R.id.thisTable);
    }

    @Test
    public void classesGroupsAndGroup() {
        ScheduleSeries series = open(ScheduleSeries.class);
        System.out.println(TestApi.texts(table(series)));
        table(series).getChildAt(0).performClick();
        Intent next = shadowOf(series).getNextStartedActivity();
        assertEquals(ScheduleGroups.class.getName(), next.getComponent().getClassName());
        ScheduleGroups groups = open(ScheduleGroups.class);
        System.out.println(TestApi.texts(table(groups)));
        table(groups).getChildAt(0).performClick();
        ScheduleShowGroup group = open(ScheduleShowGroup.class);
        System.out.println(TestApi.texts(table(group)));
        table(group).getChildAt(1).performClick();
        assertEquals(ScheduleShowTeamPopup.class.getName(), shadowOf(group).getNextStartedActivity().getComponent().getClassName());
        ScheduleShowTeamPopup team = open(ScheduleShowTeamPopup.class);
        System.out.println(TestApi.texts(table(team)));
        table(group).getChildAt(6).performClick();
        assertEquals(ScheduleShowGamePopup.class.getName(), shadowOf(group).getNextStartedActivity().getComponent().getClassName());
        ScheduleShowGamePopup game = open(ScheduleShowGamePopup.class);
        System.out.println(TestApi.texts(game.findViewById(R.id.mainlayout)));
        System.out.println("[" + game.prefs.getString("UserPushId", "") + "]");
    }
}
