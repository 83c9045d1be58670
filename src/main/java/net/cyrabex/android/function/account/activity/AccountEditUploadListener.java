/*
 * Click listener that logs an analytics event and starts the head-and-background upload screen. It
 * passes that screen the edit activity's current local file paths and remote URLs for both images
 * as intent extras.
 */
package net.cyrabex.android.function.account.activity;

import android.content.Intent;
import android.view.View;

import net.cyrabex.android.util.AnalyticsHelper;

final class AccountEditUploadListener implements View.OnClickListener {
  final AccountEditActivity activity;

  AccountEditUploadListener(AccountEditActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    AnalyticsHelper.onEvent(activity, "EDIT_AB");
    Intent intent = new Intent(activity, UploadHeadBackImageActivity.class);
    intent.putExtra("headPath", activity.headPath);
    intent.putExtra("bgPath", activity.backgroundPath);
    intent.putExtra("headURL", activity.headUrl);
    intent.putExtra("backgroundURL", activity.backgroundUrl);
    activity.startActivity(intent);
  }
}
