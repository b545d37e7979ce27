package commercial.vildbjergcup;

/**
 * Front page and launcher: shows the customer's welcome page in the web view.
 */
public class WelcomeViewController extends baseWebViewActivity {

    @Override
    protected int getThisContentView() {
        return R.layout.welcomelayout;
    }

    @Override
    protected String navBarTitle() {
        return ((GlobalAppData) getApplication()).getWordFromDictionary("Frontpage");
    }

    /**
     * This is an entry screen, so no back arrow is shown.
     */
    @Override
    protected boolean hideBackArrow() {
        return true;
    }

    @Override
    public String getUrlString() {
        GlobalAppData globalVariable = (GlobalAppData) getApplication();
        // The page is chosen per customer through customerSettings.
        return globalVariable.customerSettings.welcomePageURL;
    }

    @Override
    protected void onCreateExtra() {
    }

    /**
     * The web view base class loads the page, so nothing more is laid out here.
     */
    @Override
    protected void layoutThisView() {
        // Just load page
    }
}
