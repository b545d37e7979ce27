/*
 * Shows one team's games in a popup: it downloads JSON for the team, reuses the group screen's
 * layout for the games, and adds a title row and a push switch above them. Turning the switch
 * calls registerForPush. That method reads the subscribe or unsubscribe link from the same reply
 * and hands it to the application. If the application accepts it, checkTimer polls until the
 * request is done and then downloads the team again. dataObject is the shared state:
 * processDownloadedData stores it, and layoutThisView and registerForPush read their keys from it.
 */
package commercial.vildbjergcup;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

/**
 * Popup for one team, opened from a group's standings with teamHeader and teamLink set. It lists
 * the team's games as the group screen does and offers the team's results as push.
 */
public class ScheduleShowTeamPopup extends ScheduleShowGroup {

    /**
     * A Handler built with no arguments uses the looper of the thread that creates the activity,
     * so the polling and the reload run on that thread.
     */
    protected Handler checkTimerHandler = new Handler();

    /**
     * Polls every 100 ms until the push request has finished, then reloads the team so the switch
     * shows the backend state.
     */
    private Runnable checkTimer = new Runnable() {
        @Override
        public void run() {
            // The next run is queued before the check so polling goes on while the request is in
            // flight. When the flag clears, removeCallbacks drops that queued run, so the reload
            // happens only once.
            checkTimerHandler.postDelayed(checkTimer, 100);

            if (!((GlobalAppData) getApplication()).isSendingRequestForPush) {
                checkTimerHandler.removeCallbacks(checkTimer);
                // The download is sent again so the reply's isPushRegistered value sets the
                // switch.
                startDataDownload();
            }
        }
    };

    @Override
    protected void onCreateExtra() {
        // The popup has no search field, and its close button ends the activity.
        findViewById(R.id.searchField).setVisibility(View.GONE);
        findViewById(R.id.closeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected int getThisContentView() {
        return R.layout.selectfavoriteteamslayout;
    }

    @Override
    protected boolean isViewPopup() {
        return true;
    }

    @Override
    protected String navBarTitle() {
        return ((GlobalAppData) getApplication()).teamHeader;
    }

    @Override
    protected boolean startDataDownload() {
        GlobalAppData myApp = (GlobalAppData) getApplication();
        // The query is the team link followed by the language pick and the push user id. A device
        // without a stored UserPushId sends -1.
        startJSONDataDownloadFromLink(myApp.customerSettings.dataAPIURL + "?" + myApp.teamLink + "&lang=" + myApp.getLanguagePick() + "&userId=" + prefs.getString("UserPushId", "-1"), "", true);
        return false;
    }

    @Override
    protected void processDownloadedData() {
        // The whole reply is kept because the push row and the subscribe links are read from its
        // keys later.
        dataObject = jParser.getObject();
    }

    @Override
    protected void layoutThisView() {
        // The games are listed by the group screen's layout; the title and push rows go on top.
        super.layoutThisView();
        GlobalAppData myApp = (GlobalAppData) getApplication();
        LinearLayout page = (LinearLayout) findViewById(R.id.thisTable);
        LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        LinearLayout header = (LinearLayout) inflater.inflate(R.layout.linearonelabelonerow, null);
        TextView headerText = (TextView) header.findViewById(R.id.rowText);
        headerText.setText(myApp.teamHeader);
        headerText.setTextSize(20);
        headerText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        ((ImageView) header.findViewById(R.id.rowImage)).setVisibility(View.GONE);
        header.setBackgroundColor(getResources().getColor(R.color.tableHeaderColor));
        // Index 0 puts the title above the rows that super.layoutThisView added, and the push row
        // goes at index 1, just below the title.
        page.addView(header, 0);

        // Without isPushRegistered in the reply the push row is left out, as in the game popup.
        try {
            // getString throws when the key is missing, so control jumps to the catch before the
            // row is inflated and the page keeps only the title and the games.
            String activePush = dataObject.getString("isPushRegistered");
            LinearLayout pushRow = (LinearLayout) inflater.inflate(R.layout.linearrowfavoritesheader, null);
            ((TextView) pushRow.findViewById(R.id.headerText)).setText(myApp.getWordFromDictionary("GetTeamResultsAsPush"));
            pushRow.findViewById(R.id.headerButton).setVisibility(View.GONE);
            Switch pushSwitch = (Switch) pushRow.findViewById(R.id.headerSwitch);
            // The switch is on only for the string "true", in any letter case; every other value
            // leaves it off.
            pushSwitch.setChecked(activePush.equalsIgnoreCase("true"));
            // The listener is attached after setChecked, so setting the initial state sends no
            // request.
            pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    registerForPush(isChecked);
                }
            });
            page.addView(pushRow, 1);
        } catch (Exception e) {
            Log.d("ERROR", "Exception in setup of team push switch:" + e.getMessage());
        }
    }

    private void registerForPush(boolean registerStage) {
        GlobalAppData myApp = (GlobalAppData) getApplication();
        try {
            // On is sent with subscribe_link and off with unsubscribe_link. If the key is missing,
            // the exception is only logged and nothing is sent.
            String linkPart = registerStage ? dataObject.getString("subscribe_link") : dataObject.getString("unsubscribe_link");
            // If the application refuses the link, an alert of type 0 says push is not enabled.
            // HelpersTest shows that this alert type has only an OK button, which closes the
            // dialog without finishing the activity.
            if (myApp.registerForSpecificPushWithLink(linkPart)) {
                showLoadingIndicator();
                checkTimerHandler.postDelayed(checkTimer, 100);
            } else {
                showAlertView(myApp.getWordFromDictionary("PushNotEnabledHeader"), myApp.getWordFromDictionary("PushNotEnabledMessage"), 0);
            }
        } catch (Exception e) {
            Log.d("ERROR", "Error in registerForPush:" + e.getMessage());
        }
    }
}
