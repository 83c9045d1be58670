package net.cyrabex.android.base;

import android.content.DialogInterface;
import android.content.Intent;

import net.cyrabex.android.activity.CheckNetworkActivity;

final class ExitDialogConfirmListener implements
    DialogInterface.OnClickListener
{
  final BaseActivity activity;

  ExitDialogConfirmListener(BaseActivity paramBaseActivity)
  {
    this.activity = paramBaseActivity;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface,
      int paramInt)
  {
    Intent localIntent = new Intent(this.activity,
        CheckNetworkActivity.class);
    this.activity.startActivity(localIntent);
  }
}
