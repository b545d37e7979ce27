package commercial.vildbjergcup;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Application-wide state shared across screens. It keeps the language, favorites, ads and push
 * registration state, and the push settings are stored in one preferences file named after
 * customerSettings.uniqueAppIdentifier.
 */
public class GlobalAppData extends Application{
    
    // Google Project Number
    public static final String SENDER_ID = "YOUR_SENDER_ID";
    
    //HVOR LÆNGE SKAL PROGRAMMET HUSKE AT REGISTRERINGEN ER GYLDIG (36 TIMER)
    public static final long REGISTRATION_EXPIRY_TIME_MS = 1000 * 3600 * 36;
    
    //GLOBALE VARIABLE, MED SPESIFIKKE VÆRDIER FOR CUPPEN
    public CustomerSettings customerSettings = new CustomerSettings();
    
    //GLOBALE VARIABLE TIL APPEN
    public ArrayList<HashMap> adArray = new ArrayList<HashMap>();
    
    //BUY TICKET DATA (og LOOKUP)
    public HashMap<String,Object> buyTicketAvailableTrips = new HashMap<String,Object>();
    /**
     * Set to true once the available trips have been loaded. The value starts as false here.
     */
    public boolean hasLoadedDataForAvailableTrips = false;
    
    
    //BUY TICKET BUY - Det valgte skole, destination, dato, ekstra, og trip
    public HashMap<String,Object> schoolSelection = new HashMap<String,Object>();
    /**
     * This map and the other selection maps start out empty.
     */
    public HashMap<String,Object> destinationSelection = new HashMap<String,Object>();
    public HashMap<String,Object> dateSelection = new HashMap<String,Object>();
    public HashMap<String,Object> extrasSelection = new HashMap<String,Object>();
    public HashMap<String,Object> tripSelection = new HashMap<String,Object>();
    
    
    //SERIES VIEW
    public boolean hasLoadedSeriesOnce = false;
    /**
     * Starts out empty. hasLoadedSeriesOnce shows whether it has been filled.
     */
    public JSONObject seriesData = new JSONObject();
    
    //FAVORITES VIEW
    public boolean hasLoadedFavoritesOnce = false;
    /**
     * Starts out empty. hasLoadedFavoritesOnce shows whether it has been filled.
     */
    public JSONObject favoritesData = new JSONObject();
    
    
    //BUY TICKET BETALING, OG HENTNING AF MY TICKETS INFORMATION.
    
    private boolean isPrepaidBalanceBeingUploaded = false;
    /**
     * Both flags and both parsers are private and are not read in this class.
     */
    private boolean isPrepaidTicketBeingProcessed = false;
    /**
     * Created when this object is constructed.
     */
    private XMLparser mobilePayParser1 = new XMLparser();
    private XMLparser mobilePayParser2 = new XMLparser();
    
    /**
     * Starts as null until a ticket detail is assigned.
     */
    public Object myTicketDetail;
    
    
    //TEMPORARY GLOBALE VARIABLE
    public String groupsLink = "";
    /**
     * These temporary values start as empty strings, not null.
     */
    public String groupsHeader = "";
    public String groupsHighlightId = "";
    public String groupsHighlightName = "";
    
    /**
     * Starts as an empty string.
     */
    public String groupLink = "";
    public String groupHeader = "";
    
    /**
     * Starts as an empty string.
     */
    public String gameLink = "";
    public String gameHeader = "";
    
    /**
     * These game values start as empty strings.
     */
    public String gameClass = "";
    public String gamePitch = "";
    public String gameTime = "";
    public String gameDate = "";
    public String gameTeam1 = "";
    public String gameTeam2 = "";
    public String gameScore = "";
    
    /**
     * These team values start as empty strings.
     */
    public String teamLink = "";
    public String teamHeader = "";
    public String teamClass = "";
    
    /**
     * Starts as an empty string.
     */
    public String infoLink = "";
    
    
    /**
     * A new parser is created for each push request. The polling runnables read whichever instance
     * this field holds when they run.
     */
    JSONparser jParser = new JSONparser();         // Globalt parser, der bruges til at uploade token og push valg
    /**
     * Created when this object is constructed, so the polling runnables run on the thread that
     * created it.
     */
    private Handler loadingTimerHandler = new Handler();    // Globalt handler, der bruges til at checke status på parseren
    /**
     * Only one push request is meant to be sent at a time. The two polling runnables clear this
     * flag when their request finishes.
     */
    boolean isSendingRequestForPush = false;
    
    //ARRAYLIST TIL GEMTE FAVORITVALG
    ArrayList<String> chosenFavoriteIDs = new ArrayList<String>();
    
