/*
 * Keeps the activity's WebView hidden while a page loads and shows it again when the load finishes
 * or fails, and toggles a ProgressBar stored as the WebView's tag the opposite way. The page
 * callbacks mirror each other: start hides the page and shows the bar, while finish or error
 * reverse both. Every link is loaded in that same WebView.
 */
package net.cyrabex.android.function.alipay;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

final class AlipayActiveWebBasicViewClient extends WebViewClient {
	final AlipayActiveWebActivity activity;

	AlipayActiveWebBasicViewClient(AlipayActiveWebActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		activity.webView.setVisibility(View.VISIBLE);

		Object tag = activity.webView.getTag();

		// The exact-class test means a ProgressBar subclass stored as the tag is left untouched,
		// as is a null tag.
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

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		activity.webView.loadUrl(url);

		return true;
	}
}
