package com.cyrabex.android.ui.function.clientmanager;

import android.view.View;

final class SmsTemplateAddSubmitClickListener
  implements View.OnClickListener
{
  final SmsTemplateAddActivity_ activity;

  SmsTemplateAddSubmitClickListener(SmsTemplateAddActivity_ paramSmsTemplateAddActivity_)
  {
    this.activity = paramSmsTemplateAddActivity_;
  }

  @Override
  public final void onClick(View paramView)
  {
    // Validation and the duplicate-submit guard both live in submit.
    this.activity.submit();
  }
}
