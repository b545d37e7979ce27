/*
 * Provides the shared skeleton for the app's screens. onCreate inflates the subclass layout and
 * sets up the toolbar, the navigation drawer, an optional ad image and a hidden loading indicator,
 * then calls layoutView. onResume starts a download through the subclass's startDataDownload
 * unless a parser already reports success, in which case it lays the view out again from the data
 * already held. Downloads run on a JSON or XML parser that a Handler polls; when the parser stops,
 * the poller calls processDownloadedData and then layoutView on success, or shows an alert on
 * failure. Subclasses supply the content layout and the download, processing, layout and extra
 * setup steps.
 */
package commercial.vildbjergcup;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Base class containing basic methods for activities
public abstract class baseViewActivity extends AppCompatActivity {

    private boolean isActivityActive = true;

    /**
     * Created while the activity is constructed, so it is bound to that thread's looper; both
     * parser pollers are posted on it.
     */
    protected Handler loadingTimerHandler = new Handler();

    /**
     * Inflated in onCreate and inserted at index 0 of the main RelativeLayout, centred. It starts
     * invisible and is raised above its siblings with bringToFront each time it is shown.
     */
    protected LinearLayout loadingIndicator;
    /**
     * Created in onCreate before onResume runs, so onResume can query its success flag; replaced
     * with a fresh instance each time an XML download starts.
     */
    protected XMLparser xmlParser;
    /**
     * Initialised here so onResume can call getSuccess before any download has run; replaced by a
     * new parser for each JSON download, so the result accessors read the most recent one.
     */
    protected JSONparser jParser = new JSONparser();

    /**
     * Activity reference used to build dialogs, which need an activity context rather than the
     * application context.
     */
    protected final Context baseContext = this;

    /**
     * Only assigned when the screen is not a popup; setupNavigationDrawer and the drawer menu
     * button dereference it, so popup screens must not reach them.
     */
    protected DrawerLayout mDrawerLayout;

    /**
     * Private preferences file named after the customer's unique app identifier plus
     * ".preferences", opened in onCreate.
     */
    protected SharedPreferences prefs;

    private final static int MOBILEPAY_PAYMENT_REQUEST_CODE = 1337;

    /**
     * Lets the subclass build its content, then refreshes the drawer titles and click handlers,
     * except on popup screens, which have no drawer.
     */
    protected void layoutView() {
        layoutThisView();
        if (!isViewPopup()) setupNavigationDrawer();
    }

    /**
     * Subclasses return true for screens without the up arrow and navigation drawer; onCreate and
     * layoutView then skip all drawer work.
     */
    protected boolean isViewPopup() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        GlobalAppData globalData = (GlobalAppData) getApplication();
        isActivityActive = true;
        // When neither parser reports success, as on the first resume after onCreate or after a
        // failed load, the data is fetched anew. Otherwise the view is rebuilt from whatever the
        // last successful parser holds. onCreate has already called layoutView once before this
        // point.
        if (!jParser.getSuccess() && ! xmlParser.getSuccess()) {
            Log.d("Resume","Start data download");
            startDataDownload();
        } else {
            Log.d("Resume","Layout view with data from previous load");
            layoutView();
        }

        globalData.updatePushSettings();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("Pause", "Stop loading indicator");
        // Hides the indicator so it is not left visible when the screen comes back.
        isActivityActive = false;
        hideLoadingIndicator();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The subclass layout must contain the toolbar and mainlayout ids, and for non-popup
        // screens the drawer_layout and navigation_drawer ids, all of which are looked up below.
        setContentView(getThisContentView());
        Toolbar t = findViewById(R.id.toolbar);
        setSupportActionBar(t);

        xmlParser = new XMLparser();

        GlobalAppData globalData = (GlobalAppData) getApplication();

        // Scoping the file by this identifier means getUserLevel reads values stored under this
        // app identifier only.
        String SHARED_PREFERENCE_LOCATION = globalData.customerSettings.uniqueAppIdentifier + ".preferences";
        this.prefs = getApplicationContext().getSharedPreferences(SHARED_PREFERENCE_LOCATION, Context.MODE_PRIVATE);

