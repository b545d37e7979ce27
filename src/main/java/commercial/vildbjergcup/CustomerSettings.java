/*
 * Holds one tournament's app configuration: identifiers and API endpoints, feature switches, map
 * centre and zoom limits, ad use, and the contact details shown on the contact page. The
 * constructor gives every field a default value. Fields are package-private and are read directly
 * by other classes through GlobalAppData's customerSettings instance.
 */
package commercial.vildbjergcup;

public class CustomerSettings {

    String uniqueAppIdentifier, theme, customerName, dataAPIURL, livescoreAPIURL, welcomePageURL;
    /**
     * Boxed Boolean flags; the constructor sets each one to true, so none is null after
     * construction.
     */
    Boolean useClubs, enabledFavorites, enabledGames, enabledMaps, enabledInfos, enabledPushMenu, enabledPushNotifications, enabledLiveScoreReporting;
    Double mapCenterLatitude, mapCenterLongitude;
    /**
     * Zoom levels for the map; the default initial zoom of 13.5 lies between the minimum 10 and
     * the maximum 18.
     */
    float mapInitialZoom, mapMaxZoom, mapMinZoom;
    Boolean useAds;
    /**
     * Contact fields come in display/action pairs: contactPhone and contactWeb are shown as text,
     * while contactPhoneDialNumber and contactWebFullAdress are what the dial and browser intents
     * receive. contactExtraDK and contactExtraEN are picked by language.
     */
    String contactTournamentName, contactTournamentAdress, contactMail, contactPhone, contactPhoneDialNumber, contactWeb, contactWebFullAdress, contactExtraDK, contactExtraEN;



    public CustomerSettings() {

        // default - just change whats needed


        uniqueAppIdentifier = "commercial.vildbjergcup";
        theme = "darkBlue";
        customerName = "Example Tournament";
        // Base URL for public queries; callers append the query string, e.g.
        // "?cmd=getClubs&lang=0".
        dataAPIURL = "https://www.tournamentapp.example/ExampleTournament/api/publicapi.php";
        livescoreAPIURL = "https://www.tournamentapp.example/ExampleTournament/api/adminapi.php";
        welcomePageURL = "https://www.tournamentapp.example/ExampleTournament/welcomePage/welcomePage.php";

        useClubs = true;
        enabledFavorites = true;
        enabledGames = true;
        enabledMaps = true;
        enabledInfos = true;
        enabledPushMenu = true;
        enabledPushNotifications = true;
        enabledLiveScoreReporting = true;

        mapCenterLatitude = 56.19442819506082;
        mapCenterLongitude = 8.769035217879718;
        mapInitialZoom = 13.5f;
        mapMaxZoom = 18;
        mapMinZoom = 10;

        useAds = true;

        contactTournamentName = "Example Tournament";
        contactTournamentAdress = "Eksempelvej 1\n0000 Eksempelby\nDanmark";
        contactMail = "info@tournament.example";
        contactPhone = "+45 0000 0000";
        contactPhoneDialNumber = "004500000000";
        contactWeb = "www.tournament.example";
        contactWebFullAdress = "https://www.tournament.example";
        contactExtraDK = "Under stævnet viderestiller dette nummer til Campinginformation, Stævnekontor, Informationskontor, samt Sekretariat.";
        contactExtraEN = "During the tournament, this number is redirected to Campinginformation, Tournament office, Information office, and general office.";

    }
}
