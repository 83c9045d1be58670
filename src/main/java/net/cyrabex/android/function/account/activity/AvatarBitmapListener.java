/*
 * Receives the downloaded avatar bitmap, shows it in shopLogo, writes it under the user photo
 * directory and records that file path as shopInfo's head path.
 */
package net.cyrabex.android.function.account.activity;

import android.graphics.Bitmap;

import com.android.volley.Response;

import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.base.StoragePaths;
import net.cyrabex.android.util.QfLog;

final class AvatarBitmapListener
  implements Response.Listener
{
  final AccountActivityV2 activity;

  AvatarBitmapListener(AccountActivityV2 activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onResponse(Object response)
  {
      Bitmap bitmap = (Bitmap)response;
      this.activity.shopLogo.setImageBitmap(bitmap);
      String userid = BaseApplication.instance.userSession.getUserId();
      String path;
      // A null or blank user id falls back to one fixed file name, so every such session writes
      // the same avatar file.
      if ((userid != null) && (!userid.trim().equals("")))
          path = StoragePaths.getUserPhotoDirectory() + userid + "avatar.jpg";
      else
          path = StoragePaths.getUserPhotoDirectory() + "000000avatar.jpg";
      QfLog.logError("从网络请求到了头像 保存在sdcard的地址为：" + path);
      AccountActivityV2.saveBitmap(bitmap, path);
      this.activity.shopInfo.setHeadPath(path);
  }
}
