/*
 * Click handler for the notification entry. It hides the notify badge while keeping its layout
 * space, lets the activity show its guide if needed, logs CLICK_NOTIFY and opens the notification
 * list.
 */
package net.cyrabex.android.function.account.activity;

import android.view.View;

import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.R;

final class NotifyClickListener
  implements View.OnClickListener
{
  final AccountActivityV2 activity;

  NotifyClickListener(AccountActivityV2 activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.findViewById(R.id.notify_badge).setVisibility(4);
    this.activity.showGuideIfNeeded();
    AnalyticsHelper.onEvent(this.activity, "CLICK_NOTIFY");
    AccountActivityV2.openNotifyList(this.activity);
  }
}
