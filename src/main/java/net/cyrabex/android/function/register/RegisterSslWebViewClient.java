/*
 * Web view client for https sign-up pages. While a page loads, it hides the web view and shows the
 * progress bar taken from the view's tag, and it reverses both when loading finishes or fails. It
 * cancels on certificate errors and sends each link to the activity's handleUrl.
 */
package net.cyrabex.android.function.register;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

final class RegisterSslWebViewClient extends WebViewClient {

	final RegisterWebPageActivity activity;

	RegisterSslWebViewClient(RegisterWebPageActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		activity.webView.setVisibility(View.VISIBLE);
		Object object = activity.webView.getTag();
		// The class match is exact, so a tag that is null, some other object or a ProgressBar
		// subclass leaves the bar untouched.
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

	@SuppressLint("NewApi")
	@Override
	public final void onReceivedSslError(WebView view,
			SslErrorHandler handler, SslError error) {
		// Refuse pages whose certificate does not validate
		handler.cancel();
		super.onReceivedSslError(view, handler, error);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, final String url) {
		activity.handleUrl(url);
		// Returning true means the web view does not load the URL itself; handleUrl decides
		// whether to load it or act on it.
		return true;
	}
}
