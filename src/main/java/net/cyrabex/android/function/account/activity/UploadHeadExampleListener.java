/*
 * Click listener that logs an analytics event and opens the example screen, passing a drawable
 * resource id under the key src.
 */
package net.cyrabex.android.function.account.activity;

import android.content.Intent;
import android.view.View;

import net.cyrabex.android.R;
import net.cyrabex.android.util.AnalyticsHelper;

final class UploadHeadExampleListener implements View.OnClickListener {
  final UploadHeadBackImageActivity activity;

  UploadHeadExampleListener(UploadHeadBackImageActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    AnalyticsHelper.onEvent(activity, "EDIT_AB_EXAMPLE");
    Intent intent = new Intent(activity, ExampleActivity.class);
    intent.putExtra("src", R.drawable.manyou);
    activity.startActivity(intent);
  }
}
