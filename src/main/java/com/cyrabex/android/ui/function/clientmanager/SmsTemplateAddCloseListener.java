/*
 * Click listener that closes the add-template screen by finishing its activity, leaving any typed
 * text unsaved.
 */
package com.cyrabex.android.ui.function.clientmanager;

import android.view.View;

final class SmsTemplateAddCloseListener
  implements View.OnClickListener
{
  final SmsTemplateAddActivity_ activity;

  SmsTemplateAddCloseListener(SmsTemplateAddActivity_ activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v)
  {
    this.activity.finish();
  }
}