    /**
     * Starts out empty.
     */
    ArrayList<LivescoreLocation> livescoreLocations = new ArrayList<LivescoreLocation>();
    
    //MAP ANNOTATION DATA CONTAINER
    JSONArray mapAnnotationsData = new JSONArray();
    
    //SPROGVALG
    private int languagePick = 0;   // 0 = dansk 1=engelsk
    
    //TEMPORARY DATA MANAGMENT
    public String classViewHeader = "";
    
    
    //HENT NOGLE SYSTEM DATA FRA METODER
    public int getScreenWidth() {return  Resources.getSystem().getDisplayMetrics().widthPixels;}
    /**
     * These come from the system Resources, so they give the whole display's size in pixels rather
     * than the size of an app window.
     */
    public int getScreenHeight(){return  Resources.getSystem().getDisplayMetrics().heightPixels;}
    
    
    //GET METODE FOR BRUGERENS SPROG VALG:
    public int getLanguagePick(){
        
        // 0 is Danish and 1 is English. getWordFromDictionary returns "??" for any other value.
        return this.languagePick;
    }
    
    //SET METODE FOR BRUGERENS SPROG VALG
    public void setLanguagePick(int newValue){
        this.languagePick = newValue;
        // The language is saved in the same preferences file as the push and favorite data. That
        // file is named from customerSettings.uniqueAppIdentifier plus ".preferences".
        SharedPreferences settings = getApplicationContext().getSharedPreferences(this.customerSettings.uniqueAppIdentifier+".preferences", Context.MODE_PRIVATE);
        settings.edit().putInt("chosenAppLanguage", this.languagePick).apply();
    }
    
    //HENT DET GEMTE SPROGVALG NÅR APPEN STARTER
    @Override
    public void onCreate(){
        super.onCreate();
        SharedPreferences settings = getApplicationContext().getSharedPreferences(this.customerSettings.uniqueAppIdentifier+".preferences", Context.MODE_PRIVATE);
        this.languagePick = settings.getInt("chosenAppLanguage", 0);
    }
    
    // OPDATER BRUGERENS PUSH INDSTILLINGER
    public boolean updatePushSettings()
    {
        
        //GET TOKEN
        FirebaseMessaging.getInstance().getToken()
        .addOnCompleteListener(new OnCompleteListener<String>() {
            // This runs only after the token has arrived, some time after updatePushSettings has
            // returned.
            @Override
            public void onComplete(Task<String> task) {
                // If fetching the token fails, nothing is stored and no registration request is
                // sent. The method that started the fetch has already returned true, so the caller
                // never sees this failure.
                if (!task.isSuccessful()) {
                    Log.d("PushToken", "Fetching FCM registration token failed", task.getException());
                    Log.d("PushToken", "Error in onComplete task is not successful. "+task.getException().getMessage());
                    return;
                }
                
                // Get new FCM registration token
                String token = task.getResult();
                
                // Log
                Log.d("PushToken", "Token received");
                
                //GEM TOKEN
                SharedPreferences settings = getApplicationContext().getSharedPreferences(customerSettings.uniqueAppIdentifier+".preferences", Context.MODE_PRIVATE);
                // Uses commit, so the token is written before the registration request below
                // starts. registerForSpecificPushWithLink reads it back from the same preferences
                // file.
                settings.edit().putString("Token", token).commit();
                
                //INITIALIZE THE PUSHSETTINGS UPDATE REQUEST NOW
                updatePushSettingsWithId(token);
            }
        });
        
        // Returns true as soon as the token request is started, not when registration has
        // finished, because the result arrives later in onComplete.
        return true;
    }
    
    //OPDATER PUSH SETTINGS
    public void updatePushSettingsWithId(String myToken)
    {
        
        //HENT GEMTE BRUGER ID UPDATE BEHOV VARIABLE
        
        SharedPreferences settings = getApplicationContext().getSharedPreferences(this.customerSettings.uniqueAppIdentifier+".preferences", Context.MODE_PRIVATE);
        
        //ABORT IF REQUEST IS ALREADY BEING SENT
        if(this.isSendingRequestForPush)return;
        
        //ABORT IF TOKEN HASNT BEEN LOADED
        if(myToken.equalsIgnoreCase(""))return;
        
        
        //HENT GEMT USER PUSH BEHOV
        
        if (settings.getBoolean("UserPushNeedsUpdate", true) == false)return;
        
        
        //HENT BRUGER ID
        String myId = settings.getString("UserPushId", "-1");
        
        //SÆT GLOBALE REQUEST INDIKATOR TIL TRUE, SÅ EN ANDEN SKÆRM IKKE REGISTRERER IGEN IMENS
        this.isSendingRequestForPush = true;
        
        //SÆT URL
        String fullLink = this.customerSettings.dataAPIURL+"?cmd=registerUser&isAndroid=1&token="+myToken+"&userId="+myId+"&lang="+String.valueOf(this.getLanguagePick());
        
        
        //INITIER parseren
        this.jParser = new JSONparser(false);
        
        //SET PARSER DATA
        this.jParser.setSourceLink(fullLink);
        
        //START PARSNING AF UPLOAD DATA !!!
        this.jParser.execute();
        
        //SÆT TIMER UPDATE UD SÅ VI ALTID VED HVORDAN REQUEST ER GÅET
        this.loadingTimerHandler.postDelayed(mPushUpdateHandler, 500);
    }
    
