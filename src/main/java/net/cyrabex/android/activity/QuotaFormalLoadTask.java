/*
 * Prepares cookies and then loads the activity's upgradeUrl into its WebView. onPreExecute runs on
 * the UI thread: it creates the CookieSyncManager, which must exist before the getInstance call in
 * onPostExecute. It then reads the app's cookie and, if one exists, clears session cookies.
 * doInBackground only sleeps one second. onPostExecute sets the saved cookie for homeHost, syncs,
 * installs QuotaFormalWebViewClient and starts the load.
 */
package net.cyrabex.android.activity;

import android.os.AsyncTask;
import android.os.SystemClock;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import net.cyrabex.android.base.BaseApplication;

final class QuotaFormalLoadTask extends AsyncTask{
    protected final Object doInBackground(Object params[]){
        SystemClock.sleep(1000L);
        return Boolean.valueOf(false);
    }

    protected final void onPostExecute(Object result){
        if(cookieValue != null){
            cookieManager.setCookie(activity.homeHost, cookieValue);
            CookieSyncManager.getInstance().sync();
        }
        activity.webView.setWebViewClient(new QuotaFormalWebViewClient(this));
        activity.webView.loadUrl(activity.upgradeUrl);
    }

    protected final void onPreExecute(){
        CookieSyncManager.createInstance(activity);
        cookieManager = CookieManager.getInstance();
        cookieValue = BaseApplication.instance.cookie;
        if(cookieValue != null)
            cookieManager.removeSessionCookie();
        super.onPreExecute();
    }

    final QuotaFormalActivity activity;
    String cookieValue;
    CookieManager cookieManager;

    QuotaFormalLoadTask(QuotaFormalActivity activity){
        super();
        this.activity = activity;
    }

    QuotaFormalLoadTask(QuotaFormalActivity activity, byte marker){
        this(activity);
    }
}
