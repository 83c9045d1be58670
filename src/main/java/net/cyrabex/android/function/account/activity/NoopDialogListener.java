/*
 * Dialog button handler that does nothing; it holds the activity reference but never reads it.
 */
package net.cyrabex.android.function.account.activity;

import android.content.DialogInterface;

final class NoopDialogListener
  implements DialogInterface.OnClickListener
{
  final AccountActivityV2 activity;

  NoopDialogListener(AccountActivityV2 activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
  }
}
