/*
 * WebViewClient tied to a CPSLoadTask that acts on the WebView held by the task's activity, not on
 * the view passed in. Starting a load hides that WebView and shows a ProgressBar kept in its tag,
 * and finishing or failing reverses both. Link clicks load in the same WebView, and SSL errors are
 * passed to the superclass.
 */
package net.cyrabex.android.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

final class PageLoadWebViewClient extends WebViewClient {

    final CPSLoadTask task;

    PageLoadWebViewClient(CPSLoadTask task) {
        this.task = task;
    }

    @Override
    public final void onPageStarted(WebView view, String url,
                                    Bitmap favicon) {
        task.activity.webView.setVisibility(View.INVISIBLE);
        Object tag = task.activity.webView.getTag();
        // The tag must be exactly a ProgressBar; subclasses and other tags are skipped, and an
        // untagged WebView only changes its own visibility.
        if (tag != null && tag.getClass() == ProgressBar.class) {
            ProgressBar progressBar = (ProgressBar) tag;
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        task.activity.webView.setVisibility(View.VISIBLE);
        Object tag = task.activity.webView.getTag();
        if (tag != null && tag.getClass() == ProgressBar.class) {
            ProgressBar progressBar = (ProgressBar) tag;
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onReceivedSslError(WebView view,
                                         SslErrorHandler handler, SslError error) {
        // the default handling cancels loads with certificate errors
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true after loadUrl keeps navigation in this WebView instead of letting the
        // system choose where the URL opens.
        task.activity.webView.loadUrl(url);
        return true;
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode,
                                      String description, String failingUrl) {
        // After an error the WebView is shown again, so it is not left hidden from onPageStarted.
        task.activity.webView.setVisibility(View.VISIBLE);
        Object tag = task.activity.webView.getTag();
        if (tag != null && tag.getClass() == ProgressBar.class) {
            ProgressBar progressBar = (ProgressBar) tag;
            progressBar.setVisibility(View.INVISIBLE);
        }

    }

}
