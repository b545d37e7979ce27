/*
 * Map screen that loads the annotation groups once into appData.mapAnnotationsData and turns each
 * point whose visible flag is YES into a marker entry with title, lat and lon. When the shared
 * data is empty it downloads it; otherwise it reuses it, so later visits skip the network. An edit
 * button opens MapSelectAnnotations, and the markers are set again when that screen returns, which
 * picks up its changes to the visible flags.
 */
package commercial.vildbjergcup;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MapViewController extends baseMapViewActivity {

	AlphaAnimation fadeIn;
	Button editButton;
	
	@Override
	protected int getThisContentView() {
		return R.layout.mapwithannotationlayout;
	}
	
	@Override
	protected boolean hideBackArrow() {
		return true;
	}

	@Override
	protected boolean startDataDownload() {
		GlobalAppData appData = (GlobalAppData)getApplication();
		if (appData.mapAnnotationsData.length() == 0){
			// The request names the getMapAnnotations command and the user's language pick. The
			// reply is handled in processDownloadedData.
			String thisURL = appData.customerSettings.dataAPIURL + "?cmd=getMapAnnotations&lang=" +  String.valueOf(appData.getLanguagePick());
			Log.d("Debug", "Download started:" + thisURL);
			startJSONDataDownloadFromLink(thisURL,"",true);
		} else {
			addButtonFadeIn();
			setMapMarkers();
		}
		return false;
	}

	@Override
	protected void processDownloadedData() {
		Log.d("Debug","Download done");
		GlobalAppData appData = (GlobalAppData)getApplication();
		// The annotation groups are taken as the array from the parser and replace the shared
		// data, so later visits take the cached branch in startDataDownload.
		appData.mapAnnotationsData = jParser.getArray();
		addButtonFadeIn();
		String historyText = "HasUserShownMapPopupBefore";
		
		// The preference only records that the usage popup was shown; its stored value is not read
		// here.
		if (!prefs.contains(historyText)) {
			 //show the usage popup the first time the user is here
			showAlertView(appData.getWordFromDictionary("MapUsageHead"), appData.getWordFromDictionary("MapUsageMessage"), 0);
			prefs.edit().putString(historyText, "YES").apply();
		}
	}

	@Override
	protected void layoutThisView() {
		// Markers follow the downloaded or cached annotations whenever the view is laid out.
		setMapMarkers();
	}

	@Override
	protected void onCreateExtra() {
		editButton = ((Button)findViewById(R.id.editAnnotationsButton));
		editButton.setOnClickListener(new View.OnClickListener() {
			 public void onClick(View v) {
				Intent myIntent = new Intent(MapViewController.this, MapSelectAnnotations.class);
				Log.d("Debug","Attempting to open MapSelectAnnotations");
				MapViewController.this.startActivityForResult(myIntent, 0);
			 }
		});
		
		// The button starts fully transparent and becomes visible through addButtonFadeIn once
		// annotation data is available.
		editButton.setAlpha(0.0f);
		fadeIn = new AlphaAnimation(0.0f, 1.0f);
		fadeIn.setInterpolator(new LinearInterpolator());
		fadeIn.setDuration(1000);
		fadeIn.setFillBefore(true);
		fadeIn.setFillAfter(true);
	}
	
	
    /**
     * Markers are rebuilt whatever the result code, because MapSelectAnnotations edits the shared
     * data in place even when it returns RESULT_CANCELED.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	setMapMarkers();
  }	
	
	
	private void addButtonFadeIn(){
		// runOnUiThread performs the alpha change on the UI thread, and runs it at once if the
		// caller is already on that thread.
		runOnUiThread(new Runnable() {
			public void run() {
				editButton.setAlpha(1.0f);
			}
		});
		Log.d("Debug", "Animation started");
	}
	
	protected void setupMapAnnotations(){
		Log.d("Debug", "Setup annotations");
		// Clearing first removes points that were switched off since the last call. If a malformed
		// entry throws, the points added before it remain and the rest are skipped.
		annotations.clear();
		try{
			GlobalAppData appData = (GlobalAppData)getApplication();
			for (int itr=0; itr < appData.mapAnnotationsData.length(); itr++){
				JSONObject thisHeader = appData.mapAnnotationsData.getJSONObject(itr);
				JSONArray pointArray = thisHeader.getJSONArray("data");
				for (int itr1=0; itr1 < pointArray.length(); itr1++){
					JSONObject pointItem = pointArray.getJSONObject(itr1);
					if (pointItem.getString("visible").equalsIgnoreCase("YES")){
						HashMap<String,Object> thisPoint = new HashMap<String,Object>();
						thisPoint.put("title", pointItem.getString("title"));
						thisPoint.put("lat", pointItem.getDouble("lat"));
						thisPoint.put("lon", pointItem.getDouble("lon"));
						annotations.add(thisPoint);
					}
				}
				
			}
		} catch (Exception e){
			Log.d("ERROR","Error in setup of annotations:" + e.getMessage());
		}
	}	
	
}
