/*
 * Keeps business record navigation in the activity's WebView and shows a progress bar while a page
 * loads. The bar comes from the WebView's tag and is toggled only when the tag's class is exactly
 * ProgressBar, so subclasses are not matched. A page start hides the WebView, and a finish or a
 * load error shows it again. Pages whose certificate check fails are not loaded.
 */
package net.cyrabex.android.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

final class BusinessRecordWebViewClient extends WebViewClient {
	
	final BusinessRecordLoadTask task;
	
	BusinessRecordWebViewClient(final BusinessRecordLoadTask task) {
		this.task = task;
	}
	
	@Override
	public final boolean shouldOverrideUrlLoading(final WebView view, String url) {

		// Returning true after loading the URL here keeps every link inside this WebView.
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
	
	@Override
	public final void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
		
		// Cancelling the handler stops the load when the certificate check fails.
		handler.cancel();
		super.onReceivedSslError(view, handler, error);
	}

}
