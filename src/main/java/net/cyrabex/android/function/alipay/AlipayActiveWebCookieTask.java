/*
 * Restores the session cookie and then loads the activity's URL. onPreExecute runs first on the UI
 * thread: it captures the application's cookie and clears session cookies if one exists.
 * doInBackground only waits one second. onPostExecute then writes the cookie back, picks the
 * client and loads the page.
 */
package net.cyrabex.android.function.alipay;

import android.os.AsyncTask;
import android.os.SystemClock;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import net.cyrabex.android.base.BaseApplication;

final class AlipayActiveWebCookieTask extends AsyncTask<Void, Void, Boolean> {
    final AlipayActiveWebActivity activity;
    CookieManager cookieManager;
    String sessionCookie;

    AlipayActiveWebCookieTask(AlipayActiveWebActivity activity) {
	this.activity = activity;
    }

    @Override
    protected final Boolean doInBackground(Void... params) {
	SystemClock.sleep(1000);

	return false;
    }

    @Override
    protected final void onPostExecute(Boolean result) {
	if (sessionCookie != null) {
	    cookieManager.setCookie(".cyrabex.com", sessionCookie);
	    cookieManager.setCookie(activity.webUrl, sessionCookie);

	    CookieSyncManager.getInstance().sync();
	}

	if (activity.webUrl.contains("https://")) {
	    activity.useSecureWebViewClient();
	}
	else {
	    activity.useDefaultWebViewClient();
	}

	activity.webView.loadUrl(activity.webUrl);
    }

    @Override
    protected final void onPreExecute() {
	CookieSyncManager.createInstance(activity);

	cookieManager = CookieManager.getInstance();
	sessionCookie = BaseApplication.instance.cookie;

	if (sessionCookie != null)
	    cookieManager.removeSessionCookie();

	super.onPreExecute();
    }
}
