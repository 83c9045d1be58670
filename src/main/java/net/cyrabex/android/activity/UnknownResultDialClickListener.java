/*
 * Dialog button handler for UnkonwResultActivity that logs an analytics event, opens the dialer
 * with the qf_phone number, closes either the amount flow or the sign flow, and then clears the
 * shared article info.
 */
package net.cyrabex.android.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.R;

final class UnknownResultDialClickListener
    implements android.content.DialogInterface.OnClickListener
{
    final UnkonwResultActivity activity;

    UnknownResultDialClickListener(UnkonwResultActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        AnalyticsHelper.onEvent(activity, "TRADEINFO_400_CLICK");
        Uri uri = Uri.parse((new StringBuilder()).append("tel:").append(activity.getString(R.string.qf_phone)).toString());
        Intent intent = new Intent("android.intent.action.DIAL", uri);
        activity.startActivity(intent);
        // Trade type 14 always closes the amount flow. Any other type closes the amount flow only
        // when an article is set and selected; otherwise the sign flow is closed.
        if(activity.tradeType == 14)
        {
            BaseApplication.instance.finishAmountFlow();
        } else
        {
            if(BaseApplication.articleInfo != null && BaseApplication.articleInfo.isSelected())
            {
                BaseApplication.instance.finishAmountFlow();
            } else
            {
                BaseApplication.instance.finishSignFlow();
            }
        }
        // Cleared on every branch, after the choice above has read it.
        BaseApplication.articleInfo = null;
    }
}
