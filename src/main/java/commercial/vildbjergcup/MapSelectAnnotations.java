/*
 * Shows the map annotation groups held in appData.mapAnnotationsData as a collapsible list. Each
 * header row expands to list its points, and each point row switches whether that point is shown.
 * Both kinds of click write a YES or NO visible flag straight into that shared JSON, so the map
 * screen sees the edits when it next reads it, whatever result this screen returns. Header clicks
 * rebuild the whole list through layoutThisView, while point clicks change only the tapped row's
 * checkmark. Nothing is downloaded here.
 */
package commercial.vildbjergcup;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

public class MapSelectAnnotations extends baseViewActivity{

	
	@Override
	protected int getThisContentView() {
		return R.layout.selectfavoriteteamslayout;
	}

	@Override
	protected boolean startDataDownload() {
		return false;
	}

	@Override
	protected void processDownloadedData() {}

	@Override
	protected void layoutThisView() {
		GlobalAppData appData = (GlobalAppData)getApplication();
		LinearLayout thisTable = (LinearLayout)findViewById(R.id.thisTable);
		
	    Context mContext = getBaseContext();
	    LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    
	    // Clearing first lets toggleSection call this method again without stacking a second copy
	    // of every row.
	    thisTable.removeAllViews();
	    
	    try{
	    	
	    	// Each header object must have header, visible and data keys. A missing key throws,
	    	// and the outer catch stops the list there while keeping the rows already added.
	    	for (int i=0; i < appData.mapAnnotationsData.length(); i++){
	    		JSONObject thisHeader = appData.mapAnnotationsData.getJSONObject(i);
	    		LinearLayout scrollViewRow = (LinearLayout)mInflater.inflate(R.layout.linearonelabelonerow, null);
				TextView txtView = ((TextView)scrollViewRow.findViewById(R.id.rowText));
				txtView.setText(thisHeader.getString("header"));
				txtView.setTypeface(txtView.getTypeface(), Typeface.BOLD);
				ImageView imgView = ((ImageView)scrollViewRow.findViewById(R.id.rowImage));
				imgView.setImageDrawable(getDrawable(R.drawable.white_navigation_arrow));
				// The tag carries the header index so the shared click handler knows which section
				// to toggle.
				scrollViewRow.setTag(i);
				scrollViewRow.setOnClickListener(new View.OnClickListener() {
	                public void onClick(View v) {
		    	        toggleSection((Integer)v.getTag());
	                }
            	});
					
				// Header rows take the even drawable for an even index, while point rows beneath
				// use the opposite drawable for the same parity.
				if (i % 2 == 0){
					scrollViewRow.setBackground(getResources().getDrawable(R.drawable.tablerowevendrawable));
				} else {
					scrollViewRow.setBackground(getResources().getDrawable(R.drawable.tablerowodddrawable));
				}

				thisTable.addView(scrollViewRow);
				
				// The arrow turns 90 degrees for an open section and -90 for a closed one. Only
				// open sections list their points.
				if (thisHeader.getString("visible").equalsIgnoreCase("YES")){
					imgView.setRotation(90);
					JSONArray pointArray = (JSONArray)thisHeader.get("data");
					for (int itr=0; itr < pointArray.length(); itr++){
						Log.d("Debug","Point itr:" + itr);
						LinearLayout scrollViewPoint = (LinearLayout)mInflater.inflate(R.layout.linearonelabelonerow, null);
						TextView pointTxtView = ((TextView)scrollViewPoint.findViewById(R.id.rowText));
						JSONObject itrPoint = (JSONObject)pointArray.get(itr);
						pointTxtView.setText(itrPoint.getString("title"));
						ImageView pointImgView = ((ImageView)scrollViewPoint.findViewById(R.id.rowImage));
						pointImgView.setImageDrawable(getDrawable(R.drawable.white_checkmark));
						if (pointArray.getJSONObject(itr).getString("visible").equalsIgnoreCase("YES")){
							pointImgView.setVisibility(View.VISIBLE);
						} else {
							pointImgView.setVisibility(View.INVISIBLE);
						}
							
						if (itr % 2 == 0){
							scrollViewPoint.setBackground(getResources().getDrawable(R.drawable.tablerowodddrawable));
						} else {
							scrollViewPoint.setBackground(getResources().getDrawable(R.drawable.tablerowevendrawable));
						}
						// tag encodes header index and point index
						scrollViewPoint.setTag((1000*i) + itr);
						scrollViewPoint.setOnClickListener(new View.OnClickListener() {
			                public void onClick(View v) {
			                	GlobalAppData appData = (GlobalAppData)getApplication();
			                	try{
			                		int headerItrSource = (Integer)v.getTag();
			                		// Decoding reverses the tag. For header 2 and point 5 the tag
			                		// is 2005; 2005 / 1000 gives 2 and 2005 - 2000 gives 5. This
			                		// holds only while a section has fewer than 1000 points.
			                		int headerItr = headerItrSource / 1000;
			                		int dataItr = headerItrSource - (headerItr * 1000);
			                		
			                		int returnTag = 0;
			                		
			                		// getJSONObject and getJSONArray return the objects stored in
			                		// the shared data, so the put calls below store those same
			                		// objects back at the same indexes.
			                		JSONObject thisHeader = appData.mapAnnotationsData.getJSONObject(headerItr);
			                		JSONArray pointArray = thisHeader.getJSONArray("data");
			                		JSONObject thisJSONObjectPoint = pointArray.getJSONObject(dataItr);
			                		if (thisJSONObjectPoint.getString("visible").equalsIgnoreCase("YES")){
			                			thisJSONObjectPoint.put("visible", "NO");
			                			returnTag = 0;
			                		} else {
			                			thisJSONObjectPoint.put("visible", "YES");
			                			returnTag = 1;
			                		}

			                		pointArray.put(dataItr, thisJSONObjectPoint);
			                		thisHeader.put("data", pointArray);
			                		appData.mapAnnotationsData.put(headerItr, thisHeader);
			                		
			                		// Only this row's checkmark changes. The list is not rebuilt,
			                		// so the scroll position and the other rows stay as they are.
			                		ImageView thisImgView = (ImageView)v.findViewById(R.id.rowImage);
			                		
			                		if (returnTag == 0){
			                			thisImgView.setVisibility(View.INVISIBLE);
			                		} else {
			                			thisImgView.setVisibility(View.VISIBLE);
			                		}
	
			                	} catch (Exception e){
			                		Log.d("ERROR","Error in onclicklistener:" + e.getMessage());
			                	}

			                }
		            	});						
						
						thisTable.addView(scrollViewPoint);
					}
				} else {
					imgView.setRotation(-90);
				}
	    	}
	    	
	    } catch (Exception e){
	    	Log.d("ERROR","Exception in MapSelectAnnotations:" + e.getMessage());
	    }
	}

