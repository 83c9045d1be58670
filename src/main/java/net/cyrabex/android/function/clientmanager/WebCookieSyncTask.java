/*
 * Loads the protocol page in the activity's web view. Before running, it reads the stored app
 * cookie and drops session cookies if one exists. It then waits one second off the main thread,
 * installs that cookie for the page URL, enables JavaScript and zoom, attaches the page client,
 * and loads the URL.
 */
package net.cyrabex.android.function.clientmanager;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;

import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.QfLog;

@SuppressLint("SetJavaScriptEnabled")
	final class WebCookieSyncTask extends AsyncTask {
		final ClientProtocolActivity activity;
		String cookie;
		CookieManager cookieManager;

		WebCookieSyncTask(ClientProtocolActivity activity)
		{
			super();
			this.activity = activity;
		}

		WebCookieSyncTask(ClientProtocolActivity activity, byte unused)
		{
			this(activity);
		}

		protected final Object doInBackground(Object params[])
		{
			// onPostExecute ignores the returned value, so this step only delays the page load by
			// one second.
			SystemClock.sleep(1000L);
			return Boolean.valueOf(false);
		}

		@SuppressWarnings("deprecation")
		protected final void onPostExecute(Object result)
		{
			if (cookie != null)
			{
				// This runs only when a cookie was read. All cookies are removed, the stored one
				// is set for activity.url, and sync writes it out.
				cookieManager.removeAllCookie();
				cookieManager.setCookie(activity.url, cookie);
				CookieSyncManager.getInstance().sync();
			}
			WebSettings settings = activity.webView.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setBuiltInZoomControls(true);
			activity.webView.setWebViewClient(new ProtocolWebViewClient(this));
			activity.webView.loadUrl(activity.url);
		}

		protected final void onPreExecute()
		{
			CookieSyncManager.createInstance(activity);
			cookieManager = CookieManager.getInstance();
			cookie = BaseApplication.instance.cookie;
			if (cookie != null)
				cookieManager.removeSessionCookie();
			StringBuilder builder = (new StringBuilder("session cookie :")).append(cookie != null ? "[set]" : "null");
			QfLog.logInfo(builder.toString());
			super.onPreExecute();
		}
	}
