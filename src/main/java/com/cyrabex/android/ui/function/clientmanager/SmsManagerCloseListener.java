/*
 * Click listener that closes the SMS manager screen by finishing its activity.
 */
package com.cyrabex.android.ui.function.clientmanager;

import android.view.View;

final class SmsManagerCloseListener
  implements View.OnClickListener
{
  final SmsManagerActivity_ activity;

  SmsManagerCloseListener(SmsManagerActivity_ activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v)
  {
    this.activity.finish();
  }
}