	@Override
	protected boolean isViewPopup() {
		return true;
	}

	@Override
	protected void onCreateExtra() {
		//hide the search field
		EditText txtView = (EditText)findViewById(R.id.searchField);
		txtView.setVisibility(View.INVISIBLE);

		Button crossButton = (Button)findViewById(R.id.closeButton);
		crossButton.setOnClickListener(new View.OnClickListener() {
			 public void onClick(View v) {
			     // RESULT_CANCELED is returned even after edits, because those edits are already
			     // written into the shared data.
			     setResult(RESULT_CANCELED);
			     finish();
			 }
		});		
		
	}
	
    /**
     * Flips the section's visible flag, with any value other than YES counting as closed. It then
     * rebuilds the list so the section's point rows appear or disappear.
     */
    private void toggleSection(int whichSection){
    	try{
    		GlobalAppData appData = (GlobalAppData)getApplication();
    		JSONObject thisHeader = appData.mapAnnotationsData.getJSONObject(whichSection);
			if (thisHeader.getString("visible").equalsIgnoreCase("YES")){
				thisHeader.put("visible", "NO");
			} else {
				thisHeader.put("visible", "YES");
			}
			appData.mapAnnotationsData.put(whichSection, thisHeader);
			layoutThisView();
    	} catch (Exception e){
    		Log.d("ERROR","Error in toggleSection:" + whichSection);
    	}
	}


}
