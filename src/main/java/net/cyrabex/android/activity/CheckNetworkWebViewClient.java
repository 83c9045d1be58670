/*
 * WebViewClient that hides the WebView while a page loads and shows it again when loading finishes
 * or fails. A ProgressBar stored as the WebView's tag is toggled the opposite way, and every link
 * is loaded into the same WebView.
 */
package net.cyrabex.android.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

final class CheckNetworkWebViewClient extends WebViewClient {

    final CheckNetworkActivity activity;
    final WebView webView;

    CheckNetworkWebViewClient(CheckNetworkActivity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        webView.setVisibility(View.VISIBLE);
        Object tag = webView.getTag();
        // The tag is used only when its class is exactly ProgressBar; a subclass or any other tag
        // is skipped, and an untagged WebView just changes its own visibility.
        if (tag != null && tag.getClass() == ProgressBar.class) {
            ProgressBar progressBar = (ProgressBar) tag;
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onPageStarted(WebView view, String url,
                                    Bitmap favicon) {
        webView.setVisibility(View.INVISIBLE);
        Object tag = webView.getTag();
        if (tag != null && tag.getClass() == ProgressBar.class) {
            ProgressBar progressBar = (ProgressBar) tag;
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode,
                                      String description, String failingUrl) {
        // On an error the WebView is made visible again, so a failed load does not leave it hidden
        // after onPageStarted.
        webView.setVisibility(View.VISIBLE);
        Object tag = webView.getTag();
        if (tag != null && tag.getClass() == ProgressBar.class) {
            ProgressBar progressBar = (ProgressBar) tag;
            progressBar.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true after loadUrl keeps navigation inside this WebView instead of handing the
        // URL on.
        webView.loadUrl(url);
        return true;
    }
}
