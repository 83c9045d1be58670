package net.cyrabex.android.base;

import android.content.DialogInterface;

final class ExitDialogCancelListener implements
    DialogInterface.OnClickListener
{
  final BaseActivity activity;

  ExitDialogCancelListener(BaseActivity paramBaseActivity)
  {
    this.activity = paramBaseActivity;
  }

  @Override
  public final void onClick(
      DialogInterface paramDialogInterface, int paramInt)
  {
  }
}
