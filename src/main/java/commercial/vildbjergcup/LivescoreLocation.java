/*
 * Holds one game's pitch name, coordinates and time window, and converts them to and from a single
 * string of six fields joined by ;;; with dates written as yyyy-MM-dd HH:mm:ss. getLocationString
 * produces the format that the String constructor reads back.
 */
package commercial.vildbjergcup;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LivescoreLocation {
	public String gameId = "";
	public String pitchName = "";
	public double latitude = 0.0;
	public double longitude = 0.0;
	public Date timeRangeStart = new Date();
	public Date timeRangeEnd = new Date();
	
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	public LivescoreLocation(){
		gameId = "";
		pitchName = "";
		latitude = 0.0;
		longitude = 0.0;
		timeRangeStart = new Date();
		timeRangeEnd = new Date();
	}
	
	/**
	 * Only a string that splits into exactly six fields is used. Any other count leaves the field
	 * initialisers in place: empty strings, 0.0, and the current time for both dates. A
	 * non-numeric coordinate throws NumberFormatException from Double.valueOf, and an unparsable
	 * date is stored as null.
	 */
	public LivescoreLocation(String sourceString){
		String [] tempSplitArray = sourceString.split(";;;");
		
		if (tempSplitArray.length == 6){
			this.gameId = tempSplitArray[0];
			this.pitchName = tempSplitArray[1];
			this.latitude = Double.valueOf(tempSplitArray[2]);
			this.longitude = Double.valueOf(tempSplitArray[3]);
			this.timeRangeStart = parseDateString(tempSplitArray[4]);
			this.timeRangeEnd = parseDateString(tempSplitArray[5]);
		}
		
	}
	
	public String getLocationString(){
		return this.gameId + ";;;" + this.pitchName + ";;;" + String.valueOf(this.latitude) + ";;;" + String.valueOf(this.longitude) + ";;;" + getDateString(this.timeRangeStart) + ";;;" + getDateString(this.timeRangeEnd);
	}
	
	/**
	 * Any exception while formatting returns null, which the concatenation in getLocationString
	 * writes as the text null.
	 */
	public String getDateString(Date dateToWrite){
		try {
			return sdf.format(dateToWrite);
		} catch (Exception e) {
			return null;
		}
	}
	
	public Date parseDateString(String dateString){
		try {
			return sdf.parse(dateString);
		} catch (Exception e) {
			return null;
		}
	}
	
}
