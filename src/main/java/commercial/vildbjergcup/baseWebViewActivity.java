/*
 * Shows a web page inside the activity instead of downloading data. onCreate configures a WebView
 * with zoom, a wide viewport and JavaScript, then loads the subclass's getUrlString. A progress
 * callback switches between the WebView and the loading indicator. A custom client keeps only the
 * first intercepted link inside the view and sends later links to an external app.
 */
package commercial.vildbjergcup;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public abstract class baseWebViewActivity extends baseViewActivity {
    private WebView WebPageView;
    /**
     * Reset in onCreate; after the first intercepted link loads in place, every later link leaves
     * the app.
     */
    private boolean hasLoadedOnce = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hasLoadedOnce = false;
        WebPageView = (WebView)findViewById(R.id.webView);
        WebPageView.setWebViewClient(new myWebViewClient());
        WebPageView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Above 95 percent progress the page counts as loaded; below that, the WebView
                // stays hidden while the indicator shows.
                if (newProgress > 95) {
                    loadingIndicator.setVisibility(View.INVISIBLE);
                    WebPageView.setVisibility(View.VISIBLE);
                } else {
                    loadingIndicator.setVisibility(View.VISIBLE);
                    WebPageView.setVisibility(View.INVISIBLE);
                }
            }
        });
        WebPageView.getSettings().setLoadWithOverviewMode(true);
        WebPageView.getSettings().setSupportZoom(true);
        WebPageView.getSettings().setBuiltInZoomControls(true);
        WebPageView.getSettings().setUseWideViewPort(true);
        WebPageView.getSettings().setJavaScriptEnabled(true);
        WebPageView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        WebPageView.loadUrl(getUrlString());
    }

    @Override
    protected void processDownloadedData() {
        // This is not used in this page
    }

    @Override
    protected boolean startDataDownload() {
        // In this viewcontroller we use a direct loading in webview, not pulling data from server
        return false;
    }

    private class myWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView from loading the url by itself, so the first link
            // is loaded explicitly here.
            if (!hasLoadedOnce) {
                view.loadUrl(url);
                hasLoadedOnce = true;
            } else {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(browserIntent);
                } catch (ActivityNotFoundException e) {
                    // No installed app opens this link, so the page stays as it is.
                }
            }
            return true;
        }
    }

    /**
     * Address that onCreate loads into the WebView.
     */
    public abstract String getUrlString();
}
