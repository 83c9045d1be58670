/*
 * Click listener that logs the page level, records an analytics event chosen by that level, and
 * then opens the example screen. It passes the example screen a statistics drawable id under src.
 */
package net.cyrabex.android.function.account.activity;

import android.content.Intent;
import android.view.View;

import net.cyrabex.android.R;
import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.util.QfLog;

final class ShopAlbumStatsListener implements View.OnClickListener {
  final ShopAlbumActivity activity;

  ShopAlbumStatsListener(ShopAlbumActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    QfLog.logInfo("统计时pageLevel的值 = " + activity.pageLevel);
    // Levels 1 and 2 each have their own event name; any other level is logged but records no
    // event, and the example screen still opens.
    if (activity.pageLevel == 1) {
      QfLog.logInfo("友盟统计：从商户页面进入的统计");
      AnalyticsHelper.onEvent(activity, "SHOP_ALBUM_EXAMPLE");
    } else if (activity.pageLevel == 2) {
      QfLog.logInfo("友盟统计：从编辑页面进入的统计");
      AnalyticsHelper.onEvent(activity, "EDIT_SHOP_ALBUM_EXAMPLE");
    }
    Intent intent = new Intent(activity, ExampleActivity.class);
    intent.putExtra("src", R.drawable.ic_statistics);
    activity.startActivity(intent);
  }
}
