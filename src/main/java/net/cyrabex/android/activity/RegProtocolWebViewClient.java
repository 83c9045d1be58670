/*
 * Drives the protocol page's WebView. The page is hidden while loading and shown again when it
 * finishes or fails. A ProgressBar stored as the WebView's tag is shown and hidden opposite to the
 * page, so exactly one of the two is visible.
 */
package net.cyrabex.android.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

final class RegProtocolWebViewClient extends WebViewClient {

	private final RegProtocolActivity activity;

	RegProtocolWebViewClient(RegProtocolActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		activity.webView.setVisibility(View.VISIBLE);
		Object tag = activity.webView.getTag();
		if (null != tag) {
			Class<?> c = tag.getClass();
			// The exact-class check means a ProgressBar subclass in the tag is left alone, and a
			// null or other tag is ignored.
			if (c == ProgressBar.class)
				((ProgressBar) tag).setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap icon) {
		activity.webView.setVisibility(View.INVISIBLE);
		Object tag = activity.webView.getTag();
		if (null != tag) {
			Class<?> c = tag.getClass();
			if (c == ProgressBar.class)
				((ProgressBar) tag).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		activity.webView.setVisibility(View.VISIBLE);
		Object tag = activity.webView.getTag();
		if (null != tag) {
			Class<?> c = tag.getClass();
			if (c == ProgressBar.class)
				((ProgressBar) tag).setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Every link loads in this same WebView, and returning true tells the WebView the load is
		// already handled.
		activity.webView.loadUrl(url);
		return true;
	}
}
