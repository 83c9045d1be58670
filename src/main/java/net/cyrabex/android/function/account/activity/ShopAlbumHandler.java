/*
 * Handles result codes on the shop album activity's handler, and ignores every message once the
 * activity is marked destroyed. Each case first clears the activity's loading flag and hides its
 * progress bar, then reacts to the code. Code 1 binds the photo list from a cache entry, and code
 * 4 maps an HTTP status to a message. Codes 2, 3 and 8 and unknown codes show error toasts, while
 * code 6 shows nothing.
 */
package net.cyrabex.android.function.account.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

import net.cyrabex.android.R;
import net.cyrabex.android.util.ListCache;
import net.cyrabex.android.util.Toaster;

final class ShopAlbumHandler extends Handler {
  final ShopAlbumActivity activity;

  ShopAlbumHandler(ShopAlbumActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    // The views of a destroyed activity must not be touched, so late results are dropped here.
    if (!activity.destroyed) {
      Bundle data = msg.getData();
      switch (msg.what) {
        case 1:
          activity.loading = false;
          activity.progressBar.setVisibility(View.INVISIBLE);
          // The list is bound only when the bundle holds json_return and respCode equals "0000";
          // any other response just hides the progress bar with no message.
          if (data != null && data.containsKey("json_return")) {
            String respCode = data.getString("respCode");
            if (respCode != null && respCode.equals("0000")) {
              // The cache key is kept in pendingPath, and the list itself is fetched from the
              // shared list cache under that key.
              activity.pendingPath = data.getString("json_cache_key");
              ArrayList<HashMap<String, Object>> itemList =
                  ListCache.getInstance().get(activity.pendingPath);
              activity.bindPhotoList(itemList);
            }
          }
          break;
        case 2:
          activity.loading = false;
          activity.progressBar.setVisibility(View.INVISIBLE);
          Toaster.showShortToast(activity, activity.getResources().getString(
              R.string.err_json));
          break;
        case 3:
          activity.loading = false;
          activity.progressBar.setVisibility(View.INVISIBLE);
          Toaster.showShortToast(activity, activity.getResources().getString(
              R.string.network_exception_text));
          break;
        case 4:
          activity.loading = false;
          activity.progressBar.setVisibility(View.INVISIBLE);
          // Example: an http_error of 404 gives the not-found toast, while 403 or a missing key
          // (getInt then returns 0) shows no toast.
          if (401 == data.getInt("http_error")) {
            Toaster.showShortToast(activity, activity.getResources().getString(
                R.string.unauth));
          } else if (404 == data.getInt("http_error")) {
            Toaster.showShortToast(activity, activity.getResources().getString(
                R.string.notfound));
          } else if (500 == data.getInt("http_error")) {
            Toaster.showShortToast(activity, activity.getResources().getString(
                R.string.server_exception_text));
          }
          break;
        case 6:
          activity.loading = false;
          activity.progressBar.setVisibility(View.INVISIBLE);

          break;
        case 8:
          activity.loading = false;
          activity.progressBar.setVisibility(View.INVISIBLE);
          Toaster.showShortToast(activity, activity.getResources().getString(
              R.string.network_exception_text));
          break;
        // Codes 5 and 7, like any other unlisted code, land here and show the server error toast.
        default:
          activity.loading = false;
          activity.progressBar.setVisibility(View.INVISIBLE);
          Toaster.showShortToast(activity, activity.getResources().getString(
              R.string.server_exception_text));
      }
    }
  }
}
