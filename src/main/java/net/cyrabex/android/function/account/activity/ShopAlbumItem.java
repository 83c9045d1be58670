/*
 * Data holder with no methods. Only the activity reference is set at construction; the other
 * fields start at null or zero until assigned.
 */
package net.cyrabex.android.function.account.activity;

final class ShopAlbumItem {
  final ShopAlbumActivity activity;
  String imageUrl;
  String name;
  String intro;
  String createTime;
  int status;
  int userId;

  ShopAlbumItem(ShopAlbumActivity activity) {
    this.activity = activity;
  }
}
