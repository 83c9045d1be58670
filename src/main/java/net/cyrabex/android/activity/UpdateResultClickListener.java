package net.cyrabex.android.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import net.cyrabex.android.R;

/**
 * Button handler for the key update result screen. Success and "back" close the screen; "contact"
 * opens the dialer with the service number first.
 */
final class UpdateResultClickListener implements View.OnClickListener
{
    final UpdateResultActivity activity;

    UpdateResultClickListener(UpdateResultActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        if(!activity.success && view.getId() == activity.homeButton.getId())
        {
            Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + activity.getString(R.string.qf_phone)));
            activity.startActivity(intent);
        }
        activity.finish();
    }
}
