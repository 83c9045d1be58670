/*
 * Hides the protocol web view behind a progress bar, held in the web view's tag, while a page
 * loads. It shows the web view again when the page finishes or fails, and keeps link navigation
 * inside the same web view.
 */
package net.cyrabex.android.function.clientmanager;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

final class ProtocolWebViewClient extends WebViewClient {
	final WebCookieSyncTask task;

	ProtocolWebViewClient(WebCookieSyncTask task)
	{
		super();
		this.task = task;
	}

	public final void onPageFinished(WebView view, String url)
	{
		task.activity.webView.setVisibility(0);
		Object tag = task.activity.webView.getTag();
		// The tag is used only when its class is exactly ProgressBar, so a subclass or any other
		// tag is left alone.
		if (tag != null && tag.getClass() == ProgressBar.class)
			((ProgressBar)tag).setVisibility(4);
	}

	public final void onPageStarted(WebView view, String url, Bitmap favicon)
	{
		task.activity.webView.setVisibility(4);
		Object tag = task.activity.webView.getTag();
		if (tag != null && tag.getClass() == ProgressBar.class)
			((ProgressBar)tag).setVisibility(0);
	}

	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
	{
		task.activity.webView.setVisibility(0);
		Object tag = task.activity.webView.getTag();
		if (tag != null && tag.getClass() == ProgressBar.class)
			((ProgressBar)tag).setVisibility(4);
	}

	public final boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		// Returning true after loadUrl tells the WebView that this client handled the URL itself.
		task.activity.webView.loadUrl(url);
		return true;
	}
}
