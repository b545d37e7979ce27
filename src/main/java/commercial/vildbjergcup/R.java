package commercial.vildbjergcup;

public final class R {
    private R() {}
    public static final class color {
        private color() {}

        public static int annotationColor = 2131034141;
        public static int appicon_background = 2131034142;
        public static int backgroundColor = 2131034143;
        public static int buttonBackgroundColor = 2131034154;
        public static int buttonHighlightColor = 2131034155;
        public static int buttonHighlightTextColor = 2131034156;
        public static int buttonHintColor = 2131034157;
        public static int buttonTextColor = 2131034158;
        public static int colorAccent = 2131034165;
        public static int colorPrimary = 2131034166;
        public static int colorPrimaryDark = 2131034167;
        public static int customColorSemiTransparent = 2131034179;
        public static int customColorSemiTransparentWhite = 2131034180;
        public static int customColorTransparent = 2131034181;
        public static int highlightColor = 2131034228;
        public static int highlightContrastColor = 2131034229;
        public static int hightlightTextFieldColor = 2131034232;
        public static int ic_notify_background = 2131034233;
        public static int modalBackgroundColor = 2131034802;
        public static int navigationBarBackground = 2131034858;
        public static int navigationBarText = 2131034859;
        public static int navigationDrawerBackground = 2131034860;
        public static int navigationDrawerButtonBackground = 2131034861;
        public static int navigationDrawerButtonText = 2131034862;
        public static int navigationDrawerText = 2131034863;
        public static int navigationDrawerTextContrast = 2131034864;
        public static int tableHeaderColor = 2131034888;
        public static int tableRowColorEven = 2131034889;
        public static int tableRowColorOdd = 2131034890;
        public static int textBackgroundColor = 2131034891;
        public static int textColor = 2131034892;
        public static int textContrastColor = 2131034893;
        public static int textHintColor = 2131034894;
    }
    public static final class dimen {
        private dimen() {}

        public static int AdImageHeight = 2131099648;
        public static int TextSizeTextLarge = 2131099649;
        public static int TextSizeTextMedium = 2131099650;
        public static int TextSizeTextSmall = 2131099651;
        public static int TextSizeTextXLarge = 2131099652;
    }
    public static final class drawable {
        private drawable() {}

        public static int ad_button_highlight_port = 2131165304;
        public static int ad_hummel_portrait = 2131165305;
        public static int ad_landbobanken_portrait = 2131165306;
        public static int ad_meny_portrait = 2131165307;
        public static int ad_sportigan_portrait = 2131165308;
        public static int ad_trdlogo_portrait = 2131165309;
        public static int ad_tuborg_squash = 2131165310;
        public static int applogo = 2131165311;
        public static int buttonbackground = 2131165322;
        public static int discard = 2131165347;
        public static int dk_flag = 2131165348;
        public static int edit = 2131165349;
        public static int edittextbackground = 2131165350;
        public static int en_flag = 2131165351;
        public static int favoritter = 2131165352;
        public static int favoritter_full = 2131165353;
        public static int forside = 2131165354;
        public static int frontpage = 2131165355;
        public static int frontpage_draw = 2131165356;
        public static int high1 = 2131165359;
        public static int high2 = 2131165360;
        public static int home_icon = 2131165361;
        public static int hummel_portrait = 2131165362;
        public static int ic_annotation = 2131165363;
        public static int ic_launcher_background = 2131165368;
        public static int ic_launcher_foreground = 2131165369;
        public static int ic_menu = 2131165373;
        public static int ic_notify_foreground = 2131165378;
        public static int id_edit = 2131165380;
        public static int indstillinger = 2131165381;
        public static int information = 2131165382;
        public static int kampprogram = 2131165383;
        public static int kontakt = 2131165384;
        public static int kort = 2131165385;
        public static int landbobanken_portrait = 2131165386;
        public static int meny_portrait = 2131165408;
        public static int navbarlogo = 2131165446;
        public static int notificationlogo = 2131165459;
        public static int notifikationer = 2131165460;
        public static int refresh = 2131165462;
        public static int selectorbackground = 2131165463;
        public static int settings_icon = 2131165464;
        public static int sportigan_portrait = 2131165465;
        public static int tablerowevendrawable = 2131165466;
        public static int tablerowheaderdrawable = 2131165467;
        public static int tablerowodddrawable = 2131165468;
        public static int textcolorborder = 2131165470;
        public static int trlogo = 2131165473;
        public static int tuborg_squash = 2131165474;
        public static int white_checkmark = 2131165475;
        public static int white_navigation_arrow = 2131165476;
        public static int wide1 = 2131165477;
        public static int wide2 = 2131165478;
        public static int wide3 = 2131165479;
        public static int wide4 = 2131165480;
        public static int wide5 = 2131165481;
    }
    public static final class id {
        private id() {}

