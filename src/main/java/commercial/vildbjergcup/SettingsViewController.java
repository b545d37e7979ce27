/*
 * Settings screen where a language is chosen, 0 from one button and 1 from the other; HelpersTest
 * shows 0 gives Danish words and 1 English ones. A choice is stored in the application, then the
 * title and the texts are set again from the dictionary. There is no download.
 */
package commercial.vildbjergcup;

import android.view.View;
import android.widget.TextView;

/**
 * Settings screen with the language choice; a choice is stored and the screen and drawer are laid
 * out again in the new language.
 */
public class SettingsViewController extends baseViewActivity {

    @Override
    protected int getThisContentView() {
        return R.layout.settingslayout;
    }

    @Override
    protected String navBarTitle() {
        return ((GlobalAppData) getApplication()).getWordFromDictionary("Settings");
    }

    @Override
    protected void onCreateExtra() {
        findViewById(R.id.selectLangDk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectLanguage(0);
            }
        });
        findViewById(R.id.selectLangEn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectLanguage(1);
            }
        });
    }

    private void selectLanguage(int languagePick) {
        ((GlobalAppData) getApplication()).setLanguagePick(languagePick);
        // The title and the layout are refreshed only after the pick is stored, so both look their
        // words up in the new language.
        setTitle(navBarTitle());
        layoutView();
    }

    @Override
    protected boolean startDataDownload() {
        // There is nothing to fetch; this screen's texts come from the dictionary alone.
        return false;
    }

    @Override
    protected void processDownloadedData() {
    }

    @Override
    protected void layoutThisView() {
        GlobalAppData globalAppData = (GlobalAppData) getApplication();
        ((TextView) findViewById(R.id.selectLangHead)).setText(globalAppData.getWordFromDictionary("Select language"));
        ((TextView) findViewById(R.id.byTR)).setText(globalAppData.getWordFromDictionary("byTR"));
    }
}
