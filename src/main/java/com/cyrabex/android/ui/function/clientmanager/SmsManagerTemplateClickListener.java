/*
 * Records the MEMBER_TEMPLATE analytics event and then opens the template list with a plain start,
 * so no result comes back to the manager screen.
 */
package com.cyrabex.android.ui.function.clientmanager;

import android.view.View;

import net.cyrabex.android.util.AnalyticsHelper;

final class SmsManagerTemplateClickListener
  implements View.OnClickListener
{
  final SmsManagerActivity_ activity;

  SmsManagerTemplateClickListener(SmsManagerActivity_ activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v)
  {
    AnalyticsHelper.onEvent(activity, "MEMBER_TEMPLATE");
    SmsTemplateActivity_.intentBuilder(activity).start();
  }
}
