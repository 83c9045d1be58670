/*
 * Prepares cookies and then loads the activity's webUrl, using the AsyncTask callbacks as three
 * ordered steps. onPreExecute snapshots the application cookie and clears session cookies, and
 * doInBackground only waits one second. onPostExecute then runs back on the main thread, writes
 * the cookie, picks the web view client and loads the page.
 */
package net.cyrabex.android.activity;

import android.os.AsyncTask;
import android.os.SystemClock;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.QfLog;

final class CookieSyncTask extends AsyncTask<Object, Object, Object> {
    final AppMainWebActivity activity;

    CookieManager cookieManager;

    String cookie;

    CookieSyncTask(AppMainWebActivity activity) {
        super();
        this.activity = activity;
    }

    CookieSyncTask(AppMainWebActivity activity, byte unused) {
        this(activity);
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // onPostExecute ignores the returned value; this step only delays the page load by about a
        // second.
        SystemClock.sleep(1000);
        return false;
    }

    @Override
    protected final void onPostExecute(Object result) {
        if (cookie != null) {
            this.cookieManager.setCookie(".payservice.example", cookie);
            this.cookieManager.setCookie(this.activity.webUrl, cookie);
            CookieSyncManager.getInstance().sync();
        }

        // This is a substring test, so an https address anywhere in the URL, such as inside a
        // query parameter, also selects the HTTPS client.
        if (activity.webUrl.contains("https://")) {
            this.activity.useHttpsWebClient();
        } else {
            this.activity.useDefaultWebClient();
        }
        QfLog.logInfo("onPostExecute打开连接的url"+this.activity.webUrl);
        this.activity.webView.loadUrl(this.activity.webUrl);
    }

    @Override
    protected final void onPreExecute() {
        // createInstance has to run before onPostExecute calls CookieSyncManager.getInstance(),
        // which fails when no instance was created.
        CookieSyncManager.createInstance(this.activity); // Cookies

        this.cookieManager = CookieManager.getInstance();
        this.cookie = BaseApplication.instance.cookie;
        if (cookie != null) {
            cookieManager.removeSessionCookie();
        }
        super.onPreExecute();
    }
}
