/*
 * Gives the same page-load behaviour as the basic client: the WebView is hidden and its
 * ProgressBar tag shown while a page loads, and the reverse happens when it finishes or fails.
 * Every link is kept in the same WebView. It adds SSL error handling, so a certificate problem
 * stops the load instead of letting it go on.
 */
package net.cyrabex.android.function.alipay;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

final class AlipayActiveWebViewClient extends WebViewClient {

	final AlipayActiveWebActivity activity;

	AlipayActiveWebViewClient(AlipayActiveWebActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		activity.webView.setVisibility(View.VISIBLE);

		Object tag = activity.webView.getTag();

		// Only a tag whose class is exactly ProgressBar is changed; a null tag or any other object
		// is ignored.
		if (tag != null && tag.getClass() == ProgressBar.class) {
			((ProgressBar) tag).setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.webView.setVisibility(View.INVISIBLE);

		Object tag = activity.webView.getTag();

		if (tag != null && tag.getClass() == ProgressBar.class) {
			((ProgressBar) tag).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		activity.webView.setVisibility(View.VISIBLE);

		Object tag = activity.webView.getTag();

		if (tag != null && tag.getClass() == ProgressBar.class) {
			((ProgressBar) tag).setVisibility(View.INVISIBLE);
		}
	}

	@SuppressLint("NewApi")
	@Override
	public final void onReceivedSslError(WebView view,
			SslErrorHandler handler, SslError error) {
		// an invalid certificate aborts the load
		handler.cancel();
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true after loading the URL here keeps navigation inside this WebView instead
		// of handing it to the system.
		activity.webView.loadUrl(url);

		return true;
	}

}
