/*
 * Retry button handler that starts a new trade query through UnkonwResultActivity.startQuery on
 * each click.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class UnknownResultRetryClickListener
    implements android.view.View.OnClickListener
{
    final UnkonwResultActivity activity;

    UnknownResultRetryClickListener(UnkonwResultActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        UnkonwResultActivity.startQuery(activity);
    }
}