    //PUSH UPDATE HANDLER
    private Runnable mPushUpdateHandler = new Runnable(){
        // This runnable first posts itself again every 100 ms and then removes itself once the
        // parser has stopped. The removal has to come after the re-post, or the loop would never
        // end.
        public void run() 
        {
            
            //FIRE OFF HVER GANG TIMEREN TRÆKKE
            loadingTimerHandler.postDelayed(mPushUpdateHandler, 100);
            
            //CHECK OM JPARSER SIDDER OG RENDER
            if(jParser.getRunning() == false)
            {
                
                // Drops the repeat posted just above, so polling stops once the parser is
                // finished.
                loadingTimerHandler.removeCallbacks(mPushUpdateHandler);
                
                
                // Only a successful upload stores the returned user id and clears
                // UserPushNeedsUpdate. After a failure the flag stays set, so a later call to
                // updatePushSettingsWithId sends the registration again.
                if(jParser.getSuccess() == true)
                {
                    
                    //TOKEN OPDATERINGEN VAR SUCCESFULD SPARET I SERVEREN. SE IF der kan gemmes data fra API SVARET
                    
                    //HENT PREFERENCS FIL
                    SharedPreferences settings = getApplicationContext().getSharedPreferences(customerSettings.uniqueAppIdentifier+".preferences", Context.MODE_PRIVATE);
                    
                    
                    //SÆT USER ID
                    String userId = "-1";
                    try{
                        // The string response, without the line break the parser adds, is
                        // stored as the push user id.
                        // registerForSpecificPushWithLink treats the stored value "-1" as "not
                        // registered", so a response of "-1" keeps specific push disabled.
                        userId = jParser.getStringResponse().trim();
                    }catch(Exception ex){
                        
                        Log.d("ERROR","Error reading push user id from response");
                    }
                    
                    
                    //GEM USER ID I DEVICES SHARED FILE
                    settings.edit().putString("UserPushId", userId).apply();
                    
                    
                    //NULSTIL UPDATE BEHOV
                    settings.edit().putBoolean("UserPushNeedsUpdate", false).apply();
                    
                    
                }else{
                    
                    //PROBLEM MED TOKEN PROCESSEN
                    Log.d("GlobalAppData","Token upload failed:"+jParser.getErrorString()+"::"+jParser.getStringResponse());
                }
                
                
                //RELEASE HANDLEREN IGEN
                isSendingRequestForPush = false;
                
                
                
            }
            
        }
    };
    
    //FAVORITVALG OMDANNES TIL EN STRING
    public String getFavoriteIdsString()
    {
        
        //OMDAN ARRAY TIL STRING
        String myResult = "";
        boolean first = true;
        
        //PUT FAVORIT ID'er I STRING
        for(int i=0;i<this.chosenFavoriteIDs.size();i++)
        {
            
            // Ids are joined with "_" and no trailing separator. For example, ids 12 and 7 become
            // "12_7", and an empty list gives "".
            if(first == false)
            {
                //ADD ANDEN OG HERREFTER DELEX MED UNDERSCORE
                myResult += "_"+this.chosenFavoriteIDs.get(i);
                
            }else{
                
                //ADD FORSTE UDEN UNDERSCORE
                myResult += this.chosenFavoriteIDs.get(i);
            }
            
            //UDSKYD FØRSTE
            first = false;
            
        }
        
        // The empty string stands for "no favorites". loadFavoriteIds maps it back to an empty
        // list.
        return myResult;
        
        
    }
    
    
    //FAVORITVALG OMDANNES TIL STRING DELT IID MED UNDERSCORE, OG GEMMES I SHARED PREFERNCES
    public void saveFavoriteIds()
    {
        
        //HENT PREFERENCS FIL
        SharedPreferences settings = getApplicationContext().getSharedPreferences(this.customerSettings.uniqueAppIdentifier+".preferences", Context.MODE_PRIVATE);
        
        //GEM STRING I PREFERENCES
        settings.edit().putString("FavoriteIds", this.getFavoriteIdsString()).apply();
        
    }
    
