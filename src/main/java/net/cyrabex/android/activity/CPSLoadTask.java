/*
 * Prepares cookies and settings for the CPS WebView and loads the activity's promoUrl.
 * onPreExecute captures the application's session cookie and clears session cookies if one exists.
 * doInBackground waits one second. onPostExecute removes all cookies, sets the captured cookie for
 * the activity's domain, and enables JavaScript and zoom controls. It then attaches a
 * PageLoadWebViewClient built with this task and loads the page.
 */
package net.cyrabex.android.activity;

import android.os.AsyncTask;
import android.os.SystemClock;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;

import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.QfLog;

final class CPSLoadTask extends AsyncTask<Object, Object, Boolean> {

	final CPSActivity activity;
	
	String sessionCookie;

	CookieManager cookieManager;

	CPSLoadTask(final CPSActivity activity) {
		
		this.activity = activity;
	}
	
	@Override
	protected final Boolean doInBackground(final Object[] params) {
		
		SystemClock.sleep(1000);
		return false;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected final void onPreExecute() {
		
		CookieSyncManager.createInstance(this.activity);
		this.cookieManager = CookieManager.getInstance();
		this.sessionCookie = BaseApplication.instance.cookie;
		if (sessionCookie != null) {
			
			this.cookieManager.removeSessionCookie();
		}
		
		super.onPreExecute();
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected final void onPostExecute(final Boolean result) {

		if (sessionCookie != null) {

			this.cookieManager.removeAllCookie();
			this.cookieManager.setCookie(this.activity.domain, sessionCookie);
			CookieSyncManager.getInstance().sync();
		}
		// The log shows only whether a cookie was found, never its value.
		QfLog.logInfo("url + cookies: " + (sessionCookie != null) + " " + this.activity.promoUrl);

		final WebSettings webSettings = this.activity.webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		this.activity.webView.setWebViewClient(new PageLoadWebViewClient(this));
		
		this.activity.webView.loadUrl(this.activity.promoUrl);
	}

}
