/*
 * Click handler that logs CLICK_SUGGUEST_UPDATE and then has the application show its confirm
 * dialog with the static updateUrl and lastMessage values, passing false as the last argument.
 */
package net.cyrabex.android.function.account.activity;

import android.view.View;

import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.AnalyticsHelper;

final class SuggestUpdateClickListener
  implements View.OnClickListener
{
  final AccountActivityV2 activity;

  SuggestUpdateClickListener(AccountActivityV2 activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    AnalyticsHelper.onEvent(this.activity, "CLICK_SUGGUEST_UPDATE");
    BaseApplication.instance.showConfirmDialog(this.activity, BaseApplication.updateUrl, BaseApplication.lastMessage, false);
  }
}