    //LOAD FAVORIT DATA
    public void loadFavoriteIds()
    {
        
        //HENT PREFERENCS FIL
        SharedPreferences settings = getApplicationContext().getSharedPreferences(this.customerSettings.uniqueAppIdentifier+".preferences", Context.MODE_PRIVATE);
        
        //HENT FAVORIT ID STRING
        String idsString = settings.getString("FavoriteIds", "");
        
        //SÆT NUTID ID STRING LISTEN
        if(idsString == null){
            // Replaces the list instead of clearing it, so any other code holding the old list
            // keeps seeing the old contents.
            this.chosenFavoriteIDs = new ArrayList<String>();
            
            
        }else if(idsString.length() == 0){
            
            this.chosenFavoriteIDs = new ArrayList<String>();
            
            
        }else{
            
            //IMPORT NOT HVIS EN IDS ÉR FUNDET I STRING
            
            String[] temp = idsString.split("_");
            // Splitting on "_" reverses getFavoriteIdsString. This only round-trips if the ids
            // themselves contain no underscore, because such an id would be split into two
            // entries. An empty stored string gives an empty list, not one empty id.
            this.chosenFavoriteIDs = new ArrayList<String>(Arrays.asList(temp));
        }
        
    }
    
    
    //METODE TIL AT TOGGLE EN ID SOM ER VALGT ELLER FRAVALGT OG GEMME DET I SHARED PREFENCES
    public void toggleFavoriteSelection(String eventId)
    {
        
        //HOLDER FOR OM VI SKAL FJERNE ELLER TILFØJE ID
        boolean doRemove = false;
        
        //LOOP GENNEM ARRAY OG SE OM ELEMENT ER IBID
        for(int i=0;i<this.chosenFavoriteIDs.size();i++)
        {
            
            //SÆRSKIL SPIL ID
            if(this.chosenFavoriteIDs.get(i).equalsIgnoreCase(eventId))doRemove = true;
            
        }
        
        //HVIS VI SKAL FJERNE SÅ GØR SÅ
        if(doRemove == true){
            
            //FJERN ID FRA ARRAY
            this.chosenFavoriteIDs.remove(eventId);
            
        }else{
            
            
            //TILFØJ LIDE NYE ID TIL ARRAY
            this.chosenFavoriteIDs.add(eventId);
            
        }
        
        //GEM ID DATA
        this.saveFavoriteIds();
        
    }
    
    //METODE TIL AT UPLADE BRUGER PUSH VALG
    public boolean registerForSpecificPushWithLink(String myGivenAppendix)
    {
        
        //HENT USER PUSH ID
        SharedPreferences settings = getApplicationContext().getSharedPreferences(this.customerSettings.uniqueAppIdentifier+".preferences", Context.MODE_PRIVATE);
        
        
        
        //HENT GEMT BRUGER ID SÅ VI ALTID BRUGER SAMME ID
        String myId = settings.getString("UserPushId", "-1");   //-1 betyder at brugeren ikke er registreret til push
        
        // "-1" is both the default and the marker for a device that has not been registered. No
        // specific push request is sent until a registration has stored a real id.
        if(myId.equalsIgnoreCase("-1"))return false;
        
        
        
        //HENT LOKAL TOKEN
        String myToken = settings.getString("Token", "");
        
        // Specific push needs a token saved earlier by updatePushSettings. Without one the call
        // returns false.
        if(myToken.equalsIgnoreCase(""))return false;
        
        
        //ABORT IF REQUEST IS ALREADY BEING SENT
        if(this.isSendingRequestForPush)return false;
        
        
        
        //SÆT GLOBALE REQUEST INDIKATOR TIL TRUE, SÅ VI IKKE BRUGER MERE END 1 HANDLER 
        this.isSendingRequestForPush = true;
        
        //SÆT URL
        String fullLink = this.customerSettings.dataAPIURL+"?"+myGivenAppendix+"&lang="+this.getLanguagePick();
        
        //INITIER parseren
        this.jParser = new JSONparser(false);
        
        //SET PARSER DATA
        this.jParser.setSourceLink(fullLink);
        
        
        
        //START upload PARSNING AF DATA
        this.jParser.execute();
        
        
        //SÆT TIMER UPDATE UD SÅ VI ALTID VED HVORDAN REQUEST ER GÅET 
        this.loadingTimerHandler.postDelayed(mPushSpecificUpdateHandler, 250);
        
        // True means the request was started, not that the server accepted it.
        // mPushSpecificUpdateHandler does not look at the result.
        return true;
    }
    
