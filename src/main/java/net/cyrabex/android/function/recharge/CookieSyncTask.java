/*
 * Prepares WebView cookies and then loads the recharge page. onPreExecute runs on the UI thread:
 * it reads the app's stored cookie and removes the session cookies only when a stored cookie
 * exists. The background step only waits one second. onPostExecute sets the stored cookie for the
 * activity's domain and syncs it, installs the page client and loads the page.
 */
package net.cyrabex.android.function.recharge;

import android.os.AsyncTask;
import android.os.SystemClock;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import net.cyrabex.android.base.BaseApplication;

final class CookieSyncTask extends AsyncTask<Object,Object,Object>{

	CookieManager cookieManager;
	String cookieValue;
	final RechargeDefaultActivity activity;
	
	CookieSyncTask(RechargeDefaultActivity activity){
		this.activity = activity;
	}
	
	@Override
	protected final Object doInBackground(Object[] params) {
		SystemClock.sleep(1000);
		// The returned value is not read by onPostExecute.
		return false;
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		if (cookieValue != null) {
			cookieManager.setCookie(activity.domain, cookieValue);
			CookieSyncManager.getInstance().sync();
		}
		// The client is installed only after the cookies are set, and it reaches the activity
		// through this task.
		activity.webView.setWebViewClient(new RechargeWebViewClient(this));
		
		// load the main page with cookies
		activity.webView.loadUrl("https://recharge-portal.example/mobile/account/recharge");
	}
	
	@Override
	protected final void onPreExecute() {
		
		//make init
		CookieSyncManager.createInstance(activity);
		
		cookieManager = CookieManager.getInstance();
		
		cookieValue = BaseApplication.instance.cookie;
		if (cookieValue != null) {
			cookieManager.removeSessionCookie();
		}
		
		super.onPreExecute();
	}

}
