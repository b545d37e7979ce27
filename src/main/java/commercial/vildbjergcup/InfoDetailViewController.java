/*
 * Shows the page at the application's infoLink in a popup web view whose close button finishes the
 * activity. InfoViewController sets infoLink before it starts this screen.
 */
package commercial.vildbjergcup;

import android.view.View;
import android.widget.Button;

public class InfoDetailViewController extends baseWebViewActivity {

    @Override
    protected void onCreateExtra() {
        Button closeButton = (Button) findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    protected int getThisContentView() {
        return R.layout.infowebviewlayout;
    }

    @Override
    protected void layoutThisView() {
        // Just load page
    }

    @Override
    public String getUrlString() {
        // The URL is read from the application object, so the caller must set infoLink before
        // launching this screen.
        GlobalAppData globalVariable = (GlobalAppData) getApplication();
        return globalVariable.infoLink;
    }

    @Override
    protected boolean isViewPopup() {
        return true;
    }


}
