package com.cyrabex.android.ui.function.clientmanager;

import android.view.View;

import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.util.AnalyticsHelper;

final class SmsManagerSendClickListener
  implements View.OnClickListener
{
  final SmsManagerActivity_ activity;

  SmsManagerSendClickListener(SmsManagerActivity_ paramSmsManagerActivity_)
  {
    this.activity = paramSmsManagerActivity_;
  }

  @Override
  public final void onClick(View paramView)
  {
    SmsManagerActivity_ localSmsManagerActivity_ = this.activity;
    // smsSent is consumed here. The follow-up event fires once, and then the flag is cleared.
    if (AppConfig.smsSent)
    {
      AppConfig.smsSent = false;
      AnalyticsHelper.onEvent(localSmsManagerActivity_, "MEMBER_MESSAGE_SEND_NEXT_MESSAGE");
    }
    AnalyticsHelper.onEvent(localSmsManagerActivity_, "MEMBER_MESSAGE");
    ContactPickerActivity_.createBuilder(localSmsManagerActivity_).start();
  }
}
