/*
 * Click listener, attached to the template list's empty-state text, that calls the template
 * screen's onActionClick.
 */
package com.cyrabex.android.ui.function.clientmanager;

import android.view.View;

final class SmsTemplateAddClickListener
  implements View.OnClickListener
{
  final SmsTemplateActivity_ activity;

  SmsTemplateAddClickListener(SmsTemplateActivity_ activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v)
  {
    this.activity.onActionClick();
  }
}
