/*
 * Lists the groups of one class fetched from the data API, marks a highlighted group, and opens a
 * group or playoff screen when a row is tapped. startDataDownload builds its query from
 * GlobalAppData.groupsLink, and processDownloadedData stores the returned array and rebuilds the
 * rows from it. A tap writes the chosen entry's link and name into GlobalAppData and then starts
 * the next activity. The Intent carries no extras, so choices move between screens only through
 * those shared application fields.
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

public class ScheduleGroups extends baseViewActivity {

    /**
     * Replaced whole by each download. Row tags are positions in this array, so the rows are
     * rebuilt right after each replacement to keep them matching.
     */
    private JSONArray dataArray = new JSONArray();

    @Override
    protected String navBarTitle() {
        // ScheduleSeries sets groupsHeader to the tapped class name, so the title follows that
        // choice.
        return ((GlobalAppData)getApplication()).groupsHeader;
    }

    @Override
    protected void onCreateExtra() {
        SwipeRefreshLayout swiper = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        swiper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Code for refreshing the list items
                startDataDownload();
                // The spinner is cleared as soon as the download is started, not when its data
                // arrives.
                SwipeRefreshLayout sw = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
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
        // groupsLink is used as the raw query string. With groupsLink "a=1" and language "en" the
        // query becomes "?a=1&lang=en".
        startJSONDataDownloadFromLink(gApp.customerSettings.dataAPIURL + "?" + gApp.groupsLink + "&lang=" + gApp.getLanguagePick(),"",true);
        return false;
    }

    @Override
    protected void processDownloadedData() {
        dataArray = jParser.getArray();
        layoutThisView();
    }

    @Override
    protected void layoutThisView () {
        GlobalAppData gApp = ((GlobalAppData)getApplication());
        LinearLayout table = (LinearLayout) findViewById(R.id.thisTable);
        LayoutInflater mInflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        String name;
        LinearLayout row;
        // Clearing first stops a refresh from adding a second copy of every row.
        table.removeAllViews();
        for (int i = 0; i < dataArray.length(); i++) {
            row = (LinearLayout) mInflater.inflate(R.layout.linearonelabelonerow, null);
            // A missing group_name still yields a row, shown as "???", so row positions stay in
            // step with dataArray.
            try {
                name = dataArray.getJSONObject(i).getString("group_name");
            } catch (Exception e) {
                Log.d("ERROR", "Issue with class_name in ScheduleSeries");
                name = "???";
            }
            TextView rowTextLabel = (TextView) row.findViewById(R.id.rowText);
            rowTextLabel.setText(name);
            try {
                // The match ignores case. When this screen is opened from ScheduleSeries both
                // highlight fields are empty, so only a row with an empty group_id would match. A
                // missing group_id throws and the row stays plain.
                if (dataArray.getJSONObject(i).getString("group_id").equalsIgnoreCase(gApp.groupsHighlightId)) {
                    rowTextLabel.setText(rowTextLabel.getText().toString() + " (" + gApp.groupsHighlightName + ")");
                    rowTextLabel.setTypeface(rowTextLabel.getTypeface(), Typeface.BOLD);
                }
            } catch (Exception e) {

            }
            ImageView arrowImage = (ImageView) row.findViewById(R.id.rowImage);
            arrowImage.setImageDrawable(getDrawable(R.drawable.white_navigation_arrow));
            // Row 0 gets the even drawable, row 1 the odd one, and so on.
            if (i % 2 == 0) {
                row.setBackground(getResources().getDrawable(R.drawable.tablerowevendrawable));
            } else {
                row.setBackground(getResources().getDrawable(R.drawable.tablerowodddrawable));
            }
            // The tag stores the position, so the listener can look up its entry when clicked.
            row.setTag(Integer.valueOf(i));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int no = (int) v.getTag();
                    try {
                        GlobalAppData gApp = ((GlobalAppData)getApplication());
                        // A value of "0" opens ScheduleShowGroup, and any other value such as "1"
                        // opens ScheduleShowPlayoff. A missing field throws, is logged, and
                        // nothing opens.
                        if (dataArray.getJSONObject(no).getString("group_isPlayoff").equalsIgnoreCase("0")) {
                            Intent intent = new Intent( ScheduleGroups.this, ScheduleShowGroup.class );
                            // Both fields are written before startActivity, since the Intent
                            // passes nothing itself.
                            gApp.groupLink = dataArray.getJSONObject(no).getString("link");
                            gApp.groupHeader = dataArray.getJSONObject(no).getString("group_name");
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(ScheduleGroups.this, ScheduleShowPlayoff.class);
                            gApp.groupLink = dataArray.getJSONObject(no).getString("link");
                            gApp.groupHeader = dataArray.getJSONObject(no).getString("group_name");
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        Log.d("ERROR", "Error in opening Group or playoff");
                    }
                }
            });
            table.addView(row);
        }
    }
}
