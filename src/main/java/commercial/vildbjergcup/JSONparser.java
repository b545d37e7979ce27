/*
 * Downloads the text at a URL on a background thread and parses it as a JSON object or, failing
 * that, a JSON array. The text, the parsed result, a success flag and an error message are kept in
 * fields for the caller to read. The caller sets the link with setSourceLink before execute.
 * onPreExecute marks the task running, doInBackground fetches and parses, and onPostExecute clears
 * running, so the getters describe a finished download only once running is false again.
 */
package commercial.vildbjergcup;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONparser extends AsyncTask<Void, Void, Void>{
	
	/**
	 * Each instance keeps its own result, so a push request started by the application does not
	 * overwrite a screen's download.
	 */
	String json = "";
	JSONObject jObj;
	JSONArray jArr;
	String sourceLink = "";
	boolean success = false;
	boolean running = false;
	boolean cancelled = true;
	String errorString = "";
	boolean expectResponse = true;
	
	/**
	 * Resets the state, including expectResponse, to true; cancelled starts true until
	 * onPreExecute runs.
	 */
	public JSONparser(){
		json = "";
		jArr = new JSONArray();
		jObj = new JSONObject();
		sourceLink = "";
		success = false;
		running=false;
		cancelled = true;
		expectResponse = true;
	}
	
	public JSONparser(boolean expectResponse){
		json = "";
		jArr = new JSONArray();
		jObj = new JSONObject();
		sourceLink = "";
		success = false;
		running=false;
		cancelled = true;
		this.expectResponse = expectResponse;
	}
	
	public JSONArray getArray(){
		if (jArr != null){
			return jArr;
		 } else {
			 return new JSONArray();
		 }
	}
	
	public JSONObject getObject(){
		if (jObj != null){
			return jObj;
		} else {
			return new JSONObject();
		}
	}
	
	public String getStringResponse(){
		return json;
	}
	
	public String getErrorString(){
		return errorString;
	}
	
	public boolean getSuccess(){
		return success;
	}
	
	public boolean getRunning(){
		return running;
	}
	
	@Override
	protected void onCancelled(Void result) {
		super.onCancelled(result);
		cancelled = true;
	}
	
	public boolean getCancelled(){
		return cancelled;
	}
	
	public void setSourceLink(String link){
		sourceLink = link;
	}
	
	public String getSourceLink(){
		return sourceLink;
	}

	@Override
	protected void onPreExecute() {
		running = true;
		success = false;
		cancelled = false;
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Void... params) {
		// Each failing step overwrites this text, so after a run in which nothing fails it still
		// holds this placeholder.
		errorString = "Starting method - errorString not set";
		
		InputStream is = null;
		boolean read = false;
		
		// If opening the connection fails, is stays null. The read below then throws and is
		// caught, json keeps its previous value and read stays false.
		try {
			URL url = new URL(sourceLink);
			URLConnection urlc = url.openConnection();
			is = new BufferedInputStream(urlc.getInputStream());
		} catch (UnsupportedEncodingException e) {
			Log.d("JSONparser","UnsupportedEncodingException :" + e.getMessage() );
			errorString = "UnsupportedEncodingException :" + e.getMessage();
			success = false;
		} catch (IOException e) {
			Log.d("JSONparser","IOException :" + e.getMessage() );
			errorString = "IOException :" + e.getMessage();
			success = false;
		}catch(Exception e){
			Log.d("JSONparser","Exception :" + e.getMessage() );
			errorString = "Exception during URL connection:" + e.getMessage();
			success = false;
		}
			
		try {
			// The reply is decoded as ISO-8859-1 whatever charset the server sends. readLine drops
			// each line ending and a newline is appended instead, so json ends up with every line
			// ending turned into a single newline.
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
	        StringBuilder sb = new StringBuilder();
	        String line = null;
	        while ((line = reader.readLine()) != null) 
	        {
	            sb.append(line + "\n");
	        }
	        is.close();
	        json = sb.toString();
	        read = true;
		} catch (Exception e) {
		    Log.d("JSONparser","Exception during buffered reader :" + e.getMessage() );
		    errorString = "Exception during buffered reader :" + e.getMessage();
		    success = false;
		}
		Log.d("JSONparser string:", json );
		
		// Object parsing is tried first, and array parsing only if that throws. When the reply is
		// an object, jArr keeps its previous value, which on a fresh instance is the empty array
		// from the constructor.
		try {
			jObj = new JSONObject(json);
			success = true;
		} catch (Exception e) {
			try {
				jArr = new JSONArray(json);
				success = true;
			} catch (Exception e2) {
					//if we are not expecting a response, then no worries
				if (expectResponse){
					Log.d("JSONparser", "Exception during parsing string:" + e.getMessage());	
					errorString = "Exception during parsing string:" + e.getMessage();
					success = false;
				}else if (read){
					// With expectResponse false, a reply that was read but is not JSON counts as success.
					errorString = "No error - expectResponse=false and unable to convert data to JSON";
					success = true;
				}
		
			}
		} finally {
			// The stream is closed again here in every case. A second close, or a null stream
			// after a failed connection, throws and is ignored.
			try {
				is.close();
			} catch (Exception squish){
				//do not report a problem if we are unable to close stream - it might be closed already
			}
		}

		
		// Results reach the caller only through the fields, never through this return value.
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		
		running = false;
	}

}
