/*
 * Shows one tournament group as two tables: a standings list built from the "teams" array and a
 * game list built from the "games" array of a downloaded JSON object. Tapping a row opens a detail
 * screen. startDataDownload either fetches the object from the group link or, right after creation
 * with cached series data, replays that cache. processDownloadedData then stores the object in
 * dataObject and GlobalAppData.seriesData and calls layoutThisView, which rebuilds the page from
 * dataObject. The click listeners find their record in dataObject by the row's tag and pass it on
 * through GlobalAppData fields before starting the next activity.
 */
package commercial.vildbjergcup;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScheduleShowGroup extends baseViewActivity {

    /**
     * Parsed group payload read by layoutThisView and by every row listener; it is replaced each
     * time processDownloadedData runs.
     */
    JSONObject dataObject = new JSONObject();
    /**
     * True only from onCreateExtra finding cached series data until the next processDownloadedData
     * clears it; while it is true, startDataDownload skips the network.
     */
    boolean preventReloadOnRotate = false;
    @Override
    protected void onCreateExtra() {
        GlobalAppData myApp = (GlobalAppData) this.getApplication();
        // When the application already holds series data, both dataObject and the skip flag are
        // set, so the first startDataDownload reuses myApp.seriesData instead of downloading
        // again.
        if (myApp.hasLoadedSeriesOnce) { //If page is rotated don't reload data
            dataObject = myApp.seriesData;
            preventReloadOnRotate = true;
        }else {
            dataObject = new JSONObject();
        }
        // SwipeRefreshLayout
        SwipeRefreshLayout mSwipeRefreshLayout = findViewById(R.id.swiperefresh);
        // Pull-to-refresh starts a new load and then hides the spinner at once, so the spinner
        // does not wait for the data; if the skip flag is still set, the refresh replays the
        // cached data instead.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                startDataDownload();

                SwipeRefreshLayout mSwipeRefreshLayout = (findViewById(R.id.swiperefresh));
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

    }


    @Override
    protected int getThisContentView() {
        return R.layout.scheduleserieslayout;
    }

    @Override
    protected String navBarTitle() {
        GlobalAppData myApp = (GlobalAppData) this.getApplication();
        // The title is the shared groupHeader value; this class only reads it.
        return myApp.groupHeader;
    }

    @Override
    protected boolean startDataDownload() {
        // Cached path: lays out myApp.seriesData directly, and processDownloadedData clears the
        // flag, so the next call downloads.
        if (preventReloadOnRotate) {
            processDownloadedData();
            return false;
        }
        GlobalAppData myApp = (GlobalAppData) this.getApplication();
        // The URL is dataAPIURL, then "?", the group link as query text and the language pick;
        // e.g. base B, link L and language 1 give B?L&lang=1.
        startJSONDataDownloadFromLink(myApp.customerSettings.dataAPIURL + "?"+myApp.groupLink + "&lang="+String.valueOf(myApp.getLanguagePick()),"", true) ;
        return false;
    }

    @Override
    protected void processDownloadedData() {
        GlobalAppData myApp = (GlobalAppData) this.getApplication();
        // The flag picks the source: the shared cached object once after creation, otherwise the
        // parser's object. That object is also saved to myApp.seriesData, so a later cached run
        // shows the same content.
        if (preventReloadOnRotate) {
            preventReloadOnRotate = false;
            dataObject = myApp.seriesData;
        } else {
            dataObject = jParser.getObject();
            myApp.seriesData = dataObject;
        }
        layoutThisView();
    }


    @Override
    protected void layoutThisView() {
        GlobalAppData myApp = (GlobalAppData) this.getApplication();
        String teamName;

        JSONArray data;
        // Each layout starts from an empty container, so repeated refreshes replace the rows
        // rather than appending duplicates.
        LinearLayout page = (LinearLayout) findViewById(R.id.thisTable);
        page.removeAllViews();
        LinearLayout tableRow;

        LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        String teamPosition;
        String teamPoints;
        String teamPlayed;
        String teamWon;
        String teamDraw;
        String teamLost;
        String teamScore;

        // Standings section. Any exception, such as a missing "teams" key or a missing field in
        // one team, is logged and ends this section; rows already added stay, and the games
        // section below still runs in its own try.
        try {
            data = dataObject.getJSONArray("teams");
            // An empty teams array adds neither header nor rows.
            if (data.length() > 0) {
                //Show table header
                LinearLayout header = (LinearLayout) inflater.inflate(R.layout.linearonelabelonerow, null);
                String title = myApp.getWordFromDictionary("GroupTable");
                TextView headerText = (TextView) header.findViewById(R.id.rowText);
                headerText.setText(title);
                headerText.setTextSize(20);
                headerText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                ImageView imageView = (ImageView) header.findViewById(R.id.rowImage);
                imageView.setVisibility(View.GONE);
                header.setBackgroundColor(getResources().getColor(R.color.tableHeaderColor));
                page.addView(header);

                // Each team object must carry all eight fields read here, because getString throws
                // on a missing key, which stops the loop at that team.
                for (int index = 0; index < data.length(); ++index) {
                    teamPlayed = data.getJSONObject(index).getString("team_played");
                    teamWon = data.getJSONObject(index).getString("team_won");
                    teamDraw = data.getJSONObject(index).getString("team_draw");
                    teamLost = data.getJSONObject(index).getString("team_lost");
                    teamPosition = data.getJSONObject(index).getString("team_position");
                    teamName = data.getJSONObject(index).getString("team_name");
                    teamPoints = data.getJSONObject(index).getString("team_points");
                    teamScore = data.getJSONObject(index).getString("team_score");


                    //Check if Notes should be shown
                    if (!data.getJSONObject(index).has("team_note"))
                        teamName = teamName + "";
                    else if (data.getJSONObject(index).getString("team_note").length() > 0)
                        teamName = teamName + " (*)";

                    // A non-empty manual position note marks the position with "*", e.g. 3 shows
                    // as 3*.
                    if (data.getJSONObject(index).has("team_position_manual_note")) {
                        if (data.getJSONObject(index).getString("team_position_manual_note").length()>0 )
                            teamPosition = teamPosition + "*";
                    }



                    tableRow = (LinearLayout) inflater.inflate(R.layout.linearrowteamgroup, null);  //setup row
                    // Even indexes get the even drawable and odd ones the odd drawable, so rows
                    // alternate starting with even at index 0.
                    if (index % 2 == 0) {
                        tableRow.setBackground(getResources().getDrawable(R.drawable.tablerowevendrawable));
                    } else {
                        tableRow.setBackground(getResources().getDrawable(R.drawable.tablerowodddrawable));
                    }

                    //setup info according to data
                    ((TextView) tableRow.findViewById(R.id.TeamPosition)).setText(teamPosition);
                    ((TextView) tableRow.findViewById(R.id.TeamName)).setText(teamName);
                    ((TextView) tableRow.findViewById(R.id.TeamPoints)).setText(teamPoints + " " + myApp.getWordFromDictionary("Points_short"));
                    ((TextView) tableRow.findViewById(R.id.TeamPlayed)).setText(myApp.getWordFromDictionary("Played_short") + ": " + teamPlayed);
                    ((TextView) tableRow.findViewById(R.id.TeamWon)).setText(myApp.getWordFromDictionary("Won_short") + ": " + teamWon);
                    ((TextView) tableRow.findViewById(R.id.TeamDraw)).setText(myApp.getWordFromDictionary("Draw_short") + ": " + teamDraw);
                    ((TextView) tableRow.findViewById(R.id.TeamLost)).setText(myApp.getWordFromDictionary("Lost_short") + ": " + teamLost);
                    ((TextView) tableRow.findViewById(R.id.TeamScore)).setText(teamScore);

                    // The tag holds the array position, so the listener can find this team again
                    // when the row is tapped.
                    tableRow.setTag(index); //set index for the row
                    //set listener to open new view when clicked
                    tableRow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                //Store team data and open new view
                                GlobalAppData myApp = (GlobalAppData) getApplication();
                                // The team is read from dataObject at click time, so dataObject
                                // must still hold the array this row was built from.
                                int index = (int) view.getTag();

                                // Team name and link are passed to ScheduleShowTeamPopup through
                                // GlobalAppData before it starts.
                                myApp.teamHeader = dataObject.getJSONArray("teams").getJSONObject(index).getString("team_name");
                                myApp.teamLink = dataObject.getJSONArray("teams").getJSONObject(index).getString("link");

                                Intent intent = new Intent(ScheduleShowGroup.this, ScheduleShowTeamPopup.class);
                                startActivity(intent);

                            } catch (Exception e) {
                                // A failed lookup is only logged, and no screen opens.
                                Log.d("ERROR", "Exception in opening game:" + e.getMessage());
                            }
                        }
                    });

                    page.addView(tableRow);
                }

            }
        } catch (Exception e) {
            Log.d("ERROR", "Error in showing teams in ScheduleShowGroup:" + e.getMessage());
        }

        //Show the games played in this group
        String gameTeam1;
        String gameTeam2;
        String gameTeam1Score;
        String gameTeam2Score;
        String gameScoreText;
        String gameNumber;
        String gameDate;
        String gameTime;
        String gamePitch;
        try {
            // Games section, guarded separately, so a failure here does not remove the standings
            // already shown.
            data = dataObject.getJSONArray("games");
            if (data.length() > 0) {
                //Show table header
                LinearLayout header = (LinearLayout) inflater.inflate(R.layout.linearonelabelonerow, null);
                String title = myApp.getWordFromDictionary("GamesTable");
                TextView headerText = (TextView) header.findViewById(R.id.rowText);
                headerText.setText(title);
                headerText.setTextSize(20);
                headerText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                ImageView imageView = (ImageView) header.findViewById(R.id.rowImage);
                imageView.setVisibility(View.GONE);
                header.setBackgroundColor(getResources().getColor(R.color.tableHeaderColor));
                page.addView(header);

                //show all games
                for (int index = 0; index < data.length(); index ++) {
                    final JSONObject jsonGame = data.getJSONObject(index);
                    gameNumber =  getGameNumber(jsonGame.getString("game_name"));
                    gameDate = jsonGame.getString("game_date");
                    gameTime = jsonGame.getString("game_time");
                    gamePitch = jsonGame.getString("pitch_name");
                    gameTeam1 = jsonGame.getString("team1_name");
                    gameTeam2 = jsonGame.getString("team2_name");
                    gameTeam1Score = jsonGame.getString("game_team1_score");
                    gameTeam2Score = jsonGame.getString("game_team2_score");
                    // Set when either final score is unusable, which switches the score text to
                    // the live-score check.
                    boolean noScoreFound = false;
                    //Check if score is shown, if null show -
                    if ((gameTeam1Score == null) || (gameTeam1Score.length() == 0) || (gameTeam1Score.equalsIgnoreCase("null"))) {
                        gameTeam1Score = "";
                        noScoreFound = true;
                    }
                    if ((gameTeam2Score == null) || (gameTeam2Score.length() == 0) || (gameTeam2Score.equalsIgnoreCase("null"))) {
                        gameTeam2Score = "";
                        noScoreFound = true;
                    }
                    // Final scores 2 and 1 give "2 - 1". If either final score is missing and both
                    // live scores are present, e.g. 1 and 0, the text is "(1 - 0)"; otherwise it
                    // stays "-".
                    gameScoreText = "-";    //text default to -, replaced by score
                    if (noScoreFound) {
                        //if no saved score found check for livescore
                        String teamlivescore1 = jsonGame.getString("game_team1_livescore");
                        String teamlivescore2 = jsonGame.getString("game_team2_livescore");
                        // Both live scores must be usable; one alone leaves "-".
                        if ((teamlivescore1 != null) && (teamlivescore1.length() > 0) && !(teamlivescore1.equalsIgnoreCase("null"))) {
                            if ((teamlivescore2 != null) && (teamlivescore2.length() > 0) && !(teamlivescore2.equalsIgnoreCase("null"))) {
                                gameScoreText = "(" + teamlivescore1 + " - " + teamlivescore2 + ")";  //show livescore
                            }
                        }
                    } else {
                        gameScoreText = gameTeam1Score + " - " + gameTeam2Score;
                    }
                    //Check if game contains notes
                    if (!(jsonGame.getString("game_note").length()  > 0) || jsonGame.isNull("game_note")) {
                        gameScoreText = gameScoreText + ""; //no notes, no changes
                    } else {
                        gameScoreText = gameScoreText + "*";    //note found, add asterisk at the end
                    }

                    tableRow = (LinearLayout) inflater.inflate(R.layout.linearrowmatch, null);
                    //Create entry according to table data
                    ((TextView)tableRow.findViewById(R.id.GameNumber)).setText(gameNumber);
                    ((TextView)tableRow.findViewById(R.id.GameDate)).setText(gameDate);
                    ((TextView)tableRow.findViewById(R.id.GameTime)).setText(gameTime);
                    ((TextView)tableRow.findViewById(R.id.GamePitch)).setText(gamePitch);
                    ((TextView)tableRow.findViewById(R.id.GameTeam1)).setText(gameTeam1);
                    ((TextView)tableRow.findViewById(R.id.GameScore)).setText(gameScoreText);
                    ((TextView)tableRow.findViewById(R.id.GameTeam2)).setText(gameTeam2);
                    // The position in the games array is kept as the tag for the listener below.
                    tableRow.setTag(index); //set index for the row
                    //Set listener on row
                    tableRow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                //Store game data and open new view
                                GlobalAppData myApp = (GlobalAppData) getApplication();
                                // The listener rebuilds the score text instead of reading it from
                                // the row and does not add the note asterisk, so gameScore holds
                                // only the score.
                                int index = (int) view.getTag();   //read index and find data belonging to that specific game
                                String gameNumber = getGameNumber(dataObject.getJSONArray("games").getJSONObject(index).getString("game_name"));
                                myApp.gameHeader = gameNumber;
                                myApp.gameLink = dataObject.getJSONArray("games").getJSONObject(index).getString("link");
                                // gameClass is set to an empty string so no earlier value is left
                                // for the popup.
                                myApp.gameClass = "";
                                myApp.gamePitch = dataObject.getJSONArray("games").getJSONObject(index).getString("pitch_name");
                                myApp.gameTime = dataObject.getJSONArray("games").getJSONObject(index).getString("game_time");
                                myApp.gameDate = dataObject.getJSONArray("games").getJSONObject(index).getString("game_date");
                                myApp.gameTeam1 = dataObject.getJSONArray("games").getJSONObject(index).getString("team1_name");
                                myApp.gameTeam2 = dataObject.getJSONArray("games").getJSONObject(index).getString("team2_name");
                                boolean noScoreFound = false;
                                String gameTeam1Score = dataObject.getJSONArray("games").getJSONObject(index).getString("game_team1_score");
                                String gameTeam2Score = dataObject.getJSONArray("games").getJSONObject(index).getString("game_team2_score");
                                //Check if score is shown, if null show -
                                if ((gameTeam1Score == null) || (gameTeam1Score.length() == 0) || (gameTeam1Score.equalsIgnoreCase("null"))) {
                                    gameTeam1Score = "";
                                    noScoreFound = true;
                                }
                                if ((gameTeam2Score == null) || (gameTeam2Score.length() == 0) || (gameTeam2Score.equalsIgnoreCase("null"))) {
                                    gameTeam2Score = "";
                                    noScoreFound = true;
                                }
                                String gameScoreText = "-";
                                if (noScoreFound) {
                                    //no score found check for livescore on games
                                    String teamlivescore1 = jsonGame.getString("game_team1_livescore");
                                    String teamlivescore2 = jsonGame.getString("game_team2_livescore");
                                    if ((teamlivescore1 != null) && (teamlivescore1.length() > 0) && !(teamlivescore1.equalsIgnoreCase("null"))) {
                                        if ((teamlivescore2 != null) && (teamlivescore2.length() > 0) && !(teamlivescore2.equalsIgnoreCase("null"))) {
                                            //write live score
                                            gameScoreText = "(" + teamlivescore1 + " - " + teamlivescore2 + ")";
                                        }
                                    }
                                } else {
                                    //write real score
                                    gameScoreText = gameTeam1Score + " - " + gameTeam2Score;
                                }
                                myApp.gameScore = gameScoreText;
                                Intent intent = new Intent(ScheduleShowGroup.this, ScheduleShowGamePopup.class);
                                startActivity(intent);
                            } catch (Exception e) {
                                Log.d("ERROR", "Exception in opening game:" + e.getMessage());
                            }
                        }
                    });
                    // Same even/odd alternation as the standings rows, counted within the games
                    // array.
                    if (index % 2 == 0) {
                        tableRow.setBackground(getResources().getDrawable(R.drawable.tablerowevendrawable));
                    } else {
                        tableRow.setBackground(getResources().getDrawable(R.drawable.tablerowodddrawable));
                    }
                    page.addView(tableRow);
                }
            }
        } catch (Exception e) {
            Log.d("ERROR", "Error in showing games in ScheduleShowGroup:" + e.getMessage());
        }
    }
    /**
     * Prefixes the game name with the dictionary word for "Game no" and a space; e.g. a word W and
     * name 12 give "W 12". The row and its listener both call it, so the popup header matches the
     * row.
     */
    private String getGameNumber(String gameName) {
        GlobalAppData myApp = (GlobalAppData) this.getApplication();
        String gameNumber = myApp.getWordFromDictionary("Game no");
         return gameNumber + " " + gameName;
    }

}
