/*
 * Click handler that logs the CLICK_LINTIAO event and then calls the activity's onQuotaClick, so
 * the event is recorded before any navigation.
 */
package net.cyrabex.android.function.account.activity;

import android.view.View;

import net.cyrabex.android.util.AnalyticsHelper;

final class LintiaoClickListener
  implements View.OnClickListener
{
  final AccountActivityV2 activity;

  LintiaoClickListener(AccountActivityV2 activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    AnalyticsHelper.onEvent(this.activity, "CLICK_LINTIAO");
    this.activity.onQuotaClick();
  }
}
