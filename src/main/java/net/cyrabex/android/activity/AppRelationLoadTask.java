/*
 * Prepares cookies and loads the activity's visit URL into its WebView. onPreExecute reads the
 * application's stored session cookie and, if one exists, clears the WebView's session cookies.
 * doInBackground only waits one second. onPostExecute then installs the saved cookie for the
 * activity's domain, attaches an AppRelationWebViewClient and loads the page.
 */
package net.cyrabex.android.activity;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import net.cyrabex.android.base.BaseApplication;

@SuppressLint("NewApi")
final class AppRelationLoadTask extends AsyncTask<Object, Object, Boolean> {
	
	final AppRelationActivity activity;
	
	String sessionCookie;
	
	CookieManager cookieManager;
	
	AppRelationLoadTask(final AppRelationActivity activity) {
		
		this.activity = activity;
	}

	@Override
	protected final Boolean doInBackground(final Object[] params) {
		
		SystemClock.sleep(1000);
		// The returned value is never read, since onPostExecute ignores its result argument.
		return false;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected final void onPostExecute(final Boolean result) {
		
		if (sessionCookie != null) {
			
			this.cookieManager.setCookie(this.activity.domain, sessionCookie);
			CookieSyncManager.getInstance().sync();
		}
		
		this.activity.webView.setWebViewClient(new AppRelationWebViewClient(this));
		this.activity.webView.loadUrl(this.activity.visitUrl);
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

}
