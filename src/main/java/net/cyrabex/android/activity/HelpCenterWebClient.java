package net.cyrabex.android.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * Hides the page while it loads and shows the ProgressBar stored as the web view's tag, when one
 * is set.
 */
final class HelpCenterWebClient extends WebViewClient {
    final HelpCenterActivity activity;

    HelpCenterWebClient(HelpCenterActivity helpcenteractivity) {
        activity = helpcenteractivity;
    }

    @Override
    public final void onPageFinished(WebView webview, String s) {
        activity.webView.setVisibility(View.VISIBLE);
        Object obj = activity.webView.getTag();
        // Exact class match: a ProgressBar subclass in the tag is left alone.
        if(obj != null && obj.getClass() == android.widget.ProgressBar.class)
            ((ProgressBar)obj).setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onPageStarted(WebView webview, String s, Bitmap bitmap) {
        activity.webView.setVisibility(View.INVISIBLE);
        Object obj = activity.webView.getTag();
        if(obj != null && obj.getClass() == android.widget.ProgressBar.class)
            ((ProgressBar)obj).setVisibility(View.VISIBLE);
    }

    @Override
    public final void onReceivedError(WebView webview, int i, String s, String s1) {
        // On error, show the view again and hide the spinner so the screen is not left blank.
        activity.webView.setVisibility(View.VISIBLE);
        Object obj = activity.webView.getTag();
        if(obj != null && obj.getClass() == android.widget.ProgressBar.class)
            ((ProgressBar)obj).setVisibility(View.INVISIBLE);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webview, String s) {
        // Every link loads in this same web view, never in an outside browser.
        activity.webView.loadUrl(s);
        return true;
    }
}