        public static int GameDate = 2131230725;
        public static int GameNumber = 2131230726;
        public static int GamePitch = 2131230727;
        public static int GameScore = 2131230728;
        public static int GameTeam1 = 2131230729;
        public static int GameTeam2 = 2131230730;
        public static int GameTime = 2131230731;
        public static int TeamDraw = 2131230741;
        public static int TeamLost = 2131230742;
        public static int TeamName = 2131230743;
        public static int TeamPlayed = 2131230744;
        public static int TeamPoints = 2131230745;
        public static int TeamPosition = 2131230746;
        public static int TeamScore = 2131230747;
        public static int TeamWon = 2131230748;
        public static int adImage = 2131230803;
        public static int baseContainer = 2131230821;
        public static int body = 2131230826;
        public static int btn_no = 2131230829;
        public static int btn_ok = 2131230830;
        public static int btn_yes = 2131230831;
        public static int byTR = 2131230833;
        public static int cancelButton = 2131230834;
        public static int closeButton = 2131230852;
        public static int contactAdress = 2131230856;
        public static int contactHeader = 2131230857;
        public static int contactMail = 2131230858;
        public static int contactPhoneOffice = 2131230859;
        public static int contactWeb = 2131230860;
        public static int customloadingindicatormain = 2131230871;
        public static int customloadingindicatorprogress = 2131230872;
        public static int customloadingindicatortext = 2131230873;
        public static int dialogBody = 2131230887;
        public static int dialogHeader = 2131230888;
        public static int drawer_layout = 2131230902;
        public static int editAnnotationsButton = 2131230908;
        public static int extraInfo = 2131230920;
        public static int fallbackLayout = 2131230922;
        public static int fallbackText = 2131230923;
        public static int frontpageHeader = 2131230938;
        public static int frontpageImage = 2131230939;
        public static int frontpageText = 2131230940;
        public static int gameDateTime = 2131230942;
        public static int gameNo = 2131230943;
        public static int gameNote = 2131230944;
        public static int gamePitch = 2131230945;
        public static int gameScore = 2131230946;
        public static int gameTeam1 = 2131230947;
        public static int gameTeam2 = 2131230948;
        public static int header = 2131230956;
        public static int headerButton = 2131230957;
        public static int headerSwitch = 2131230958;
        public static int headerText = 2131230959;
        public static int imageView = 2131230973;
        public static int livescoreContainer = 2131230993;
        public static int livescoreTeam1Name = 2131230994;
        public static int livescoreTeam1Score = 2131230995;
        public static int livescoreTeam2Name = 2131230996;
        public static int livescoreTeam2Score = 2131230997;
        public static int mainlayout = 2131230999;
        public static int map = 2131231000;
        public static int mapContainer = 2131231001;
        public static int nav_contact = 2131231061;
        public static int nav_favorites = 2131231062;
        public static int nav_infos = 2131231063;
        public static int nav_map = 2131231064;
        public static int nav_notifications = 2131231065;
        public static int nav_schedule = 2131231066;
        public static int nav_settings = 2131231067;
        public static int nav_welcome = 2131231068;
        public static int navigation_drawer = 2131231075;
        public static int okButtonContainer = 2131231085;
        public static int openNavBarMenu = 2131231087;
        public static int openfavedit = 2131231088;
        public static int pushLabel = 2131231108;
        public static int pushSwitch = 2131231109;
        public static int rowImage = 2131231119;
        public static int rowText = 2131231120;
        public static int searchField = 2131231133;
        public static int selectLangDk = 2131231158;
        public static int selectLangEn = 2131231159;
        public static int selectLangHead = 2131231160;
        public static int sendLivescore = 2131231164;
        public static int settingsHeader = 2131231165;
        public static int showLivescorePush = 2131231169;
        public static int showLivescorePushSwitch = 2131231170;
        public static int showLivescoreReminder = 2131231171;
        public static int showLivescoreReminderSwitch = 2131231172;
        public static int swiperefresh = 2131231203;
        public static int teamScoreRow = 2131231218;
        public static int teambottomrow = 2131231219;
        public static int teamtoprow = 2131231220;
        public static int thisTable = 2131231238;
        public static int timestamp = 2131231240;
        public static int toggleLivescoreMap = 2131231245;
        public static int toolbar = 2131231246;
        public static int webView = 2131231270;
        public static int yesnoButtonContainer = 2131231277;
    }
    public static final class layout {
        private layout() {}

