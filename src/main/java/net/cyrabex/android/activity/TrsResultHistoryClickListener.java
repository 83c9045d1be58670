/*
 * On click, closes the sign flow through BaseApplication and then opens TrsPayHistoryActivity.
 */
package net.cyrabex.android.activity;

import android.content.Intent;
import android.view.View;

import net.cyrabex.android.base.BaseApplication;

final class TrsResultHistoryClickListener implements android.view.View.OnClickListener
{
    final TrsResultActivity activity;

    TrsResultHistoryClickListener(TrsResultActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        // The flow is finished before the history screen starts, which is the reverse of the order
        // the dial-and-exit listener uses.
        BaseApplication.instance.finishSignFlow();
        Intent intent = new Intent(activity, net.cyrabex.android.activity.TrsPayHistoryActivity.class);
        activity.startActivity(intent);
    }
}
