package net.cyrabex.android.base;

import android.content.DialogInterface;

final class LoginDialogCancelListener implements
    DialogInterface.OnClickListener
{
  final BaseActivity activity;

  LoginDialogCancelListener(BaseActivity paramBaseActivity)
  {
    this.activity = paramBaseActivity;
  }

  @Override
  public final void onClick(
      DialogInterface paramDialogInterface, int paramInt)
  {
  }
}
