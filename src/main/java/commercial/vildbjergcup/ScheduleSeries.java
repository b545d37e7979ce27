/*
 * Shows the top-level list of classes from the API's getClasses command, or a localized fallback
 * message when the list comes back empty. onCreateExtra caches the table and fallback views and
 * sets the refresh handler. processDownloadedData stores the array, sets showFallback from its
 * length, and calls layoutThisView. A tap stores the class's link and name in GlobalAppData,
 * clears the highlight fields and opens ScheduleGroups, which reads groupsLink to build its own
 * query.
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

public class ScheduleSeries extends baseViewActivity {

    /**
     * Set in onCreateExtra. layoutThisView uses these views directly, so it must not run before
     * they are assigned.
     */
    LinearLayout table;
    LinearLayout fallbackLayout;
    TextView fallbackText;
    /**
     * True only after a download returns an empty array.
     */
    boolean showFallback = false;
    JSONArray dataArray = new JSONArray();

    @Override
    protected void onCreateExtra() {
        fallbackLayout = (LinearLayout) findViewById(R.id.fallbackLayout);
        fallbackText = (TextView) findViewById(R.id.fallbackText);
        GlobalAppData gApp = ((GlobalAppData) getApplication());
        fallbackText.setText(gApp.getWordFromDictionary("SeriesFallback"));
        table = (LinearLayout) findViewById(R.id.thisTable);
        SwipeRefreshLayout swiper = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        swiper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Code for refreshing the list items
                startDataDownload();
                SwipeRefreshLayout sw = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
                // The spinner is cleared right after the download is started, not when the data
                // arrives.
                sw.setRefreshing(false);
            }
        });

    }

    @Override
    protected int getThisContentView() {
        return R.layout.scheduleserieslayout;
    }

    @Override
    protected boolean startDataDownload() {
        GlobalAppData gApp = ((GlobalAppData)getApplication());
        // The command is fixed and only the language varies. Language "da" gives
        // "?cmd=getClasses&lang=da".
        startJSONDataDownloadFromLink(gApp.customerSettings.dataAPIURL + "?cmd=getClasses&lang=" + gApp.getLanguagePick(),"",true);
        return false;
    }

    @Override
    protected void processDownloadedData() {
            if(dataArray==null) {
                dataArray = new JSONArray();
            }
            dataArray = jParser.getArray();
            // Any non-empty result resets the flag, so a later refresh that returns data shows the
            // list again.
            if(dataArray.length() == 0) {
                showFallback = true;
            } else {
                showFallback = false;
            }
            layoutThisView();
    }

    @Override
    protected boolean hideBackArrow() {
        return true;
    }

    @Override
    protected void layoutThisView () {
        // The fallback needs both the flag and a finished parser. With the flag set and jParser
        // still running, the else branch runs on the empty array and shows a visible table with
        // zero rows.
        if(showFallback && !jParser.getRunning()) {
            table.setVisibility(View.GONE);
            fallbackLayout.setVisibility(View.VISIBLE);
        }
        else {
            LayoutInflater mInflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            String name;
            LinearLayout row;
            table.setVisibility(View.VISIBLE);
            fallbackLayout.setVisibility(View.GONE);
            // Removes old rows so a refresh does not add copies.
            table.removeAllViews();
            for( int i = 0; i< dataArray.length(); i++) {
                row = (LinearLayout) mInflater.inflate(R.layout.linearonelabelonerow, null);

                try {
                    // A missing class_name is shown as "???" so row positions stay aligned with
                    // dataArray.
                    name = dataArray.getJSONObject(i).getString("class_name");
                } catch (Exception e) {
                    Log.d("ERROR", "Issue with class_name in ScheduleSeries");
                    name = "???";
                }
                TextView rowTextLabel = (TextView)row.findViewById(R.id.rowText);
                rowTextLabel.setText(name);
                ImageView arrowImage = (ImageView) row.findViewById(R.id.rowImage);
                arrowImage.setImageDrawable(getDrawable(R.drawable.white_navigation_arrow));
                if(i%2==0) {
                    row.setBackground(getResources().getDrawable(R.drawable.tablerowevendrawable));
                } else {
                    row.setBackground(getResources().getDrawable(R.drawable.tablerowodddrawable));
                }
                // The position is kept in the tag so onClick can find this row's entry.
                row.setTag(Integer.valueOf(i));
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            GlobalAppData gApp = ((GlobalAppData)getApplication());
                            Intent intent = new Intent( ScheduleSeries.this, ScheduleGroups.class );
                            int no = (int) v.getTag();
                            // ScheduleGroups uses this link as its raw query string and class_name
                            // as its title.
                            gApp.groupsLink = dataArray.getJSONObject(no).getString("link");
                            gApp.groupsHeader = dataArray.getJSONObject(no).getString("class_name");
                            // Clearing both fields means that, opened from here, ScheduleGroups
                            // highlights only a group whose group_id is empty.
                            gApp.groupsHighlightId = "";
                            gApp.groupsHighlightName = "";
                            startActivity(intent);
                        }
                        catch (Exception e) {
                            // If reading the entry fails, the error is logged and ScheduleGroups
                            // is not opened.
                            Log.d("ERROR", "Error in opening ScheduleGroups");
                        }
                    }
                });
                table.addView(row);
            }
        }
    }
}
