/*
 * Popup list where the user picks favorite teams grouped by club. The club list is downloaded from
 * dataAPIURL with cmd=getClubs and sorted by name into dataArray. It is then filtered by the
 * search box into filteredDataArray, which layoutThisView turns into rows. A club row expands or
 * collapses by flipping a "visible" flag stored in its own JSON object and rebuilding the table,
 * and a team row toggles that team's ID in GlobalAppData's favorites. Both lists share the same
 * JSONObject instances, so a club's expanded state survives new searches.
 */
package commercial.vildbjergcup;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONObject;

public class FavoritesSelectTeamsViewController extends baseViewActivity {

    /**
     * Every club element from the last download, sorted by name; refilled only in
     * processDownloadedData.
     */
    ArrayList<Object> dataArray;
    /**
     * Rows are tagged with indexes into this list, so each change to it is followed by
     * layoutThisView.
     */
    ArrayList<Object> filteredDataArray;

    @Override
    protected void onCreateExtra() {
        dataArray = new ArrayList();
        filteredDataArray = new ArrayList();

        // Closing just finishes the activity; favorites were already stored on each team tap.
        Button closeButton = (Button) findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        searchField = (EditText) findViewById(R.id.searchField);
        // Every edit reruns the filter and rebuilds the whole table.
        searchField.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // filter your list from your input
                Log.d("DEBUG","Search string:"+searchField.getText().toString());
                searchString();
            }
        });

    }

    EditText searchField;

    /**
     * Rebuilds filteredDataArray from dataArray. Empty text keeps every element; otherwise it
     * keeps those whose name contains the text, ignoring case, e.g. "bk" matches "Club BK".
     */
    private void searchString() {
        String searchString = searchField.getText().toString();

        filteredDataArray.clear();
        if(searchString.length() == 0) {
            // A new list holding the same element references, so "visible" flags set on clubs stay
            // shared with dataArray.
            filteredDataArray = new ArrayList<>(dataArray);
        }
        else { // only select where there is a match

            for(int i = 0;i < dataArray.size();i++) {
                // Elements whose name lookup throws, such as ones without a "name" key, are kept
                // rather than filtered out.
                try {
                    if(((JSONObject) dataArray.get(i)).getString("name").toLowerCase().contains(searchString.toLowerCase())) {
                        filteredDataArray.add(dataArray.get(i));
                    }
                }
                catch(Exception E) {
                    filteredDataArray.add(dataArray.get(i)); // its a club which should be included
                }

            }
        }

        layoutThisView();

    }

    @Override
    protected int getThisContentView() {
        return R.layout.selectfavoriteteamslayout;
    }

    @Override
    protected boolean startDataDownload() {
        GlobalAppData globalAppData = (GlobalAppData) getApplication();
        // Requests the club list with lang set to the numeric language pick, e.g. lang=1.
        startJSONDataDownloadFromLink(globalAppData.customerSettings.dataAPIURL+"?cmd=getClubs&lang="+globalAppData.getLanguagePick(), "", true);
        return false;
    }
    @Override
    protected void processDownloadedData() {
        // Clearing first keeps a repeated download from adding the clubs twice.
        dataArray.clear();
        try {
            JSONArray JSONResponse = getJSONResponseAsArray();
            for(int i = 0;i < JSONResponse.length();i++) {
                dataArray.add( JSONResponse.get(i));
            }
            // sort the clubs
            Collections.sort(dataArray,new ElementComparator());


            searchString(); // creates filteredDataArray and executes layoutThisView()

        }
        catch(Exception E) {
            // If reading the response fails, searchString is skipped and the table is not rebuilt.
            Log.d("ERROR","Exception in processDownloadedData:"+E.getMessage());
        }
    }


    @Override
    protected void layoutThisView() {
        GlobalAppData globalAppData = (GlobalAppData) getApplication();
        LinearLayout thisTable = findViewById(R.id.thisTable);

        Context context = getBaseContext();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        // The table is rebuilt from scratch on every call, so the old rows and their listeners are
        // dropped first.
        thisTable.removeAllViews();
        try  {
            for(int club_Idx= 0;club_Idx < filteredDataArray.size(); club_Idx++) {
                LinearLayout thisRow = (LinearLayout) inflater.inflate(R.layout.linearonelabelonerow, null);
                TextView rowText = (TextView) thisRow.findViewById(R.id.rowText);
                // getString throws on a missing key; the outer catch then ends the loop, so rows
                // after that club are not built.
                rowText.setText(((JSONObject) filteredDataArray.get(club_Idx)).getString("name"));

                rowText.setTypeface(rowText.getTypeface(), Typeface.BOLD);

                ImageView rowImage = (ImageView) thisRow.findViewById(R.id.rowImage);
                rowImage.setImageDrawable(getDrawable(R.drawable.white_navigation_arrow));



                // The tag holds the club's index in filteredDataArray, which toggleSection uses.
                thisRow.setTag(club_Idx);
                thisRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleSection((int) v.getTag());
                    }
                });

                  // Club rows alternate even/odd backgrounds by index; the team rows below use the
                  // opposite pairing.
                  if( club_Idx % 2 == 0) {
                      thisRow.setBackground(getResources().getDrawable(R.drawable.tablerowevendrawable));
                  }
                  else {
                      thisRow.setBackground(getResources().getDrawable(R.drawable.tablerowodddrawable));
                  }
                    thisTable.addView(thisRow);

                // is it visible?
                    if(((JSONObject) filteredDataArray.get(club_Idx)).getString("visible").equalsIgnoreCase("YES")) {
                        // if yes, display the club's teams
                        rowImage.setRotation(90);
                        // Only an expanded club reaches here: its arrow is turned 90 degrees and
                        // its teams are listed beneath, while a collapsed club's arrow is set to
                        // -90.
                        JSONArray teams=(JSONArray) ((JSONObject) filteredDataArray.get(club_Idx)).get("teams");
                        Log.d("Debug","Teams cnt:"+teams.length());
                        for(int team_Idx = 0;team_Idx < teams.length(); team_Idx++) {
                            Log.d("Debug","Teams itr:"+team_Idx);
                            LinearLayout thisRow2 = (LinearLayout) inflater.inflate(R.layout.linearonelabelonerow, null);
                            TextView rowText2 = (TextView) thisRow2.findViewById(R.id.rowText);
                            rowText2.setText( ((JSONObject) teams.get(team_Idx)).getString("team_name")
                                    +" ("+ ((JSONObject) teams.get(team_Idx)).getString("class_name")+")");

                            ImageView rowImage2 = (ImageView) thisRow2.findViewById(R.id.rowImage);
                            rowImage2.setImageDrawable(getDrawable(R.drawable.favoritter_full));
                            JSONObject thisTeam = (JSONObject) teams.get(team_Idx);
                            // The row image is visible only when the team's team_id is in
                            // chosenFavoriteIDs, and the team's "visible" key is written to match.
                            if(globalAppData.chosenFavoriteIDs.contains(thisTeam.getString("team_id"))) {
                                rowImage2.setVisibility(View.VISIBLE);
                                ((JSONObject) teams.get(team_Idx)).put("visible","YES");
                            }
                            else {
                                rowImage2.setVisibility(View.INVISIBLE);
                                ((JSONObject) teams.get(team_Idx)).put("visible","NO");

                            }

                              if( team_Idx % 2 == 0) {
                                  thisRow2.setBackground(getResources().getDrawable(R.drawable.tablerowodddrawable));
                              }
                              else {
                                  thisRow2.setBackground(getResources().getDrawable(R.drawable.tablerowevendrawable));
                              }

                             // Both indexes are encoded in one tag as club*1000+team, e.g. club 3
                             // and team 7 give 3007; the listener recovers 3 by integer division
                             // and 7 as 3007-3000. This holds only while a club has fewer than
                             // 1000 teams.
                             thisRow2.setTag(club_Idx*1000+team_Idx);
                              thisRow2.setOnClickListener(new View.OnClickListener() {
                                  @Override
                                  public void onClick(View v) {
                                      GlobalAppData globalAppData = (GlobalAppData) getApplication();
                                      try {
                                          int TagAsInt = (int) v.getTag();
                                          int clubIndex = TagAsInt/1000;
                                          JSONArray teamsArray = (JSONArray) ((JSONObject) filteredDataArray.get(clubIndex)).get("teams");
                                          int teamIndex = TagAsInt - clubIndex*1000;
                                          // Toggles this team's ID in GlobalAppData's stored
                                          // favorites.
                                          globalAppData.toggleFavoriteSelection(((JSONObject) teamsArray.get(teamIndex)).getString("team_id"));
                                          Log.d("Debug","Chosen team id - "+globalAppData.getFavoriteIdsString());
                                          // only update checkbox...


                                          ImageView rowImage = (ImageView) v.findViewById(R.id.rowImage);

                                          // Only this row's image is flipped instead of calling
                                          // layoutThisView. The team's "visible" key is not
                                          // changed here; the next layout recomputes it from
                                          // chosenFavoriteIDs.
                                          if(rowImage.getVisibility() == View.VISIBLE) {
                                              rowImage.setVisibility(View.INVISIBLE);
                                          }
                                          else {
                                              rowImage.setVisibility(View.VISIBLE);
                                          }
                                      }
                                      catch(Exception E) {
                                          Log.d("ERROR","Error in onclicklistener:"+E.getMessage());
                                      }
                                  }
                              });

                            thisTable.addView(thisRow2);

                        }

                    }
                    else {
                        rowImage.setRotation(-90);
                    }
                    // if no, don't show.

            }
        }
        catch(Exception E) {
            Log.d("ERROR","Error in layout view:"+E.getMessage());
        }

    }

    /**
     * Flips the tapped club's "visible" flag between YES and NO and rebuilds the table. Because
     * the object is shared with dataArray, the choice persists when the search text changes. A
     * club without the flag, or an index outside the list, only logs the index.
     */
    private void toggleSection(int id) {
            try {
                JSONObject club = (JSONObject) filteredDataArray.get(id);
                if (club.getString("visible").equalsIgnoreCase("YES")) {
                    club.put("visible", "NO");
                } else {
                    club.put("visible", "YES");
                }
                filteredDataArray.set(id, club);
                layoutThisView();
            } catch (Exception E) {
                Log.d("ERROR", "Error in toggleSection:" + id);
            }
    }

    @Override
    protected boolean isViewPopup() {
        return true;
    }


    /**
     * Orders clubs by name, ignoring case; a pair where either name cannot be read compares as
     * equal.
     */
    private class ElementComparator implements Comparator<Object> {


        @Override
        public int compare(Object o, Object t1) {
            try {
                return ((JSONObject) o).getString("name").compareToIgnoreCase(((JSONObject) t1).getString("name"));
            } catch(Exception E) {
                return 0;
            }

        }
    }
}
