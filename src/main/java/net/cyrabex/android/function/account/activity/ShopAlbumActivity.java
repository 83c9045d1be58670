/*
 * Shows the shop's album photos and uploads replacements for them. On the first onResume it
 * requests the photo list and loads a small_ thumbnail of each entry into one of the eight image
 * views; takePhoto and pickFromGallery launch the camera or gallery for a new picture. The file
 * that comes back in onActivityResult is downscaled, rotated by its EXIF orientation, written to
 * one JPEG and posted to the upload endpoint, and progress and outcomes arrive as message codes on
 * handler, which shows dialogs built in onCreateDialog. The pending picture's state is saved to
 * the Bundle, staged in BaseApplication.instance.globalData during onCreate and replayed in
 * onResume when the isResume entry is true.
 */
package net.cyrabex.android.function.account.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import net.cyrabex.android.R;
import net.cyrabex.android.apis.json.PhotoListParser;
import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.base.StoragePaths;
import net.cyrabex.android.engine.cache.BitmapCache;
import net.cyrabex.android.engine.core.ApiRequest;
import net.cyrabex.android.engine.core.HttpSender;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.Toaster;
import net.cyrabex.android.util.Utils;

/**
 * 店铺相册
 *    
 * 系统换挂后，恢复场景的必要数据：
 *    currentClickedPicId 当前点击的iamgeView的id
 *    isDealCurrentPic    当前的图片任务是否已经被处理
 *    tempFileName        当前所选中的图片的路径
 *    currentPicTitle     当前被点击的ImageView的title
 *    currentPicIntro     当前被点击的ImageView的Intro
 *    
 */
public class ShopAlbumActivity extends BaseActivity implements Handler.Callback {

	// 商店图片名字
	public final static String shopPicNames[] = { "shop_goods_pic0", "shop_goods_pic1", "shop_goods_pic2", "shop_goods_pic3",
			"shop_goods_pic4", "shop_goods_pic5" };

	/**
	 * Message codes handled by handleMessage; the values are not in flow order, so match them by
	 * name, and each must stay distinct because the switch dispatches on them.
	 */
	private static final int STATUS_LOADING_FAILED = 7;
	private static final int STATUS_DEALING_CUR_PIC = 3;
	private static final int STATUS_DEALING_CUR_PIC_FAILED = 4;
	private static final int STATUS_DEALING_CUR_PIC_OVER = 2;
	private static final int STATUS_NO_AVAILABLE_NETWORK = 1;
	private static final int STATUS_UPLOAD_SUCCESS = 6;
	private static final int STATUS_UPLOAD_FAILED = 5;
	private static final int STATUS_RETRIEVE_SCENE_OK = 8;

	/**
	 * Page-load bar; onCreate widens it past the screen width and onResume makes it visible while
	 * the list request runs.
	 */
	ProgressBar progressBar;
	AlertDialog choiceDialog;

	ProgressDialog progressDialog;
	/**
	 * Path of the picture being handled: the camera output file chosen in takePhoto or the gallery
	 * path from getPathFromUri; it is also the file shown in the clicked view after a successful
	 * upload.
	 */
	String tempFileName;
	/**
	 * Cleared by every failure or cancel path; compressAndUpload only posts the upload while it is
	 * still true, and onResume re-runs the upload for a restored scene only when it is true.
	 */
	boolean isDealCurrentPic; 
	String currentPicTitle;
	String currentPicIntro;
	/**
	 * View id that receives the uploaded picture; 0 means no target, and the success branch of
	 * handleMessage then skips the image update.
	 */
	int currentClickedPicId;

	/**
	 * Set when the list request is queued, so onResume never queues a second one.
	 */
	boolean loading;

	/**
	 * Set in onDestroy; handleMessage checks it so that messages arriving later never show dialogs
	 * on a finished activity.
	 */
	boolean destroyed;
	// 从被回收的状态重建（onSaveInstanceState 写入的 isCrash）
	boolean authorized;
	/**
	 * Gates both the camera-result upload in onActivityResult and the scene save in
	 * onSaveInstanceState.
	 */
	ImageView previewImage;
	int pageLevel;
	/**
	 * Rewritten to the same shop.jpg path on every compressAndUpload call, so each upload
	 * overwrites the previous compressed file.
	 */
	private String shopPicPath;
	private int rotationDegrees;
	private String errorMessage;
	/**
	 * Lets onResume load the photo list only once per instance, even when that first attempt found
	 * no network.
	 */
	private boolean firstResume = true;
	
