package commercial.vildbjergcup;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Random;

//Class to receive push notifications and show them as system notifications
public class MyFirebaseMessagingService extends FirebaseMessagingService {



    /**
     * Called when a new push token is generated. The token is stored in the app preferences
     * and sent to the server.
     */
    @Override
    public void onNewToken(String token) {

        GlobalAppData globalData = (GlobalAppData) getApplication();
        
        //First we read app preferences
        SharedPreferences appDataPrefs = getApplicationContext().getSharedPreferences(globalData.customerSettings.uniqueAppIdentifier + ".preferences", MODE_PRIVATE);
        //Update to new push token
        appDataPrefs.edit().putString("Token", token).commit();
        //Mark push needs update
        appDataPrefs.edit().putBoolean("UserPushNeedsUpdate", true).commit();
        //Here we can log / debug
        Log.d("Debug", "Push token:" + token);
        //We also update the server
        globalData.updatePushSettingsWithId(token);
    }




    //Method is fired when a push notification arrive
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Intent intent;
        //check if message contains a data payload
        if (remoteMessage.getData().size() > 0) {

            PendingIntent  pendingIntent = null;
            String category = "";
            //Lets create some random id for the notification
            Random ran = new Random();
            // Fallback id in the range 0..999. Two pushes can collide and replace each other.
            int notificationID = ran.nextInt(1000);
            if (remoteMessage.getData().get("category") != null) {
                category = remoteMessage.getData().get("category");
            }
            // Category is matched with contains(), so this branch wins for any value holding
            // "livescore", even one that also holds "result". The checks below rely on field
            // order: index 2 is the group id, 3 the header and 4 the notification id.
            if (category.contains("livescore")) {
                // "livescore:0" opens the normal group screen; any other livescore category, such
                // as "livescore:1", opens the playoff screen instead.
                if (category.contains("livescore:0")) {
                    String[] sections = category.split(":");
                    // Only an exact five-field split is handled. Any other count leaves
                    // pendingIntent null and keeps the random id, so the notification shows but
                    // opens nothing when tapped.
                    if (sections.length == 5) {
                        //Save group name into global variable, so we can get it on next viewcontroller
                        GlobalAppData globalData = (GlobalAppData) getApplication();
                        // The target screen reads the group through these application-wide fields,
                        // not through intent extras. A later push therefore overwrites what an
                        // older notification will open.
                        globalData.groupHeader = sections[3];
                        globalData.groupLink = "cmd=getGroup&groupId=" + sections[2];
                        intent = new Intent(this, ScheduleShowGroup.class);
                        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                        stackBuilder.addNextIntentWithParentStack(intent);
                        //The intent now know where to go, so lets wrap it in a pending intent
                        pendingIntent =
                                stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        // Reuses the id sent in the payload, so a later update for the same match
                        // replaces the earlier notification. A non-numeric fifth field throws
                        // NumberFormatException here, and no notification is shown.
                        notificationID = Integer.valueOf(sections[4]);
                    }
                } else {
                    String[] sections = category.split(":");
                    if (sections.length == 5) {
                        //Save group name into global variable, so we can get it on next viewcontroller
                        GlobalAppData globalData = (GlobalAppData) getApplication();
                        globalData.groupHeader = sections[3];
                        globalData.groupLink = "cmd=getPlayoffGroup&groupId=" + sections[2];
                        intent = new Intent(this, ScheduleShowPlayoff.class);
                        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                        stackBuilder.addNextIntentWithParentStack(intent);
                        //The intent now know where to go, so lets wrap it in a pending intent
                        pendingIntent =
                                stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        notificationID = Integer.valueOf(sections[4]);
                    }
                }
            }
            else if (category.contains("result")) {
                // Result categories have four fields and no id field, so they always keep the
                // random notification id.
                if (category.contains("result:0")) {
                    String[] sections = category.split(":");
                    if (sections.length == 4) {
                        //Save group name into global variable, so we can get it on next viewcontroller
                        GlobalAppData globalData = (GlobalAppData) getApplication();
                        globalData.groupHeader = sections[3];
                        globalData.groupLink = "cmd=getGroup&groupId=" + sections[2];
                        intent = new Intent(this, ScheduleShowGroup.class);
                        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                        stackBuilder.addNextIntentWithParentStack(intent);
                        //The intent now know where to go, so lets wrap it in a pending intent
                        pendingIntent =
                                stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    }
                } else {
                    String[] sections = category.split(":");
                    if (sections.length == 4) {
                        //Save group name into global variable, so we can get it on next viewcontroller
                        GlobalAppData globalData = (GlobalAppData) getApplication();
                        globalData.groupHeader = sections[3];
                        globalData.groupLink = "cmd=getPlayoffGroup&groupId=" + sections[2];
                        intent = new Intent(this, ScheduleShowPlayoff.class);
                        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                        stackBuilder.addNextIntentWithParentStack(intent);
                        //The intent now know where to go, so lets wrap it in a pending intent
                        pendingIntent =
                                stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    }
                }
            }
            else if (category.contains("information")) {

                // The link may itself contain colons, so up to three fields after the prefix are
                // joined back with ":". For example "x:a:b" gives the link "a:b". Five or more
                // fields leave pendingIntent null.
                String[] sections = category.split(":");
                if (sections.length == 2) {
                    String linkReference = sections[1];
                    intent = new Intent(this, InfoDetailViewController.class);
                    GlobalAppData thisGlobal = (GlobalAppData) getApplication();
                    thisGlobal.infoLink = linkReference;
                    TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                    stackBuilder.addNextIntentWithParentStack(intent);
                    pendingIntent =
                            stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                }
                else if (sections.length == 3) {
                    String linkReference = sections[1] + ":" + sections[2];
                    intent = new Intent(this, InfoDetailViewController.class);
                    GlobalAppData thisGlobal = (GlobalAppData) getApplication();
                    thisGlobal.infoLink = linkReference;
                    TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                    stackBuilder.addNextIntentWithParentStack(intent);
                    pendingIntent =
                            stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                }
                else if (sections.length == 4) {
                    String linkReference = sections[1] + ":" + sections[2] + ":" + sections[3];
                    intent = new Intent(this, InfoDetailViewController.class);
                    GlobalAppData thisGlobal = (GlobalAppData) getApplication();
                    thisGlobal.infoLink = linkReference;
                    TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                    stackBuilder.addNextIntentWithParentStack(intent);
                    pendingIntent =
                            stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                }
            }
            //If no category, send them directly to notificationvc instead
            else {
                //Here we can build out intent, so we know where to find it.
                Intent intent2 = new Intent(this, NotificationsViewController.class);
                //Build the back stack, so the back button works in order.
                TaskStackBuilder stackBuilders = TaskStackBuilder.create(this);
                stackBuilders.addNextIntentWithParentStack(intent2);
                //The intent now know where to go, so lets wrap it in a pending intent
                pendingIntent = stackBuilders.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            }
            // A title or body missing from the payload is passed on as null.
            ShowNotification(remoteMessage.getData().get("title"), remoteMessage.getData().get("body"),pendingIntent, notificationID);
        }
        // The notification is built only from the data payload. A message with no data shows
        // nothing here.
        super.onMessageReceived(remoteMessage);
    }

    private void ShowNotification(String title, String body, PendingIntent pendingIntent, int pushId) {
        // The same string is used as the channel id and as the channel name suffix. Changing it
        // creates a new channel and leaves the old one in the system settings.
        String GROUP_KEY_SERVICE ="cupapp";
        NotificationCompat.Builder notification = new NotificationCompat.Builder(this, GROUP_KEY_SERVICE);
        notification.setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_notify_foreground)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.appicon))
                .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                .setTicker(body).setContentTitle(title)
                .setContentText(body)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentInfo("");
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(body);

        notification.setStyle(bigTextStyle);
        // Without a content intent, tapping only dismisses the notification, because setAutoCancel
        // is set.
        if (pendingIntent != null) {
            notification.setContentIntent(pendingIntent);
        }
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence channelDescription = "Notifications for " + GROUP_KEY_SERVICE;
            NotificationChannel notificationChannel = new NotificationChannel(GROUP_KEY_SERVICE, channelDescription, NotificationManager.IMPORTANCE_HIGH);

            notificationManager.createNotificationChannel(notificationChannel);
            notification.setChannelId(GROUP_KEY_SERVICE);
        }
        Notification myNotification = notification.build();
        // Posting with an id already in use replaces that notification rather than adding a new
        // one.
        notificationManager.notify(pushId, myNotification);
    }

    /**
     * The dialog is an inner non-static class, so an instance can only be created together with an
     * enclosing service instance.
     */
    public class CustomDialogClass extends Dialog implements
            android.view.View.OnClickListener {

        public AppCompatActivity c;
        public Dialog d;
        public Button yes, no, ok;
        private TextView header;
        private String headerString = "";
        private TextView body;
        private String bodyString = "";
        /**
         * Type 0 or 1 shows the OK container; any other value, including the default -1, shows
         * Yes/No.
         */
        private int type = -1;

        public CustomDialogClass(Context a) {
            super(a);
        }
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The setters must be called before show(), because the text is copied into the views
            // only here in onCreate.
            setContentView(R.layout.alertdialoglayout);
            header = (TextView) findViewById(R.id.dialogHeader);
            header.setText(headerString);
            body = (TextView) findViewById(R.id.dialogBody);
            body.setText(bodyString);
            yes = (Button) findViewById(R.id.btn_yes);
            no = (Button) findViewById(R.id.btn_no);
            ok = (Button) findViewById(R.id.btn_ok);
            yes.setOnClickListener(this);
            no.setOnClickListener(this);
            ok.setOnClickListener(this);
            // Every button carries the type as its tag; onClick casts it back to int.
            yes.setTag(type);
            no.setTag(type);
            ok.setTag(type);
            //Now lets decide which of the button containers is visible
            if (type == 0 || type == 1) {
                (findViewById(R.id.yesnoButtonContainer)).setVisibility(View.GONE);
            } else {
                (findViewById(R.id.okButtonContainer)).setVisibility(View.GONE);
            }
        }

        public void setHeader(String headerString) {
            this.headerString = headerString;
        }
        public void setBody(String bodyString) {
            this.bodyString = bodyString;
        }
        public void setType(int type) {
            this.type = type;
        }
        @Override
        public void onClick(View v) {
            int passedTag = (int) v.getTag();
            int id = v.getId();
            if (id == R.id.btn_yes) {
                Log.d("Debug", "Yes pressed");
            } else if (id == R.id.btn_no) {
                Log.d("Debug", "No pressed");
                dismiss();
            } else if (id == R.id.btn_ok) {
                if (passedTag == 0) {
                    dismiss();
                }
            }
            //Here we just close the box, as one of the buttons was pressed
            dismiss();
        }
    }

}
