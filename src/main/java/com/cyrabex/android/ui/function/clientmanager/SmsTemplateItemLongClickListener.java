package com.cyrabex.android.ui.function.clientmanager;

import android.view.View;
import android.widget.AdapterView;

final class SmsTemplateItemLongClickListener
  implements AdapterView.OnItemLongClickListener
{
  final SmsTemplateActivity_ activity;

  SmsTemplateItemLongClickListener(SmsTemplateActivity_ paramSmsTemplateActivity_)
  {
    this.activity = paramSmsTemplateActivity_;
  }

  @Override
  public final boolean onItemLongClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    this.activity.onItemLongClick();
    // Returning true consumes the long press, so no item click follows it.
    return true;
  }
}
