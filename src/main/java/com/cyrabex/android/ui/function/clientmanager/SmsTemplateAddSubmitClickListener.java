/*
 * Click listener bound to the submit button that runs the add screen's submit checks and request.
 */
package com.cyrabex.android.ui.function.clientmanager;

import android.view.View;

final class SmsTemplateAddSubmitClickListener
  implements View.OnClickListener
{
  final SmsTemplateAddActivity_ activity;

  SmsTemplateAddSubmitClickListener(SmsTemplateAddActivity_ activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v)
  {
    this.activity.submit();
  }
}
