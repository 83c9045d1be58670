/*
 * Click handler that logs SHOP_PV and shows a short toast from a string resource instead of
 * opening a screen; no visit data is requested.
 */
package net.cyrabex.android.function.account.activity;

import android.view.View;

import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.util.Toaster;
import net.cyrabex.android.R;

final class ShopPvClickListener
  implements View.OnClickListener
{
  final AccountActivityV2 activity;

  ShopPvClickListener(AccountActivityV2 activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    AnalyticsHelper.onEvent(this.activity, "SHOP_PV");
    Toaster.showShortToast(this.activity, this.activity.getString(R.string.account_no_more_visit_information));
  }
}
