/*
 * Sets up cookies and settings for the forum WebView and loads the forum URL. onPreExecute
 * captures the application's session cookie and clears session cookies if one exists.
 * doInBackground waits one second. onPostExecute clears all cookies, sets the captured cookie for
 * the forum URL, enables JavaScript and zoom controls, attaches a BBSWebViewClient and loads the
 * page.
 */
package net.cyrabex.android.activity;

import android.os.AsyncTask;
import android.os.SystemClock;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;

import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.QfLog;

final class BBSLoadTask extends AsyncTask<Object, Object, Boolean> {

	final BBSActivity activity;
	
	String sessionCookie;

	CookieManager cookieManager;

	BBSLoadTask(final BBSActivity activity) {
		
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
		// Only whether a cookie exists is logged, not its value.
		QfLog.logInfo("session cookie :" + (sessionCookie != null));
		
		super.onPreExecute();
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected final void onPostExecute(final Boolean result) {

		if (sessionCookie != null) {

			// All cookies are removed first, so the forum request carries just the saved session
			// cookie.
			this.cookieManager.removeAllCookie();
			this.cookieManager.setCookie(this.activity.forumUrl, sessionCookie);
			CookieSyncManager.getInstance().sync();
		}
		QfLog.logInfo("url + cookies: " + (sessionCookie != null) + "\n" + this.activity.forumUrl);

		final WebSettings webSettings = this.activity.webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		
		this.activity.webView.setWebViewClient(new BBSWebViewClient(this));
		
		QfLog.logInfo("要打开的网站地址： " + this.activity.forumUrl);
		this.activity.webView.loadUrl(this.activity.forumUrl);
	}
	
}
