/*
 * Screen for viewing and replacing the user's avatar and background image. onCreate shows each
 * image from an existing local file, else from a URL through AQuery, else a default drawable. A
 * change flows through onActivityResult: camera or gallery result, then the system crop activity,
 * then the cropped bitmap is saved to picturePath and uploadPicture starts UploadImageTask.
 * pickType and cameraImagePath are shared state that cropImage, takePhoto, pickFromGallery and
 * buildFormFields read, and the uploading flag blocks a second task until resetUploading clears
 * it.
 */
package net.cyrabex.android.function.account.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import net.cyrabex.android.R;
import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.base.StoragePaths;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.Toaster;
import net.cyrabex.android.view.CircleImageView;

import org.apache.http.client.methods.HttpPost;

public class UploadHeadBackImageActivity extends BaseActivity {
    /**
     * Codes 1 and 4 are camera captures and 3 and 6 gallery picks, for the avatar and background
     * respectively; 2 and 5 are the crop results, the only steps that save and upload.
     */
    private static final int REQUEST_CODE_TAKE_PICTURE = 1; // 拍照上传
    private static final int RESULT_REQUEST_CROP = 2; // 选图后裁切
    private static final int REQUEST_CODE_PICK_PICTURE = 3; // 选图上传
    private static final int REQUEST_TAKE_IMAGE = 4; // 拍摄照片后的上传操作
    private static final int RESULT_BG_REQUEST_CROP = 5; // 选背景图后裁切
    private static final int REQUEST_CODE_PHOTO_PICKED_WITH_DATA = 6; // 背景图选图上传

