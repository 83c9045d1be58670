/*
 * Keeps navigation inside AppMainWebActivity's web view. While a page loads, the view is hidden
 * and a ProgressBar stored as the view's tag is shown in its place; both are swapped back when the
 * page finishes or fails. Links are loaded in the same view, except tel: links, which go to the
 * dialer.
 */
package net.cyrabex.android.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import net.cyrabex.android.util.QfLog;

final class DefaultWebViewClient extends WebViewClient {
    final AppMainWebActivity activity;

    DefaultWebViewClient(AppMainWebActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        this.activity.webView.setVisibility(View.VISIBLE);
        Object progressBar = this.activity.webView.getTag();
        // Because the class check is exact, only a plain ProgressBar tag is toggled; a subclass or
        // any other tag is left alone.
        if (progressBar != null
                && progressBar.getClass() == ProgressBar.class) {
            ((ProgressBar) progressBar)
                    .setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        this.activity.webView.setVisibility(View.INVISIBLE);
        Object progressBar = this.activity.webView.getTag();
        if (progressBar != null
                && progressBar.getClass() == ProgressBar.class) {
            ((ProgressBar) progressBar).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode,
            String description, String failingUrl) {
        // An error ends the loading state the same way a finished page does, so the view is shown
        // again after a failure.
        this.activity.webView.setVisibility(View.VISIBLE);
        Object progressBar = this.activity.webView.getTag();
        if (progressBar != null
                && progressBar.getClass() == ProgressBar.class) {
            ((ProgressBar) progressBar)
                    .setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view,
            final String url) {
        QfLog.logInfo("setDefaultClient打开连接的url"+url);

        // A url starting with "tel:" opens the dialer instead of loading.
        if (url.startsWith("tel:")) {
            // ACTION_DIAL only opens the dialer with the number filled in; the user still places
            // the call.
            this.activity.startActivity(new Intent("android.intent.action.DIAL",
                    Uri.parse(url)));

        } else {
            this.activity.webView.loadUrl(url);
        }

        // Returning true tells WebView the URL was handled here, since both branches have already
        // dealt with it.
        return true;
    }
}
