/*
 * Lets the user pick a certificate photo from the camera or the gallery, then opens
 * CertificateUploadActivity with request code 11 to show and send it. Decoding, EXIF rotation and
 * saving use CertificateUploadActivity's static helpers. They write a JPEG to the pictures
 * directory plus "certificate", which is the file the upload screen loads on start. When that
 * screen ends with result code 11 and a true "success" extra, this one finishes too.
 */
package net.cyrabex.android.certificateupload;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.StoragePaths;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.Toaster;

/**
 * 预览保存好的大图
 */
public class CertificatePreviewActivity extends BaseActivity {
    String[] sourceItems;
    AlertDialog pickDialog;
    /**
     * Set by PreviewSourceChoiceListener before the camera starts, and read back in
     * onActivityResult for request code 10 to find the photo's path.
     */
    Uri captureUri;
    private String savePath;
    /**
     * Holds each sampled and rotated bitmap from processImage until recycleBitmaps frees them.
     */
    private List<Bitmap> bitmaps;

    public CertificatePreviewActivity() {
    }

    /**
     * 从URI中获取图片文件的路径
     *
     * @param contentUri 图片的URI
     * @return 图片在存储卡中的路径
     */
    private String getPathFromUri(Uri contentUri) {
        // Returns "" in three cases: the query gives no row, the DATA value is null or empty (both
        // with a toast), or an exception is logged. Callers treat "" as no file.
        String picPath = "";
        try {
            Uri mUri = contentUri;
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = managedQuery(mUri, proj, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // 按我个人理解 这个是获得用户选择的图片的索引值
                int column_index = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                picPath = cursor.getString(column_index);
                if (picPath == null || picPath.equals("")) {
                    Toaster.showShortToast(this, "所选文件路径异常，请选择其他图片");
                    picPath = "";
                }
            } else {
                Toaster.showShortToast(this, "所选文件路径异常，请选择其他图片");
            }
        } catch (Exception e) {
            QfLog.logException(e);
        }
        return picPath;
    }

    private void recycleBitmaps() {
        for (int i = 0; i < bitmaps.size(); i++) {
            Bitmap bmp = bitmaps.get(i);
            if (bmp != null && !bmp.isRecycled()) {
                bmp.recycle();
            }
        }
    }

    private void processImage(String bitmapPath, String originalPath) {
        Bitmap bitmap;
        bitmap = CertificateUploadActivity.decodeSampledBitmap(originalPath);
        if (null != bitmap) {
            Bitmap rotated = CertificateUploadActivity.rotateBitmap(originalPath, bitmap);
            bitmaps.add(bitmap);
            bitmaps.add(rotated);
            CertificateUploadActivity.saveBitmap(rotated, bitmapPath, this);
        } else {
            Toaster.showShortToast(this, "该照片在原始路径已经不存在，请核实！");
        }
    }

    @Override
    protected void onActivityResult(
            int requestCode,
            int resultCode,
            Intent data) {
        if (resultCode == RESULT_OK) {
            String picPath;
            switch (requestCode) {
                case (1):
                    // 从图库选择的路径
                    picPath = getPathFromUri(data.getData());
                    // An unusable gallery path returns before the upload screen is opened.
                    if (picPath.equals("")) {
                        return;
                    }
                    processImage(savePath, picPath);
                    break;
                case (10):
                    // 照相获得的路径
                    Cursor cursor = getContentResolver().query(captureUri, null,
                            null, null, null);
                    picPath = "";
                    if (null != cursor && cursor.moveToFirst()) {
                        // Column 1 of the row is used as the path. With no row, picPath stays "",
                        // decoding fails with a toast, and the upload screen still opens below.
                        picPath = cursor.getString(1);
                    }
                    if (null != cursor) {
                        cursor.close();
                    }
                    processImage(savePath, picPath);
                    break;

                default:
                    break;
            }
            final Intent intent = new Intent(this, CertificateUploadActivity.class);
            startActivityForResult(intent, 11);
            // The image is already on disk and this screen shows none of these bitmaps, so they
            // are freed right after the upload screen is launched.
            recycleBitmaps();
        } else if (resultCode == 11) {
            if (data.getBooleanExtra("success", false)) {
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.certificagte_preview);
        sourceItems = getResources().getStringArray(R.array.perview_img_source);
        savePath = StoragePaths.getPicturesDirectory() + "certificate";
        bitmaps = new ArrayList<Bitmap>();
        findViewById(R.id.button_upload)
                .setOnClickListener(new PickDialogClickListener(this));
        View closeButton = findViewById(R.id.title_bar_close);
        closeButton.setOnClickListener(new FinishClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        recycleBitmaps();
    }
}