        public static int alertdialoglayout = 2131427356;
        public static int base_modaltemplate = 2131427357;
        public static int baselayout = 2131427358;
        public static int basemaplayout = 2131427359;
        public static int basetablelayout = 2131427360;
        public static int basewebviewlayout = 2131427361;
        public static int contactlayout = 2131427362;
        public static int customloadingindicator = 2131427364;
        public static int favoriteslayout = 2131427380;
        public static int infolayout = 2131427381;
        public static int infowebviewlayout = 2131427382;
        public static int linearonelabelonerow = 2131427383;
        public static int linearrowfavoritesheader = 2131427384;
        public static int linearrowmatch = 2131427385;
        public static int linearrownotificationitem = 2131427386;
        public static int linearrowteamgroup = 2131427387;
        public static int mapwithannotationlayout = 2131427393;
        public static int navigation_drawer_header = 2131427440;
        public static int notificationslayout = 2131427456;
        public static int roundedgeshape = 2131427457;
        public static int scheduleserieslayout = 2131427458;
        public static int selectfavoriteteamslayout = 2131427462;
        public static int settingslayout = 2131427463;
        public static int showgamelayout = 2131427464;
        public static int welcomelayout = 2131427466;
    }
    public static final class menu {
        private menu() {}

        public static int defaulttoolbarmenu = 2131558400;
        public static int favoritesmenu = 2131558401;
        public static int navigation_drawer_view = 2131558402;
    }
    public static final class mipmap {
        private mipmap() {}

        public static int appicon = 2131623936;
        public static int appicon_foreground = 2131623937;
        public static int appicon_round = 2131623938;
        public static int ic_launcher = 2131623939;
        public static int ic_launcher_round = 2131623940;
        public static int ic_notify = 2131623941;
        public static int ic_notify_round = 2131623942;
    }
    public static final class string {
        private string() {}

        public static int app_name = 2131820572;
        public static int default_web_client_id = 2131820602;
        public static int firebase_database_url = 2131820609;
        public static int gcm_defaultSenderId = 2131820610;
        public static int google_api_key = 2131820612;
        public static int google_app_id = 2131820613;
        public static int google_crash_reporting_api_key = 2131820614;
        public static int google_storage_bucket = 2131820615;
        public static int project_id = 2131820723;
    }
    public static final class style {
        private style() {}

        public static int CustomTheme = 2131886364;
        public static int DrawerLayoutStyle = 2131886365;
        public static int NavigationViewStyle = 2131886386;
        public static int NiceButton = 2131886387;
        public static int NiceLabel = 2131886388;
        public static int NiceTextField = 2131886389;
        public static int PopupMenuStyle = 2131886404;
        public static int ToolBarStyle = 2131886819;
        public static int TransparentTheme = 2131886820;
        public static int customToggleButton = 2131887195;
        public static int mapViewStyle = 2131887196;
        public static int myCustomMenuTextApearance = 2131887197;
        public static int myCustomMenuTextColor = 2131887198;
    }
}
