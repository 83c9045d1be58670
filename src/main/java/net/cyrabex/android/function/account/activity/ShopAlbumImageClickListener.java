/*
 * Click listener for the shop album image slots. While a picture task is in progress it refuses
 * with a toast. Otherwise it records on the activity the clicked view, its id, an intro text and a
 * title key, then opens the photo-source dialog. That dialog's choice listener sets the busy flag
 * that this method checks.
 */
package net.cyrabex.android.function.account.activity;

import android.view.View;
import android.widget.ImageView;

import net.cyrabex.android.R;
import net.cyrabex.android.util.Toaster;

final class ShopAlbumImageClickListener implements View.OnClickListener {
  final ShopAlbumActivity activity;

  ShopAlbumImageClickListener(ShopAlbumActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // isDealCurrentPic blocks a second pick until the current picture task ends.
    if (activity.isDealCurrentPic) {
      Toaster.showShortToast(activity, activity.getString(R.string.still_processing_do_not_operate));
      return;
    }
    activity.previewImage = (ImageView) v;
    activity.currentClickedPicId = v.getId();
    if (v.getId() == R.id.shop_storefront_pic) {
      activity.currentPicIntro = activity.getString(R.string.front_photo_intro);
      activity.currentPicTitle = "shop_appearance_title";
    } else if (v.getId() == R.id.shop_indoor_pic) {
      activity.currentPicIntro = activity.getString(R.string.inner_photo_intro);
      activity.currentPicTitle = "shop_indoor_scence";
    } else {
      activity.currentPicIntro = activity.getString(R.string.product_photo_intro);
      // product image views have consecutive ids starting at pic_1
      int picTitleIndex = activity.currentClickedPicId - R.id.pic_1;
      // Example: pic_1 gives index 0. shopPicNames needs an entry for every product view.
      activity.currentPicTitle = ShopAlbumActivity.shopPicNames[picTitleIndex];
    }
    activity.showChoiceDialog();
  }
}
