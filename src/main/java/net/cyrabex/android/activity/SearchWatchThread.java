/*
 * Background thread that keeps calling enable on the Bluetooth adapter until it reports enabled,
 * then sends message 17 so that SearchHandler reads the MAC address and starts the reader search.
 */
package net.cyrabex.android.activity;

final class SearchWatchThread extends Thread
{

    final SearchActivity activity;

    SearchWatchThread(SearchActivity activity)
    {
        this.activity = activity;
    }

    public final void run()
    {
        activity.bluetoothAdapter.isEnabled();
        while(!activity.bluetoothAdapter.isEnabled()) 
            activity.bluetoothAdapter.enable();
        activity.handler.sendEmptyMessage(17);
    }
}
