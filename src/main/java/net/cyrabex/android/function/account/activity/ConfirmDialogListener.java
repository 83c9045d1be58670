/*
 * Dialog button handler that sends message 10 to the account activity's handler, whichever button
 * was pressed.
 */
package net.cyrabex.android.function.account.activity;

import android.content.DialogInterface;

final class ConfirmDialogListener
  implements DialogInterface.OnClickListener
{
  final AccountActivityV2 activity;

  ConfirmDialogListener(AccountActivityV2 activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.activity.handler.sendEmptyMessage(10);
  }
}