    /**
     * Dialog ids for onCreateDialog; id 1 is built by BaseActivity, the others in this class.
     */
    private static final int DIALOG_NET_ERROR = 1;
    private static final int DIALOG_NO_WIFI = 2;
    private static final int DIALOG_CANNOT_OPEN_CAMERA = 3;
    private static final int DIALOG_UPLOAD_MESSAGE = 4;
    ArrayList<String[]> fileFields;
    ArrayList<String[]> formFields;
    /**
     * Message shown by DIALOG_UPLOAD_MESSAGE, read when that dialog is built.
     */
    String dialogMessage;
    private String headPath; // 头像路径
    private String bgPath; // 背景图路径
    /**
     * These empty defaults are replaced in onCreate by intent extras that can be null, so each
     * display check tests both null and empty.
     */
    private String headUrl = "";
    private String backgroundUrl = "";
    HttpPost uploadRequest;
    /**
     * File the next upload sends; onActivityResult assigns it just before uploadPicture, and
     * buildFileFields reads it.
     */
    String picturePath;
    /**
     * Created while the activity object is constructed, so the handler attaches to the Looper of
     * the constructing thread.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new UploadHeadHandler(this);
    /**
     * Kept so showPickerDialog can tell whether a dialog is already on screen.
     */
    AlertDialog pickerDialog;
    ProgressDialog progressDialog;
    /**
     * True from uploadPicture until resetUploading; while true, further uploadPicture calls start
     * nothing.
     */
    boolean uploading;
    /**
     * Temp file shared by camera capture and background crop: takePhoto sets it, a gallery
     * background pick replaces it, and the background crop writes its output there before
     * RESULT_BG_REQUEST_CROP decodes it.
     */
    String cameraImagePath;
    private LinearLayout avatarLayout; // 头像布局
    private CircleImageView avatarImage; // 头像
    private LinearLayout backgroundLayout; // 背景图布局
    private ImageView backgroundImage; // 背景图片
    private RelativeLayout avatarSection; // 头像上传区
    private RelativeLayout backgroundSection; // 背景图上传区
    private com.androidquery.AQuery imageLoader; //imageLoader加载器
    /**
     * Starts at -1; 1 selects the avatar path and 2 the background path. With any other value
     * takePhoto, pickFromGallery and cropImage launch nothing and buildFormFields returns an empty
     * list.
     */
    int pickType = -1;
    String avatarPath;
    String avatarBgPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.function_avatar_picture);
        // With user id "42" the paths end in "42avatar.jpg" and "42avatar_bg.jpg"; a null or blank
        // id falls back to the fixed "000000" prefix.
        String userId = BaseApplication.instance.userSession.getUserId();
        if (userId != null && !userId.trim().equals("")){
            avatarPath = StoragePaths.getUserPhotoDirectory() + userId + "avatar.jpg";
            avatarBgPath = StoragePaths.getUserPhotoDirectory() + userId + "avatar_bg.jpg";
        }else {
            avatarPath = StoragePaths.getUserPhotoDirectory() + "000000avatar.jpg";
            avatarBgPath = StoragePaths.getUserPhotoDirectory() + "000000avatar_bg.jpg";
        }


        // 上个页面传递过来的图片
        headPath = getIntent().getStringExtra("headPath");
        headUrl = getIntent().getStringExtra("headURL");
        bgPath = getIntent().getStringExtra("bgPath");
        backgroundUrl = getIntent().getStringExtra("backgroundURL");

        // 赋值
        avatarLayout = (LinearLayout) findViewById(R.id.avatar_back);
        backgroundLayout = (LinearLayout) findViewById(R.id.rlMain);
        avatarImage = (CircleImageView) findViewById(R.id.avatar_picture);
        backgroundImage = (ImageView) findViewById(R.id.avatar_picture_bg);
        // 背景上传区
        avatarSection = (RelativeLayout) findViewById(R.id.rl_single1);
        backgroundSection = (RelativeLayout) findViewById(R.id.rl_single2);

        // A failure creating AQuery or setting its cache only prints the stack trace; the cache
        // directory is set only when the photo directory is not null.
        try {
            imageLoader = new com.androidquery.AQuery(this);
            String dirPath = StoragePaths.getUserPhotoDirectory();// 缓存路径
            if (dirPath != null ) {
                com.androidquery.util.AQUtility.setCacheDir(new File(dirPath));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 展示头像
        if (headPath != null && !"".equals(headPath)) {
            QfLog.logError("headPath != null");
            // 加载文件，BitmapDrawable
            if (new File(headPath).exists()) {
                BitmapDrawable drawable = new BitmapDrawable(headPath);
                avatarImage.setImageDrawable(drawable);
                QfLog.logError("load pic by local!!");
            } else {
                // 服务器下载头像
                if (headUrl != null && !"".equals(headUrl)) {
                    QfLog.logError("load pic by headURL!!");
                    // The two true flags turn on AQuery's memory and file caches; 80 is the target
                    // width and default_avatar the fallback image.
                    imageLoader.id(avatarImage).image(headUrl, true, true,
                            80, R.drawable.default_avatar);
                } else {
                    QfLog.logError("load pic by default!!");
                    imageLoader.id(avatarImage)
                            .image(R.drawable.default_avatar);
                }
            }
        } else {
            if (headUrl != null && !"".equals(headUrl)) {
                QfLog.logError("load pic by headURL!!");
                imageLoader.id(avatarImage).image(headUrl, true, true,
                        80, R.drawable.default_avatar);
            } else {
                QfLog.logError("load pic by default!!");
                imageLoader.id(avatarImage)
                        .image(R.drawable.default_avatar);
            }
        }

        // 展示背景图
        if (bgPath != null && !"".equals(bgPath)) {
            QfLog.logError("bgPath != null");
            // 加载文件，BitmapDrawable
            if (new File(bgPath).exists()) {
                QfLog.logError("bgPath != null , load pic by bgPath");
                BitmapDrawable drawable = new BitmapDrawable(bgPath);
                backgroundImage.setImageDrawable(drawable);
            } else {
                // 服务器下载背景图
                if (backgroundUrl != null && !"".equals(backgroundUrl)) {
                    QfLog.logError("file isn't exists,load pic by backgroundURL");
                    imageLoader.id(backgroundImage).image(
                            backgroundUrl, true, true, 200, R.drawable.pic_bg_default);
                } else {
                    QfLog.logError("file isn't exists, load pic by default");
                    imageLoader.id(backgroundImage)
                            .image(R.drawable.pic_bg_default);
                }
            }
        } else {
            QfLog.logError("bgPath == null");

            if (backgroundUrl != null && !"".equals(backgroundUrl)) {
                QfLog.logError("backgroundURL ！= null");
                imageLoader.id(backgroundImage).image(
                        backgroundUrl, true, true, 200, R.drawable.pic_bg_default);
            } else {
                QfLog.logError("backgroundURL == null");
                imageLoader.id(backgroundImage)
                        .image(R.drawable.pic_bg_default);
            }
        }

        avatarLayout.setOnClickListener(new UploadHeadCloseListener(this));
        avatarImage
                .setOnClickListener(new UploadHeadAvatarClickListener(this));
        backgroundImage
                .setOnClickListener(new UploadHeadBackgroundClickListener(this));
        backgroundLayout
                .setOnClickListener(new UploadHeadExampleListener(this));
        avatarSection.setOnClickListener(new UploadHeadAvatarUploadListener(
                this));
        backgroundSection
                .setOnClickListener(new UploadHeadBackgroundUploadListener(
                        this));
    }

    /**
     * 开启图片上传线程
     */
    private void uploadPicture() {
        // Repeated calls while a task runs do nothing; the task's single argument is
        // AppConfig.apiBaseUrl with the upload path appended.
        if (!uploading) {
            uploading = true;
            UploadImageTask uploadTask = new UploadImageTask(this);
            uploadTask.execute(new String[] { AppConfig.apiBaseUrl + "/util/v1/uploadfile" });
        }
    }

    /**
     * 保存bitmap
     */
    private static void saveBitmap(Bitmap bitmap, String path) {
        // Writes the bitmap as JPEG at quality 100 over any existing file; I/O errors are only
        // printed, so the caller gets no signal when nothing was written.
        File file = new File(path);

        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);

            try {
                // Flush runs only when compress reports success, and the finally block closes the
                // stream either way.
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
                        fileOutputStream)) {
                    fileOutputStream.flush();
                }
            } finally {
                fileOutputStream.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Launches the system crop activity for the given image, with settings chosen by pickType; for
     * any value but 1 or 2 nothing is launched.
     */
    private void cropImage(Uri uri) {
        // 调用裁剪工具
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        if (pickType == 1) {
            QfLog.logError("头像的裁剪");
            // aspectX aspectY 是宽高的比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 180);
            intent.putExtra("outputY", 180);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, RESULT_REQUEST_CROP);
        } else if (pickType == 2) {
            QfLog.logError("背景的裁剪");
            // aspectX aspectY 是宽高的比例
            intent.putExtra("aspectX", 3);
            intent.putExtra("aspectY", 2);
            intent.putExtra("outputX", 720);
            intent.putExtra("outputY", 480);
            intent.putExtra("scale", true);
            intent.putExtra("output", Uri.fromFile(new File(cameraImagePath)));
            intent.putExtra("return-data", false);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true); // no face detection
            startActivityForResult(intent, RESULT_BG_REQUEST_CROP);
        }

    }

    /**
     * 弹出拍照/相册选择框
     */
    static void showPickerDialog(UploadHeadBackImageActivity activity) {
        // Options come from the reg_id_popmenu array; UploadHeadChoiceDialogListener gets the
        // index of the tapped item.
        String[] items = activity.getResources().getStringArray(R.array.reg_id_popmenu);
        // A new dialog is built only when none exists or the last one is no longer showing, so
        // repeated taps do not stack dialogs.
        if (activity.pickerDialog == null || !activity.pickerDialog.isShowing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setItems(items, new UploadHeadChoiceDialogListener(activity));
            activity.pickerDialog = builder.create();
            activity.pickerDialog.setCanceledOnTouchOutside(true);
            activity.pickerDialog.show();
        }
    }

    /**
     * Resolves a content URI to its MediaStore DATA path. A missing cursor, no first row or an
     * empty path toast select_pic_wrong and return ""; an exception is logged and also yields "".
     * The result is never null, so callers can call equals on it directly.
     */
    private String getPathFromUri(Uri uri) {
        String path = "";
        try {
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = managedQuery(uri, projection, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                Toaster.showShortToast(this, getResources().getString(R.string.select_pic_wrong));
                return "";
            }
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            path = cursor.getString(columnIndex);
            if (path == null || path.equals("")) {
                Toaster.showShortToast(this, getResources().getString(R.string.select_pic_wrong));
                return "";
            }
        } catch (Exception e) {
            QfLog.logException(e);
        }
        return path;
    }

    /**
     * Returns null when the URI cannot be opened or its data does not decode; the stream is closed
     * in the finally block either way.
     */
    private Bitmap decodeBitmap(Uri uri) {
        Bitmap bitmap = null;
        try {
            InputStream inputStream = getContentResolver().openInputStream(uri);
            try {
                bitmap = BitmapFactory.decodeStream(inputStream);
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 调用相机拍照，照片存到临时文件
     */
    static void takePhoto(UploadHeadBackImageActivity activity) {
        // A null photo directory or a failed mkdirs stops with a toast. Otherwise the capture
        // target is the directory plus the current milliseconds plus "camera.jpg", for example
        // "1234camera.jpg" at 1234 ms.
        String dirPath = StoragePaths.getUserPhotoDirectory();
        if (dirPath == null) {
            Toast.makeText(activity, activity.getResources().getString(R.string.no_sdcard_can_not_take_photo), Toast.LENGTH_LONG).show();
        } else {
            File dir = new File(dirPath);
            if (!dir.exists() && !dir.mkdirs()) {
                Toast.makeText(activity, activity.getResources().getString(R.string.create_photo_file_failed), Toast.LENGTH_LONG).show();
            } else {
                // cameraImagePath is assigned before the pickType check, so it changes even when
                // neither branch starts the camera.
                activity.cameraImagePath = dirPath + System.currentTimeMillis() + "camera.jpg";
                QfLog.logError("tempFileName:" + activity.cameraImagePath);
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                // The output extra makes the camera write to that file, which is why the result
                // branches read cameraImagePath instead of the returned intent.
                intent.putExtra("output", Uri.fromFile(new File(activity.cameraImagePath)));
                if (activity.pickType == 1) {
                    activity.startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
                } else if (activity.pickType == 2) {
                    activity.startActivityForResult(intent, REQUEST_TAKE_IMAGE);
                }
            }
        }
    }

    /**
     * 从相册选图
     */
    static void pickFromGallery(UploadHeadBackImageActivity activity) {
        // The intent is the same for both targets; only the request code differs, and it routes
        // the result to the avatar or background branch of onActivityResult.
        Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (activity.pickType == 1) {
            activity.startActivityForResult(intent, REQUEST_CODE_PICK_PICTURE);
        } else if (activity.pickType == 2) {
            activity.startActivityForResult(intent, REQUEST_CODE_PHOTO_PICKED_WITH_DATA);
        }
    }

    /**
     * 上传的表单参数，按头像/背景区分
     */
    static ArrayList<String[]> buildFormFields(UploadHeadBackImageActivity activity) {
        // Returns name/value pairs for the upload form. onActivityResult sets pickType right
        // before uploadPicture so these pairs match the file being sent.
        ArrayList<String[]> list = new ArrayList<>();
        if (activity.pickType == 2) {
            list.add(new String[]{"category", "5"});
            list.add(new String[]{"source", "2"});
            list.add(new String[]{"tag", "background"});
        } else if (activity.pickType == 1) {
            list.add(new String[]{"category", "1"});
            list.add(new String[]{"source", "2"});
            list.add(new String[]{"tag", "avatar"});
        }
        return list;
    }

    /**
     * 上传的文件参数
     */
    static ArrayList<String[]> buildFileFields(UploadHeadBackImageActivity activity) {
        // One four-string entry whose last element is picturePath, so it must run after
        // onActivityResult assigns that path for the current upload.
        ArrayList<String[]> list = new ArrayList<>();
        String[] file = {"file", "file.jpg", "image/jpeg", activity.picturePath};
        QfLog.logError("pic path is: " + activity.picturePath);
        list.add(file);
        return list;
    }

    /**
     * Clears the guard so the next uploadPicture starts a new task; the return value is always
     * false.
     */
    static boolean resetUploading(UploadHeadBackImageActivity activity) {
        activity.uploading = false;
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        QfLog
                .logError("requestCode = " + requestCode + "resultCode = "
                        + resultCode + "data = " + data);
        // Results other than RESULT_OK skip every branch and only reach the super call.
        if (resultCode == RESULT_OK) {
            Uri fullPhotoUri;
            switch (requestCode) {
                case RESULT_REQUEST_CROP:
                    Bitmap photo;
                    // Avatar crop result: the bitmap is shown at once, then saved as the user id
                    // plus "avatar.jpg" and uploaded; with no user id nothing is saved or uploaded
                    // and only the toast appears.
                    if (null != data) {
                        Bundle bundle = data.getExtras();
                        if (bundle == null) {
                            Toaster.showLongToast(this, getString(R.string.image_upload_failed_temporarily));
                        } else {
                            photo = bundle.getParcelable("data");
                            if (photo == null) {
                                Toaster.showLongToast(this, getString(R.string.image_upload_failed_temporarily));
                                // This break leaves the whole switch, not just the inner branch.
                                break;
                            }
                            // 显示裁剪后的头像
                            imageLoader.id(avatarImage).image(photo);
                            if (null != BaseApplication.instance.userSession.getUserId()){
                                String fileName = BaseApplication.instance.userSession.getUserId() + "avatar.jpg";
                                picturePath = StoragePaths.getUserPhotoDirectory() + fileName;
                                saveBitmap(photo, picturePath); // 更新数据
                                // pickType is set again so buildFormFields produces the avatar
                                // pairs for this upload.
                                pickType = 1;
                                uploadPicture();
                            } else {
                                Toaster.showLongToast(this, getString(R.string.image_upload_failed_temporarily));
                            }
                        }
                    } else {
                        Toaster.showLongToast(this, getString(R.string.image_upload_failed_temporarily));
                    }
                    break;
                case RESULT_BG_REQUEST_CROP:
                    // The background crop wrote its output to cameraImagePath, so the result is
                    // decoded from that file rather than from the returned intent.
                    Bitmap bgPhoto = decodeBitmap(Uri.fromFile(new File(
                            cameraImagePath)));
                    if (bgPhoto == null) {
                        Toaster.showLongToast(this, getString(R.string.image_upload_failed_temporarily));
                        break;
                    }
                    String fileName = BaseApplication.instance.userSession.getUserId() + "avatar_bg.jpg";
                    picturePath = StoragePaths.getUserPhotoDirectory() + fileName;
                    // The upload starts before the image is shown; both use the same decoded
                    // bitmap.
                    if (null != BaseApplication.instance.userSession.getUserId()){
                        saveBitmap(bgPhoto, picturePath);
                        pickType = 2;
                        uploadPicture();
                        imageLoader.id(backgroundImage).image(bgPhoto);
                    } else {
                        Toaster.showLongToast(this, getString(R.string.image_upload_failed_temporarily));
                    }
                    break;
                // Avatar camera capture: the file written by the camera goes straight to the
                // square crop.
                case REQUEST_CODE_TAKE_PICTURE:
                    if (cameraImagePath != null) {
                        Uri uri = Uri.fromFile(new File(cameraImagePath))   ;
                        cropImage(uri);
                    } else {
                        Toaster.showLongToast(this, getString(R.string.image_upload_failed_temporarily));
                    }
                    break;
                case REQUEST_CODE_PICK_PICTURE:
                    // Gallery avatar pick: getPathFromUri only checks that the URI resolves to a
                    // file path; the crop receives the original URI.
                    if (data == null) {
                        Toaster.showShortToast(this, "打开文件错误");
                    } else {
                        fullPhotoUri = data.getData();
                        if (!getPathFromUri(fullPhotoUri).equals("")) {
                            cropImage(fullPhotoUri);
                        } else {
                            // Returning here skips super.onActivityResult; getPathFromUri has
                            // already toasted or logged the problem.
                            return;
                        }
                    }
                    break;
                case REQUEST_CODE_PHOTO_PICKED_WITH_DATA:
                    if (data == null) {
                        Toaster.showShortToast(this, "打开文件错误");
                    } else {
                        fullPhotoUri = data.getData();
                        String sourcePath = getPathFromUri(fullPhotoUri);
                        if (!sourcePath.equals("")) {
                            QfLog.logError("sourcePath2 = " + sourcePath);
                            // The background crop writes its output to cameraImagePath, so that
                            // path is pointed at a new file in the photo directory before cropping.
                            cameraImagePath = StoragePaths.getUserPhotoDirectory() + System.currentTimeMillis() + "camera.jpg";
                            cropImage(fullPhotoUri);
                        } else {
                            return;
                        }
                    }
                    break;
                // Background camera capture: the crop reads and then overwrites the same
                // cameraImagePath file, since its output extra points there.
                case REQUEST_TAKE_IMAGE:
                    if (cameraImagePath != null) {
                        QfLog.logError("tempFileName = " + cameraImagePath);
                        Uri uri = Uri.fromFile(new File(cameraImagePath));
                        cropImage(uri);
                    } else {
                        Toaster.showLongToast(this, getString(R.string.image_upload_failed_temporarily));
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Ids without a case return null.
        Dialog dialog = null;
        switch (id) {
            case DIALOG_NET_ERROR:
                dialog = super.onCreateDialog(id);
                break;
            case DIALOG_NO_WIFI:
                dialog = new AlertDialog.Builder(this)
                        .setTitle(getResources().getString(R.string.dialog_title))
                        .setMessage(getResources().getString(R.string.dialog_message))
                        .setPositiveButton(R.string.app_ok_btnText, new UploadHeadDialogCancelListener(this))
                        .setNegativeButton(getResources().getString(R.string.bt_wifi_open), new UploadHeadWirelessSettingsListener(this)).create();
                break;
            case DIALOG_CANNOT_OPEN_CAMERA:
                dialog = new AlertDialog.Builder(this)
                        .setTitle(getResources().getString(R.string.dialog_title))
                        .setMessage(getResources().getString(R.string.cannot_open_camera))
                        .setPositiveButton(R.string.app_ok_btnText, new UploadHeadDialogDismissListener(this))
                        .create();
                break;
            // dialogMessage is read when this dialog is built; dialogs created through showDialog
            // are kept per id by the framework and reused.
            case DIALOG_UPLOAD_MESSAGE:
                dialog = new AlertDialog.Builder(this)
                        .setMessage(dialogMessage)
                        .setPositiveButton(R.string.app_ok_btnText, new UploadHeadDialogIgnoreListener(this))
                        .create();
                break;
            default:
                break;
        }
        return dialog;
    }

    @Override
    protected void onDestroy() {
        // imageLoader is null when AQuery creation threw in onCreate, so recycle runs only after
        // this check.
        if (imageLoader != null) {
            imageLoader.recycle(avatarImage);
        }
        super.onDestroy();
    }
}
