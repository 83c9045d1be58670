/*
 * Click handler that logs SHOP_EXAMPLE and opens AppMainWebActivity on a fixed demo page. The web
 * screen's parameters travel as bundle extras: the page address under webURL, a tab drawable under
 * iconId and the localized example title under titleName.
 */
package net.cyrabex.android.function.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import net.cyrabex.android.activity.AppMainWebActivity;
import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.R;

final class ShopExampleClickListener
  implements View.OnClickListener
{
  final AccountActivityV2 activity;

  ShopExampleClickListener(AccountActivityV2 activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    AnalyticsHelper.onEvent(this.activity, "SHOP_EXAMPLE");
    Intent intent = new Intent();
    Bundle bundle = new Bundle();
    bundle.putString("webURL", "http://m.merchant.example/namecard_bside_demo");
    bundle.putInt("iconId", R.drawable.tab_shanghu);
    bundle.putString("titleName", this.activity.getString(R.string.account_example));
    intent.putExtras(bundle);
    intent.setClass(this.activity, AppMainWebActivity.class);
    this.activity.startActivity(intent);
  }
}
