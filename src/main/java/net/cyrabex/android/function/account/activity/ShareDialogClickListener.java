/*
 * Click listener for the share sheet that routes by the clicked view's id. Two layouts share
 * through the activity's share helper with target 1 or 2, the cancel button closes the sheet, and
 * any other id is ignored.
 */
package net.cyrabex.android.function.account.activity;

import android.view.View;

import net.cyrabex.android.R;
import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.util.Toaster;

final class ShareDialogClickListener implements View.OnClickListener {
  final ShareDialogActivity activity;

  ShareDialogClickListener(ShareDialogActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.wxhy_layout:
        AnalyticsHelper.onEvent(activity, "SHOP_SHARE_WX_FRIENDS");
        // share returns false when sharing fails; the sheet is not finished in that case and only
        // shows a short failure toast.
        if (!activity.shareUtil.share(1)) {
          Toaster.showShortToast(activity, "分享失败！");
        }
        break;
      case R.id.wxpy_layout:
        AnalyticsHelper.onEvent(activity, "SHOP_SHARE_WX_CIRCLE");
        if (!activity.shareUtil.share(2)) {
          Toaster.showShortToast(activity, "分享失败！");
        }
        break;
      case R.id.cancel_button:
        activity.finish();
        break;
      default:
        break;
    }
  }
}
