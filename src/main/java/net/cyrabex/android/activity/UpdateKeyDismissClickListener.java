/*
 * Dialog button handler that finishes its UpdateKeyActivity. It does the same as the close and
 * finish dialog listeners.
 */
package net.cyrabex.android.activity;

import android.content.DialogInterface;

final class UpdateKeyDismissClickListener
    implements android.content.DialogInterface.OnClickListener
{
    final UpdateKeyActivity activity;

    UpdateKeyDismissClickListener(UpdateKeyActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        activity.finish();
    }
}
