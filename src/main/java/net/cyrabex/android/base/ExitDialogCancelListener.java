/*
 * Dialog button listener that does nothing, so the button only closes the dialog through the
 * dialog's default behaviour.
 */
package net.cyrabex.android.base;

import android.content.DialogInterface;

final class ExitDialogCancelListener implements
    DialogInterface.OnClickListener
{
  final BaseActivity activity;

  ExitDialogCancelListener(BaseActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(
      DialogInterface dialog, int which)
  {
  }
}
