/*
 * Shows the tournament's contact page: it fills the header, address, e-mail, web, phone and
 * extra-info labels from the CustomerSettings held by GlobalAppData, and makes the phone and web
 * labels tappable. Each label's prefix word is looked up through GlobalAppData's dictionary, and
 * the extra text is chosen by the current language pick. Nothing is downloaded; all content comes
 * from the settings object.
 */
package commercial.vildbjergcup;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

public class ContactViewController extends baseViewActivity {

    /**
     * Bound in onCreateExtra; setupLanguage dereferences them, so it needs onCreateExtra to have
     * run first.
     */
    TextView header, adress, extraInfo, phoneOffice, mail, website;

    @Override
    protected void onCreateExtra() {

        header = findViewById(R.id.contactHeader);
        adress = findViewById(R.id.contactAdress);
        extraInfo = findViewById(R.id.extraInfo);
        phoneOffice = findViewById(R.id.contactPhoneOffice);
        mail = findViewById(R.id.contactMail);
        website = findViewById(R.id.contactWeb);

        phoneOffice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callNumber();
            }
        } );

        website.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWeb();
            }
        } );

    }

    /**
     * Opens the dialer with contactPhoneDialNumber as a tel: URI; ACTION_DIAL only prefills the
     * number and does not place the call. The dial number is used rather than contactPhone, which
     * is only shown as label text.
     */
    private void callNumber() {
        Uri number;
        Intent phoneCall;

        GlobalAppData globalAppData = (GlobalAppData) getApplication();
        number = Uri.parse("tel:"+globalAppData.customerSettings.contactPhoneDialNumber);

        phoneCall = new Intent(Intent.ACTION_DIAL,number);
        startActivity(phoneCall);
    }


    /**
     * Hands contactWebFullAdress to whichever app handles ACTION_VIEW, while the label shows
     * contactWeb. Any exception, such as no app able to open the URI, is swallowed, so the tap
     * then does nothing.
     */
    private void openWeb() {
        try {
            GlobalAppData globalAppData = (GlobalAppData) getApplication();
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(globalAppData.customerSettings.contactWebFullAdress));
            startActivity(webIntent);
        }
        catch(Exception E) {

        }
    }


    @Override
    protected void processDownloadedData() {
    }

    @Override
    protected int getThisContentView() {
        return R.layout.contactlayout;
    }

    /**
     * Returns false and starts nothing; processDownloadedData is empty because the page uses only
     * local settings.
     */
    @Override
    protected boolean startDataDownload() {
        return false;
    }

    @Override
    protected boolean hideBackArrow() {
        return true;
    }

    @Override
    protected void layoutThisView() {
        setupLanguage();
    }

    /**
     * Each contact label is built as dictionary word + ": " + settings value, e.g. the looked-up
     * word for "Tlf" joined with contactPhone.
     */
    private void setupLanguage() {
        GlobalAppData globalAppData = (GlobalAppData) getApplication();


        header.setText(globalAppData.customerSettings.contactTournamentName);
        adress.setText(globalAppData.customerSettings.contactTournamentAdress);

        String composed = "";
        composed = "E-mail";
        composed = globalAppData.getWordFromDictionary(composed);

        composed = composed + ": " + globalAppData.customerSettings.contactMail;

        mail.setText(composed);


        composed = "Web";
        composed = globalAppData.getWordFromDictionary(composed);

        composed = composed + ": " + globalAppData.customerSettings.contactWeb;

        website.setText(composed);

        composed = "Tlf";
        composed = globalAppData.getWordFromDictionary(composed);

        composed = composed + ": " + globalAppData.customerSettings.contactPhone;

        phoneOffice.setText(composed);

        // Only a pick of exactly 0 gets contactExtraDK; any other value gets contactExtraEN.
        if(globalAppData.getLanguagePick() == 0) { // Danish
            extraInfo.setText(globalAppData.customerSettings.contactExtraDK);
        }
        else  { // English
            extraInfo.setText(globalAppData.customerSettings.contactExtraEN);
        }

    }

}