        if (!isViewPopup()) {
            ActionBar actionBar = getSupportActionBar();
            // getSupportActionBar is non-null here because the toolbar was just installed as the
            // action bar.
            if (!hideBackArrow()) actionBar.setDisplayHomeAsUpEnabled(true);

            mDrawerLayout = findViewById(R.id.drawer_layout);
            NavigationView navigationView = findViewById(R.id.navigation_drawer);
            ColorStateList c = ColorStateList.valueOf(getResources().getColor(R.color.navigationBarText));
            navigationView.setItemTextColor(c);
            // This listener runs after the per-item click listeners from setupNavigationDrawer.
            // Those return false, which lets selection continue to this listener, and it closes
            // the drawer.
            navigationView.setNavigationItemSelectedListener(
                    new NavigationView.OnNavigationItemSelectedListener() {
                        @Override
                        public boolean onNavigationItemSelected(MenuItem navigationItemPressed) {
                            mDrawerLayout.closeDrawers();
                            return true;
                        }
                    });

            // Set menu items
            setupNavigationDrawer();
        }

        // Set ad object
        if (baseViewActivity.this.findViewById(R.id.adImage) != null) {
            // The ad map from GlobalAppData supplies a drawable resource id, a colour resource id,
            // a scale type and a link that opens in a browser on tap. A missing image or
            // background key fails on unboxing, and a value of another type fails the cast.
            ImageView adImageView = (ImageView) baseViewActivity.this.findViewById(R.id.adImage);
            final HashMap<String, Object> adObject = globalData.getAdObject();
            adImageView.setImageResource((Integer) adObject.get("image"));
            adImageView.setBackgroundColor(baseViewActivity.this.getColor((Integer) adObject.get("background")));
            adImageView.setScaleType((ImageView.ScaleType) adObject.get("scaleType"));
            adImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse((String) adObject.get("link")));
                    baseViewActivity.this.startActivity(browserIntent);
                }
            });
        }

        // Set title
        setTitle(navBarTitle());

        // Setup loading indicator
        LayoutInflater inflater = (LayoutInflater) getBaseContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so its placement comes from the RelativeLayout params built
        // below.
        loadingIndicator = (LinearLayout) inflater.inflate(R.layout.customloadingindicator, null);

        TextView loadingIndicatorTextView = loadingIndicator.findViewById(R.id.customloadingindicatortext);
        loadingIndicatorTextView.setText(globalData.getWordFromDictionary("loadingMessage"));

        RelativeLayout.LayoutParams loadingIndicatorParamters = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        loadingIndicatorParamters.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        RelativeLayout l = (RelativeLayout) findViewById(R.id.mainlayout);
        loadingIndicator.setVisibility(View.INVISIBLE);
        // onCreateExtra runs after the indicator is inflated, but before it is added to mainlayout
        // and before the first layoutView.
        onCreateExtra();
        // Index 0 puts the indicator first in drawing order, behind later siblings, which is why
        // showLoadingIndicator calls bringToFront.
        l.addView(loadingIndicator, 0, loadingIndicatorParamters);

        layoutView();
    }

    /**
     * Posted through runOnUiThread so other threads can call it; on the UI thread the runnable
     * runs immediately.
     */
    protected void showLoadingIndicator(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingIndicator.bringToFront();
                loadingIndicator.setVisibility(View.VISIBLE);
            }
        });
    }

    protected void hideLoadingIndicator(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingIndicator.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Subclasses may start a load here, for example through startJSONDataDownloadFromLink or
     * startXMLDataDownloadFromLink; onResume ignores the returned value.
     */
    protected abstract boolean startDataDownload();

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        int menuRes = getMenuResource();
        getMenuInflater().inflate(menuRes,menu);
        return true;
    }

    // Returns the menu resource, override this in subclasses to override drawer menu opener etc
    public int getMenuResource() {
        return R.menu.defaulttoolbarmenu;
    }

    /**
     * Hook for subclasses: returning true marks a toolbar item not matched in
     * onOptionsItemSelected as handled, so it is not passed to the superclass.
     */
    public boolean childOptionsItemSelected(MenuItem itemMenu) {
        return false;
    }

    // Returns the stored user level, 0 if none is stored
    protected int getUserLevel() {
        return prefs.getInt("userLevel", 0);
    }

    /**
     * Looks up the drawer's eight fixed items, titles them from the dictionary, and attaches a
     * launcher to each. Because this runs on every layoutView, title changes show up on each
     * layout. Every listed id must exist in the menu, or setTitle throws on the null item.
     */
    protected void setupNavigationDrawer() {
        NavigationView navigationView = mDrawerLayout.findViewById(R.id.navigation_drawer);

        Menu m = navigationView.getMenu();
        MenuItem welcomePage = m.findItem(R.id.nav_welcome);
        MenuItem notificationsPage = m.findItem(R.id.nav_notifications);
        MenuItem favoritesPage = m.findItem(R.id.nav_favorites);
        MenuItem scheduledPage = m.findItem(R.id.nav_schedule);
        MenuItem mapPage = m.findItem(R.id.nav_map);
        MenuItem infoPage = m.findItem(R.id.nav_infos);
        MenuItem contactPage = m.findItem(R.id.nav_contact);
        MenuItem settingsPage = m.findItem(R.id.nav_settings);

        GlobalAppData glob = (GlobalAppData) getApplication();

        welcomePage.setTitle(glob.getWordFromDictionary("Frontpage"));
        notificationsPage.setTitle(glob.getWordFromDictionary("Notifications"));
        favoritesPage.setTitle(glob.getWordFromDictionary("Favorites"));
        scheduledPage.setTitle(glob.getWordFromDictionary("Schedule"));
        mapPage.setTitle(glob.getWordFromDictionary("Map"));
        infoPage.setTitle(glob.getWordFromDictionary("Information"));
        contactPage.setTitle(glob.getWordFromDictionary("Contact"));
        settingsPage.setTitle(glob.getWordFromDictionary("Settings"));

        welcomePage.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                Intent i = new Intent(baseViewActivity.this, WelcomeViewController.class);
                Log.d("Debug","Attempting to open WelcomeViewController");
                // SINGLE_TOP reuses the target when it is already at the top of the stack instead
                // of stacking a duplicate; returning false lets the drawer's selection listener
                // run next and close the drawer.
                i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                baseViewActivity.this.startActivity(i);
                return false;
            }
        });

        notificationsPage.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                Intent i = new Intent(baseViewActivity.this, NotificationsViewController.class);
                Log.d("Debug","Attempting to open NotificationsViewController");
                i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                baseViewActivity.this.startActivity(i);
                return false;
            }
        });

        favoritesPage.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                Intent i = new Intent(baseViewActivity.this, FavoritesViewController.class);
                Log.d("Debug","Attempting to open FavoritesViewController");
                i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                baseViewActivity.this.startActivity(i);
                return false;
            }
        });

        scheduledPage.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                Intent i = new Intent(baseViewActivity.this, ScheduleSeries.class);
                Log.d("Debug","Attempting to open ScheduleSeries");
                i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                baseViewActivity.this.startActivity(i);
                return false;
            }
        });


        mapPage.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                Intent i = new Intent(baseViewActivity.this, MapViewController.class);
                Log.d("Debug","Attempting to open MapViewController");
                i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                baseViewActivity.this.startActivity(i);
                return false;
            }
        });

        infoPage.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                Intent i = new Intent(baseViewActivity.this, InfoViewController.class);
                Log.d("Debug","Attempting to open InfoViewController");
                i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                baseViewActivity.this.startActivity(i);
                return false;
            }
        });

        contactPage.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                Intent i = new Intent(baseViewActivity.this, ContactViewController.class);
                Log.d("Debug","Attempting to open ContactViewController");
                // Unlike the other items, CLEAR_TOP returns to an existing Contact screen in the
                // stack and closes every activity above it.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                baseViewActivity.this.startActivity(i);
                return false;
            }
        });

        settingsPage.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Settings gets no flags, so each tap starts a new instance even when one is
                // already on top.
                Intent i = new Intent(baseViewActivity.this, SettingsViewController.class);
                Log.d("Debug","Attempting to open SettingsViewController");
                baseViewActivity.this.startActivity(i);
                return false;
            }
        });
    }

    /**
     * Layout resource id passed to setContentView at the start of onCreate.
     */
    protected abstract int getThisContentView();

    /**
     * Called by the pollers after a successful download, before layoutView.
     */
    protected abstract void processDownloadedData();

    /**
     * Builds the screen content. It is called from onCreate, from onResume and after each
     * successful download, so it must tolerate being called repeatedly.
     */
    protected abstract void layoutThisView();

    /**
     * Extra setup that runs inside onCreate, after the loading indicator exists and before the
     * first layoutView.
     */
    protected abstract void onCreateExtra();

    /**
     * Applied as the activity title in onCreate; the default is an empty string.
     */
    protected String navBarTitle() {
        return "";
    }

    /**
     * Return true to keep the up arrow hidden; only consulted for non-popup screens.
     */
    protected boolean hideBackArrow() {
        return false;
    }

    /**
     * When true, the pollers hide the indicator once the parser finishes, whatever the outcome.
     * Returning false leaves it showing after an XML success or a JSON failure, because those
     * branches do not hide it themselves.
     */
    protected boolean autoStopLoadingIndicator() {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d("Navigation drawer", "Selected : " + item.getItemId());

        // openNavBarMenu opens the drawer from the end edge; the home (up) arrow finishes this
        // activity instead of navigating to a parent screen.
        switch (item.getItemId()) {
            case R.id.openNavBarMenu:{
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mDrawerLayout.openDrawer(Gravity.END);
                    }
                });
            }
            return true;

            case android.R.id.home:{
                finish();
            }
            return true;

            default:
                // Handle navigation view item clicks here.
                Log.d("Navigation drawer", "Selected : " + item.getItemId());
                if (childOptionsItemSelected(item)) return true;
                else return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Copies every top-level key into the Bundle as a string; getString converts non-string values
     * to their text form, so nested objects and arrays arrive as JSON text.
     */
    public static Bundle jsonToBundle(JSONObject json) throws JSONException {
        Bundle bundle = new Bundle();
        Iterator iter = json.keys();
        while(iter.hasNext()){
            String key = (String)iter.next();
            String value = json.getString(key);
            bundle.putString(key, value);
        }
        return bundle;
    }

    /**
     * Reads from the parser of the most recent JSON download.
     */
    public JSONArray getJSONResponseAsArray(){
        return jParser.getArray();
    }

    public JSONObject getJSONResponseAsObject(){
        return jParser.getObject();
    }

    /**
     * Polls the XML parser. It first re-posts itself 100 ms ahead, and once the parser is no
     * longer running it removes that pending post, which stops the loop. A successful parse with
     * an ErrorResponse map shows its ErrorText; any other successful parse runs
     * processDownloadedData and layoutView. A failed parse shows the parser's error unless the
     * parse was cancelled.
     */
    private Runnable mUpdateTimeTaskXML = new Runnable() {
        public void run() {
            loadingTimerHandler.postDelayed(this,100);
            if (!xmlParser.getRunning()) {
                Log.d("Debug","XML parser done");
                loadingTimerHandler.removeCallbacks(mUpdateTimeTaskXML);
                if (xmlParser.getSuccess()) {
                    Map<String, Object> xmlObject = xmlParser.getXMLObject();
                    // A successful parse with no object stops quietly and returns before the
                    // autoStopLoadingIndicator check below.
                    if (xmlObject == null) {
                        loadingIndicator.setVisibility(View.INVISIBLE);
                        return;
                    }

                    if (xmlObject.containsKey("ErrorResponse")){
                        Map<String, Object> errorObject = (Map<String, Object>) xmlObject.get("ErrorResponse");
                        if (errorObject != null){
                            String errorText = (String)errorObject.get("ErrorText");
                            Log.d("Error", "Error in html request(XML):" + errorText);
                            showAlertView("Data fejl", errorText);
                        }
                        loadingIndicator.setVisibility(View.INVISIBLE);
                    } else {
                        processDownloadedData();
                        layoutView();
                    }
                } else {
                    if (!xmlParser.getCancelled()) {
                        Log.d("Debug","XML parser error");
                        showAlertView("Error", "Error:" + xmlParser.getErrorString());
                        Log.d("BaseViewActivity", xmlParser.getErrorString());
                    }
                    loadingIndicator.setVisibility(View.INVISIBLE);
                }

                // Runs after both the success and failure branches; the failure branches have
                // already hidden the indicator, so this mainly affects the success path.
                if (autoStopLoadingIndicator()) {
                    loadingIndicator.setVisibility(View.INVISIBLE);
                }
            }
        }
    };

    /**
     * Same polling loop for the JSON parser. Success processes and lays out the data and hides the
     * indicator even when autoStopLoadingIndicator returns false. Failure shows the dictionary's
     * connection-error texts unless the parse was cancelled.
     */
    private Runnable mUpdateTimeTaskJSON = new Runnable() {
        public void run() {
            loadingTimerHandler.postDelayed(this,100);
            if (!jParser.getRunning()) {
                loadingTimerHandler.removeCallbacks(mUpdateTimeTaskJSON);
                if (jParser.getSuccess()) {
                    processDownloadedData();
                    layoutView();
                    hideLoadingIndicator();
                } else {
                    if (!jParser.getCancelled()) {
                        GlobalAppData globalData = (GlobalAppData) getApplication();
                        String headerString = globalData.getWordFromDictionary("ConnectionErrorHeader");
                        String messageString = globalData.getWordFromDictionary("ConnectionErrorMessage");
                        showAlertView(headerString, messageString);
                        Log.d("GamesDataLoadError", jParser.getErrorString());
                    }
                }

                if (autoStopLoadingIndicator()) {
                    loadingIndicator.setVisibility(View.INVISIBLE);
                }
            }
        }
    };

    /**
     * Ignored while a JSON load is running, so a second call cannot replace the active parser. The
     * first poll runs 250 ms after the start, then every 100 ms until the parser stops.
     */
    public void startJSONDataDownloadFromLink(String fromLink, String postParameters, boolean expectResponse) {
        if (jParser.getRunning()) return;
        showLoadingIndicator();
        jParser = new JSONparser(expectResponse);
        jParser.setSourceLink(fromLink);
        jParser.execute();
        loadingIndicator.setVisibility(View.VISIBLE);
        loadingTimerHandler.postDelayed(mUpdateTimeTaskJSON,250);
    }

    /**
     * Overload without array tags; the parser then receives an empty list.
     */
    public void startXMLDataDownloadFromLink(String fromLink, String postParameters, boolean expectResponse) {
        startXMLDataDownloadFromLink(fromLink, postParameters, expectResponse, null);
    }

    /**
     * Shows the indicator even when it returns early because an XML load is already running; that
     * load's poller hides it later. expectResponse is assigned on the XMLparser class rather than
     * on this instance, so every parser shares it.
     */
    public void startXMLDataDownloadFromLink(String fromLink, String postParameters, boolean expectResponse, ArrayList arrayTags) {
        showLoadingIndicator();
        if (xmlParser.getRunning()) {
            Log.d("Debug","xmlParser already running");
            return;
        }

        Log.d("Debug","Starting new parser");
        xmlParser = new XMLparser();
        xmlParser.setArrayTags((arrayTags == null) ? new ArrayList() : arrayTags);
        xmlParser.setPostParameters(postParameters);
        xmlParser.setSourceLink(fromLink);
        XMLparser.expectResponse = expectResponse;
        xmlParser.lockParser();
        xmlParser.execute(this.getApplication());
        loadingTimerHandler.postDelayed(mUpdateTimeTaskXML,250);

    }

    /**
     * Type 0 shows a single OK button that only closes the dialog.
     */
    protected final void showAlertView(String headerText, String bodyText) {
        showAlertView(headerText, bodyText, 0);
    }

    /**
     * Any exception while building or showing the dialog falls back to a long Toast that shows
     * only the body text.
     */
    protected final void showAlertView(String headerText, String bodyText, int typeVal) {
        try {
            CustomDialogClass cdc = new CustomDialogClass(baseContext);
            cdc.setHeader(headerText);
            cdc.setBody(bodyText);
            cdc.setType(typeVal);
            cdc.setCancelable(true);
            cdc.show();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), bodyText,Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Does nothing when no view has focus, because hiding the keyboard needs the focused view's
     * window token.
     */
    public void hideKeyboardFromActivity() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Dialog whose buttons depend on the type: 0 or 1 shows only OK, and any other value,
     * including the default -1, shows Yes and No. The setters' values are applied in onCreate,
     * which runs on the first show, so they must be set before show.
     */
    public class CustomDialogClass extends Dialog implements View.OnClickListener {
        public AppCompatActivity activity;
        public Dialog dialog;
        public Button yes, no, ok;
        private TextView header, body;
        private String headerString = "", bodyString = "";
        private int type = -1;

        public CustomDialogClass(Context c) {
            super(c);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.alertdialoglayout);

            this.header = findViewById(R.id.dialogHeader);
            this.header.setText(headerString);
            this.body = findViewById(R.id.dialogBody);
            this.body.setText(bodyString);
            this.yes = findViewById(R.id.btn_yes);
            this.no = findViewById(R.id.btn_no);
            this.ok = findViewById(R.id.btn_ok);
            yes.setOnClickListener(this);
            no.setOnClickListener(this);
            ok.setOnClickListener(this);

            // Each button carries the type as its tag, so onClick can read it back as an Integer.
            yes.setTag(type);
            no.setTag(type);
            ok.setTag(type);

            if (type == 0 || type == 1) {
                LinearLayout yesnobuttonlayout = (LinearLayout) findViewById(R.id.yesnoButtonContainer);
                yesnobuttonlayout.setVisibility(View.GONE);
            } else {
                LinearLayout okButtonlayout = (LinearLayout) findViewById(R.id.okButtonContainer);
                okButtonlayout.setVisibility(View.GONE);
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
            // Yes finishes the hosting activity and No only closes the dialog. OK closes it for
            // type 0 and finishes the activity for type 1. dismiss runs again after the switch for
            // every button, so the dialog closes in every case.
            int buttonType = (Integer)v.getTag();
            switch (v.getId()) {
                case R.id.btn_yes :
                    Log.d("Debug","Yes pressed");
                    finish();
                    break;
                case R.id.btn_no :
                    Log.d("Debug","No pressed");
                    dismiss();
                    break;
                case R.id.btn_ok :
                    if (buttonType == 0) {
                        dismiss();
                    } else if (buttonType == 1) {
                        finish();
                    }
                    break;
                default :
                    break;
            }
            dismiss();
        }
    }

    // Converts a string to a float; if it contains a comma, dots are treated as thousands separators and the comma as decimal separator
    protected Float getSafeFloatFromString(String fromString) {
        // Example: "1.234,5" becomes "1234.5" and yields 1234.5, while "12.5" has no comma and is
        // parsed as it is. Non-numeric text throws NumberFormatException, and null input throws on
        // contains.
        Float result;
        if (fromString.contains(",")) {
            fromString = fromString.replace(".","");
            fromString = fromString.replace(",",".");
            result = Float.parseFloat(fromString);
        } else {
            result = Float.parseFloat(fromString);
        }
        return result;
    }

}
