package commercial.vildbjergcup;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.json.JSONArray;

public class NotificationsViewController extends baseViewActivity {

    LinearLayout table, fallbackLayout;
    TextView fallbackText;

    //Variables
    boolean showFallback = false;

    JSONArray dataArray = new JSONArray();

    @Override
    protected int getThisContentView() {
        return R.layout.notificationslayout;
    }
    @Override
    protected boolean hideBackArrow() {
        return true;
    }

    @Override
    protected void onCreateExtra() {
        //We try to get the views we know we have
        //These two items is used for the fallback screen
        fallbackLayout = (LinearLayout) findViewById(R.id.fallbackLayout);
        fallbackText = (TextView) findViewById(R.id.fallbackText);

        GlobalAppData globalData = (GlobalAppData) this.getApplication();
        //Here we set the fallback text
        fallbackText.setText(globalData.getWordFromDictionary("NotificationsFallback"));

        table = (LinearLayout) findViewById(R.id.thisTable);
        //Next we get the swipe to refresh view
        SwipeRefreshLayout mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);

        //Here we attach a listener - so when swipe is activated it can kick of refres
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // The spinner is hidden right away, not when the download finishes.
            @Override
            public void onRefresh() {
                startDataDownload();
                //The swipe makes the spinner show, so we take it away again
                SwipeRefreshLayout mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
                //This kills the spinner again
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    protected boolean startDataDownload() {
        GlobalAppData globalData = (GlobalAppData) this.getApplication();
        // The language pick is passed as a query parameter, so the list follows the current app
        // language.
        startJSONDataDownloadFromLink(globalData.customerSettings.dataAPIURL + "?cmd=getSentPush&lang=" + String.valueOf(globalData.getLanguagePick()), "", true);
        // The return value is always false here.
        return false;
    }

    @Override
    protected void processDownloadedData() {
        //Here we save the data
        dataArray = jParser.getArray();
        //If we don't have data we just jump to fallback
        if (dataArray.length() == 0) {
            showFallback = true;
        } else {
            showFallback = false;
        }
        //new we dont have to do the rest here, as the layoutThisView will do it instead
        layoutThisView();
    }

    @Override
    protected void layoutThisView() {

        //Get global data
        GlobalAppData globalData = (GlobalAppData) this.getApplication();

        //Now we know if we are using te fallback or not
        if (showFallback && !jParser.getRunning()) {
            //Show fallback screen and remove old table
            table.setVisibility(View.GONE);
            fallbackLayout.setVisibility(View.VISIBLE);
        } else {

            //Here we create new inflater based on the xml stored in accessible resource folder
            LayoutInflater inflaterHere = (LayoutInflater) this.getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            //here we un-hide the table & remove the fallback
            table.setVisibility(View.VISIBLE);
            fallbackLayout.setVisibility(View.GONE);

            // Rows are rebuilt from scratch, so repeated layout calls do not stack duplicates.
            table.removeAllViews();
            //Here we loop the amount of rows in datatype
            for (int i = 0; i < dataArray.length(); i++) {

                //First we inflate a row item
                LinearLayout inflatedView = (LinearLayout)inflaterHere.inflate(R.layout.linearrownotificationitem, null);

                String timestamp = "?";
                String header = "";
                String message = "";

                // A row missing any key keeps the default text for that field and every later one.
                // For example, a missing "header" leaves the header and message blank, while the
                // timestamp is already set.
                try {
                    timestamp = globalData.getWordFromDictionary("SentOn") + " " + dataArray.getJSONObject(i).getString("timestamp");
                    header =  dataArray.getJSONObject(i).getString("header");
                    message =  dataArray.getJSONObject(i).getString("message");
                } catch (Exception e) {
                    Log.d("ERROR", "Issue with class_name in ScheduleSeries");
                }

                //This is the timestamp
                TextView tTimestamp = (TextView) inflatedView.findViewById(R.id.timestamp);
                tTimestamp.setText(timestamp);

                TextView tHead = (TextView) inflatedView.findViewById(R.id.header);
                tHead.setText(header);


                TextView tBody = (TextView) inflatedView.findViewById(R.id.body);
                tBody.setText(message);

                // Alternating backgrounds start with the even style at row 0.
                if (i % 2 == 0) {
                    inflatedView.setBackground(getResources().getDrawable(R.drawable.tablerowevendrawable));
                } else {
                    inflatedView.setBackground(getResources().getDrawable(R.drawable.tablerowodddrawable));
                }

                table.addView(inflatedView);
            }
        }
    }
}
