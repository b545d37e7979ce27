/*
 * Tests push registration and notification routing against the API replacement. Opening the first
 * screen registers the stored token as user id "1", and later screens send nothing more. A new
 * token is registered again under the same id. A failed registration leaves UserPushNeedsUpdate
 * set, so the next screen sends it again. Each message category decides which screen its
 * notification opens and which links are stored in the application.
 */
package commercial.vildbjergcup;

import static commercial.vildbjergcup.TestApi.app;
import static commercial.vildbjergcup.TestApi.prefs;
import static commercial.vildbjergcup.TestApi.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Rule
    public final TestApi api = new TestApi();

    @Test
    public void appStartRegistersAndANewTokenRegistersAgain() {
        // The first screen registers: UserPushId becomes "1", the update flag turns false, and the
        // server holds the stored token for id 1.
        open(WelcomeViewController.class);
        String token = prefs().getString("Token", "");
        assertEquals("1", prefs().getString("UserPushId", null));
        assertFalse(prefs().getBoolean("UserPushNeedsUpdate", true));
        assertEquals(token, api.server.tokenOf("1"));

        open(ContactViewController.class);
        // Registration is already done, so the second screen sends nothing and no id 2 exists.
        assertNull(api.server.tokenOf("2"));

        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // The new token is sent in the background, so the test waits until the update flag clears.
        // The same id 1 then holds the new token.
        service.onNewToken("new-token");
        TestApi.waitFor(() -> !prefs().getBoolean("UserPushNeedsUpdate", true));
        assertEquals("new-token", api.server.tokenOf("1"));
        assertEquals("1", prefs().getString("UserPushId", null));
    }

    @Test
    public void aFailedRegistrationIsSentAgainByTheNextScreen() throws Exception {
        String dataApi = app().customerSettings.dataAPIURL;
        // With the API pointed at a closed URL, registration fails: the flag stays true and the id
        // stays "-1".
        app().customerSettings.dataAPIURL = TestApi.closedUrl();
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("first-token");
        TestApi.waitFor(() -> !app().isSendingRequestForPush);
        assertTrue(prefs().getBoolean("UserPushNeedsUpdate", false));
        assertEquals("-1", prefs().getString("UserPushId", "-1"));

        app().customerSettings.dataAPIURL = dataApi;
        // With the URL restored, opening any screen sends the pending registration, which gets id
        // 1 and the stored token.
        open(ContactViewController.class);
        assertFalse(prefs().getBoolean("UserPushNeedsUpdate", true));
        assertEquals("1", prefs().getString("UserPushId", null));
        assertEquals(prefs().getString("Token", ""), api.server.tokenOf("1"));
    }

    @Test
    public void twoScreensStartedTogetherRegisterOnce() {
        // Both activities are set up before either registration finishes, and still only id 1 is
        // created.
        Robolectric.buildActivity(WelcomeViewController.class).setup();
        TestApi.settle(Robolectric.buildActivity(ContactViewController.class).setup().get());
        assertEquals("1", prefs().getString("UserPushId", null));
        assertNull(api.server.tokenOf("2"));
    }

    private static NotificationManager manager() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf(manager());
    }

    /** Delivers a message with the category and returns the screen that its notification opens. */
    private static String deliver(String category) {
        // Clearing first makes get(0) below the notification of this message.
        manager().cancelAll();
        Bundle data = new Bundle();
        data.putString("title", "Resultat");
        data.putString("body", "Der er et nyt resultat");
        // Without a category key the notification opens NotificationsViewController.
        if (category != null) data.putString("category", category);
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        Notification notification = notifications().getAllNotifications().get(0);
        assertEquals("Resultat", shadowOf(notification).getContentTitle().toString());
        Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();
        // The last saved intent of the content PendingIntent names the screen the notification
        // opens.
        return intents[intents.length - 1].getComponent().getClassName();
    }

    @Test
    public void eachCategoryOpensItsScreen() {
        // A category has the form kind:type:group id:name. Type 0 opens the group screen and 1 the
        // playoff screen. For livescore, a fifth field, 42 or 43 here, becomes the notification
        // id; result has only four fields.
        assertEquals(ScheduleShowGroup.class.getName(), deliver("livescore:0:11:Pulje A:42"));
        assertEquals(List.of("cmd=getGroup&groupId=11", "Pulje A"), List.of(app().groupLink, app().groupHeader));
        assertNotNull(notifications().getNotification(42));

        assertEquals(ScheduleShowPlayoff.class.getName(), deliver("livescore:1:21:Slutspil:43"));
        assertEquals("cmd=getPlayoffGroup&groupId=21", app().groupLink);
        assertNotNull(notifications().getNotification(43));

        assertEquals(ScheduleShowGroup.class.getName(), deliver("result:0:12:Pulje B"));
        assertEquals(List.of("cmd=getGroup&groupId=12", "Pulje B"), List.of(app().groupLink, app().groupHeader));

        assertEquals(ScheduleShowPlayoff.class.getName(), deliver("result:1:21:Slutspil"));
        assertEquals("cmd=getPlayoffGroup&groupId=21", app().groupLink);

        // For information, the rest after the first colon is kept whole as infoLink, even with its
        // own colons.
        assertEquals(InfoDetailViewController.class.getName(), deliver("information:https://infohost.example/infos/program.html"));
        assertEquals("https://infohost.example/infos/program.html", app().infoLink);

        assertEquals(NotificationsViewController.class.getName(), deliver(null));
    }
}
