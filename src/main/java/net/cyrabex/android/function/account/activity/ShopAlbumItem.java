package net.cyrabex.android.function.account.activity;

/**
 * Plain holder for one album entry; callers fill in the fields.
 */
final class ShopAlbumItem {
  final ShopAlbumActivity activity;
  String imageUrl;
  String name;
  String label;
  String cacheKey;
  int type;
  int itemId;

  ShopAlbumItem(ShopAlbumActivity act) {
    activity = act;
  }
}
