/*
 * Swaps HelpCenterActivity's web view with a ProgressBar kept in its tag while pages load.
 * onPageStarted hides the page and shows the bar. onPageFinished and onReceivedError reverse that,
 * so the view is shown again even after an error. Each link is loaded in the same web view.
 */
package net.cyrabex.android.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

final class HelpCenterWebClient extends WebViewClient {
    final HelpCenterActivity activity;

    HelpCenterWebClient(HelpCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        activity.webView.setVisibility(View.VISIBLE);
        Object tag = activity.webView.getTag();
        // Requires an exact class match: a missing tag, another type or a ProgressBar subclass
        // leaves nothing to toggle.
        if(tag != null && tag.getClass() == android.widget.ProgressBar.class)
            ((ProgressBar)tag).setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.webView.setVisibility(View.INVISIBLE);
        Object tag = activity.webView.getTag();
        if(tag != null && tag.getClass() == android.widget.ProgressBar.class)
            ((ProgressBar)tag).setVisibility(View.VISIBLE);
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        activity.webView.setVisibility(View.VISIBLE);
        Object tag = activity.webView.getTag();
        if(tag != null && tag.getClass() == android.widget.ProgressBar.class)
            ((ProgressBar)tag).setVisibility(View.INVISIBLE);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true keeps navigation inside this web view.
        activity.webView.loadUrl(url);
        return true;
    }
}