	String pendingPath = null;

	// 获取图片过程消息Handler
	Handler handler = new Handler(this);

	// 设置点击监听器(默认)
	private View.OnClickListener clickListener = new ShopAlbumImageClickListener(this);

	/**
	 * listHandler is handed to the PhotoListParser in onResume, so list results come back through
	 * it rather than through handler.
	 */
	@SuppressLint("HandlerLeak")
	private Handler listHandler = new ShopAlbumHandler(this);

	/**
	 * 获取图片的路径
	 */
	private String getPathFromUri(Uri uri) {
		// Empty string is the failure value; onActivityResult stops when it gets it back, so no
		// upload starts.
		String path = "";

		try {
			// try to retrieve the image from the media store first
			// this will only work for images selected from gallery
			String[] projection = { MediaStore.Images.Media.DATA };
			// Asks the media store for the DATA column of the returned content uri; the cursor is
			// empty or null when the uri has no media-store row.
			Cursor cursor = managedQuery(uri, projection, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				path = cursor.getString(columnIndex);
				// A row with a null or empty DATA value is treated like a missing row: the user
				// sees a toast and the caller gets "".
				if (path == null || path.equals("")) {
					Toaster.showShortToast(this, getResources().getString(R.string.filepathException));
					path = "";
				}
			} else {
				Toaster.showShortToast(this, getResources().getString(R.string.filepathException));
				path = "";
			}

		} catch (Exception e) {
			// Exceptions, for example from getColumnIndexOrThrow, are only logged, with no toast,
			// and leave path as "".
			QfLog.logException(e);
		}

		return path;
	}

