/*
 * Drives the recharge web view for CookieSyncTask and reaches the activity through that task.
 * While a page loads, the web view is hidden and the progress bar, if one is stored as the web
 * view's tag, is shown; when the page finishes or fails to load, the reverse happens. Every
 * navigation goes to the activity's JavaScript message handler instead of being loaded, and an SSL
 * error cancels the load.
 */
package net.cyrabex.android.function.recharge;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

final class RechargeWebViewClient extends WebViewClient{

	final CookieSyncTask cookieTask;
	
	RechargeWebViewClient(CookieSyncTask cookieTask){
		this.cookieTask = cookieTask;
	}
	
	@Override
	public final void onPageFinished(WebView view, String url) {
		cookieTask.activity.webView.setVisibility(View.VISIBLE);
		
		// check if the progress bar is set
		Object progressBar = cookieTask.activity.webView.getTag();
		// The tag is used only when its class is exactly ProgressBar; a subclass or any other tag
		// is ignored.
		if(progressBar != null && progressBar.getClass() == ProgressBar.class)
			((ProgressBar)progressBar).setVisibility(View.INVISIBLE);
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		cookieTask.activity.webView.setVisibility(View.INVISIBLE);
		
		// check if the progress bar is set
		Object progressBar = cookieTask.activity.webView.getTag();
		if(progressBar != null && progressBar.getClass() == ProgressBar.class)
			((ProgressBar)progressBar).setVisibility(View.VISIBLE);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		RechargeDefaultActivity.handleJsMessage(cookieTask.activity, url);
		// Returning true stops the web view from loading the URL itself.
		return true;
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		cookieTask.activity.webView.setVisibility(View.VISIBLE);
		
		// check if the progress bar is set
		Object progressBar = cookieTask.activity.webView.getTag();
		if(progressBar != null && progressBar.getClass() == ProgressBar.class)
			((ProgressBar)progressBar).setVisibility(View.INVISIBLE);
	}
    @SuppressLint("NewApi")
    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
     {
       
        handler.cancel();// 证书无效时取消加载
     }
}
