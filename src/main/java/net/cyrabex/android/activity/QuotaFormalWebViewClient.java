/*
 * Hides the WebView and shows the ProgressBar kept in the WebView's tag while a page loads, then
 * reverses both when the page finishes or fails. It reaches the activity through the
 * QuotaFormalLoadTask that created it. Links followed inside the page open in this same WebView.
 */
package net.cyrabex.android.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

final class QuotaFormalWebViewClient extends WebViewClient {
	public final void onPageFinished(WebView view, String url) {
		task.activity.webView.setVisibility(View.VISIBLE);
		Object tag = task.activity.webView.getTag();
		// The tag is treated as the progress indicator only when its class is exactly ProgressBar;
		// a subclass or any other tag is ignored.
		if (tag != null && tag.getClass() == ProgressBar.class)
			((ProgressBar)tag).setVisibility(View.INVISIBLE);
	}

	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		task.activity.webView.setVisibility(View.INVISIBLE);
		Object tag = task.activity.webView.getTag();
		if (tag != null && tag.getClass() == ProgressBar.class)
			((ProgressBar)tag).setVisibility(View.VISIBLE);
	}

	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		task.activity.webView.setVisibility(View.VISIBLE);
		Object tag = task.activity.webView.getTag();
		if (tag != null && tag.getClass() == ProgressBar.class)
			((ProgressBar)tag).setVisibility(View.INVISIBLE);
	}

	// The default handling cancels loading pages with invalid certificates
	@SuppressLint("NewApi")
	@Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
    }
	/**
	 * Returning true after loadUrl tells the WebView that this client handled the navigation, so
	 * the URL loads once, here, instead of being passed to another app.
	 */
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		task.activity.webView.loadUrl(url);
		return true;
	}

	final QuotaFormalLoadTask task;

	QuotaFormalWebViewClient(QuotaFormalLoadTask task) {
		super();
		this.task = task;
	}
}
