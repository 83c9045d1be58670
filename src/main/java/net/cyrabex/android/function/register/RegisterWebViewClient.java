/*
 * Web view client for non-https sign-up pages. While a page loads, it hides the web view and shows
 * the progress bar stored in the view's tag, and it reverses both when the load finishes or fails.
 */
package net.cyrabex.android.function.register;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

final class RegisterWebViewClient extends WebViewClient {

	final RegisterWebPageActivity activity;

	RegisterWebViewClient(RegisterWebPageActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		activity.webView.setVisibility(View.VISIBLE);
		Object object = activity.webView.getTag();
		// The bar is touched only when the tag is exactly a ProgressBar, not null and not a
		// subclass.
		if (object != null && object.getClass() == ProgressBar.class) {
			ProgressBar progressbar = (ProgressBar) object;
			progressbar.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public final void onPageStarted(WebView view, String url,
			Bitmap favicon) {
		activity.webView.setVisibility(View.INVISIBLE);
		Object object = activity.webView.getTag();
		if (object != null && object.getClass() == ProgressBar.class) {
			ProgressBar progressbar = (ProgressBar) object;
			progressbar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
		activity.webView.setVisibility(View.VISIBLE);
		Object object = activity.webView.getTag();
		if (object != null && object.getClass() == ProgressBar.class) {
			ProgressBar progressbar = (ProgressBar) object;
			progressbar.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Every link loads in the same web view, with none of the command handling done in
		// handleUrl. Returning true stops the web view's own navigation, so the URL loads once.
		activity.webView.loadUrl(url);
		return true;
	}
}
