/*
 * Dialog button handler that sends message 0 to the account activity's handler, ignoring which
 * button was pressed.
 */
package net.cyrabex.android.function.account.activity;

import android.content.DialogInterface;

final class RetryDialogListener
  implements DialogInterface.OnClickListener
{
  final AccountActivityV2 activity;

  RetryDialogListener(AccountActivityV2 activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.activity.handler.sendEmptyMessage(0);
  }
}
