package net.cyrabex.android.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

final class CheckNetworkWebViewClient extends WebViewClient {

    final CheckNetworkActivity activity;
    final WebView webView;

    CheckNetworkWebViewClient(CheckNetworkActivity parent, WebView wv) {
        activity = parent;
        webView = wv;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        webView.setVisibility(View.VISIBLE);
        Object obj = webView.getTag();
        if (obj != null && obj.getClass() == ProgressBar.class) {
            ProgressBar p = (ProgressBar) obj;
            p.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onPageStarted(WebView view, String url,
                                    Bitmap favicon) {
        webView.setVisibility(View.INVISIBLE);
        Object obj = webView.getTag();
        if (obj != null && obj.getClass() == ProgressBar.class) {
            ProgressBar p = (ProgressBar) obj;
            p.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode,
                                      String description, String failingUrl) {
        webView.setVisibility(View.VISIBLE);
        Object obj = webView.getTag();
        if (obj != null && obj.getClass() == ProgressBar.class) {
            ProgressBar p = (ProgressBar) obj;
            p.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        webView.loadUrl(url);
        return true;
    }
}
