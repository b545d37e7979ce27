/*
 * Base for list-style screens: after the parent's onCreate it finds the LinearLayout with id
 * thisTable for subclasses to fill, and leaves content view, data download, processing and layout
 * to them.
 */
package commercial.vildbjergcup;

import android.os.Bundle;
import android.widget.LinearLayout;

public abstract class baseTableViewActivity extends baseViewActivity {

    LinearLayout thisTable;

    @Override
    protected abstract int getThisContentView();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        thisTable = (LinearLayout)findViewById(R.id.thisTable);
    }

    /**
     * Off by default; subclasses override it to turn search on.
     */
    protected boolean searchEnabled(){
        return false;
    }

    @Override
    protected abstract boolean startDataDownload();

    @Override
    protected abstract void processDownloadedData();

    @Override
    protected abstract void layoutThisView();

    @Override
    protected abstract void onCreateExtra();

}
