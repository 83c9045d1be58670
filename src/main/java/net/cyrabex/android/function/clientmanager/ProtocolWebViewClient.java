package net.cyrabex.android.function.clientmanager;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * Hides the WebView while a page loads and toggles a ProgressBar kept in the WebView's tag, if one
 * is present.
 */
final class ProtocolWebViewClient extends WebViewClient {
	final WebCookieSyncTask task;

	ProtocolWebViewClient(WebCookieSyncTask webcookiesynctask)
	{
		super();
		task = webcookiesynctask;
	}

	public final void onPageFinished(WebView webview, String s)
	{
		task.activity.webView.setVisibility(0);
		Object obj = task.activity.webView.getTag();
		// This exact class check ignores a ProgressBar subclass in the tag.
		if (obj != null && obj.getClass() == ProgressBar.class)
			((ProgressBar)obj).setVisibility(4);
	}

	public final void onPageStarted(WebView webview, String s, Bitmap bitmap)
	{
		task.activity.webView.setVisibility(4);
		Object obj = task.activity.webView.getTag();
		if (obj != null && obj.getClass() == ProgressBar.class)
			((ProgressBar)obj).setVisibility(0);
	}

	public final void onReceivedError(WebView webview, int i, String s, String s1)
	{
		// On error, the WebView is shown again so the page is not left hidden.
		task.activity.webView.setVisibility(0);
		Object obj = task.activity.webView.getTag();
		if (obj != null && obj.getClass() == ProgressBar.class)
			((ProgressBar)obj).setVisibility(4);
	}

	/**
	 * Every link loads in this same WebView. Returning true stops the platform from handling it as
	 * well.
	 */
	public final boolean shouldOverrideUrlLoading(WebView webview, String s)
	{
		task.activity.webView.loadUrl(s);
		return true;
	}
}