	/**
	 * 对文件进行压缩，并存在sd卡上默认的store文件下面，然后上传
	 */
	private void compressAndUpload(String path) {
		// The target directory comes from StoragePaths, and the file name is fixed, so only one
		// compressed picture exists at a time.
		shopPicPath = StoragePaths.getShopPhotoDirectory() + "shop" + ".jpg";
		String shopPicTempPath = shopPicPath;

		// 假如是手机拍摄出来的图像，恐怕是需要纠正角度的。
		try {
			ExifInterface exif = new ExifInterface(path);
			// Missing orientation tags default to 1 (normal), which falls to the default branch
			// and means no rotation.
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);

			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotationDegrees = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotationDegrees = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotationDegrees = 270;
				break;
			default:
				rotationDegrees = 0;
				break;
			}

		} catch (Exception e) {
			// An unreadable file or EXIF block also means no rotation, so a failure here never
			// blocks the compression below.
			rotationDegrees = 0;
			e.printStackTrace();
		}
		// 初始化纠正需要变换的角度信息
		int finalDegree = rotationDegrees;

		// 设置进行图片读取的option
		BitmapFactory.Options options = new BitmapFactory.Options();
		// First pass reads only the image size into options, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);

		// 获取图像的大小
		int picHeight = options.outHeight;
		int picWidth = options.outWidth;
		int sampleSize = 1;

		// 设置图像的宽度和高度
		int maxHeight = 800;
		int maxWidth = 480;

		// Calculate inSampleSize
		// Raw height and width of image
		if (picHeight > maxHeight || picWidth > maxWidth) {
			// Example: a 3264 wide by 2448 high photo gives heightRatio round(2448/800)=3 and
			// widthRatio round(3264/480)=7, so sampleSize is 3; BitmapFactory may round a
			// non-power-of-two sample down, here to 2.
			final int heightRatio = Math.round((float) picHeight / (float) maxHeight);
			final int widthRatio = Math.round((float) picWidth / (float) maxWidth);

			// Choose the smallest ratio as inSampleSize value, this will
			// guarantee
			// a final image with both dimensions larger than or equal to the
			// requested height and width.
			sampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}

		// The second decode reuses the same options with the sample size set and bounds-only mode
		// off, so it returns real pixels.
		options.inSampleSize = sampleSize;
		options.inJustDecodeBounds = false;

		// 根据需要确定是否产生一个新的Bitmap
		Bitmap bitmap;
		if (finalDegree != 0) {
			Bitmap rawBitmap = BitmapFactory.decodeFile(path, options);
			Matrix matrix = new Matrix();
			matrix.postRotate(finalDegree);
			// Rotation builds a second, filtered bitmap from the decoded one; a failed decode
			// stays null instead of being passed to createBitmap.
			bitmap = rawBitmap == null ? null : Bitmap.createBitmap(rawBitmap, 0, 0, rawBitmap.getWidth(), rawBitmap.getHeight(), matrix, true);
		} else {
			bitmap = BitmapFactory.decodeFile(path, options);
		}

		// A null bitmap (unreadable or non-image file) clears isDealCurrentPic, which makes the
		// method return before any upload.
		if (bitmap == null) {
			isDealCurrentPic = false;
		} else {
			QfLog.logError("saveSmallPic2SdCard  path:" + shopPicTempPath);
			// 获取输出流
			File file = new File(shopPicTempPath);
			FileOutputStream outStream = null;

			try {
				outStream = new FileOutputStream(file);

				// JPEG quality 100 keeps the downscaled pixels without extra loss; the size
				// reduction comes only from the sample size.
				if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream)) {
					outStream.flush();
				}
				outStream.close();

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		QfLog.logError("压缩后保存在sdcard下的路径：" + path + " isDealCurrentPic = " + isDealCurrentPic);

		// Upload happens only while the current picture is still being handled; any earlier
		// failure in this method or elsewhere stops it here.
		if (!isDealCurrentPic) {
			return;
		}

		String uploadUrl = AppConfig.apiBaseUrl + "/shop/v1/upload_photo";

		// 检查onnection
		if (!Utils.isNetworkAvailable(this)) {
			// Handler messages run in send order, so an open progress dialog is dismissed before
			// the no-network dialog appears.
			if (progressDialog != null && progressDialog.isShowing()) {
				handler.sendEmptyMessage(STATUS_DEALING_CUR_PIC_OVER);
			}
			handler.sendEmptyMessage(STATUS_NO_AVAILABLE_NETWORK);
		} else {
			com.lidroid.xutils.d.f params = new com.lidroid.xutils.d.f();

			params.b("title", currentPicTitle);
			params.b("intro", currentPicIntro);
			params.a("file", new File(shopPicPath));

			HttpSender request = new HttpSender(params);
			// The upload result is delivered to ShopAlbumTransferCallback, which gets this
			// activity.
			request.post(uploadUrl, new ShopAlbumTransferCallback(this));
		}
	}

	/**
	 * 加载图片到ImageView中
	 * 
	 * @param bigUrl
	 * @param imageId
	 */
	private void loadImage(String bigUrl, int imageId) {
		QfLog.logError("setBitmap方法中 bigUrl = " + bigUrl + " imageId = " + imageId);

		// Each call builds a new ImageLoader with a new BitmapCache, and the image request only
		// starts when the engine has a request queue.
		ImageView imageView = (ImageView) findViewById(imageId);
		if (engine.getRequestQueue() != null) {
			ImageLoader imageLoader = new ImageLoader(engine.getRequestQueue(), new BitmapCache());
			ImageLoader.ImageListener listener = ImageLoader.getImageListener(imageView, 0, 0);
			imageLoader.get(bigUrl, listener, 0, 0);
		}
	}

	/**
	 * 将图片列表绑定到对应的ImageView
	 */
	private void bindPictures(ArrayList<ShopAlbumItem> items) {

		for (ShopAlbumItem item : items) {
			// The two named entries go to fixed views; every other name is mapped by its last
			// character.
			if (item.name.equals("shop_appearance_title")) { // 设置店面图片0
				loadImage(item.imageUrl, R.id.shop_storefront_pic);
			} else if (item.name.equals("shop_indoor_scence")) { // 店内图景2
				loadImage(item.imageUrl, R.id.shop_indoor_pic);
			} else {
				// Example: "shop_goods_pic2" gives "2" and the id R.id.pic_1 + 2; a name whose
				// last character is not a digit makes Integer.valueOf throw NumberFormatException.
				String picNameKey = item.name.substring(item.name.length() - 1);
				int id = Integer.valueOf(picNameKey) + R.id.pic_1;
				loadImage(item.imageUrl, id);
			}
		}
	}

	/**
	 * 解析服务端返回的图片列表并显示
	 */
	void bindPhotoList(ArrayList list) {
		ArrayList<ShopAlbumItem> items = new ArrayList<ShopAlbumItem>();
		for (int i = 0; i < list.size(); i++) {
			HashMap map = (HashMap) list.get(i);
			// Entries missing url, title or create_time are skipped; userid, status and intro are
			// optional.
			if (map.containsKey("url") && map.containsKey("title") && map.containsKey("create_time")) {
				ShopAlbumItem item = new ShopAlbumItem(this);
				String url = (String) map.get("url");
				// 显示时使用缩略图
				StringBuilder builder = new StringBuilder(url);
				// Example: ".../photo/abc.jpg" becomes ".../photo/small_abc.jpg"; a url with no
				// "/" gets the prefix at the start, since lastIndexOf returns -1.
				builder.insert(builder.lastIndexOf("/") + 1, "small_");
				item.imageUrl = builder.toString();
				item.name = (String) map.get("title");
				item.createTime = (String) map.get("create_time");
				if (map.containsKey("userid")) {
					item.userId = (Integer) map.get("userid");
				}
				if (map.containsKey("status")) {
					item.status = (Integer) map.get("status");
				}
				if (map.containsKey("intro")) {
					item.intro = (String) map.get("intro");
				}
				items.add(item);
			}
		}
		bindPictures(items);
	}

	/**
	 * 显示选择图片来源的对话框
	 */
	void showChoiceDialog() {
		String[] items = getResources().getStringArray(R.array.reg_id_popmenu);
		// A new dialog is built only when none is showing, so repeated taps don't stack choice
		// dialogs.
		if (choiceDialog == null || !choiceDialog.isShowing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setItems(items, new ShopAlbumChoiceDialogListener(this));
			choiceDialog = builder.create();
			choiceDialog.setCanceledOnTouchOutside(true);
			choiceDialog.show();
		}
	}

	/**
	 * 启动相机拍照
	 */
	void takePhoto() {
		String dir = StoragePaths.getShopPhotoDirectory();
		// Without a storage directory no camera intent starts and the pending picture is dropped.
		if (dir == null) {
			Toast.makeText(this, getResources().getString(R.string.no_sdcard_can_not_take_photo), Toast.LENGTH_LONG).show();
			isDealCurrentPic = false;
		} else {
			File file = new File(dir);
			if (!file.exists() && !file.mkdirs()) {
				Toast.makeText(this, getResources().getString(R.string.create_photo_file_failed), Toast.LENGTH_LONG).show();
				isDealCurrentPic = false;
			} else {
				// The timestamp keeps each capture's file name unique inside the directory.
				tempFileName = dir + System.currentTimeMillis() + "camera.jpg";
				QfLog.logError("拍照前设置要保存的文件路径 = " + tempFileName);
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// With EXTRA_OUTPUT set the camera writes to tempFileName, so the result branch
				// for request code 1 reads that field rather than the returned intent.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(tempFileName)));
				// Request code 1 marks a camera result in onActivityResult.
				startActivityForResult(intent, 1);
			}
		}
	}

	/**
	 * 从相册选择图片
	 */
	void pickFromGallery() {
		// Request code 3 marks a gallery result in onActivityResult.
		startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 3);
	}

	/**
	 * 消息机制回调
	 */
	@Override
	public boolean handleMessage(Message msg) {
		if (destroyed) {
			return false;
		}

		// Every branch returns false, so the message is also passed on to the Handler's own
		// handleMessage.
		switch (msg.what) {
		case STATUS_NO_AVAILABLE_NETWORK:
			isDealCurrentPic = false;
			showDialog(1);
			break;
		case STATUS_DEALING_CUR_PIC_OVER:
			// isFinishing is checked because dismissing a dialog on a finishing activity may fail.
			if (progressDialog != null && !isFinishing()) {
				progressDialog.dismiss();
			}
			break;
		case STATUS_DEALING_CUR_PIC:
			// A new non-cancelable progress dialog is made each time; progressDialog always refers
			// to the latest one, which the OVER message dismisses.
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setMessage(getResources().getString(R.string.saving));
			progressDialog.setCancelable(false);
			progressDialog.show();
			break;
		case STATUS_DEALING_CUR_PIC_FAILED:
			isDealCurrentPic = false;
			showDialog(2);
			break;
		case STATUS_UPLOAD_FAILED:
			isDealCurrentPic = false;
			showDialog(3);
			break;
		case STATUS_UPLOAD_SUCCESS:
			isDealCurrentPic = false;
			String currentPath = tempFileName;
			QfLog.logError("上传成功了，要展示的文件名 =" + tempFileName);

			// The uploaded local file, not the server copy, is shown in the clicked view.
			if (currentClickedPicId != 0) {

				com.lidroid.xutils.a_2 bitmapUtils = new com.lidroid.xutils.a_2(ShopAlbumActivity.this);
				bitmapUtils.a();
				bitmapUtils.a(findViewById(currentClickedPicId), currentPath);
			}
			break;
		case STATUS_LOADING_FAILED:
			isDealCurrentPic = false;
			// A server error text set earlier is kept; otherwise the timeout text is used for
			// dialog 4.
			if (errorMessage == null) {
				errorMessage = getString(R.string.server_timeout);
			}
			showDialog(4);
			break;
		case STATUS_RETRIEVE_SCENE_OK:
			QfLog.logError("恢复场景成功了吧!");
			// 仅仅Log一下
			break;
		}

		return false;
	}

	/**
	 * 处理拍照或相册选择的结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		QfLog.logError("requestCode = " + requestCode + " resultCode = " + resultCode + " data = " + data);
		if (resultCode == Activity.RESULT_OK) {

			String path = null;

			switch (requestCode) {
			// Gallery result: a null intent gives a toast and still reaches super; an unresolvable
			// path returns at once without calling super.
			case 3:
				if (data == null) {
					Toaster.showShortToast(this, "打开文件错误");
					break;
				}

				path = getPathFromUri(data.getData());
				QfLog.logError("从媒体库取出的文件路径 = " + path);

				if (path.equals("")) {
					return;
				}

				tempFileName = path;
				compressAndUpload(path);
				break;
			// Camera result: the upload starts only when previewImage is set; otherwise the method
			// returns without calling super.
			case 1:
				if (previewImage != null) {
					compressAndUpload(tempFileName);
					break;
				}
				return;
			}
		} else {
			// Any cancelled or failed result drops the pending picture.
			isDealCurrentPic = false;
			Toaster.showLongToast(this, "已取消选择");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		QfLog.logError("ShopAlbumActivity的onCreate被调用");

		// Recreation after the system killed the activity: the saved scene is copied into fields
		// and staged in globalData with isResume false.
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("isCrash")) {
				QfLog.logError("bundle里面 有数据1");
				authorized = savedInstanceState.getBoolean("isCrash");
				QfLog.logError("保存到BaseApplication");
				
				// When onSaveInstanceState skipped the scene fields, these getters return their
				// defaults: 0, false and null.
				currentClickedPicId = savedInstanceState.getInt("currentClickedPicId");
				isDealCurrentPic = savedInstanceState.getBoolean("isDealCurrentPic");
				tempFileName = savedInstanceState.getString("tempFileName");
				currentPicTitle = savedInstanceState.getString("currentPicTitle");
				currentPicIntro = savedInstanceState.getString("currentPicIntro");
				QfLog.logError("2  currentClickedPicId = " + currentClickedPicId + " isDealCurrentPic = " + isDealCurrentPic + " tempFileName = " + tempFileName
						+ " currentPicTitle = " + currentPicTitle + " currentPicIntro = " + currentPicIntro);
				
				// globalData is cleared first, so leftover keys from other screens can't mix with
				// this scene.
				BaseApplication.instance.globalData.clear();
				BaseApplication.instance.globalData.put("isResume", false);
				BaseApplication.instance.globalData.put("currentClickedPicId", currentClickedPicId);
				BaseApplication.instance.globalData.put("isDealCurrentPic", isDealCurrentPic);
				BaseApplication.instance.globalData.put("tempFileName", tempFileName);
				BaseApplication.instance.globalData.put("currentPicTitle", currentPicTitle);
				BaseApplication.instance.globalData.put("currentPicIntro", currentPicIntro);
				BaseApplication.instance.globalData.put("resumeClass", ShopAlbumActivity.class);
				BaseApplication.instance.globalData.put("resumeTable", 2); 

				// isCrash is always saved as true, so a recreated instance always finishes itself
				// once its state is staged.
				if (authorized) {
					QfLog.logError("关闭当前activity");
					finish();
				}
			}
		}

		// Fields are only read from globalData when isResume is true; the staging just above
		// stores false, so a recreated instance does not reload here.
		if (BaseApplication.instance.globalData.containsKey("isResume")) 
		{ 
			// 初始化恢复场景的数值， 使用了BaseApplication 里面的静态变量
			if ((Boolean) BaseApplication.instance.globalData.get("isResume")) 
			{
				QfLog.logError("从BaseApplication中取出数据");
				currentClickedPicId = (Integer) BaseApplication.instance.globalData.get("currentClickedPicId");
				isDealCurrentPic = (Boolean) BaseApplication.instance.globalData.get("isDealCurrentPic");
				tempFileName = (String) BaseApplication.instance.globalData.get("tempFileName");
				currentPicTitle = (String) BaseApplication.instance.globalData.get("currentPicTitle");
				currentPicIntro = (String) BaseApplication.instance.globalData.get("currentPicIntro");
				
			}			
		}

		// The restore steps above run before super.onCreate, so the fields are set before the base
		// class starts.
		super.onCreate(savedInstanceState);

		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 设置布局
		setContentView(R.layout.shop_album);
		// 启动的时候，设置页的级别
		pageLevel = getIntent().getIntExtra("page_level", 0);

		// 返回按钮
		Button closeBtn = (Button) this.findViewById(R.id.close_btn);
		closeBtn.setOnClickListener(new ShopAlbumCloseListener(this));
		// 进度条
		progressBar = (ProgressBar) findViewById(R.id.load_page_progress);

		// 使得进度条的长度到达应有的位置
		DisplayMetrics metrics = new DisplayMetrics();
		ShopAlbumActivity.this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Example: a 720-pixel-wide screen gives a 730-pixel bar.
		int progressWidth = metrics.widthPixels + 10;
		ViewGroup.LayoutParams proBarParams = progressBar.getLayoutParams();
		proBarParams.width = progressWidth;
		progressBar.setLayoutParams(proBarParams);

		// 为8个图片注册点击监听函数
		findViewById(R.id.shop_storefront_pic).setOnClickListener(clickListener); // 设置店面图片0
		findViewById(R.id.shop_indoor_pic).setOnClickListener(clickListener); // 店内图景2
		findViewById(R.id.pic_1).setOnClickListener(clickListener);
		findViewById(R.id.pic_2).setOnClickListener(clickListener);
		findViewById(R.id.pic_3).setOnClickListener(clickListener);
		findViewById(R.id.pic_4).setOnClickListener(clickListener);
		findViewById(R.id.pic_5).setOnClickListener(clickListener);
		findViewById(R.id.pic_6).setOnClickListener(clickListener);

		// The demo image gets its own listener instead of the shared picture listener.
		findViewById(R.id.iv_user_photo_demo).setOnClickListener(new ShopAlbumStatsListener(this));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		// Activity keeps each managed dialog once it is first created, so a dialog's text is fixed
		// at the first showDialog call for that id.
		switch (id) {
		// Id 1, shown when no network is available, is built by BaseActivity.
		case 1:
			dialog = super.onCreateDialog(id);
			break;
		// Id 2 comes from a failed picture step and offers the network settings as the second
		// button.
		case 2:
			dialog = new AlertDialog.Builder(ShopAlbumActivity.this).setTitle(getResources().getString(R.string.netException))
					.setMessage(getResources().getString(R.string.netError)).setPositiveButton(R.string.ok, new ShopAlbumDialogCancelListener(this))
					.setNegativeButton(getResources().getString(R.string.setNetwork), new ShopAlbumWirelessSettingsListener(this)).create();
			break;
		case 3:
			dialog = new AlertDialog.Builder(ShopAlbumActivity.this).setTitle(getResources().getString(R.string.netException))
					.setMessage(getResources().getString(R.string.serverError)).setPositiveButton(R.string.ok, new ShopAlbumDialogDismissListener(this))
					.create();
			break;
		// Id 4 reads errorMessage, which the LOADING_FAILED branch sets before showing it.
		case 4:
			// 店铺列表加载失败
			dialog = new AlertDialog.Builder(ShopAlbumActivity.this).setTitle(getString(R.string.tip)).setMessage(errorMessage)
					.setPositiveButton(R.string.ok, new ShopAlbumDialogIgnoreListener(this)).create();
			break;
		case 5:
			dialog = new AlertDialog.Builder(ShopAlbumActivity.this).setTitle(getString(R.string.tip)).setMessage(getString(R.string.client_edit_success))
					.setPositiveButton(R.string.ok, new ShopAlbumFinishDialogListener(this)).create();
			break;
		default:
			break;

		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		QfLog.logError("ShopAlbumActivity的ondestory方法调了");
		// Set before super.onDestroy so handleMessage ignores any messages still queued.
		destroyed = true;
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// 首次显示时加载相册列表
		if (firstResume) {
			// Without a network the list request is never sent, and since firstResume is cleared
			// below, later resumes don't retry it.
			if (!Utils.isNetworkAvailable(this)) {// 检测网络是否可用
				showDialog(1);
			} else {
				if (!loading) {
					loading = true;
					progressBar.setVisibility(View.VISIBLE);
					
					PhotoListParser parser = new PhotoListParser(listHandler);
					String url = AppConfig.apiBaseUrl + "/shop/v1/list_photo";
					// The same parser object is passed twice to the request.
					ApiRequest request = new ApiRequest(0, null, url, parser, parser);
					engine.addToQueue(request);  
				}
			}

			firstResume = false;
		}

		// Replays a staged scene: reloads the fields, re-runs the upload when a picture was still
		// pending, then clears globalData so this happens only once.
		if (BaseApplication.instance.globalData.containsKey("isResume")) 
		{ 
			// 初始化恢复场景的数值， 使用了BaseApplication 里面的静态变量
			if ((Boolean) BaseApplication.instance.globalData.get("isResume")) 
			{
				QfLog.logError("调用doResumeProcess方法，取出数据");
				currentClickedPicId = (Integer) BaseApplication.instance.globalData.get("currentClickedPicId");
				isDealCurrentPic = (Boolean) BaseApplication.instance.globalData.get("isDealCurrentPic");
				tempFileName = (String) BaseApplication.instance.globalData.get("tempFileName");
				currentPicTitle = (String) BaseApplication.instance.globalData.get("currentPicTitle");
				currentPicIntro = (String) BaseApplication.instance.globalData.get("currentPicIntro");

				QfLog.logError("3  currentClickedPicId = " + currentClickedPicId + " isDealCurrentPic = " + isDealCurrentPic + " tempFileName = " + tempFileName
					+ " currentPicTitle = " + currentPicTitle + " currentPicIntro = " + currentPicIntro);

				QfLog.logError("调用dealLastTimeOutException方法，开始上传图片");
				if (isDealCurrentPic) {
					compressAndUpload(tempFileName);
				} 
				BaseApplication.instance.globalData.clear();
			} 
		}	
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		QfLog.logError("onSaveInstanceState方法调用");
		// Always true, so onCreate treats every restored Bundle as a recreation and finishes that
		// instance.
		outState.putBoolean("isCrash", true);
		QfLog.logError("1  currentClickedPicId = " + currentClickedPicId + " isDealCurrentPic = " + isDealCurrentPic + " tempFileName = " + tempFileName
				+ " currentPicTitle = " + currentPicTitle + " currentPicIntro = " + currentPicIntro);
		// Scene fields are saved only with a preview view and a non-blank file path; otherwise
		// onCreate restores the Bundle defaults instead.
		if (previewImage != null) {
			if (tempFileName != null && !tempFileName.trim().equals("")) {
				// 保存场景
				QfLog.logError("保存场景到Bundle中");
				outState.putInt("currentClickedPicId", currentClickedPicId);
				outState.putBoolean("isDealCurrentPic", isDealCurrentPic);
				outState.putString("tempFileName", tempFileName);
				outState.putString("currentPicTitle", currentPicTitle);
				outState.putString("currentPicIntro", currentPicIntro);
			}
		}
		super.onSaveInstanceState(outState);
	}
}
