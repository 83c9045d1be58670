/*
 * Dialog button listener with an empty body, so pressing the button just lets the dialog close by
 * default.
 */
package net.cyrabex.android.base;

import android.content.DialogInterface;

final class LoginDialogCancelListener implements
    DialogInterface.OnClickListener
{
  final BaseActivity activity;

  LoginDialogCancelListener(BaseActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(
      DialogInterface dialog, int which)
  {
  }
}
