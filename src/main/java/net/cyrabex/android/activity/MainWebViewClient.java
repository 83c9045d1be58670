/*
 * Drives AppMainWebActivity's web view. While a page loads, it hides the view and shows the
 * ProgressBar kept in the view's tag, and it reverses that when the page finishes or fails. It
 * cancels every load that reports an SSL error, and it hands each navigated URL other than tel: to
 * the activity's handleUrl instead of loading it itself.
 */
package net.cyrabex.android.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import net.cyrabex.android.util.QfLog;

final class MainWebViewClient extends WebViewClient {
    final AppMainWebActivity activity;

    MainWebViewClient(AppMainWebActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        this.activity.webView.setVisibility(View.VISIBLE);
        // Only a tag whose class is exactly ProgressBar is hidden; any other tag is ignored.
        Object progressBar = this.activity.webView.getTag();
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
        // A failure ends the loading state the same way a finished page does, so the view becomes
        // visible again.
        this.activity.webView.setVisibility(View.VISIBLE);
        Object progressBar = this.activity.webView.getTag();
        if (progressBar != null
                && progressBar.getClass() == ProgressBar.class) {
            ((ProgressBar) progressBar)
                    .setVisibility(View.INVISIBLE);
        }
    }

    /** 
     * HTTPS证书错误回调
     */
    @SuppressLint("NewApi")
	@Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler,
            android.net.http.SslError error)
    {
        // reject pages whose certificate does not validate
        handler.cancel();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view,
            final String url) {
        // This is logged at error level, so every navigation shows up among the error logs.
        QfLog.logError("shouldOverrideUrlLoading 方法中 url = " + url);

        // 截取打电话的url，由本地api调用电话应用打电话
        if (url.startsWith("tel:")) {
            this.activity.startActivity(new Intent("android.intent.action.DIAL",
                    Uri.parse(url)));

        } else {
        	// Unlike DefaultWebViewClient, nothing is loaded here; what happens to the URL is left
        	// entirely to handleUrl.
        	this.activity.handleUrl(url);
        }
        // Returning true stops WebView from loading the URL on its own after handleUrl or the
        // dialer has taken it.
        return true;

    }
}
