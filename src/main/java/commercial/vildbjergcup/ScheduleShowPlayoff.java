/*
 * Shows the playoff schedule as one titled block per phase, built from a downloaded JSON array
 * whose entries each hold a phase "name" and a "games" array. startDataDownload fetches from the
 * group link on every call. processDownloadedData keeps the parser's array in dataArray and calls
 * layoutThisView, which clears the page and adds a header and one row per game for each phase.
 * Each row's tag packs the phase and game positions into one int. The click listener unpacks that
 * int to copy the game into GlobalAppData fields before opening ScheduleShowGamePopup.
 */
package commercial.vildbjergcup;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScheduleShowPlayoff extends baseViewActivity {

    /**
     * Parsed phase array read by layoutThisView and by every row listener at click time.
     */
    JSONArray dataArray = new JSONArray();
    @Override
    protected void onCreateExtra() {
        // SwipeRefreshLayout
        SwipeRefreshLayout mSwipeRefreshLayout = findViewById(R.id.swiperefresh);
        // Pull-to-refresh starts a download and hides the spinner straight away, without waiting
        // for the data.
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
        return myApp.groupHeader;
    }

    @Override
    protected boolean startDataDownload() {
        GlobalAppData myApp = (GlobalAppData) this.getApplication();
        // The URL is built the same way as for a group: dataAPIURL, "?", the group link, then
        // "&lang=" and the language pick.
        startJSONDataDownloadFromLink(myApp.customerSettings.dataAPIURL + "?"+myApp.groupLink + "&lang="+String.valueOf(myApp.getLanguagePick()),"", true) ;
        return false;
    }

    @Override
    protected void processDownloadedData() {
        // Nothing is cached in GlobalAppData here, so each screen load and each refresh uses a
        // fresh download.
        dataArray = jParser.getArray();
        layoutThisView();
    }


    @Override
    protected void layoutThisView() {
        GlobalAppData myApp = (GlobalAppData) this.getApplication();
        JSONArray data ;
        LinearLayout page = (LinearLayout) findViewById(R.id.thisTable);
        // The container is emptied first, so a refresh replaces every phase block rather than
        // adding to it.
        page.removeAllViews();
        LinearLayout tableRow;

        LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        //Show the games of each playoff phase
        String gameTeam1;
        String gameTeam2;
        String gameTeam1Score;
        String gameTeam2Score;
        String gameScoreText;
        String gameNumber;
        String gameDate;
        String gameTime;
        String gamePitch;

        // One try covers all phases, so an exception in any phase stops the rest of the page,
        // while rows already added stay.
        try {

            // A header is added for every phase, even one whose games array is empty.
            for (int phaseIndex = 0; phaseIndex < dataArray.length(); phaseIndex ++) {

                //Show table header
                LinearLayout header = (LinearLayout) inflater.inflate(R.layout.linearonelabelonerow, null);
                String title = dataArray.getJSONObject(phaseIndex).getString("name");
                TextView headerText = (TextView) header.findViewById(R.id.rowText);
                headerText.setText(title);
                headerText.setTextSize(20);
                // Phase titles are bold, keeping the current typeface, and come from the data
                // rather than the dictionary.
                headerText.setTypeface(headerText.getTypeface(), Typeface.BOLD);
                headerText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                ImageView imageView = (ImageView) header.findViewById(R.id.rowImage);
                imageView.setVisibility(View.GONE);
                header.setBackgroundColor(getResources().getColor(R.color.tableHeaderColor));
                page.addView(header);



                data = dataArray.getJSONObject(phaseIndex).getJSONArray("games");


                //show all games
                for (int index = 0; index < data.length(); index ++) {
                    // This object is captured by the row's listener, which reads the live scores
                    // from it.
                    final JSONObject jsonGame = dataArray.getJSONObject(phaseIndex).getJSONArray("games").getJSONObject(index);
                    gameNumber =  getGameNumber(dataArray.getJSONObject(phaseIndex).getJSONArray("games").getJSONObject(index).getString("game_name"));
                    gameDate = dataArray.getJSONObject(phaseIndex).getJSONArray("games").getJSONObject(index).getString("game_date");
                    gameTime = dataArray.getJSONObject(phaseIndex).getJSONArray("games").getJSONObject(index).getString("game_time");
                    gamePitch = dataArray.getJSONObject(phaseIndex).getJSONArray("games").getJSONObject(index).getString("pitch_name");
                    gameTeam1 = dataArray.getJSONObject(phaseIndex).getJSONArray("games").getJSONObject(index).getString("team1_name");
                    gameTeam2 = dataArray.getJSONObject(phaseIndex).getJSONArray("games").getJSONObject(index).getString("team2_name");
                    gameTeam1Score = dataArray.getJSONObject(phaseIndex).getJSONArray("games").getJSONObject(index).getString("game_team1_score");
                    gameTeam2Score = dataArray.getJSONObject(phaseIndex).getJSONArray("games").getJSONObject(index).getString("game_team2_score");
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
                    // Final scores 3 and 2 give "3 - 2". If either is missing and both live scores
                    // are present, e.g. 1 and 1, the text is "(1 - 1)"; otherwise it stays "-".
                    gameScoreText = "-";    //text default to -, replaced by score
                    if (noScoreFound) {
                        //if no saved score found check for livescore
                        String teamlivescore1 = dataArray.getJSONObject(phaseIndex).getJSONArray("games").getJSONObject(index).getString("game_team1_livescore");
                        String teamlivescore2 = dataArray.getJSONObject(phaseIndex).getJSONArray("games").getJSONObject(index).getString("game_team2_livescore");
                        if ((teamlivescore1 != null) && (teamlivescore1.length() > 0) && !(teamlivescore1.equalsIgnoreCase("null"))) {
                            if ((teamlivescore2 != null) && (teamlivescore2.length() > 0) && !(teamlivescore2.equalsIgnoreCase("null"))) {
                                gameScoreText = "(" + teamlivescore1 + " - " + teamlivescore2 + ")";  //show livescore
                            }
                        }
                    } else {
                        gameScoreText = gameTeam1Score + " - " + gameTeam2Score;
                    }
                    //Check if game contains notes
                    if ((dataArray.getJSONObject(phaseIndex).getJSONArray("games").getJSONObject(index).getString("game_note") == null) || !(dataArray.getJSONObject(phaseIndex).getJSONArray("games").getJSONObject(index).getString("game_note").length()  > 0) || dataArray.getJSONObject(phaseIndex).getJSONArray("games").getJSONObject(index).isNull("game_note")) {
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
                    // The tag packs both positions: phase 2, game 7 gives 2007. Decoding it back
                    // needs each phase to have fewer than 1000 games.
                    tableRow.setTag(phaseIndex * 1000 + index); //set index for the row
                    //Set listener on row
                    tableRow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                //Store game data and open new view
                                GlobalAppData myApp = (GlobalAppData) getApplication();
                                int index = (int) view.getTag();   //read index and find data belonging to that specific game
                                // Integer division recovers the phase and the remainder the game,
                                // e.g. 2007 gives phase 2 and game 7.
                                int phaseindex = index / 1000;
                                index = index - phaseindex*1000;
                                String gameNumber = getGameNumber(dataArray.getJSONObject(phaseindex).getJSONArray("games").getJSONObject(index).getString("game_name"));
                                myApp.gameHeader = gameNumber;
                                myApp.gameLink = dataArray.getJSONObject(phaseindex).getJSONArray("games").getJSONObject(index).getString("link");
                                // gameClass is set to an empty string so no earlier value is left
                                // for the popup.
                                myApp.gameClass = "";
                                myApp.gamePitch = dataArray.getJSONObject(phaseindex).getJSONArray("games").getJSONObject(index).getString("pitch_name");
                                myApp.gameTime = dataArray.getJSONObject(phaseindex).getJSONArray("games").getJSONObject(index).getString("game_time");
                                myApp.gameDate = dataArray.getJSONObject(phaseindex).getJSONArray("games").getJSONObject(index).getString("game_date");
                                myApp.gameTeam1 = dataArray.getJSONObject(phaseindex).getJSONArray("games").getJSONObject(index).getString("team1_name");
                                myApp.gameTeam2 = dataArray.getJSONObject(phaseindex).getJSONArray("games").getJSONObject(index).getString("team2_name");
                                boolean noScoreFound = false;
                                String gameTeam1Score = dataArray.getJSONObject(phaseindex).getJSONArray("games").getJSONObject(index).getString("game_team1_score");
                                String gameTeam2Score = dataArray.getJSONObject(phaseindex).getJSONArray("games").getJSONObject(index).getString("game_team2_score");
                                //Check if score is shown, if null show -
                                if ((gameTeam1Score == null) || (gameTeam1Score.length() == 0) || (gameTeam1Score.equalsIgnoreCase("null"))) {
                                    gameTeam1Score = "";
                                    noScoreFound = true;
                                }
                                if ((gameTeam2Score == null) || (gameTeam2Score.length() == 0) || (gameTeam2Score.equalsIgnoreCase("null"))) {
                                    gameTeam2Score = "";
                                    noScoreFound = true;
                                }
                                // The rebuilt score text leaves out the note asterisk, so
                                // gameScore holds only the score.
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
                                Intent intent = new Intent(ScheduleShowPlayoff.this, ScheduleShowGamePopup.class);
                                startActivity(intent);
                            } catch (Exception e) {
                                Log.d("ERROR", "Exception in opening game:" + e.getMessage());
                            }
                        }
                    });
                    // Parity uses the game index within its phase, so the first row of every phase
                    // uses the even drawable.
                    if (index % 2 == 0) {
                        tableRow.setBackground(getResources().getDrawable(R.drawable.tablerowevendrawable));
                    } else {
                        tableRow.setBackground(getResources().getDrawable(R.drawable.tablerowodddrawable));
                    }
                    page.addView(tableRow);
                }  //For index
            }  //For phaseindex
        } catch (Exception e) {
            Log.d("ERROR", "Error in showing games in ScheduleShowGroup:" + e.getMessage());
        }
    }
    /**
     * Prefixes the game name with the dictionary word for "Game no" and a space; e.g. word W and
     * name 5 give "W 5". The row and its listener both call it, so the popup header matches the
     * row.
     */
    private String getGameNumber(String gameName) {
        GlobalAppData myApp = (GlobalAppData) this.getApplication();
        String gameNumber = myApp.getWordFromDictionary("Game no");
        return gameNumber + " " + gameName;
    }

}
