/*
 * Shows the user's chosen favorite teams as collapsible sections, each listing that team's games
 * fetched from the data API. startDataDownload builds the request from the favorite ids held in
 * the application object. processDownloadedData stores the reply in dataObj and in the
 * application's favoritesData, clears the chosen ids when the server's version string changes,
 * carries each team's "visible" flag over from the previous data, and calls layoutThisView to
 * rebuild the table. Tapping a team row calls toggleSection, which flips that flag and rebuilds.
 * The push switch goes through registerForPush, whose checkTimer polls every 100 ms until the
 * application stops sending and then downloads again.
 */
package commercial.vildbjergcup;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The screen rebuilds its whole table from dataObj and globalVariable.chosenFavoriteIDs on every
 * change, so those two must stay in step: every chosen id must have an entry in dataObj before
 * layoutThisView runs.
 */
public class FavoritesViewController extends baseViewActivity {

    JSONObject dataObj;    // Favorite team data, keyed by team id

    /**
     * The menu inflated from this resource holds the openfavedit item that
     * childOptionsItemSelected handles.
     */
    @Override
    public int getMenuResource() {
        return R.menu.favoritesmenu;
    }

    LinearLayout fallbackLayout;
    TextView fallbackText;
    /**
     * Set by processDownloadedData when no favorite ids are chosen; layoutThisView then shows
     * fallbackLayout with the usage message in place of the table.
     */
    boolean showFallback = false;

    /**
     * Created with no looper argument while the activity is being constructed, so checkTimer runs
     * on that same thread and may touch views and start downloads.
     */
    protected Handler checkTimerHandler = new Handler();
    /**
     * True when onCreateExtra found favorites already loaded in the application object. The next
     * startDataDownload then skips the request, and processDownloadedData reuses favoritesData and
     * clears the flag, so later downloads go to the server.
     */
    boolean preventReloadOnRotate = false;


    /**
     * Each run first reposts itself, then checks whether the push request is still being sent.
     * Once it is not, the repost just made must be removed, or the timer would keep firing and
     * start a new download every 100 ms.
     */
    private Runnable checkTimer = new Runnable() {
        @Override
        public void run() {
            checkTimerHandler.postDelayed(checkTimer, 100);

            if (!((GlobalAppData)getApplication()).isSendingRequestForPush) {
                checkTimerHandler.removeCallbacks(checkTimer);
                startDataDownload();
            }

        }
    };


