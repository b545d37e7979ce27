/*
 * Shows the details of one selected game in a popup activity. The header text comes from the
 * application object, and a JSON reply from the data API fills in the score, push switch, note,
 * livescore fields and pitch marker. dataRequestIdentifier keeps requests one at a time:
 * startDataDownload and submitLive send only while it is "0", and processDownloadedData routes
 * each reply by its value and then resets it. showLivescoreIfAllowed runs after each layout and
 * whenever the user location arrives; it sets allowLivescore, which submitLive checks. Toggling
 * the push switch calls a subscribe or unsubscribe link, then polls every 100 ms before fetching
 * the game again.
 */
package commercial.vildbjergcup;

import android.location.Location;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

//Viser data omkring den valgte kamp.
public class ScheduleShowGamePopup extends baseMapViewActivity 
{	
	/**
	 * Starts as an empty object, so a layout done before any reply makes every lookup throw and
	 * fall back to the application's row values or hidden views.
	 */
	JSONObject dataObject	= new JSONObject();	//Holder data der viser aktuelle kamp.
	
	/**Håndtering af timer der checker om reg. push er foretaget*/
	protected Handler checkTimerHandler = new Handler();	
	
	/**
	 * Set to "1" or "2" just before a request is sent and back to "0" when its reply is processed,
	 * so a second request cannot start while one is outstanding.
	 */
	private String dataRequestIdentifier = "0";	//0=nop, 1=fetchGameData, 2= sendLivescore
	/**
	 * Written only by showLivescoreIfAllowed and read by submitLive; it stays false until the game
	 * data, time window and location have all been checked.
	 */
	private boolean allowLivescore = false;
	/**
	 * Holds the reason chosen by showLivescoreIfAllowed, shown by submitLive when a livescore is
	 * refused.
	 */
	private String livescoreNotAllowedMessage = "";
	
	/**
	 * Wires the close, map/livescore toggle and send buttons to their handlers.
	 */
	@Override
	protected void onCreateExtra() 
	{
		((Button) findViewById(R.id.closeButton)).setOnClickListener(new View.OnClickListener()  
	    {
			@Override
			public void onClick(View v) 
			{
			    ScheduleShowGamePopup.this.finish();
			}
	    });
		((Button) findViewById(R.id.toggleLivescoreMap)).setOnClickListener(new View.OnClickListener()  
	    {
			@Override
			public void onClick(View v) 
			{
			    toggleMap();
			}
	    });
		((Button) findViewById(R.id.sendLivescore)).setOnClickListener(new View.OnClickListener()  
	    {
			@Override
			public void onClick(View v) 
			{
			    submitLive();
			}
	    });
	}
	
	@Override
	protected int getThisContentView() 
	{
		return R.layout.showgamelayout;
	}
	
	@Override
	protected boolean startDataDownload() 
	{
		// Ignores the call while another request is outstanding, so a refresh triggered during a
		// livescore submit is dropped.
		if(dataRequestIdentifier.equalsIgnoreCase("0"))
		{
			GlobalAppData globalApp = (GlobalAppData) getApplication();
			
			// The query combines the selected game's link, the language pick and the stored push
			// user id, with "-1" when no id has been saved.
			String thisURL 	= globalApp.customerSettings.dataAPIURL+"?"+globalApp.gameLink+"&lang="+String.valueOf(globalApp.getLanguagePick() + "&userId=" + prefs.getString("UserPushId", "-1"));
			// Set before the download starts so that processDownloadedData treats the reply as
			// game data.
			dataRequestIdentifier = "1";
			startJSONDataDownloadFromLink(thisURL,"",true);
		}
		// Returns false on both paths, whether or not a request was sent.
		return false;
	}
	
