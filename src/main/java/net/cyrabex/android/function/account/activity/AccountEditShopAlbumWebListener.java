/*
 * Click listener that opens the in-app web activity on the current user's shop page. The page
 * address ends in the user id after the share-info helper encodes it. Any exception along the way
 * is only printed, so on failure the page simply does not open.
 */
package net.cyrabex.android.function.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import net.cyrabex.android.R;
import net.cyrabex.android.activity.AppMainWebActivity;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.util.ShareInfoProvider;

final class AccountEditShopAlbumWebListener implements View.OnClickListener {
  final AccountEditActivity activity;

  AccountEditShopAlbumWebListener(AccountEditActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    try {
      AnalyticsHelper.onEvent(activity, "EDIT_SHOP_ALBUM");
      Intent intent = new Intent();
      Bundle bundle = new Bundle();
      // The session keeps the id as a string, and parseInt throws for a null or non-numeric value;
      // the catch below absorbs that.
      String id =
          BaseApplication.instance.userSession
              .getUserId();
      bundle.putString("webURL", "http://shop.merchant.example/merchant/"
          + ShareInfoProvider.getInstance(activity).encodeId(Integer.parseInt(id)));
      bundle.putString("titleName", activity.getString(R.string.shop_album_title));
      bundle.putInt("iconId", R.drawable.share_icon);
      intent.setClass(activity, AppMainWebActivity.class);
      intent.putExtras(bundle);
      activity.startActivity(intent);
    } catch (Exception e) {

      e.printStackTrace();
    }

  }
}
