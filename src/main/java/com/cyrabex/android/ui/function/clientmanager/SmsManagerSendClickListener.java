package com.cyrabex.android.ui.function.clientmanager;

import android.view.View;

import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.util.AnalyticsHelper;

final class SmsManagerSendClickListener
  implements View.OnClickListener
{
  final SmsManagerActivity_ activity;

  SmsManagerSendClickListener(SmsManagerActivity_ activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v)
  {
    // smsSent is consumed here. The follow-up event fires once, and then the flag is cleared.
    if (AppConfig.smsSent)
    {
      AppConfig.smsSent = false;
      AnalyticsHelper.onEvent(activity, "MEMBER_MESSAGE_SEND_NEXT_MESSAGE");
    }
    AnalyticsHelper.onEvent(activity, "MEMBER_MESSAGE");
    ContactPickerActivity_.createBuilder(activity).start();
  }
}
