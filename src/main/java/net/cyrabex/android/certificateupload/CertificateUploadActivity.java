/*
 * Shows the saved certificate image, lets the user replace it from the camera or gallery, and
 * uploads it with a comment. A new photo is sampled down toward 480 wide by 800 high, turned
 * upright from its EXIF orientation and written as a JPEG to the pictures directory plus
 * "certificate". That same file is previewed and then sent by ImageUploadTask. The uploading flag
 * is set by uploadImage and cleared by UploadResultHandler, which reports the outcome of
 * submitCertificate through the dialog ids built in onCreateDialog. Decoded bitmaps are kept in
 * bitmaps and freed by recycleBitmaps before each new image and on destroy.
 */
package net.cyrabex.android.certificateupload;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.cyrabex.android.R;
import net.cyrabex.android.apis.json.FeedbackUploadRequest;
import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.base.StoragePaths;
import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.Toaster;

import org.apache.commons.io.IOUtils;

public class CertificateUploadActivity extends BaseActivity {
    /**
     * Field name, file name and MIME type of the single entry built by buildUploadEntries.
     */
    private static final String DEFAULT_CERTIFICATE = "certificate";
    private static final String DEFAULT_CERTIFICATE_NAME = "certificate.jpg";
    private static final String DEFAULT_MIMETYPE = "image/jpeg";

    /**
     * Request codes passed by UploadSourceChoiceListener; CertificatePreviewActivity uses the same
     * numbers as literals.
     */
    static final int FILE_SELECT_CODE = 1;
    static final int CAPTURE = 10;
    /**
     * Dialog ids for showDialog, handled in onCreateDialog. ERROR_NETWORK_UNAVAILABLE shares the
     * value 10 with CAPTURE without clashing, since request codes and dialog ids are separate.
     */
    static final int ERROR_NETWORK = 2;
    private static final int ERROR_DECODE_IMAGE = 3;
    static final int ERROR_INVALID_IMAGE_FILE = 5;
    static final int ERROR_SERUCUSER = 98;
    static final int ERROR_NETWORK_UNAVAILABLE = 10;

    public static final int PROGRESS_UPDATE = 27;

    static final int DIAG_UPLOAD_SUCCESS = 99;

    /**
     * Bounds used by decodeSampledBitmap: the height is compared with 800 and the width with 480.
     */
    private static final int IMG_TARGET_HEIGHT = 800;
    private static final int IMG_TARGET_WIDTH = 480;
    /**
     * JPEG quality for saveBitmap, on the 0 to 100 scale of Bitmap.compress.
     */
    private static final int BITMAP_COMPRESS_QUALITY = 40;

    /**
     * Taken from BaseApplication.articleInfo in onCreate. It is used as the upload file name and
     * as the syssn value in submitCertificate.
     */
    String certificateName;
    String[] sourceItems;
    Uri captureUri;
    ArrayList<String[]> uploadEntries;
    AlertDialog pickDialog;

    private String pendingPath = null;
    protected String errorMessage = "";
    private String savePath;

    private Button uploadButton;
    private EditText commentEdit;
    private ImageView previewView;

    private List<Bitmap> bitmaps;

    /**
     * True from uploadImage until UploadResultHandler handles a result; a second upload is refused
     * in between.
     */
    boolean uploading;
    /**
     * Holds the image from onActivityResult only until it is put into the preview; bitmaps keeps
     * its reference for recycling.
     */
    private Bitmap currentBitmap = null;

    boolean ready = true;
    private boolean enabled = true;

    Handler uiHandler = new UploadMessageHandler(this);

    /**
     * Receives the result of the FeedbackUploadRequest started by submitCertificate; uiHandler
     * only gets PROGRESS_UPDATE from uploadImage.
     */
    private Handler uploadHandler = new UploadResultHandler(this);


    /**
     * 读取照片exif信息中的旋转角度
     *
     * @param path 照片路径
     * @return 角度
     */
    private static int readExifRotation(String path) {
        // Only the four plain rotations are mapped. Mirrored or other orientations, a missing tag
        // (which defaults to 1) and an unreadable file all give 0, so no rotation is applied.
        int bmpOrientation = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);

