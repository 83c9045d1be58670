/*
 * Web view client that switches visibility between the page and a progress bar kept in the view's
 * tag. Starting a page hides the page and shows the bar; finishing or an error does the reverse.
 */
package net.cyrabex.android.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * 网页加载时显示进度条（进度条保存在 WebView 的 tag 中），加载完成后显示网页；链接在本页内打开
 */
final class WebViewActivityClient extends WebViewClient {
	private final Activity activity;

	WebViewActivityClient(Activity activity) {
		this.activity = activity;
	}

	private static void showProgress(WebView view, boolean loading) {
		view.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
		Object tag = view.getTag();
		// A missing tag, or a tag that is not a ProgressBar, is tolerated, and then only the
		// page's own visibility changes.
		if (tag instanceof ProgressBar) {
			((ProgressBar) tag).setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
		}
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap icon) {
		showProgress(view, true);
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		showProgress(view, false);
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// Errors also show the page again, so the loading state ends on failure too.
		showProgress(view, false);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the URL here and returning true keeps the link in this web view instead of
		// handing it to another app.
		view.loadUrl(url);
		return true;
	}
}
