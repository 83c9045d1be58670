/*
 * Click handler for the settings result screen's buttons. It branches first on success; on failure
 * only the left and right buttons act, and any other view does nothing.
 */
package net.cyrabex.android.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.R;

final class SettingsResultClickListener
    implements android.view.View.OnClickListener
{

    final SettingsResultActivity activity;

    SettingsResultClickListener(SettingsResultActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        // On success any button calls finishAll; on the first launch QfMainActivity is started
        // after finishAll has run.
        if(activity.success)
        {
            if(activity.firstLaunch)
            {
                BaseApplication.instance.finishAll();
                Intent intent = new Intent(activity, QfMainActivity.class);
                activity.startActivity(intent);
            } else
            {
                BaseApplication.instance.finishAll();
            }
        } else
        if(view.getId() == activity.leftButton.getId())
            activity.finish();
        else
        if(view.getId() == activity.rightButton.getId())
        {
            // ACTION_DIAL opens the dialer with the number in R.string.qf_phone filled in, without
            // placing the call; the screen then closes.
            Intent intent = new Intent("android.intent.action.DIAL", Uri.parse((new StringBuilder("tel:")).append(activity.getString(R.string.qf_phone)).toString()));
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
