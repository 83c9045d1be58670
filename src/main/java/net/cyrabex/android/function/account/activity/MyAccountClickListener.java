/*
 * Click handler that logs CLICK_MYACCOUNT and then opens the help center through the activity's
 * static openHelpCenter helper, passing the activity as context.
 */
package net.cyrabex.android.function.account.activity;

import android.view.View;

import net.cyrabex.android.util.AnalyticsHelper;

final class MyAccountClickListener
  implements View.OnClickListener
{
  final AccountActivityV2 activity;

  MyAccountClickListener(AccountActivityV2 activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    AnalyticsHelper.onEvent(this.activity, "CLICK_MYACCOUNT");
    AccountActivityV2.openHelpCenter(this.activity);
  }
}
