package net.cyrabex.android.activity;

import android.os.Looper;

import net.cyrabex.android.apis.payserver.BalanceRequest;

/**
 * Worker task that queries the balance only when type is 5.
 */
final class SearchPayServerRunnable
    implements Runnable
{

    final SearchActivity activity;

    SearchPayServerRunnable(SearchActivity searchactivity)
    {
        activity = searchactivity;
    }

    public final void run()
    {
        try
        {
            Looper.prepare();
            if(activity.type == 5)
            {
                BalanceRequest balancerequest = new BalanceRequest(activity);
                // Other types keep whatever responseMap already holds.
                activity.responseMap = balancerequest.queryBalance();
            }
            // Runs after the query. If the query throws, it is skipped.
            SearchActivity.handlePayResponse(activity);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
