/*
 * Listens for connectivity broadcasts and tells the owning QfMainActivity whether the device is
 * online. It counts the device as online when either the Wi-Fi or the mobile network reports
 * CONNECTED.
 */
package net.cyrabex.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionChangeReceiver extends BroadcastReceiver {

    final QfMainActivity activity;

    public ConnectionChangeReceiver(QfMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        ConnectivityManager cm = (ConnectivityManager)
            context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // A null NetworkInfo for Wi-Fi counts as not connected; the mobile check below can still
        // set the result to true.
        boolean connection = (wifi != null) && (NetworkInfo.State.CONNECTED == wifi.getState());

        NetworkInfo cmnet = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // Wi-Fi 或移动网络任一可用即视为已连接
        if (cmnet != null)
        {
            NetworkInfo.State mobileState = cmnet.getState();
            connection = (NetworkInfo.State.CONNECTED == mobileState) || connection;
        }

        // Runs on every connectivity broadcast, even when the result matches the previous one.
        activity.onNetworkChanged(connection);
    }
}
