package net.cyrabex.android.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * Hides the WebView while a page loads and shows a ProgressBar kept in the WebView's tag, when one
 * is set.
 */
final class QuotaFormalWebViewClient extends WebViewClient {
	public final void onPageFinished(WebView webview, String s) {
		task.activity.webView.setVisibility(View.VISIBLE);
		Object obj = task.activity.webView.getTag();
		// This is an exact class check, so a ProgressBar subclass in the tag is ignored.
		if (obj != null && obj.getClass() == ProgressBar.class)
			((ProgressBar)obj).setVisibility(View.INVISIBLE);
	}

	public final void onPageStarted(WebView webview, String s, Bitmap bitmap) {
		task.activity.webView.setVisibility(View.INVISIBLE);
		Object obj = task.activity.webView.getTag();
		if (obj != null && obj.getClass() == ProgressBar.class)
			((ProgressBar)obj).setVisibility(View.VISIBLE);
	}

	/**
	 * On an error the WebView is shown again, so the result is not left hidden behind the bar.
	 */
	public final void onReceivedError(WebView webview, int i, String s, String s1) {
		task.activity.webView.setVisibility(View.VISIBLE);
		Object obj = task.activity.webView.getTag();
		if (obj != null && obj.getClass() == ProgressBar.class)
			((ProgressBar)obj).setVisibility(View.INVISIBLE);
	}

	// The default handling cancels loading pages with invalid certificates
	@SuppressLint("NewApi")
	@Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
    }
	/**
	 * Every link loads in this same WebView. Returning true marks the URL as handled here.
	 */
	public final boolean shouldOverrideUrlLoading(WebView webview, String s) {
		task.activity.webView.loadUrl(s);
		return true;
	}

	final QuotaFormalLoadTask task;

	QuotaFormalWebViewClient(QuotaFormalLoadTask quotaformalloadtask) {
		super();
		this.task = quotaformalloadtask;
	}
}
