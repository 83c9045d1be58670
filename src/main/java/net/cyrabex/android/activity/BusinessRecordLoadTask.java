/*
 * Restores the session cookie and loads a fixed business summary page into the business record
 * WebView. onPreExecute reads the application's session cookie and clears session cookies when one
 * exists. doInBackground waits one second. onPostExecute sets that cookie for the activity's
 * domain, attaches a BusinessRecordWebViewClient and loads the page. The page address is a
 * constant here, not taken from the activity.
 */
package net.cyrabex.android.activity;

import android.os.AsyncTask;
import android.os.SystemClock;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import net.cyrabex.android.base.BaseApplication;

final class BusinessRecordLoadTask extends AsyncTask<Object, Object, Boolean> {
	
	final BusinessRecordActivity activity;
	
	String sessionCookie;
	
	CookieManager cookieManager;
	
	BusinessRecordLoadTask(final BusinessRecordActivity activity) {
		
		this.activity = activity;
	}

	@Override
	protected final Boolean doInBackground(final Object[] params) {
		
		SystemClock.sleep(1000);
		return false;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected final void onPostExecute(final Boolean result) {
		
		if (sessionCookie != null) {
			
			this.cookieManager.setCookie(this.activity.domain, sessionCookie);
			CookieSyncManager.getInstance().sync();
		}
		
		this.activity.webView.setWebViewClient(new BusinessRecordWebViewClient(this));
		this.activity.webView.loadUrl("https://payments.example/mobile/account/business_sum");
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
