/*
 * Acts on the chosen image source for CertificateUploadActivity. Item 0 starts the camera with
 * CAPTURE, any other item starts the gallery picker with FILE_SELECT_CODE, and the result returns
 * to the activity's onActivityResult. Nothing starts when storage is not mounted or the pictures
 * directory cannot be created. activity.pickDialog, which ShowSourceDialogListener set to this
 * same dialog, is dismissed on every path.
 */
package net.cyrabex.android.certificateupload;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;

import net.cyrabex.android.base.StoragePaths;

final class UploadSourceChoiceListener implements DialogInterface.OnClickListener {
  final CertificateUploadActivity activity;

  UploadSourceChoiceListener(CertificateUploadActivity activity) {
    this.activity = activity;
  }

  @Override public final void onClick(DialogInterface dialog, int which) {
    if (!StoragePaths.isStorageMounted()) {
      Toast toast =
          Toast.makeText(activity, "未找到存储设备,暂时不能拍照、选择图片。",
              Toast.LENGTH_LONG);
      toast.show();
      activity.pickDialog.dismiss();
    } else {
      Intent intent;
      if (which == 0) {
        File dirs = new File(StoragePaths.getPicturesDirectory());

        if (!dirs.exists() && !dirs.mkdirs()) {
          Toast toast;
          toast = Toast.makeText(activity, "创建文件失败", Toast.LENGTH_LONG);
          toast.show();
        } else {
          intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
          ContentValues values = new ContentValues();
          // An empty MediaStore row is inserted for the camera to write into. Its Uri is kept in
          // captureUri so the CAPTURE case can query the photo's path.
          activity.captureUri =
              activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                  values);
          // "output" is the value of MediaStore.EXTRA_OUTPUT.
          intent.putExtra("output", activity.captureUri);
          // 标识码
          activity.startActivityForResult(intent,
              CertificateUploadActivity.CAPTURE);
        }
      } else {
        intent = new Intent(Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        // 对话框返回
        activity.startActivityForResult(intent,
            CertificateUploadActivity.FILE_SELECT_CODE);
      }
      activity.pickDialog.dismiss();
    }
  }

}
