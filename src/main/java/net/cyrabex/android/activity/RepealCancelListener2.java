/*
 * Closes RepealActivity when the dialog this listener is attached to is cancelled, for example by
 * the back key or a touch outside it.
 */
package net.cyrabex.android.activity;

import android.content.DialogInterface;

final class RepealCancelListener2 implements DialogInterface.OnCancelListener
{
    final RepealActivity activity;

    RepealCancelListener2(RepealActivity activity)
    {
        this.activity = activity;
    }

    public final void onCancel(DialogInterface dialog)
    {
        activity.finish();
    }
}
