package com.cyrabex.android.ui.function.clientmanager;

import android.view.View;

final class SmsTemplateAddCloseListener
  implements View.OnClickListener
{
  final SmsTemplateAddActivity_ activity;

  SmsTemplateAddCloseListener(SmsTemplateAddActivity_ paramSmsTemplateAddActivity_)
  {
    this.activity = paramSmsTemplateAddActivity_;
  }

  @Override
  public final void onClick(View paramView)
  {
    // Closes without submitting or setting a result.
    this.activity.finish();
  }
}
