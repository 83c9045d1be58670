/*
 * Opens the dialer with the qf_phone number and then closes the sign flow through BaseApplication,
 * so one click both shows the call screen and ends that flow.
 */
package net.cyrabex.android.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.R;

final class TrsResultDialExitClickListener
    implements android.view.View.OnClickListener
{
    final TrsResultActivity activity;

    TrsResultDialExitClickListener(TrsResultActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        Uri uri = Uri.parse((new StringBuilder()).append("tel:").append(activity.getString(R.string.qf_phone)).toString());
        Intent intent = new Intent("android.intent.action.DIAL", uri);
        activity.startActivity(intent);
        // Runs after startActivity, so the dial intent is already sent when the flow is finished.
        BaseApplication.instance.finishSignFlow();
    }
}
