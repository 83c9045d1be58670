/*
 * Dialog button handler that opens the change-password screen. The button index is ignored, so any
 * button it is attached to starts ChangePwdActivity.
 */
package net.cyrabex.android.function.account.activity;

import android.content.DialogInterface;
import android.content.Intent;

import net.cyrabex.android.activity.ChangePwdActivity;

final class ChangePwdDialogListener
  implements DialogInterface.OnClickListener
{
  final AccountActivityV2 activity;

  ChangePwdDialogListener(AccountActivityV2 activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.activity.startActivity(new Intent(this.activity, ChangePwdActivity.class));
  }
}
