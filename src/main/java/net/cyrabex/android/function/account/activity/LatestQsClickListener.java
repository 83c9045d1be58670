/*
 * Click handler that logs the CLICK_LATEST_QS event and then calls the activity's onSettleClick,
 * so the event is recorded before any navigation.
 */
package net.cyrabex.android.function.account.activity;

import android.view.View;

import net.cyrabex.android.util.AnalyticsHelper;

final class LatestQsClickListener
  implements View.OnClickListener
{
  final AccountActivityV2 activity;

  LatestQsClickListener(AccountActivityV2 activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    AnalyticsHelper.onEvent(this.activity, "CLICK_LATEST_QS");
    this.activity.onSettleClick();
  }
}
