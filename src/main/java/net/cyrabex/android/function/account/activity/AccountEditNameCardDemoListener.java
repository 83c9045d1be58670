/*
 * Click listener that logs an analytics event and then opens the in-app web activity on a fixed
 * demo page. It passes the page address, a share icon and a localized title through the intent's
 * extras bundle.
 */
package net.cyrabex.android.function.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import net.cyrabex.android.R;
import net.cyrabex.android.activity.AppMainWebActivity;
import net.cyrabex.android.util.AnalyticsHelper;

final class AccountEditNameCardDemoListener implements View.OnClickListener {
  final AccountEditActivity activity;

  AccountEditNameCardDemoListener(AccountEditActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    AnalyticsHelper.onEvent(activity, "EDIT_EXAMPLE");
    Intent intent = new Intent();
    Bundle bundle = new Bundle();
    // The web activity gets these three values only under these exact keys: webURL, iconId and
    // titleName.
    bundle.putString("webURL", "http://m.merchant.example/namecard_bside_demo");
    bundle.putInt("iconId", R.drawable.share_icon);
    bundle.putString("titleName", activity.getString(R.string.demo));
    intent.putExtras(bundle);
    intent.setClass(activity, AppMainWebActivity.class);
    activity.startActivity(intent);
  }
}
