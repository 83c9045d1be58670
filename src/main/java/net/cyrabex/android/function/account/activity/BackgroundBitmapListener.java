/*
 * Receives the downloaded background bitmap, shows it in headImage, writes it under the user photo
 * directory and records that file path as shopInfo's background path.
 */
package net.cyrabex.android.function.account.activity;

import android.graphics.Bitmap;

import com.android.volley.Response;

import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.base.StoragePaths;
import net.cyrabex.android.util.QfLog;

final class BackgroundBitmapListener
  implements Response.Listener
{
  final AccountActivityV2 activity;

  BackgroundBitmapListener(AccountActivityV2 activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onResponse(Object response)
  {
      Bitmap bitmap = (Bitmap)response;
      this.activity.headImage.setImageBitmap(bitmap);
      String userid = BaseApplication.instance.userSession.getUserId();
      String path;
      // A null or blank user id falls back to one fixed file name, so every such session writes
      // the same background file.
      if ((userid != null) && (!userid.trim().equals("")))
          path = StoragePaths.getUserPhotoDirectory() + userid + "avatar_bg.jpg";
      else
          path = StoragePaths.getUserPhotoDirectory() + "000000avatar_bg.jpg";
      QfLog.logError("从网络请求到了头像 保存在sdcard的地址为：" + path);
      AccountActivityV2.saveBitmap(bitmap, path);
      this.activity.shopInfo.setBgPath(path);
  }
}
