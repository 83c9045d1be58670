package com.cyrabex.android.ui.function.clientmanager;

import android.view.View;

final class SmsTemplateAddClickListener
  implements View.OnClickListener
{
  final SmsTemplateActivity_ activity;

  SmsTemplateAddClickListener(SmsTemplateActivity_ paramSmsTemplateActivity_)
  {
    this.activity = paramSmsTemplateActivity_;
  }

  @Override
  public final void onClick(View paramView)
  {
    // Forwards to onActionClick. The view is the same one bound to emptyText.
    this.activity.onActionClick();
  }
}
