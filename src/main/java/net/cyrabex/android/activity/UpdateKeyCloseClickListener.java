/*
 * Dialog button handler that finishes the UpdateKeyActivity it was built with, whichever button
 * index is passed.
 */
package net.cyrabex.android.activity;

import android.content.DialogInterface;

final class UpdateKeyCloseClickListener
    implements android.content.DialogInterface.OnClickListener
{
    final UpdateKeyActivity activity;

    UpdateKeyCloseClickListener(UpdateKeyActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        activity.finish();
    }
}
