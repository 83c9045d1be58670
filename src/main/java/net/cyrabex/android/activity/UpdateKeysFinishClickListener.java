package net.cyrabex.android.activity;

import android.content.DialogInterface;

/**
 * Dialog button that finishes only the keys update screen.
 */
final class UpdateKeysFinishClickListener
    implements android.content.DialogInterface.OnClickListener
{
    final UpdateKeysActivity activity;

    UpdateKeysFinishClickListener(UpdateKeysActivity updatekeysactivity)
    {
        activity = updatekeysactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        activity.finish();
    }
}
