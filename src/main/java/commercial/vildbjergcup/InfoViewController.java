/*
 * Lists the info elements from the data API as tappable rows in the chosen language.
 * processDownloadedData takes the parser's array, shows a fallback message when the array is
 * empty, and rebuilds the table. A tapped row opens its link in the in-app web view when it points
 * at the info host's /infos/ path; otherwise it opens in the phone's browser.
 */
package commercial.vildbjergcup;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.json.JSONArray;

public class InfoViewController extends baseViewActivity {

    LinearLayout table;

    LinearLayout fallbackLayout;
    TextView fallbackText;
    boolean showFallback = false;

    /**
     * Starts empty so that a layout pass before any download draws no rows.
     */
    JSONArray dataArray = new JSONArray();

    @Override
    protected void onCreateExtra() {
        fallbackLayout = (LinearLayout) findViewById(R.id.fallbackLayout);
        fallbackText = (TextView)findViewById(R.id.fallbackText);
        final GlobalAppData globalVariable = (GlobalAppData) getApplication();
        fallbackText.setText(globalVariable.getWordFromDictionary("InfoFallback"));
        table = (LinearLayout) findViewById(R.id.thisTable);

        // Setup refresh listener which triggers new data loading
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById (R.id.swiperefresh);
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        startDataDownload();

                        SwipeRefreshLayout swipeRefreshLayout2 = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
                        swipeRefreshLayout2.setRefreshing(false);
                    }
                }
        );
    }


    @Override
    protected int getThisContentView() {
        return R.layout.infolayout;
    }


    @Override
    protected boolean startDataDownload() {
        GlobalAppData globalVariable = (GlobalAppData) getApplication();
        startJSONDataDownloadFromLink(globalVariable.customerSettings.dataAPIURL + "?cmd=getInfoElements&lang=" + String.valueOf(globalVariable.getLanguagePick()),"",true);
        return false;
    }


    @Override
    protected void processDownloadedData() {

        // This check does not matter, since the value is replaced right after it.
        if (dataArray == null) {
            dataArray = new JSONArray();
        }

        // The parser's array replaces the old list completely; rows are rebuilt from it below.
        dataArray = jParser.getArray();

        if (dataArray.length() == 0) {
            showFallback = true;
        } else {
            showFallback = false;
        }

        layoutThisView();
    }


    @Override
    protected void layoutThisView() {


        // The fallback waits until the parser has stopped, so the table stays visible while a
        // download is running.
        if (showFallback && !jParser.getRunning()) {
            table.setVisibility(View.GONE);
            fallbackLayout.setVisibility(View.VISIBLE);
        } else {
            LayoutInflater inflater = (LayoutInflater)this.getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            table.setVisibility(View.VISIBLE);
            fallbackLayout.setVisibility(View.GONE);
            table.removeAllViews();


            for (int i = 0; i < dataArray.length(); i++) {

                LinearLayout newElement = (LinearLayout) inflater.inflate(R.layout.linearonelabelonerow, null);

                // The "???" placeholder stays when an element has no readable title, and the row
                // is still added.
                String title = "???";

                try {
                    title = dataArray.getJSONObject(i).getString("title");
                } catch (Exception z) {
                    Log.d("ERROR","Issue with title in InfoViewController");
                }

                TextView uiLabel = (TextView) newElement.findViewById(R.id.rowText);
                uiLabel.setText(title);
                ImageView arrowImage = (ImageView)newElement.findViewById(R.id.rowImage);
                arrowImage.setImageDrawable(getDrawable(R.drawable.white_navigation_arrow));

                if (i%2==0) {
                    newElement.setBackground(getResources().getDrawable(R.drawable.tablerowevendrawable));
                } else {
                    newElement.setBackground(getResources().getDrawable(R.drawable.tablerowodddrawable));
                }

                // The row index is stored so the click can find its element in dataArray.
                newElement.setTag(i);

                newElement.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            int tag = (Integer) v.getTag();

                            String infoLink = dataArray.getJSONObject(tag).getString("link");

                            // Both conditions must hold for the link to open in the in-app web
                            // view.
                            if (infoLink.contains("infohost.example") && infoLink.contains("/infos/")) {
                                // Custom info file, open in WebView
                                GlobalAppData globalVariable = (GlobalAppData) getApplication();
                                globalVariable.infoLink = infoLink;
                                Intent intent = new Intent(InfoViewController.this, InfoDetailViewController.class);
                                startActivity(intent);
                            } else {
                                // Open link in phone browser
                                String url = infoLink;
                                if (!url.contains("http")) {
                                    url = "https://" + url;
                                }
                                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                startActivity(i);
                            }

                        } catch (Exception z) {
                            Log.d("ERROR","Error in opening InfoDetailViewController:" + z.getMessage());
                        }
                    }
                });

                table.addView(newElement);
            }
        }
    }


    @Override
    protected boolean hideBackArrow() {
        return true;
    }

}