    //TIMER HANDLER FOR AT SIKRE SPECIFIK PUSH
    private Runnable mPushSpecificUpdateHandler = new Runnable(){
        // Polls every 100 ms until the parser stops, then clears isSendingRequestForPush so
        // another push request can be sent. The outcome of the request is not recorded.
        public void run() 
        {
            
            //FIRE OFF HVER GANG TIMEREN TRÆKKE
            loadingTimerHandler.postDelayed(mPushSpecificUpdateHandler, 100);
            
            //CHECK OM JPARSER SIDDER OG RENDER
            if(jParser.getRunning() == false)
            {
                
                // Cancels the repeat just posted, so polling ends once the parser has finished.
                loadingTimerHandler.removeCallbacks(mPushSpecificUpdateHandler);
                
                
                
                //RELEASE HANDLEREN IGEN
                isSendingRequestForPush = false;
                
                
                
            }
            
        }
    };
    
    //METODE TIL GENERERING AF ADVISE BILLEDE OBJEKT
    public HashMap<String,Object> getAdObject(){
        
        //INITER HVIS IKKE SIDNDE
        if(this.adArray.size() == 0)this.setupAdArray();
        
        //HENT TOTAL VÆGT
        int totalWeight = 0;
        for(int i=0;i<this.adArray.size();i++)
        {
            
            // Each ad's "weight" must be stored as an Integer, because this cast unboxes it. A
            // missing weight or one of another type throws here, and so does a weight that is not
            // a whole number.
            totalWeight += (int)this.adArray.get(i).get("weight");
        }
        
        //HENT RANDOM VÆRDI
        Random rand = new Random();
        // Gives a value in [0, totalWeight). With the six ads set up below the weights sum to
        // 1+2+2+2+4+4 = 15, so the first ad is picked about 1 time in 15 and each weight-4 ad
        // about 4 times in 15.
        double randomWeight = rand.nextDouble() * totalWeight;
        
        //LOK GENNEM AD ARRAY
        int currentWeight = 0;
        // Walks the running sum of weights and returns the first ad whose sum reaches the random
        // value. For example, a draw of 4.2 passes 1 and 3, then stops at the third ad, where the
        // sum reaches 5.
        for(int i=0;i<this.adArray.size();i++)
        {
            
            //OPDATER NUVÆRENDE VÆGT
            currentWeight += (int)this.adArray.get(i).get("weight");
            
            //CHECK OM VALGT WEIGHT ER I DETTE SEGMENT
            if(randomWeight <= currentWeight)return this.adArray.get(i);
            
            
        }
        
        //ELSE RETURN FIRST
        return this.adArray.get(0);
        
        
    }
    
    
    //METODE TIL AT SÆTTE AD ARRAY OP
    public void setupAdArray()
    {
        
        //REMOVE OLD
        this.adArray.clear();
        
        
        //NEW AD
        HashMap<String,Object> newAd = new HashMap<String,Object>();
        
        // Each ad is a map with the keys image, background, link, weight and scaleType.
        // getAdObject reads "weight" as an int, so that value has to stay an Integer.
        newAd.put("image", R.drawable.ad_trdlogo_portrait);
        newAd.put("background", android.R.color.white);
        newAd.put("link", "http://www.app-studio.example");
        newAd.put("weight", 1);
        newAd.put("scaleType", ImageView.ScaleType.FIT_CENTER);
        
        this.adArray.add(newAd);
        
        
        //NEW AD
        newAd = new HashMap<String,Object>();
        
        newAd.put("image", R.drawable.ad_landbobanken_portrait);
        newAd.put("background", android.R.color.white);
        newAd.put("link", "http://www.landbobanken.dk");
        newAd.put("weight", 2);
        newAd.put("scaleType", ImageView.ScaleType.FIT_CENTER);
        
        this.adArray.add(newAd);
        
        //NEW AD
        newAd = new HashMap<String,Object>();
        
        newAd.put("image", R.drawable.ad_sportigan_portrait);
        newAd.put("background", android.R.color.white);
        newAd.put("link", "http://www.sportigan.dk");
        newAd.put("weight", 2);
        newAd.put("scaleType", ImageView.ScaleType.FIT_CENTER);
        
        this.adArray.add(newAd);
        
        //NEW AD
        newAd = new HashMap<String,Object>();
        
        newAd.put("image", R.drawable.ad_meny_portrait);
        newAd.put("background", android.R.color.white);
        newAd.put("link", "http://www.meny.dk");
        newAd.put("weight", 2);
        newAd.put("scaleType", ImageView.ScaleType.FIT_CENTER);
        
        this.adArray.add(newAd);
        
        //NEW AD
        newAd = new HashMap<String,Object>();
        
        newAd.put("image", R.drawable.ad_hummel_portrait);
        newAd.put("background", android.R.color.white);
        newAd.put("link", "http://www.hummel.dk");
        newAd.put("weight", 4);
        newAd.put("scaleType", ImageView.ScaleType.FIT_CENTER);
        
        this.adArray.add(newAd);
        
        //NEW AD
        newAd = new HashMap<String,Object>();
        
        newAd.put("image", R.drawable.ad_tuborg_squash);
        newAd.put("background", android.R.color.transparent);
        newAd.put("link", "https://www.tuborg.dk/tuborg-squash/");
        newAd.put("weight", 4);
        newAd.put("scaleType", ImageView.ScaleType.CENTER_CROP);
        
        this.adArray.add(newAd);
        
    }
    
    
    //METODE TIL AT HENTE ET ØNSKET ORD PÅ DET VALGTE SPROG
    public String getWordFromDictionary(String myInput)
    {
        
        //DANSK (0)
        
        if(this.languagePick == 0)
        {
			// The match is exact and case-sensitive. A key that is not listed falls through to the
			// "?" returned at the end of the method.
			if(myInput.equals("template")) return "skabelon";
            if(myInput.equals("TimePrefix")) return "kl.";
            if(myInput.equals("LivescoreNotAllowedBeforeTimeMessage")) return "Livescore indberetninger er ikke tilladt før kampen starter";
            if(myInput.equals("LivescoreNotAllowedAfterTimeMessage")) return "Livescore indberetninger er ikke tilladt after kampens afslutning";
            if(myInput.equals("LivescoreNotAllowedDistanceMessage")) return "Livescore kan kun indberettes af personer ved banen (tjek om din app har adgang til enhedens placering)";
            
            
            if(myInput.equals("Error")) return "Fejl";
            if(myInput.equals("loadingMessage")) return "Henter data";
            if(myInput.equals("ConnectionErrorHeader")) return "Fejl i data download";
            if(myInput.equals("ConnectionErrorMessage")) return "Der skete desværre en fejl under download af data. Tjek at du har forbindelse til nettet og prøv venligst igen senere.";
            
            if(myInput.equals("Frontpage")) return "Forside";
            if(myInput.equals("Notifications")) return "Notifikationer";
            if(myInput.equals("Favorites")) return "Favoritter";
            if(myInput.equals("Schedule")) return "Kampprogram";
            if(myInput.equals("Map")) return "Kort";
            if(myInput.equals("Information"))return "Information";
            if(myInput.equals("Contact"))return "Kontakt";
            if(myInput.equals("Settings"))return "Indstillinger";
            
            if(myInput.equals("Game no"))return "Kamp nr";
            
            if(myInput.equals("TeamDataUpdated"))return "Holddata opdateret";
            if(myInput.equals("TeamDataUpdatedMessage"))return "Vi har opdateret data om holdene på vores server. For at undgå forkerte data i dit overblik, er du desværre nødt til at vælge favorithold igen - vi beklager ulejligheden !";
            if(myInput.equals("SeriesFallback"))return "Kampprogrammet vises her i appen så snart det er klar.\n\nNår kampprogrammet er klar, vil det straks kunne ses i appen på denne side og under favoritter.";
            if(myInput.equals("GroupTable"))return "Puljeoversigt";
            if(myInput.equals("GamesTable"))return "Kampprogram";
            if(myInput.equals("Played_short"))return "K";
            if(myInput.equals("Won_short"))return "V";
            if(myInput.equals("Draw_short"))return "U";
            if(myInput.equals("Lost_short"))return "T";
            if(myInput.equals("Points_short"))return "Pts";
            if(myInput.equals("UserPositionMustBeEnabled"))return "Din position skal være tilgængelig for appen, for at du kan bruge all funktioner i kortet";
            
            if(myInput.equals("AppNeedsPermissions"))return "Appen skal bruge tilladelse, for at kunne bruges korrekt.";
            
            //CUP SPECIFIK:
            if(myInput.equals("Team push"))return "Notifikationer for holdet";
            if(myInput.equals("Show class"))return "Vis række";
            if(myInput.equals("E-mail"))return "E-mail";
            if(myInput.equals("Web"))return "Web";
            if(myInput.equals("Tlf"))return "Tlf";
            if(myInput.equals("MapUsageHead"))return "Brug kortet";
            if(myInput.equals("MapUsageMessage"))return "I bunden af skærmen findes en '+' knap, som giver mulighed for at vise baner og andre interessante punkter på kortet.";
            
            if(myInput.equals("GetResultAsPush"))return "Modtag resultat som push";
            if(myInput.equals("GetTeamResultsAsPush"))return "Modtag holdets resultater som push";
            
            if(myInput.equals("Select language"))return "Vælg sprog";
            if(myInput.equals("byTR"))return "CupApp - Nordlys Software";

            if(myInput.equals("NotificationsFallback"))return "Denne side viser en oversigt over push notifikationer, sendt til alle app brugere.\n\nDer er lige nu problemer med at få forbindelse til serveren - prøv igen senere.";
            if(myInput.equals("SentOn"))return "Sendt d.";
            if(myInput.equals("InfoFallback"))return "Denne side viser forskellige informationer før, under, og efter turneringen.\n\n\n\nDer er lige nu problemer med at få forbindelse til serveren - prøv igen senere.";
            if(myInput.equals("FavoritesUsageMessage"))return "For at komme i gang med favoritsektionen, skal du trykke på 'rediger' knappen i toppen af skærmen.";
            if(myInput.equals("PushNotEnabledHeader"))return "Push ikke registreret";
            if(myInput.equals("PushNotEnabledMessage"))return "Din enhed er ikke registreret til push notificationer på vores server. Tjek at appen har tilladelse til at bruge push i indstillingerne - hvis problemet ikke går over efter at appen har været lukket, kan du være nødt til at afinstallere og geninstallere appen.";
            
            if(myInput.equals("RequestDisableLivescoreReminder"))return "Påmindelser om livescore";
            if(myInput.equals("RequestDisableLivescorePush"))return "Livescore som push";
            
            if(myInput.equals("LivescoreUpdated"))return "Livescore opdateret";
            if(myInput.equals("ScoreUpdated"))return "Score opdateret";
            if(myInput.equals("LivescoreEntryStored"))return "Din livescore indtastning er gemt og visningen vil blive opdateret";
            if(myInput.equals("ActivateLivescore"))return "Vis livescore";
            if(myInput.equals("DeactivateLivescore"))return "Skjul livescore";
            if(myInput.equals("SendLivescore"))return "Indberet livescore";
            if(myInput.equals("MissingInput"))return "Indtastning mangler";
            if(myInput.equals("MissingInputTeamScore"))return "Der skal indtastes score for begge hold";
            if(myInput.equals("WrongInput"))return "Forkert indtastning";
            if(myInput.equals("EnteredScoreAbove0"))return "Den indtasted score skal være et positivt tal";
            if(myInput.equals("EnteredScoreOnlyNumbers"))return "Den indtasted score må kun indeholde tal";
            
            if(myInput.equals("E-sport"))return "E-sport";
            if(myInput.equals("LiveNotAllowedHeader"))return "Livescore er ikke muligt";
            if(myInput.equals("FieldsMap"))return "Baneoversigt";
            if(myInput.equals("CampMap"))return "Campingoversigt";
        }
        
        //ENGELSK (1)
        else if(this.languagePick == 1)
        {
            // The English keys should mirror the Danish ones. A key missing from one language
            // returns "?" only while that language is selected.
            if(myInput.equals("template")) return "template";
            if(myInput.equals("TimePrefix")) return "at";
            if(myInput.equals("LivescoreNotAllowedBeforeTimeMessage")) return "Livescore submission is not allowed before the match starts";
            if(myInput.equals("LivescoreNotAllowedAfterTimeMessage")) return "Livescore submission is not allowed after end of the match";
            if(myInput.equals("LivescoreNotAllowedDistanceMessage")) return "Livescore only allowed for people present at the pitch (ensure the app has access to your position)";
            
            if(myInput.equals("Error")) return "Error";
            if(myInput.equals("loadingMessage")) return "Downloading data";
            if(myInput.equals("ConnectionErrorHeader")) return "Error in data download";
            if(myInput.equals("ConnectionErrorMessage")) return "Unfortunately an error occured during data download. Check your network connection and try again.";
            
            if(myInput.equals("Frontpage")) return "Frontpage";
            if(myInput.equals("Notifications")) return "Notifications";
            if(myInput.equals("Favorites")) return "Favorites";
            if(myInput.equals("Schedule")) return "Schedule";
            if(myInput.equals("Map")) return "Map";
            if(myInput.equals("Information"))return "Information";
            if(myInput.equals("Contact"))return "Contact";
            if(myInput.equals("Settings"))return "Settings";
            
            if(myInput.equals("Game no"))return "Game no";
            
            if(myInput.equals("TeamDataUpdated"))return "Team data updated";
            if(myInput.equals("TeamDataUpdatedMessage"))return "We have updated team data on our servers. To avoid wrong information in your overview, you are unfortunately required to select favorite teams from the edit menu again - sorry for the inconvenience!";
            if(myInput.equals("SeriesFallback"))return "The games schedule is shown on this page in the app as soon as it is available.\n\nWhen the schedule is ready, it will immidiately be available here or in the favorites menu.";
            if(myInput.equals("GroupTable"))return "Group table";
            if(myInput.equals("GamesTable"))return "Games schedule";
            if(myInput.equals("Played_short"))return "P";
            if(myInput.equals("Won_short"))return "W";
            if(myInput.equals("Draw_short"))return "D";
            if(myInput.equals("Lost_short"))return "L";
            if(myInput.equals("Points_short"))return "Pts";
            if(myInput.equals("UserPositionMustBeEnabled"))return "User position must be enabled to utilize all map functionality";
            
            //CUP SPECIFIK:
            if(myInput.equals("Team push"))return "Team push";
            if(myInput.equals("Show class"))return "Show class";
            if(myInput.equals("AppNeedsPermissions"))return "The app needs permission to work properly.";
            if(myInput.equals("E-mail"))return "E-mail";
            if(myInput.equals("Web"))return "Web";
            if(myInput.equals("Tlf"))return "Tlf";
            if(myInput.equals("MapUsageHead"))return "Use the map";
            if(myInput.equals("MapUsageMessage"))return "At the bottom of the screen, a '+' icon will appear, which enables you to add pitches and other points of interest to the map.";
            
            if(myInput.equals("GetResultAsPush"))return "Get result as push";
            if(myInput.equals("GetTeamResultsAsPush"))return "Get team results as push";
            
            
            if(myInput.equals("Select language"))return "Select language";
            if(myInput.equals("byTR"))return "CupApp - Nordlys Software";
            
            if(myInput.equals("NotificationsFallback"))return "This page shows an overview of push notifications sent to all app users.\n\nThere is currently an issue with the server connection - please try again later.";
            if(myInput.equals("SentOn"))return "Sent on";
            if(myInput.equals("InfoFallback"))return "This page shows an overview of various information, which will help you before, during, and after the tournament.\n\nCurrently we have connection issues - please try again later.";
            if(myInput.equals("FavoritesUsageMessage"))return "Press the 'edit' button at the top of the screen, to start using the favorites view.";
            if(myInput.equals("PushNotEnabledHeader"))return "Push not enabled";
            if(myInput.equals("PushNotEnabledMessage"))return "Your device is not registered for push notifications on our server. Verify that push is allowed for this app in settings - if the problem is not fixed after restarting the app, you may have to uninstall and reinstall the app.";
            
            
            if(myInput.equals("RequestDisableLivescoreReminder"))return "Reminder about livescore";
            if(myInput.equals("RequestDisableLivescorePush"))return "Livescore as push";
            
            if(myInput.equals("LivescoreUpdated"))return "Livescore updated";
            if(myInput.equals("ScoreUpdated"))return "Score updated";
            if(myInput.equals("LivescoreEntryStored"))return "Your livescore result is stored and the view will be updated";
            if(myInput.equals("ActivateLivescore"))return "Activate livescore";
            if(myInput.equals("DeactivateLivescore"))return "Deactivate livescore";
            if(myInput.equals("SendLivescore"))return "Submit livescore";
            if(myInput.equals("MissingInput"))return "Input missing";
            if(myInput.equals("MissingInputTeamScore"))return "Score must be entered for both teams";
            if(myInput.equals("WrongInput"))return "Wrong input";
            if(myInput.equals("EnteredScoreAbove0"))return "The input score must be a postive number";
            if(myInput.equals("EnteredScoreOnlyNumbers"))return "The entered score must be a number";
            
            if(myInput.equals("E-sport"))return "E-sport";
            if(myInput.equals("LiveNotAllowedHeader"))return "Livescore is currently not allowed";
            
            if(myInput.equals("FieldsMap"))return "Pitches overview";
            if(myInput.equals("CampMap"))return "Camp overview";
        }
        
        else
        {
            
            // Unsupported languages return "??" so they can be told apart from an unknown key,
            // which returns "?".
            Log.d("getWordFromDictionary","Unknown language");
            return "??";
        }
        
		
        //UKENDT ORD
        return "?";
    }
    
	/**
	 * Every key gives the same result.
	 */
	public String getConnectionList(String key)
	{
		return "InvalidConnection";
	}
}
