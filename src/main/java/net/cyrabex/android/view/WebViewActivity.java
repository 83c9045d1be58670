/*
 * Shows the page at url in a WebView with JavaScript on, UTF-8 default text and zoom off, keeping
 * the view invisible when it starts.
 */
package net.cyrabex.android.view;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseActivity;

public class WebViewActivity extends BaseActivity {
    /**
     * Only read here: it must hold the address by the time onCreate calls loadUrl.
     */
    protected String url;
    WebView webView = null;

    @Override // net.cyrabex.android.object.BaseActivity, android.app.Activity
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.webView = (WebView) findViewById(R.id.webview);
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        // Puts the load bar on the WebView's tag, so code that holds only the view can reach it.
        this.webView.setTag((ProgressBar) findViewById(R.id.load_bar));
        // 4 is View.INVISIBLE; the view still takes up its layout space.
        this.webView.setVisibility(4);
        this.webView.setWebViewClient(new WebClient(this));
        this.webView.loadUrl(this.url);
    }
}
