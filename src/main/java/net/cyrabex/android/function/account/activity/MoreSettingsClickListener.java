/*
 * Click handler that logs CLICK_MORE_SETTINGS and then starts MoreSetActivity with an explicit
 * intent carrying no extras. The event is logged before the screen opens.
 */
package net.cyrabex.android.function.account.activity;

import android.content.Intent;
import android.view.View;

import net.cyrabex.android.activity.MoreSetActivity;
import net.cyrabex.android.util.AnalyticsHelper;

final class MoreSettingsClickListener
  implements View.OnClickListener
{
  final AccountActivityV2 activity;

  MoreSettingsClickListener(AccountActivityV2 activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    AnalyticsHelper.onEvent(this.activity, "CLICK_MORE_SETTINGS");
    Intent intent = new Intent(this.activity, MoreSetActivity.class);
    this.activity.startActivity(intent);
  }
}
