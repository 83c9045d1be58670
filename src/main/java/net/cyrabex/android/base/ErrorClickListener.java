package net.cyrabex.android.base;

import android.app.Activity;
import android.view.View;

final class ErrorClickListener implements View.OnClickListener
{
  final Activity activity;

  ErrorClickListener(Activity paramBaseActivity)
  {
    this.activity = paramBaseActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.activity.finish();
  }
}
