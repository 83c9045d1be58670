/*
 * Click listener for the background image, which also logs an analytics event. Offline it shows
 * the activity's dialog 1. Online it shows the picker dialog and sets pickType to 2, where the
 * avatar listeners use 1.
 */
package net.cyrabex.android.function.account.activity;

import android.view.View;

import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.util.Utils;

final class UploadHeadBackgroundClickListener implements View.OnClickListener {
  final UploadHeadBackImageActivity activity;

  UploadHeadBackgroundClickListener(UploadHeadBackImageActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    AnalyticsHelper.onEvent(activity, "EDIT_BACKGROUND_B");
    if (!Utils.isNetworkAvailable(activity)) {
      activity.showDialog(1);
    } else {
      UploadHeadBackImageActivity.showPickerDialog(activity);
      activity.pickType = 2;
    }
  }
}
