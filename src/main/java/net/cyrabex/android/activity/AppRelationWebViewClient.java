/*
 * Keeps navigation inside the app-relation WebView and swaps it with a progress bar while pages
 * load. The progress bar is found through the WebView's tag, and it is shown or hidden only when
 * the tag's class is exactly ProgressBar. A subclass or a missing tag leaves just the WebView
 * toggled. A page start hides the WebView, and either a finish or a load error shows it again.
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

final class AppRelationWebViewClient extends WebViewClient {
	
	final AppRelationLoadTask task;
	
	AppRelationWebViewClient(final AppRelationLoadTask task) {
		this.task = task;
	}
	
	@Override
	public final boolean shouldOverrideUrlLoading(final WebView view, String url) {
		
		this.task.activity.webView.loadUrl(url);
		return true;
	}
	
	@Override
	public final void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
		
		this.task.activity.webView.setVisibility(View.INVISIBLE);
		Object tagObject = this.task.activity.webView.getTag();
		if (tagObject != null && tagObject.getClass() == ProgressBar.class) {
			
			ProgressBar progressBar = (ProgressBar) tagObject;
			progressBar.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public final void onPageFinished(final WebView view, final String url) {
		
		this.task.activity.webView.setVisibility(View.VISIBLE);
		Object tagObject = this.task.activity.webView.getTag();
		if (tagObject != null && tagObject.getClass() == ProgressBar.class) {
			
			ProgressBar progressBar = (ProgressBar) tagObject;
			progressBar.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public final void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
		
		this.task.activity.webView.setVisibility(View.VISIBLE);
		Object tagObject = this.task.activity.webView.getTag();
		if (tagObject != null && tagObject.getClass() == ProgressBar.class) {
			
			ProgressBar progressBar = (ProgressBar) tagObject;
			progressBar.setVisibility(View.INVISIBLE);
		}
	}
	
	@SuppressLint("NewApi")
	@Override
	public final void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
		
		// Cancelling the handler stops the load of a page whose certificate check failed.
		handler.cancel();
		super.onReceivedSslError(view, handler, error);
	}
	
}
