/*
 * Dialog button handler that finishes the UpdateKeysActivity it holds, for any button pressed.
 */
package net.cyrabex.android.activity;

import android.content.DialogInterface;

final class UpdateKeysFinishClickListener
    implements android.content.DialogInterface.OnClickListener
{
    final UpdateKeysActivity activity;

    UpdateKeysFinishClickListener(UpdateKeysActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        activity.finish();
    }
}
