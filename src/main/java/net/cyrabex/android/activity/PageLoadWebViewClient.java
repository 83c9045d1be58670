package net.cyrabex.android.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

final class PageLoadWebViewClient extends WebViewClient {

    final CPSLoadTask activity;

    PageLoadWebViewClient(CPSLoadTask parent) {
        activity = parent;
    }

    @Override
    public final void onPageStarted(WebView view, String url,
                                    Bitmap favicon) {
        activity.activity.webView.setVisibility(View.INVISIBLE);
        Object obj = activity.activity.webView.getTag();
        if (obj != null && obj.getClass() == ProgressBar.class) {
            ProgressBar p = (ProgressBar) obj;
            p.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        activity.activity.webView.setVisibility(View.VISIBLE);
        Object obj = activity.activity.webView.getTag();
        if (obj != null && obj.getClass() == ProgressBar.class) {
            ProgressBar p = (ProgressBar) obj;
            p.setVisibility(View.INVISIBLE);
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
        activity.activity.webView.loadUrl(url);
        return true;
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode,
                                      String description, String failingUrl) {
        activity.activity.webView.setVisibility(View.VISIBLE);
        Object obj = activity.activity.webView.getTag();
        if (obj != null && obj.getClass() == ProgressBar.class) {
            ProgressBar p = (ProgressBar) obj;
            p.setVisibility(View.INVISIBLE);
        }

    }

}