    /**
     * Only the openfavedit item is acted on; false is returned for every item, including that one.
     */
    @Override
    public boolean childOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.openfavedit) {
            openEdit();
        }
        return false;
    }


    /**
     * Starting from an empty object when nothing is cached means the first processDownloadedData
     * finds no previous entries, so every team keeps the server's "visible" value.
     */
    @Override
    protected void onCreateExtra() {
        GlobalAppData globalVariable = (GlobalAppData) getApplication();

        if (globalVariable.hasLoadedFavoritesOnce) {
            dataObj = globalVariable.favoritesData;
            this.preventReloadOnRotate = true;
        } else {
            dataObj = new JSONObject();
        }

        // Loads the chosen ids into the application object before anything reads them; both the
        // download URL and the layout depend on this list.
        globalVariable.loadFavoriteIds();
        fallbackLayout = (LinearLayout) findViewById(R.id.fallbackLayout);
        fallbackText = (TextView)findViewById(R.id.fallbackText);
        fallbackText.setText(globalVariable.getWordFromDictionary("FavoritesUsageMessage"));

        // Setup refresh listener which triggers new data loading
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById (R.id.swiperefresh);
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The download is only started here, and the swipe spinner is turned off
                        // straight away rather than when the reply arrives.
                        startDataDownload();

                        SwipeRefreshLayout swipeRefreshLayout2 = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
                        swipeRefreshLayout2.setRefreshing(false);
                    }
                }
        );

    }


    @Override
    protected int getThisContentView() {
        return R.layout.favoriteslayout;
    }


    /**
     * Returns false on both paths. The reply is read later by processDownloadedData through
     * getJSONResponseAsObject.
     */
    @Override
    protected boolean startDataDownload() {

        // With cached data there is no request; processing runs at once on the cached
        // favoritesData, and that call clears the flag.
        if (this.preventReloadOnRotate) {
            this.processDownloadedData();
            return false;
        }

        GlobalAppData globalVariable = (GlobalAppData) getApplication();

        String teamIdString = globalVariable.getFavoriteIdsString();

        // Sends the favorite ids string, the chosen language and the stored push user id; "-1" is
        // sent when no UserPushId has been saved.
        startJSONDataDownloadFromLink(globalVariable.customerSettings.dataAPIURL + "?cmd=getFavoriteGames&teamIds=" + teamIdString + "&lang=" + String.valueOf(globalVariable.getLanguagePick()) + "&userId=" + prefs.getString("UserPushId", "-1"), "", true);
        return false;
    }


    @Override
    protected void processDownloadedData() {

        GlobalAppData globalVariable = (GlobalAppData) getApplication();

        try {
            // Kept so that each team's expanded or collapsed state can be copied onto the new data
            // below.
            JSONObject previousData = dataObj;

            if (this.preventReloadOnRotate) {
                this.preventReloadOnRotate = false;
                dataObj = globalVariable.favoritesData;
            } else {
                dataObj = getJSONResponseAsObject();
                globalVariable.favoritesData = dataObj;
            }

            // Check that teams haven't been updated since last
            if (!prefs.contains("favoritesServerVersion") || !dataObj.getString("version").equalsIgnoreCase(prefs.getString("favoritesServerVersion",""))) {

                // The alert is shown only when an earlier version was stored, so the first run
                // stores the version silently. Example: stored "3", server "4" gives an alert, the
                // ids are cleared, and the fallback is shown; "v4" and "V4" count as equal.
                if (prefs.contains("favoritesServerVersion")) {
                    // Favorites updated - notify user
                    showAlertView(globalVariable.getWordFromDictionary("TeamDataUpdated"), globalVariable.getWordFromDictionary("TeamDataUpdatedMessage"));
                }

                // Storing the new version and saving an empty id list means the user must pick
                // teams again whenever the server's team data changes.
                prefs.edit().putString("favoritesServerVersion", dataObj.getString("version")).apply();
                globalVariable.chosenFavoriteIDs.clear();
                globalVariable.saveFavoriteIds();
            } else {
                // Sorting only happens when the version is unchanged. ElementComparator reads
                // dataObj, so dataObj must already hold the new data at this point.
                Collections.sort(globalVariable.chosenFavoriteIDs, new ElementComparator());
            }

            // Maintain visibility
            for (int i = 0; i < globalVariable.chosenFavoriteIDs.size(); i++) {
                // If a chosen id is in the previous data but not in the new data, getJSONObject
                // throws and the catch below ends the loop, so the remaining teams keep the
                // server's value.
                String subKey = globalVariable.chosenFavoriteIDs.get(i);
                // A team missing from the previous data, such as a newly chosen one, keeps the
                // server's value.
                if (!previousData.has(subKey)) continue;
                JSONObject newObject = dataObj.getJSONObject(subKey);
                JSONObject oldObject = previousData.getJSONObject(subKey);
                newObject.put("visible", oldObject.getString("visible"));
                dataObj.put(subKey,newObject);
            }
        } catch (Exception z) {
            // Any JSON failure, such as a missing "version" key, lands here. The fallback decision
            // and the layout below still run with whatever state was reached.
            Log.d("Exception", "Favorites: " + z.getMessage());
        }


        // The fallback depends only on how many ids are chosen, not on how much data came back.
        if (globalVariable.chosenFavoriteIDs.size() == 0) {
            showFallback = true;
        } else {
            showFallback = false;
        }

        layoutThisView();
    }


    /**
     * Edits the team's object in place and rebuilds the whole table. Only an exact "YES" (any
     * case) becomes "NO"; any other value becomes "YES". A teamId absent from dataObj is logged
     * and nothing is redrawn.
     */
    private void toggleSection(String teamId) {
        try {
            JSONObject valueObject = (JSONObject)dataObj.get(teamId);

            if (valueObject.getString("visible").equalsIgnoreCase("YES")) {
                valueObject.put("visible","NO");
            } else {
                valueObject.put("visible","YES");
            }

            dataObj.put(teamId,valueObject);

            layoutThisView();
        } catch (Exception z) {
            Log.d("ERROR", "Error in toggleSection:" + teamId);
        }
    }


    // Function combining the word for games and the specific game number
    private String getGameNumber(String gameNumber) {
        GlobalAppData globalVariable = (GlobalAppData) getApplication();
        return globalVariable.getWordFromDictionary("Game no") + " " + gameNumber;
    }


    /**
     * The fallback is shown only when the parser is not running, so during a download the old
     * table stays visible. For each chosen id it adds a title row; for an expanded team it also
     * adds a header row with the push switch and class button, followed by one row per game.
     */
    @Override
    protected void layoutThisView() {

        if (showFallback && !jParser.getRunning()) {
            findViewById(R.id.thisTable).setVisibility(View.GONE);
            fallbackLayout.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.thisTable).setVisibility(View.VISIBLE);
            fallbackLayout.setVisibility(View.GONE);

            Log.d("Debug","LAYOUT FAVS");
            final GlobalAppData globalVariable = (GlobalAppData) getApplication();
            LinearLayout table = (LinearLayout) findViewById(R.id.thisTable);
            LayoutInflater inflater = (LayoutInflater)this.getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The table is emptied first because each call rebuilds every row; without this,
            // toggling a section would duplicate the content.
            table.removeAllViews();

            //--------------------------------------------------

            try {
                // One try covers the whole loop, so an error in one team's data stops the build
                // there and keeps the rows already added.
                LinearLayout newElement = null;

                for (int i = 0; i < globalVariable.chosenFavoriteIDs.size(); i++) {
                    newElement = (LinearLayout) inflater.inflate(R.layout.linearonelabelonerow, null);
                    String teamId = globalVariable.chosenFavoriteIDs.get(i);
                    TextView uiLabel = (TextView)newElement.findViewById(R.id.rowText);
                    uiLabel.setText(((JSONObject)dataObj.get(teamId)).getString("name"));
                    uiLabel.setTypeface(uiLabel.getTypeface(), Typeface.BOLD);
                    ImageView arrowImage = (ImageView)newElement.findViewById(R.id.rowImage);
                    arrowImage.setImageDrawable(getDrawable(R.drawable.white_navigation_arrow));

                    // The team id travels in the tag so the shared click listener knows which
                    // section to toggle.
                    newElement.setTag(teamId);

                    newElement.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String thisId = (String) view.getTag();
                            toggleSection(thisId);
                        }
                    });

                    // The title row is added before the expanded content so that the header and
                    // games appear under it.
                    table.addView(newElement);

                    if (!((JSONObject)dataObj.get(teamId)).getString("visible").equalsIgnoreCase("YES")) {
                        // A collapsed team shows the arrow turned to -90 degrees, an expanded one
                        // turned to 90.
                        arrowImage.setRotation(-90);
                    } else {
                        arrowImage.setRotation(90);

                        newElement = (LinearLayout) inflater.inflate(R.layout.linearrowfavoritesheader, null);

                        TextView headerView = (TextView)newElement.findViewById(R.id.headerText);
                        headerView.setText(globalVariable.getWordFromDictionary("Team push"));

                        Switch favSwitch = (Switch)newElement.findViewById(R.id.headerSwitch);
                        favSwitch.setTag(teamId);
                        // The switch is set before its listener is attached, so restoring the
                        // stored state does not call registerForPush. "true" in any case counts as
                        // registered.
                        favSwitch.setChecked(((JSONObject)dataObj.get(teamId)).getString("isPushRegistered").equalsIgnoreCase("true"));
                        favSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                String thisId = (String) buttonView.getTag();
                                registerForPush(thisId, isChecked);
                            }
                        });

                        // The class button points the groups screen at this team's class.
                        Button classButton = (Button)newElement.findViewById(R.id.headerButton);
                        classButton.setText(globalVariable.getWordFromDictionary("Show class"));
                        classButton.setTag(teamId);
                        classButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    String thisId = (String) v.getTag();
                                    JSONObject valueObject = (JSONObject)dataObj.get(thisId);

                                    GlobalAppData globalVariable = (GlobalAppData) getApplication();
                                    globalVariable.groupsLink = valueObject.getString("classLink");
                                    globalVariable.groupsHeader = valueObject.getString("class_name");
                                    globalVariable.groupsHighlightId = "";
                                    globalVariable.groupsHighlightName = "";

                                    // After this loop the highlight id holds the last game's
                                    // game_group_id. The highlight name is set only when the team
                                    // has at least one game; with no games both stay empty
                                    // strings.
                                    for (int i = 0; i < valueObject.getJSONArray("games").length(); i++) {
                                        globalVariable.groupsHighlightId = valueObject.getJSONArray("games").getJSONObject(i).getString("game_group_id");
                                        globalVariable.groupsHighlightName = valueObject.getString("team_name");
                                    }

                                    Intent intent = new Intent(FavoritesViewController.this, ScheduleGroups.class);
                                    startActivity(intent);
                                } catch (Exception z) {
                                    Log.d("ERROR", "Error in opening ScheduleGroups:" + z.getMessage());
                                }
                            }
                        });

                        table.addView(newElement);


                        // Show games
                        JSONArray gamesTable = ((JSONArray)(((JSONObject)dataObj.get(teamId)).get("games")));

                        for (int j = 0; j < gamesTable.length(); j++) {
                            final JSONObject gameObject = gamesTable.getJSONObject(j);

                                    String gameNumber = getGameNumber(gameObject.getString("game_name"));
                                    String gameDate = gameObject.getString("game_date");
                                    String gameTime = gameObject.getString("game_time");
                                    String gamePitch = gameObject.getString("pitch_name");
                                    String gameTeam1 = gameObject.getString("team1_name");
                                    String gameTeam2 = gameObject.getString("team2_name");
                                    boolean liveScore = false;

                                    String gameTeam1Score = gameObject.getString("game_team1_score");
                                    String gameTeam2Score = gameObject.getString("game_team2_score");

                                    // A final score counts as missing when it is empty or the text
                                    // "null". Either one missing switches the row to live-score
                                    // display.
                                    if (gameTeam1Score == null || gameTeam1Score.length() == 0 || gameTeam1Score.equalsIgnoreCase("null")) {
                                        gameTeam1Score = "";
                                        liveScore = true;
                                    }
                                    if (gameTeam2Score == null || gameTeam2Score.length() == 0 || gameTeam2Score.equalsIgnoreCase("null")) {
                                        gameTeam2Score = "";
                                        liveScore = true;
                                    }

                                    // Example: final scores 2 and 1 give "2 - 1". With no final
                                    // scores but live scores 1 and 0, the row shows "(1 - 0)".
                                    // With neither, it shows "-".
                                    String gameScore = "-";

                                    if (liveScore) {
                                        String liveScore1 = gameObject.getString("game_team1_livescore");
                                        String liveScore2 = gameObject.getString("game_team2_livescore");

                                        // Null checks
                                        if (liveScore1 != null && liveScore1.length() > 0 && !liveScore1.equalsIgnoreCase("null")) {
                                            if (liveScore2 != null && liveScore2.length() > 0 && !liveScore2.equalsIgnoreCase("null")) {
                                                gameScore = "(" + liveScore1 + " - " + liveScore2 + ")";
                                            }
                                        }
                                    } else {
                                        gameScore = gameTeam1Score + " - " + gameTeam2Score;
                                    }


                                    // A non-empty note that is not JSON null adds a star, for
                                    // example "2 - 1*".
                                    if (gamesTable.getJSONObject(j).getString("game_note") != null && gameObject.getString("game_note").length() > 0 && !gameObject.isNull("game_note")) {
                                        gameScore = gameScore + "*";
                                    }


                                    LinearLayout newSubElement = (LinearLayout) inflater.inflate(R.layout.linearrowmatch, null);

                                    TextView uiLabel1 = (TextView)newSubElement.findViewById(R.id.GameNumber);
                                    uiLabel1.setText(gameNumber);
                                    TextView uiLabel2 = (TextView)newSubElement.findViewById(R.id.GameDate);
                                    uiLabel2.setText(gameDate);
                                    TextView uiLabel3 = (TextView)newSubElement.findViewById(R.id.GameTime);
                                    uiLabel3.setText(gameTime);
                                    TextView uiLabel4 = (TextView)newSubElement.findViewById(R.id.GamePitch);
                                    uiLabel4.setText(gamePitch);
                                    TextView uiLabel5 = (TextView)newSubElement.findViewById(R.id.GameTeam1);
                                    uiLabel5.setText(gameTeam1);
                                    TextView uiLabel6 = (TextView)newSubElement.findViewById(R.id.GameScore);
                                    uiLabel6.setText(gameScore);
                                    TextView uiLabel7 = (TextView)newSubElement.findViewById(R.id.GameTeam2);
                                    uiLabel7.setText(gameTeam2);

                                    // The tag packs the team index and the game index as i*1000+j;
                                    // for example, team 2, game 5 gives 2005. This relies on each
                                    // team having fewer than 1000 games.
                                    newSubElement.setTag(i*1000+j);

                                    newSubElement.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            try {
                                                GlobalAppData globalVariable = (GlobalAppData) getApplication();
                                                // Decodes the tag: 2005 / 1000 gives team index 2,
                                                // and 2005 - 2000 gives game index 5. The index is
                                                // looked up in chosenFavoriteIDs at click time.
                                                int iVal = (int) v.getTag() / 1000;
                                                int jVal = (int) v.getTag() - iVal*1000;
                                                String thisId = globalVariable.chosenFavoriteIDs.get(iVal);
                                                String gameNumber = ((JSONArray)((JSONObject)dataObj.get(thisId)).get("games")).getJSONObject(jVal).getString("game_name");
                                                gameNumber = getGameNumber(gameNumber);

                                                // These application fields are what the game popup
                                                // shows, so all of them must be set before it
                                                // starts.
                                                globalVariable.gameHeader = gameNumber;
                                                globalVariable.gameLink = ((JSONArray)((JSONObject)dataObj.get(thisId)).get("games")).getJSONObject(jVal).getString("link");
                                                globalVariable.gamePitch = ((JSONArray)((JSONObject)dataObj.get(thisId)).get("games")).getJSONObject(jVal).getString("pitch_name");
                                                globalVariable.gameTime = ((JSONArray)((JSONObject)dataObj.get(thisId)).get("games")).getJSONObject(jVal).getString("game_time");
                                                globalVariable.gameDate = ((JSONArray)((JSONObject)dataObj.get(thisId)).get("games")).getJSONObject(jVal).getString("game_date");
                                                globalVariable.gameTeam1 = ((JSONArray)((JSONObject)dataObj.get(thisId)).get("games")).getJSONObject(jVal).getString("team1_name");
                                                globalVariable.gameTeam2 = ((JSONArray)((JSONObject)dataObj.get(thisId)).get("games")).getJSONObject(jVal).getString("team2_name");
                                                Log.d("Fav t1", globalVariable.gameTeam1);
                                                Log.d("Fav t2", globalVariable.gameTeam2);
                                                Log.d("Fav score", globalVariable.gameScore);
                                                String gameTeam1Score = ((JSONArray)((JSONObject)dataObj.get(thisId)).get("games")).getJSONObject(jVal).getString("game_team1_score");
                                                String gameTeam2Score = ((JSONArray)((JSONObject)dataObj.get(thisId)).get("games")).getJSONObject(jVal).getString("game_team2_score");
                                                boolean liveScore = false;

                                                if (gameTeam1Score == null || gameTeam1Score.length() == 0 || gameTeam1Score.equalsIgnoreCase("null")) {
                                                    gameTeam1Score = "";
                                                    liveScore = true;
                                                }
                                                if (gameTeam2Score == null || gameTeam2Score.length() == 0 || gameTeam2Score.equalsIgnoreCase("null")) {
                                                    gameTeam2Score = "";
                                                    liveScore = true;
                                                }

                                                String gameScore = "-";

                                                if (liveScore) {
                                                    // The live scores come from the game object captured
                                                    // when the row was built, while the final scores
                                                    // above are read again from dataObj.
                                                    String liveScore1 = gameObject.getString("game_team1_livescore");
                                                    String liveScore2 = gameObject.getString("game_team2_livescore");

                                                    // Null checks
                                                    if (liveScore1 != null && liveScore1.length() > 0 && !liveScore1.equalsIgnoreCase("null")) {
                                                        if (liveScore2 != null && liveScore2.length() > 0 && !liveScore2.equalsIgnoreCase("null")) {
                                                            gameScore = "(" + liveScore1 + " - " + liveScore2 + ")";
                                                        }
                                                    }
                                                } else {
                                                    gameScore = gameTeam1Score + " - " + gameTeam2Score;
                                                }

                                                // The score text follows the same rules as the row,
                                                // but without the note star.
                                                globalVariable.gameScore = gameScore;


                                                Intent intent = new Intent(FavoritesViewController.this, ScheduleShowGamePopup.class);
                                                startActivity(intent);
                                            } catch (Exception z) {
                                                Log.d("ERROR", "Exception in opening game:" + z.getMessage());
                                            }
                                        }
                                    });

                                    // The backgrounds alternate by game index, which restarts at 0
                                    // for each team.
                                    if (j%2==0) {
                                        newSubElement.setBackground(getResources().getDrawable(R.drawable.tablerowevendrawable));
                                    } else {
                                        newSubElement.setBackground(getResources().getDrawable(R.drawable.tablerowodddrawable));
                                    }

                                    table.addView(newSubElement);
                        }
                    }
                }
            } catch (Exception z) {
                Log.d("ERROR", "Exception during creation of favorites table:" + z.getMessage());
            }

            //--------------------------------------------------
        }
    }


    /**
     * Request code 0 is passed, but onActivityResult does not check it.
     */
    private void openEdit() {
        Intent intent = new Intent(this, FavoritesSelectTeamsViewController.class);
        startActivityForResult(intent, 0);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every return from another activity, with any result code, starts a download, so changes
        // to the chosen teams appear once the reply is processed.
        this.startDataDownload();
    }


    /**
     * Sends the subscribe or unsubscribe link for the team. On success it shows the loading
     * indicator and starts checkTimer, which downloads once sending ends so the switch reflects
     * the server. If the call returns false, an alert says push is not enabled.
     */
    private void registerForPush(String teamId, boolean registerStage) {
        final GlobalAppData globalVariable = (GlobalAppData) getApplication();

        try {
            JSONObject valueObject = (JSONObject) dataObj.get(teamId);

            boolean respVal = false;

            if (registerStage) {
                respVal = globalVariable.registerForSpecificPushWithLink(valueObject.getString("subscribe_link"));
            } else {
                respVal = globalVariable.registerForSpecificPushWithLink(valueObject.getString("unsubscribe_link"));
            }

            if (respVal) {
                showLoadingIndicator();

                checkTimerHandler.postDelayed(checkTimer, 100);
            } else {
                showAlertView(globalVariable.getWordFromDictionary("PushNotEnabledHeader"), globalVariable.getWordFromDictionary("PushNotEnabledMessage"), 0);
            }
        } catch (Exception z) {
            Log.d("ERROR","Error in registerForPush:" + z.getMessage());
            return;
        }
    }


    @Override
    protected boolean hideBackArrow() {
        return true;
    }


    // Comparator to sort favorite team ids by club, class order and name
    private class ElementComparator implements Comparator<String> {

        @Override
        public int compare(String element1, String element2) {

            try {
                JSONObject values1 = dataObj.getJSONObject(element1);
                JSONObject values2 = dataObj.getJSONObject(element2);

                String term1Name = values1.getString("club_name");
                String term2Name = values2.getString("club_name");

                if (term1Name.equalsIgnoreCase(term2Name)) {
                    Integer term1Value = Integer.valueOf(values1.getString("class_order"));
                    Integer term2Value = Integer.valueOf(values2.getString("class_order"));

                    if (term2Value < term1Value) {
                        return 1;
                    } else if (term2Value > term1Value) {
                        return -1;
                    } else {
                        return values1.getString("name").compareToIgnoreCase(values2.getString("name"));
                    }
                } else {
                    return term1Name.compareToIgnoreCase(term2Name);
                }
            } catch (Exception z) {
                Log.d("ERROR", "Exception in ElementCompare:" + z.getMessage());
            }

            return 0;
        }
        
    }

}
