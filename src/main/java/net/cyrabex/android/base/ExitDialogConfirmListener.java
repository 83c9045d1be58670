/*
 * Dialog button listener that opens CheckNetworkActivity from the stored activity; that activity
 * is not finished, so it stays underneath the new screen.
 */
package net.cyrabex.android.base;

import android.content.DialogInterface;
import android.content.Intent;

import net.cyrabex.android.activity.CheckNetworkActivity;

final class ExitDialogConfirmListener implements
    DialogInterface.OnClickListener
{
  final BaseActivity activity;

  ExitDialogConfirmListener(BaseActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog,
      int which)
  {
    this.activity.startActivity(new Intent(this.activity,
        CheckNetworkActivity.class));
  }
}
