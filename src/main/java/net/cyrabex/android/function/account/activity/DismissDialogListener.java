/*
 * Dialog button handler whose body is empty; pressing the button runs no code of the account
 * activity.
 */
package net.cyrabex.android.function.account.activity;

import android.content.DialogInterface;

final class DismissDialogListener
  implements DialogInterface.OnClickListener
{
  final AccountActivityV2 activity;

  DismissDialogListener(AccountActivityV2 activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
  }
}