            int oc = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);

            switch (oc) {
                case ExifInterface.ORIENTATION_NORMAL:
                    bmpOrientation = 0;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    bmpOrientation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    bmpOrientation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    bmpOrientation = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpOrientation;
    }

    public static Bitmap rotateBitmap(String path, Bitmap bitmap) {
        // Creates a copy rotated by the EXIF angle, with filtering. For example, a 480x640 image
        // tagged ROTATE_90 comes out 640x480. The bitmap passed in must not be null.
        final int orientation = readExifRotation(path);

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix mtx = new Matrix();
        mtx.postRotate(orientation);
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);
    }

    private Bitmap processImage(String bitmapPath, String originalPath) {
        // The decode result goes into bitmaps even when it is null, followed by the rotated copy.
        // The rotated image is saved over bitmapPath and returned; if the source cannot be
        // decoded, the method toasts and returns null.
        Bitmap bitmap = null;
        bitmap = decodeSampledBitmap(originalPath);
        bitmaps.add(bitmap);
        if (null != bitmap) {
            bitmap = rotateBitmap(originalPath, bitmap);
            bitmaps.add(bitmap);
            CertificateUploadActivity.saveBitmap(bitmap, bitmapPath, this);
        } else {
            Toaster.showShortToast(this, "该照片在原始路径已经不存在，请核实！");
        }
        return bitmap;
    }

    /**
     * 从URI中获取图片文件的路径
     *
     * @param contentUri 图片的URI
     * @return 图片在存储卡中的路径
     */
    private String getPathFromUri(Uri contentUri) {
        // Returns "" when there is no row or the DATA value is null or empty (both with a toast),
        // or when an exception is logged.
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

    public static ArrayList<String[]> buildUploadEntries() {
        // Returns a one-element list whose array holds the form field name, the file name, the
        // MIME type and the local path. Index 3 is the same file that savePath names.
        ArrayList<String[]> entries = new ArrayList<String[]>();
        String[] entry;
        entry = new String[]{DEFAULT_CERTIFICATE,
                DEFAULT_CERTIFICATE_NAME, DEFAULT_MIMETYPE,
                StoragePaths.getPicturesDirectory() + DEFAULT_CERTIFICATE};
        QfLog.logInfo("pic path is: " + entry[3]);
        entries.add(entry);
        return entries;
    }

    public static Bitmap decodeSampledBitmap(String path) {
        // The first pass only fills in outHeight and outWidth; no bitmap is returned while
        // inJustDecodeBounds is true.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        // When either side is over its target, the sample size is the smaller of the two rounded
        // ratios, and the decoder rounds it down to a power of two. For example, height 2400 and
        // width 960 give 3 and 2, so 2 is used and the result is 1200x480. Height 801 with width
        // 200 gives 0, which decodes like 1. For a missing file, the second decode returns null.
        if (height > IMG_TARGET_HEIGHT || width > IMG_TARGET_WIDTH) {
            inSampleSize = Math.round((float) height / (float) IMG_TARGET_HEIGHT);
            int widthSize = Math.round((float) width / (float) IMG_TARGET_WIDTH);
            if (inSampleSize >= widthSize) {
                inSampleSize = widthSize;
            }
        }
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 将图片保存到SD卡指定的路径中
     *
     * @param bm       图片的Bitmap
     * @param savePath 图片存放的路径
     */
    static void saveBitmap(Bitmap bm, String savePath, Context context) {
        // Any existing file is deleted so the JPEG replaces it. A failed createNewFile only shows
        // a toast and writing is still tried. An exception while opening or writing is printed and
        // ends the save.
        File f = new File(savePath);
        if (f.exists()) {
            f.delete();
        }
        try {
            f.createNewFile();
        } catch (IOException e) {
            QfLog.logException(e);
            Toaster.showShortToast(context, "创建文件失败！");
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(f);
            // flush runs only when compress reports success; the stream is closed quietly either
            // way.
            if (bm.compress(Bitmap.CompressFormat.JPEG, BITMAP_COMPRESS_QUALITY, fos)) {
                fos.flush();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(fos);
        }
    }

    /**
     * 从指定的路径中载入图片用于显示
     *
     * @return 相应的Drawable
     */
    private static Drawable loadCertificateDrawable() {
        // Decodes the full saved file without sampling. If the file is missing, the drawable holds
        // a null bitmap.
        Bitmap bm = BitmapFactory.decodeFile(StoragePaths.getPicturesDirectory()
                + DEFAULT_CERTIFICATE);
        Drawable d = new BitmapDrawable(bm);

        return d;
    }

    private void recycleBitmaps() {
        // Recycles every non-null entry without clearing the list, so bitmaps from earlier images
        // stay in it; then it asks for garbage collection.
        for (int i = 0; i < bitmaps.size(); i++) {
            Bitmap bitmap = bitmaps.get(i);
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        System.gc();
    }

    /**
     * 将标签的宽度调整到和图片一样
     */
    private void fitLabelWidth() {
        // Measuring with 0, 0 (unspecified) gives the preview's natural width for its current
        // drawable, so this must run after setImageDrawable. The label's FrameLayout params are
        // then set to that width.
        TextView tv = (TextView) findViewById(R.id.upload_cert_label);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) tv
                .getLayoutParams();
        previewView.measure(0, 0);
        lp.width = previewView.getMeasuredWidth();
        tv.setLayoutParams(lp);
    }

    protected final void uploadImage(String fileName) {
        // Returns at once while an upload is running or when no file exists at savePath. Otherwise
        // it marks the upload as running, sends PROGRESS_UPDATE and starts ImageUploadTask on
        // savePath. The URL is apiBaseUrl + "/1/files/" + fileName; for example, certificateName
        // ABC gives "/1/files/ABC.jpg".
        if (uploading) {
            return;
        }
        File f = new File(savePath);
        if (!f.exists()) {
            Toaster.showShortToast(this, "图片不存在");
            return;
        }

        uploading = true;
        uiHandler.sendEmptyMessage(PROGRESS_UPDATE);
        new ImageUploadTask(this, savePath)
                .execute(AppConfig.apiBaseUrl + "/1/files/" + fileName);
    }

    public final void submitCertificate(String fileId) {
        // Sends the comment text, certificateName as syssn, the session user id, the local time as
        // yyyy-MM-dd HH:mm:ss, fixed has_checked and upload_from values, and fileId as
        // certificatePic. The result arrives in UploadResultHandler through uploadHandler.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String comments = commentEdit.getText().toString();

        Bundle data = new Bundle();
        data.putString("comments", comments);
        data.putString("syssn", certificateName);
        data.putString("userid", BaseApplication.instance.userSession.getUserId());
        data.putString("upload_time", df.format(new Date()));
        data.putString("has_checked", "0");
        data.putString("upload_from", "android_client");
        data.putString("certificatePic", fileId);

        FeedbackUploadRequest r = new FeedbackUploadRequest();
        r.execute(data, uploadHandler);

    }

    @Override
    protected void onActivityResult(
            int requestCode,
            int resultCode,
            Intent data) {
        if (resultCode == RESULT_OK) {
            String picPath;
            // Bitmaps are recycled in each case once the result is about to be processed.
            switch (requestCode) {
                case (FILE_SELECT_CODE):
                    // 从图库选择的路径
                    picPath = getPathFromUri(data.getData());
                    // An empty path returns before recycling, so the current preview and its
                    // bitmaps stay as they were.
                    if (picPath.equals("")) {
                        return;
                    }
                    // Old bitmaps are freed before the new image is decoded. The preview still
                    // references one of them until setImageDrawable below replaces it, so both
                    // must stay in this same call.
                    recycleBitmaps();
                    currentBitmap = processImage(savePath, picPath);
                    break;
                case (CAPTURE):
                    picPath = "";
                    // 照相获得的路径
                    Cursor cursor = getContentResolver().query(captureUri, null,
                            null, null, null);
                    if (null != cursor) {
                        cursor.moveToFirst();
                        // Column 1 of the row read with a null projection is used as the captured
                        // photo's path.
                        picPath = cursor.getString(1);
                        cursor.close();
                    }
                    recycleBitmaps();
                    currentBitmap = processImage(savePath, picPath);

                    break;

                default:
                    // An unknown request code still recycles; currentBitmap is null here, so the
                    // preview below is cleared.
                    recycleBitmaps();
                    break;
            }

            // A null currentBitmap, from a failed decode, gives an empty preview. The field is
            // reset afterwards so the next result starts from null.
            Bitmap bitmap = currentBitmap;
            Drawable d = new BitmapDrawable(bitmap);
            previewView.setImageDrawable(d);
            fitLabelWidth();
            currentBitmap = null;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置布局
        setContentView(R.layout.certificate_upload);
        Button closeButton = (Button) findViewById(R.id.title_bar_close);
        closeButton.setOnClickListener(new CloseClickListener(this));
        commentEdit = (EditText) findViewById(R.id.cert_upload_feedback);
        sourceItems = getResources().getStringArray(R.array.perview_img_source);
        findViewById(R.id.button_edit)
                .setOnClickListener(new ShowSourceDialogListener(this));

        previewView = (ImageView) findViewById(R.id.image_small);
        // There are two separate decodes of the saved file. The second is shown; the first only
        // serves the null check below and is then recycled.
        Drawable d = CertificateUploadActivity.loadCertificateDrawable();
        previewView.setImageDrawable(CertificateUploadActivity.loadCertificateDrawable());
        if (((BitmapDrawable) d).getBitmap() != null) {
            ((BitmapDrawable) d).getBitmap().recycle();
        }
        System.gc();
        // Must follow setting the preview, because the label width is taken from the measured
        // image.
        fitLabelWidth();
        uploadButton = (Button) findViewById(R.id.button_upload);
        uploadButton.setOnClickListener(new UploadClickListener(this));
        // Without articleInfo, certificateName stays null, and UploadClickListener's concatenation
        // then names the file "null.jpg".
        if (BaseApplication.articleInfo != null) {
            certificateName = BaseApplication.articleInfo.getUnit();
        }
        bitmaps = new ArrayList<Bitmap>();
        savePath = StoragePaths.getPicturesDirectory() + "certificate";

        AnalyticsHelper.onEvent(this, "certificate_upload");
    }

    /**
     * Called by showDialog for each id. The Activity keeps a created dialog and reuses it for
     * later calls with that id, so text read here, such as errorMessage for ERROR_DECODE_IMAGE, is
     * fixed when it is first shown. Ids without a case return null, and id 1 is left to the base
     * class.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog.Builder aBuilder;

        Dialog dialog = null;
        switch (id) {
            case 1:
                dialog = super.onCreateDialog(id);
                break;
            // OK only closes the dialog; the settings_wireless button is handled by
            // WirelessSettingsListener.
            case ERROR_NETWORK:
                aBuilder = new AlertDialog.Builder(this);

                dialog = aBuilder
                        .setTitle(getResources().getString(
                                R.string.dialog_default_title))
                        .setMessage(
                                getResources().getString(
                                        R.string.feedback_upload_fail))
                        .setPositiveButton(
                                getResources().getString(R.string.ok),
                                new EmptyDialogClickListener(
                                        this))
                        .setNegativeButton(
                                getResources().getString(
                                        R.string.settings_wireless),
                                new WirelessSettingsListener(this)
                        ).create();
                break;
            case ERROR_DECODE_IMAGE:
                aBuilder = new AlertDialog.Builder(this);
                dialog = aBuilder
                        .setMessage(this.errorMessage)
                        .setPositiveButton(
                                getResources().getString(R.string.ok),
                                new EmptyDialogClickListener(this)).create();

                break;
            case ERROR_INVALID_IMAGE_FILE:
                aBuilder = new AlertDialog.Builder(this);
                dialog = aBuilder
                        .setTitle(getResources().getString(
                                R.string.dialog_default_title))
                        .setMessage(
                                getResources().getString(
                                        R.string.unsupported_image_file))
                        .setPositiveButton(
                                getResources().getString(R.string.ok),
                                new EmptyDialogClickListener(
                                        this)).create();
                break;
            case ERROR_NETWORK_UNAVAILABLE:
                aBuilder = new AlertDialog.Builder(this);
                dialog = aBuilder
                        .setTitle(getResources().getString(
                                R.string.dialog_default_title))
                        .setMessage(
                                getResources().getString(
                                        R.string.network_unavailable))
                        .setPositiveButton(
                                getResources().getString(R.string.ok),
                                new EmptyDialogClickListener(
                                        this)).create();
                break;
            // Not cancelable, so the dialog closes only through its back button.
            // SuccessDialogListener handles that button and ends the activity with result 11.
            case DIAG_UPLOAD_SUCCESS:
                aBuilder = new AlertDialog.Builder(this);
                dialog = aBuilder
                        .setTitle("上传成功")
                        .setCancelable(false)
                        .setPositiveButton(R.string.back,
                                new SuccessDialogListener(
                                        this)
                        ).create();
                break;
            // Not cancelable. The message is looked up under key "1117", and OK goes to
            // LoginRedirectListener.
            case ERROR_SERUCUSER:
                dialog = new AlertDialog.Builder(this)
                        .setMessage(BaseApplication.instance.getErrorMessage("1117"))
                        .setPositiveButton(R.string.ok, new LoginRedirectListener(this))
                        .setCancelable(false)
                        .create();

                break;
        }
        return dialog;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        recycleBitmaps();
    }
}
