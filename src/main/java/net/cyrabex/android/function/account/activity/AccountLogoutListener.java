package net.cyrabex.android.function.account.activity;

import android.content.Intent;
import android.view.View;

import net.cyrabex.android.SplashActivity;
import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.AnalyticsHelper;

final class AccountLogoutListener implements View.OnClickListener {
  final AccountActivityV2 activity;

  AccountLogoutListener(AccountActivityV2 activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // Cancels the birthday reminder alarm and clears the saved password, then starts the splash screen. exit comes last,
    // so the splash start is issued before the app is torn down.
    AnalyticsHelper.onEvent(activity, "CLICK_LOGIN_OUT");
    AccountActivityV2.cancelBirthdayReminder(activity);
    BaseApplication.dataEngine.putString("pwd", "");
    Intent intent = new Intent(activity, SplashActivity.class);
    intent.putExtra("isFromOut", false);
    intent.putExtra("api", AppConfig.startPayServerUrl);
    intent.putExtra("openapi", AppConfig.startOpenApiUrl);
    activity.startActivity(intent);
    BaseApplication.instance.finishAll();
  }
}
