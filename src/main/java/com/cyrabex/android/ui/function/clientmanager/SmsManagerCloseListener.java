package com.cyrabex.android.ui.function.clientmanager;

import android.view.View;

final class SmsManagerCloseListener
  implements View.OnClickListener
{
  final SmsManagerActivity_ activity;

  SmsManagerCloseListener(SmsManagerActivity_ paramSmsManagerActivity_)
  {
    this.activity = paramSmsManagerActivity_;
  }

  @Override
  public final void onClick(View paramView)
  {
    // Closes the screen without setting a result.
    this.activity.finish();
  }
}