	@Override
	protected void processDownloadedData() 
	{
		Log.d("Livescore","Data reply received");
		
		GlobalAppData globalApp = (GlobalAppData) getApplication();
		
		// Only the literals "1" and "2" are ever assigned here for a pending request, and each
		// branch resets the field to "0" before doing anything else.
		if(dataRequestIdentifier == "1")
		{
			//Get data for selected game
			dataRequestIdentifier = "0";
			
			dataObject = jParser.getObject();	
		}
		else if(dataRequestIdentifier == "2")
		{
			// Reset first, because startDataDownload below sends only when the identifier is "0".
			dataRequestIdentifier = "0";
			showAlertView(globalApp.getWordFromDictionary("LivescoreUpdated"), globalApp.getWordFromDictionary("LivescoreEntryStored"));
			startDataDownload();//Refresh data from backend
		}
	}

	@Override
	protected void layoutThisView() 
	{
		GlobalAppData globalApp = (GlobalAppData) getApplication();
		
		((TextView)findViewById(R.id.gameNo)).setText(globalApp.gameHeader);
		((TextView)findViewById(R.id.gamePitch)).setText(globalApp.gamePitch);
		((TextView)findViewById(R.id.gameDateTime)).setText(globalApp.gameDate + " " +globalApp.getWordFromDictionary("TimePrefix") + " " +globalApp.gameTime);
		((TextView)findViewById(R.id.gameTeam1)).setText(globalApp.gameTeam1);
		((TextView)findViewById(R.id.gameTeam2)).setText(globalApp.gameTeam2);
		
		TextView endResText = ((TextView)findViewById(R.id.gameScore));

		// If either score key is missing or not an int, the score from the selected schedule row
		// is shown instead.
		try	
		{
			//Set score if present, else use score from selected row.
			int team1Score = dataObject.getInt("game_team1_score");
			int team2Score = dataObject.getInt("game_team2_score");
			endResText.setText(team1Score+" - "+team2Score);	
		}
		catch(Exception e)
		{
			endResText.setText(globalApp.gameScore);
		}

		final Switch pushSwitch = (Switch) findViewById(R.id.pushSwitch);
		final TextView pushTextView = (TextView) findViewById(R.id.pushLabel);
		pushTextView.setText(globalApp.getWordFromDictionary("GetResultAsPush"));
		try
		{
			// A missing isPushRegistered key throws, and the catch hides both the switch and its
			// label.
			String activePush = dataObject.getString("isPushRegistered");
			// Checked state is set before the listener is attached, and the listener of an earlier
			// layout is removed first, so restoring the registered state does not fire a subscribe
			// or unsubscribe request.
			pushSwitch.setOnCheckedChangeListener(null);
			// The switch is on only when the value equals "true", ignoring case.
			pushSwitch.setChecked(activePush.equalsIgnoreCase("true"));
			pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{
				@Override 
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					Log.d("Debug","Attempting to register for push");
					// registerForPush reads the switch's new checked state to decide between
					// subscribing and unsubscribing.
					registerForPush();
				}
			});
			pushTextView.setVisibility(View.VISIBLE);
			pushSwitch.setVisibility(View.VISIBLE);
		}
		catch(Exception e)
		{
			Log.d("ERROR","Exception in setup of push switch:"+e.getMessage());
			pushTextView.setVisibility(View.INVISIBLE);
			pushSwitch.setVisibility(View.INVISIBLE);
		}
		//NOTE
		TextView gameNote = (TextView) findViewById(R.id.gameNote);
		try
		{
			// getString throws when the key is absent, which hides the note. The isNull check
			// shows an empty note for a JSON null instead of its string form.
			String gameNoteString=dataObject.getString("game_note");
			gameNote.setText(dataObject.isNull("game_note") ? "" : gameNoteString);
			gameNote.setVisibility(View.VISIBLE);
		}
		catch(Exception e)
		{
			gameNote.setVisibility(View.GONE);
		}
		
		TextView team1ScoreTextField = (TextView) findViewById(R.id.livescoreTeam1Score);
		// The outer catch is reached only when the inner catch's parse fails; a non-numeric stored
		// livescore then shows "0".
		try
		{
			//If the stored livescore is higher than the current team1-score, then use this.
			if(dataObject.has("game_team1_livescore"))
			{
				try 
				{
					int livescoreTeam1Value		= Integer.valueOf(dataObject.getString("game_team1_livescore"));
					// An empty field makes this parse throw, and the catch then fills the field
					// from the stored livescore. Example: field "2", stored "3" shows 3; field
					// "4", stored "3" keeps 4.
					int currentTeam1Score		= Integer.valueOf(team1ScoreTextField.getText().toString());
					if(livescoreTeam1Value > currentTeam1Score)
					{
						team1ScoreTextField.setText(""+Integer.parseInt(dataObject.getString("game_team1_livescore")));
					}
				}
				catch(Exception e) 
				{
					if(team1ScoreTextField.getText().length() == 0)
					{
						team1ScoreTextField.setText(""+Integer.parseInt(dataObject.getString("game_team1_livescore")));
					}
				}
			}
		}
		catch(Exception e)
		{
			//If the livescore can't be read, then set value to 0
			team1ScoreTextField.setText("0");	
		}
		
		
		TextView team2ScoreTextField = (TextView) findViewById(R.id.livescoreTeam2Score);
		// Same rules as for team 1: the higher value wins, an empty field takes the stored value,
		// and an unreadable stored value gives "0".
		try
		{
			//If the stored livescore is higher than the current team2-score, then use this.
			if(dataObject.has("game_team2_livescore"))
			{
				try 
				{
					
					int livescoreTeam2Value		= Integer.valueOf(dataObject.getString("game_team2_livescore"));
					int currentTeam2Score		= Integer.valueOf(team2ScoreTextField.getText().toString());
					
					if(livescoreTeam2Value > currentTeam2Score)
					{
						team2ScoreTextField.setText(""+Integer.parseInt(dataObject.getString("game_team2_livescore")));
					}
				}
				catch(Exception e) 
				{
					if(team2ScoreTextField.getText().length() == 0)
					{
						team2ScoreTextField.setText(""+Integer.parseInt(dataObject.getString("game_team2_livescore")));
					}
				}
			}
		}
		catch(Exception e)
		{
			team2ScoreTextField.setText("0");			
		}
		
		Button toggleLivescoreMapButton = ((Button)findViewById(R.id.toggleLivescoreMap));
		toggleLivescoreMapButton.setText(globalApp.getWordFromDictionary("ActivateLivescore"));

		LinearLayout mapContainer 		= (LinearLayout) findViewById(R.id.mapContainer);
		ScrollView livescoreContainer 	= (ScrollView) findViewById(R.id.livescoreContainer);
		// Every layout starts in map mode; showLivescoreIfAllowed below then decides whether the
		// toggle button is visible.
		mapContainer.setVisibility(View.VISIBLE);
		livescoreContainer.setVisibility(View.GONE);
		
		Button sendLivescore = ((Button)findViewById(R.id.sendLivescore));
		sendLivescore.setText(globalApp.getWordFromDictionary("SendLivescore"));
		
		try
		{
			TextView team1Name = (TextView) findViewById(R.id.livescoreTeam1Name);
			TextView team2Name = (TextView) findViewById(R.id.livescoreTeam2Name);
			
			// If either name is missing, the catch leaves both name fields as they were; team 1
			// may already have been set when team 2 fails.
			team1Name.setText(dataObject.getString("team1_name"));
			team2Name.setText(dataObject.getString("team2_name"));
		}
		catch(Exception e)
		{
			
		}
		
		setMapMarkers();
		// Runs after the score fields are filled, so it works on the same dataObject the layout
		// just used.
		showLivescoreIfAllowed();
	}
	
	private void toggleMap()
	{
		GlobalAppData globalApp = (GlobalAppData) getApplication();
		LinearLayout mapContainer 		= (LinearLayout) findViewById(R.id.mapContainer);
		ScrollView livescoreContainer 	= (ScrollView) findViewById(R.id.livescoreContainer);
		
		Button toggleLivescoreMapButton = ((Button)findViewById(R.id.toggleLivescoreMap));
		// Chooses the mode from the map's visibility: a GONE map means the livescore panel is
		// showing, so it switches back to the map.
		if(mapContainer.getVisibility() == View.GONE)
		{
			mapContainer.setVisibility(View.VISIBLE);
			livescoreContainer.setVisibility(View.GONE);	
			toggleLivescoreMapButton.setText(globalApp.getWordFromDictionary("ActivateLivescore"));
		}
		else
		{
			mapContainer.setVisibility(View.GONE);
			livescoreContainer.setVisibility(View.VISIBLE);	
			toggleLivescoreMapButton.setText(globalApp.getWordFromDictionary("DeactivateLivescore"));
			
		}
	}
	
	private void submitLive()
	{
		GlobalAppData globalApp = (GlobalAppData) getApplication();
		// Shows the reason stored by the last showLivescoreIfAllowed run when livescore is not
		// allowed.
		if(!allowLivescore)
		{
			showAlertView(globalApp.getWordFromDictionary("LiveNotAllowedHeader"), livescoreNotAllowedMessage);	
		}
		else
		{
			
			// The click is silently ignored while a request is pending.
			if(dataRequestIdentifier.equalsIgnoreCase("0"))
			{
				// Send score til backend , if ok, reload data starting from new result
				try
				{
					TextView team1ScoreTextField = (TextView) findViewById(R.id.livescoreTeam1Score);
					TextView team2ScoreTextField = (TextView) findViewById(R.id.livescoreTeam2Score);

					if(team1ScoreTextField.getText().length()==0 || team2ScoreTextField.getText().length()==0)
					{
						showAlertView(globalApp.getWordFromDictionary("MissingInput"), globalApp.getWordFromDictionary("MissingInputTeamScore"));
					}
					else
					{
						try
						{
							// Non-numeric input such as "a" throws here and gives the numbers-only
							// alert. Input "3" and "-1" parses but fails the negative check below.
							int team1Score = Integer.parseInt(team1ScoreTextField.getText().toString());
							int team2Score = Integer.parseInt(team2ScoreTextField.getText().toString());
							
							if(team1Score < 0 || team2Score < 0)
							{
								showAlertView(globalApp.getWordFromDictionary("WrongInput"), globalApp.getWordFromDictionary("EnteredScoreAbove0"));
							}
							else
							{
								// Set before sending so that the reply shows the stored alert and
								// triggers a refresh.
								dataRequestIdentifier = "2";
								String userId = prefs.getString("UserPushId", "-1");
								String thisURL 	= globalApp.customerSettings.livescoreAPIURL+"?cmd=setMatchLivescore&lang="+String.valueOf(globalApp.getLanguagePick())+"&tid=active&matchId="+dataObject.getString("game_id")+"&team1Score="+team1ScoreTextField.getText().toString()+"&team2Score="+team2ScoreTextField.getText().toString()+"&userId="+userId;
								startJSONDataDownloadFromLink(thisURL,"",false);
							}
						}
						catch(Exception e)
						{
							showAlertView(globalApp.getWordFromDictionary("WrongInput"), globalApp.getWordFromDictionary("EnteredScoreOnlyNumbers"));
						}
					}
				}
				catch(Exception e)
				{
					
				}		
			}
			
		}
	}
	
	@Override
	protected void onUserLocationSet()
	{
		// Distance to the pitch depends on the user location, so permission is re-evaluated as
		// soon as a location arrives.
		showLivescoreIfAllowed();
	}
	
	private void showLivescoreIfAllowed()
	{
		if(dataObject==null)
		{
			return;
		}
		
		// Stays 0 when the key is missing, and then any positive distance counts as too far.
		int maxDistanceAllowedForLivescore 	= 0;
		boolean outsideWindowStart 			= false;
		boolean outsideWindowStop 			= false;
		boolean resultSet					= false;
		boolean tooFarFromPitch				= false;
		boolean livescoreActivate			= false;
		
		try
		{
			maxDistanceAllowedForLivescore = dataObject.getInt("max_distance_for_livescore");
		}
		catch(Exception e)
		{
		
		}
		
		//Check if result is set
		try
		{
			int team1Score = dataObject.getInt("game_team1_score");
			int team2Score = dataObject.getInt("game_team2_score");
			// A negative score on either team counts as no result, which keeps livescore possible.
			if (team1Score>=0 && team2Score>=0)
			{
				resultSet=true;
			}
		}
		catch(Exception e)
		{
			
		}
		
		//Check time for game
		Date now = Calendar.getInstance().getTime();
		try
		{
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			Date gameDate = format.parse(dataObject.getString("game_start"));
			int livescoreTimeBefore = dataObject.getInt("livescore_time_before_start");
			int timeAfterGamePratIsOverForLivescore = dataObject.getInt("livescore_time_after_start");
			
			if (gameDate != null) 
			{
				Calendar startTime = Calendar.getInstance();
				startTime.setTime(gameDate);
				// Example: a 14:00 start with 15 minutes before and 90 after gives a window from
				// 13:45 to 15:30.
				startTime.add(Calendar.MINUTE, livescoreTimeBefore * -1);    // minutes before game start
				Date dateStart = startTime.getTime();
				
				Calendar stopTime = Calendar.getInstance();
				stopTime.setTime(gameDate);
				stopTime.add(Calendar.MINUTE,timeAfterGamePratIsOverForLivescore);    // minutes after game start
				Date dateStop = stopTime.getTime();
				
				outsideWindowStart = dateStart.after(now);   
				outsideWindowStop = now.after(dateStop);
				
				Log.d("DEBUG","Start:"+format.format(dateStart)+";Now:"+format.format(now)+";END:"+format.format(dateStop));
				
				// Read last, so a parse failure or missing key above leaves livescore inactive and
				// the toggle button hidden.
				livescoreActivate = dataObject.getString("game_livescore_active").equalsIgnoreCase("1");
			}
		}
		catch (Exception e) 
		{
			Log.d("ERROR","Exception in showLivescoreIfAllowed:"+e.getMessage());
			// Any missing key or unparseable start time is treated as the window having already
			// closed.
			outsideWindowStop = true;
		}
		
		//Check distance
		try
		{
			Location pitchLocation = new Location("Annotation");
			pitchLocation.setLatitude(dataObject.getDouble("lat")); 
			pitchLocation.setLongitude(dataObject.getDouble("lon"));
			
			// With no user location, this large default is always beyond the allowed distance.
			float distance = 1000000000;
			if(userLocation != null)
			{
				distance = pitchLocation.distanceTo(userLocation);
			}
			if(distance<0 || distance>maxDistanceAllowedForLivescore)
			{
				tooFarFromPitch=true;
			}
		
		  Log.d("DEBUG","Pitch:"+pitchLocation.getLatitude()+";"+pitchLocation.getLongitude());
		  // With no user location, this line throws and the catch marks outsideWindowStop, on top
		  // of tooFarFromPitch already being set.
		  Log.d("DEBUG","User:"+userLocation.getLatitude()+";"+userLocation.getLongitude());
		}
		catch (Exception e) 
		{
			Log.d("ERROR","Exception in showLivescoreIfAllowed:"+e.getMessage());
			outsideWindowStop = true;
		}
		
		LinearLayout mapContainer 		= (LinearLayout) findViewById(R.id.mapContainer);
		ScrollView livescoreContainer 	= (ScrollView) findViewById(R.id.livescoreContainer);
		Button toggleLivescoreMapButton = ((Button)findViewById(R.id.toggleLivescoreMap));
		// The button is shown only for an active game without a result; otherwise the map is
		// forced and the button is hidden.
		if(livescoreActivate && !resultSet)
		{
			if(outsideWindowStart || tooFarFromPitch || outsideWindowStop)
			{
				mapContainer.setVisibility(View.VISIBLE);
				livescoreContainer.setVisibility(View.GONE);
				toggleLivescoreMapButton.setVisibility(View.VISIBLE);
				allowLivescore = false;
				
				GlobalAppData globalApp = (GlobalAppData) getApplication();
				// When several checks fail, the reason is chosen in this order: too early, then
				// too far, then too late.
				if(outsideWindowStart)
				{
					livescoreNotAllowedMessage = globalApp.getWordFromDictionary("LivescoreNotAllowedBeforeTimeMessage");
				}
				else if(tooFarFromPitch)
				{
					livescoreNotAllowedMessage = globalApp.getWordFromDictionary("LivescoreNotAllowedDistanceMessage");
				}
				else
				{
					livescoreNotAllowedMessage = globalApp.getWordFromDictionary("LivescoreNotAllowedAfterTimeMessage");
				}
			}
			else
			{
				//Livescore can be given
				mapContainer.setVisibility(View.VISIBLE);
				livescoreContainer.setVisibility(View.GONE);	
				toggleLivescoreMapButton.setVisibility(View.VISIBLE);
				allowLivescore = true;
			}
		}
		else
		{
			if(!livescoreActivate)
			{
				Log.d("Livescore","Livescore not active");
			}
			if(resultSet)
			{
				Log.d("Livescore","Result is set");
			}
	
			allowLivescore = false;
			mapContainer.setVisibility(View.VISIBLE);
			
			livescoreContainer.setVisibility(View.GONE);	
			toggleLivescoreMapButton.setVisibility(View.GONE);
		}
		
	}
	
	/**Sætter kampens bane op som annotation på kortet.*/
	@Override
	protected void setupMapAnnotations()
	{
		// The list is cleared on every call, so at most the one pitch marker is present.
		if(annotations == null) annotations = new ArrayList<>();
		annotations.clear();
		
		//Check that the pitch location is set, otherwise hide map
		try
		{
			// Coordinates of 0,0 for both latitude and longitude are treated as an unset pitch
			// position, and the map is hidden.
			if(dataObject.getDouble("lat") == 0 && dataObject.getDouble("lon") == 0)
			{
				findViewById(R.id.map).setVisibility(View.INVISIBLE);
			}
			else
			{
				findViewById(R.id.map).setVisibility(View.VISIBLE);
				// Each marker is a map with the keys title, lat and lon.
				HashMap<String, Object> pitchAnnotation = new HashMap<String, Object>();
				pitchAnnotation.put("title", dataObject.getString("pitch_name"));
				pitchAnnotation.put("lat", dataObject.getDouble("lat"));
				pitchAnnotation.put("lon", dataObject.getDouble("lon"));
				annotations.add(pitchAnnotation);
			}
		}
		catch(Exception e)
		{
			Log.d("ERROR","Error in setup of pitch position:"+e.getMessage());
			findViewById(R.id.map).setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	protected boolean isViewPopup()
	{
		return true;
	}
	
	private void registerForPush()
	{
		GlobalAppData globalApp = (GlobalAppData) getApplication();
		Switch pushSwitch = (Switch) findViewById(R.id.pushSwitch);
		
		try
		{
			// The switch has already changed when this runs, so on means subscribe and off means
			// unsubscribe.
			String linkPart = (pushSwitch.isChecked()) ? dataObject.getString("subscribe_link") : dataObject.getString("unsubscribe_link");
			if(globalApp.registerForSpecificPushWithLink(linkPart))
			{
				showLoadingIndicator();
				// Polling starts only if the application accepted the link; otherwise an alert
				// explains that push is not enabled.
				checkTimerHandler.postDelayed(checkTimer, 100);	//Start timer for process 
			}
			else
			{
				showAlertView(globalApp.getWordFromDictionary("PushNotEnabledHeader"), globalApp.getWordFromDictionary("PushNotEnabledMessage"),0);
			}
		}
		catch(Exception e)
		{
			Log.d("ERROR","Error in registerForPush:"+e.getMessage());
		}
	}
	
	/**Definerer loop der checker om push-toggle er færdig med processen (venter på notificationPush)*/
	private Runnable checkTimer = new Runnable()
    {
    	public void run() 
    	{
    		// Reposts first and then, once the application is no longer sending, removes that
    		// pending post. The loop ends after one final check and refetches the game so that the
    		// switch shows the server's state.
    		checkTimerHandler.postDelayed(checkTimer, 100);//Fire again in 100ms

    		GlobalAppData globalApp = (GlobalAppData) getApplication();
    		if(!globalApp.isSendingRequestForPush)
    		{
    			//Stop timer & start loading data
    			checkTimerHandler.removeCallbacks(checkTimer); 
    			startDataDownload();
    		}
    	}
    };
}
