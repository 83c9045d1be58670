/*
 * Logs an event, then returns the template adapter's selected content to the caller under the
 * content extra with result code 1 and closes the template screen.
 */
package com.cyrabex.android.ui.function.clientmanager;

import android.content.Intent;
import android.view.View;

import net.cyrabex.android.util.AnalyticsHelper;

final class SmsTemplateChooseClickListener
  implements View.OnClickListener
{
  final SmsTemplateActivity_ activity;

  SmsTemplateChooseClickListener(SmsTemplateActivity_ activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v)
  {
    AnalyticsHelper.onEvent(activity, "MEMBER_MESSAGE_CHOSE_TEMPLATE_NEXT");
    Intent intent = new Intent();
    intent.putExtra("content", activity.templateAdapter.getSelectedContent());
    // The result only reaches a caller that started this screen for a result.
    activity.setResult(1, intent);
    activity.finish();
  }
}
