/*
 * Click listener bound to the close button that hands the tap to the template screen's
 * onBackClick.
 */
package com.cyrabex.android.ui.function.clientmanager;

import android.view.View;

final class SmsTemplateBackClickListener
  implements View.OnClickListener
{
  final SmsTemplateActivity_ activity;

  SmsTemplateBackClickListener(SmsTemplateActivity_ activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v)
  {
    this.activity.onBackClick();
  }
}
