/*
 * Worker task for the pay-server step. For trade type 5 it fetches a balance with BalanceRequest
 * and stores the result map in activity.responseMap; for other types the existing map is kept. It
 * then calls handlePayResponse whatever the type, and prints any exception.
 */
package net.cyrabex.android.activity;

import android.os.Looper;

import net.cyrabex.android.apis.payserver.BalanceRequest;

final class SearchPayServerRunnable
    implements Runnable
{

    final SearchActivity activity;

    SearchPayServerRunnable(SearchActivity activity)
    {
        this.activity = activity;
    }

    public final void run()
    {
        try
        {
            Looper.prepare();
            if(activity.type == 5)
            {
                BalanceRequest request = new BalanceRequest(activity);
                activity.responseMap = request.queryBalance();
            }
            SearchActivity.handlePayResponse(activity);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
