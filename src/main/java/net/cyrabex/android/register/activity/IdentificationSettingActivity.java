/*
 * Runs a registration step where the user fills up to four photo slots, identified by view tags
 * 100 to 103, from the camera or the gallery. Slot paths are loaded from saved values in initData,
 * drawn in initViews and written back to preferences in saveData. A tap on a slot opens a choice
 * dialog, and takePhoto or pickPhotoFromGallery then starts an activity with request code 10 or 1.
 * onActivityResult uses clickedView's tag to pick the slot, writes a rotated, downsampled JPEG
 * copy to that slot's fixed file, redraws the view and updates the next button. buildUploadParams
 * and buildUploadImages read preferences to build the form fields and image entries for the
 * register call that startUpload starts.
 */
package net.cyrabex.android.register.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import net.cyrabex.android.R;
import net.cyrabex.android.activity.RegActivity;
import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.Toaster;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.base.StoragePaths;

import org.apache.commons.io.IOUtils;

public class IdentificationSettingActivity extends RegActivity {
    /**
     * Bottom button whose selected state shows whether at least one slot has a photo; only
     * initViews and updateNextButtonState change it.
     */
    private Button nextButton;
    /**
     * Kept so showChoiceDialog can skip building a second dialog while one is still showing.
     */
    AlertDialog choiceDialog;
    /**
     * File the camera app is told to write to; onActivityResult reads it back for request code 10,
     * so takePhoto must set it first.
     */
    String cameraImagePath;
    /**
     * Dialog entries loaded in initData; showChoiceDialog passes them to the builder, so initData
     * must have run first.
     */
    String[] dialogItems;

    ImageView photo1View;
    ImageView photo2View;
    ImageView requirementView;
    ImageView photo4View;

    /**
     * Slot paths: null or empty means the slot is empty. After a pick they point to the per-slot
     * copy under the pictures directory, not to the source image.
     */
    String photo1Path;
    String photo2Path;
    String requirementPath;
    String photo4Path;

    ProgressDialog progressDialog;
    ArrayList uploadParams;
    ArrayList uploadImages;
    /**
     * Tapped slot view: its Integer tag picks the slot and it is cast to ImageView, so it must be
     * a tagged ImageView before a result arrives.
     */
    View clickedView;
    
    Handler handler = new MessageHandler(this);
    
    /**
     * Queries the MediaStore DATA column for the first row of the uri. Callers treat an empty
     * result as "no usable image" and stop there.
     */
    private String getImagePathFromUri(Uri uri) {
    	String imagePath = "";
    	try {
    		// convert the Uri to ugly standard compatible path	
    		String[] proj = { MediaStore.Images.Media.DATA };
    		Cursor cursor = managedQuery(uri, proj, null, null, null);
    		// No row, or a null or empty column value, shows a short toast and yields "". An
    		// exception is only logged, and whatever value was reached is returned.
    		if (null != cursor && cursor.moveToFirst()) {
    			int column_index = cursor
    					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
    			imagePath = cursor.getString(column_index);
    			if (null != imagePath && !imagePath.equals("")) {

    			} else {
    				Toaster.showShortToast(this, "所选文件路径异常，请选择其他图片");
    				imagePath = "";
    			}
    		} else {
    			Toaster.showShortToast(this, "所选文件路径异常，请选择其他图片");
    			imagePath = "";
    		}
    	} catch (Exception e) {
    		QfLog.logException(e);
    	}
    	
    	return imagePath;
    }
    
    private void showPhoto(ImageView imageView, String imagePath) {
    	// Empty paths are skipped, so an empty slot keeps its placeholder image.
    	if (!imagePath.equals("")) {
    		updateNextButtonState();
    		Bitmap photo = IdentificationSettingActivity.decodeScaledBitmap(imagePath);
    		imageView.setImageBitmap(photo);
    	}
    }
    
    /**
     * Reads the source's EXIF rotation, decodes it with inSampleSize 9 and writes the rotated
     * result as a quality-100 JPEG, overwriting saveToPath. Callers assign the slot path before
     * this runs, whatever the outcome.
     */
    private void saveRotatedCopy(String saveToPath, String originalPath) {
    	int degree = readExifRotation(originalPath);
    	BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
    	bitmapOptions.inJustDecodeBounds = true;
    	BitmapFactory.decodeFile(originalPath, bitmapOptions);
        bitmapOptions.inJustDecodeBounds = false;
        bitmapOptions.inSampleSize = 9;
        Bitmap bitmap = BitmapFactory.decodeFile(originalPath, bitmapOptions);
        
        if (null != bitmap) {
	        int bmpWidth = bitmap.getWidth();
			int bmpHeight = bitmap.getHeight();
			Matrix matrix = new Matrix();
			// A degree of 0 is an identity matrix, so unrotated photos are copied as decoded.
			matrix.postRotate(degree);
			Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bmpWidth,
					bmpHeight, matrix, true);
	        
	        File photoFile = new File(saveToPath);
			FileOutputStream fileOutputStream = null;
			try {
				fileOutputStream = new FileOutputStream(photoFile);
				// The stream is flushed only if compress succeeds and is always closed in finally.
				// Write errors are printed and not reported to the user.
				if (rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)) {
					fileOutputStream.flush();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
			    IOUtils.closeQuietly(fileOutputStream);
			}			
        } else {
        	// A failed decode writes no file and leaves any earlier copy at saveToPath in place.
        	Toaster.showShortToast(this, "该照片在原始路径已经不存在，请核实！");
        }
    }

	// tag (100-103) selects the title for the photo slot being filled
	static void showChoiceDialog(IdentificationSettingActivity activity, int tag) {
		// A tap while the dialog is showing is ignored. A tag outside 100 to 103 still shows the
		// dialog, but with no title.
		if (activity.choiceDialog == null || !activity.choiceDialog.isShowing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setItems(activity.dialogItems, new PhotoSourceItemListener(activity));
			switch (tag) {
				case 100:
					builder.setTitle(activity.getResources().getString(R.string.IdentificationUp));
					break;
				case 101:
					builder.setTitle(activity.getResources().getString(R.string.IdentificationDown));
					break;
				case 102:
					builder.setTitle(activity.getResources().getString(R.string.IdentificationProve));
					break;
				case 103:
					builder.setTitle(activity.getResources().getString(R.string.groupPhoto));
					break;
				default:
					break;
			}
			activity.choiceDialog = builder.create();
			activity.choiceDialog.setCanceledOnTouchOutside(true);
			activity.choiceDialog.show();
		}
	}

	/**
	 * Builds ordered {name, value} pairs, mostly read from preferences with "" as the default.
	 * latitude and longitude default to "0", and type, fees and limits are fixed.
	 */
	static ArrayList buildUploadParams(IdentificationSettingActivity activity) {
		ArrayList list = new ArrayList<>();
		list.add(new String[]{"idnumber", activity.preferences.getString("idnumber", "")});
		list.add(new String[]{"format", "form"});
		list.add(new String[]{"nickname", activity.preferences.getString("nickname", "")});
		list.add(new String[]{"name", activity.preferences.getString("name", "")});
		list.add(new String[]{"address", activity.preferences.getString("address", "")});
		list.add(new String[]{"mcc", activity.preferences.getString("mcc", "")});
		list.add(new String[]{"province", activity.preferences.getString("province", "")});
		list.add(new String[]{"city", activity.preferences.getString("city", "")});
		list.add(new String[]{"telephone", activity.preferences.getString("telephone", "")});
		list.add(new String[]{"mobile", activity.preferences.getString("mobile", "")});
		list.add(new String[]{"bankname", activity.preferences.getString("bankname", "")});
		list.add(new String[]{"bankuser", activity.preferences.getString("bankuser", "")});
		// Spaces are stripped from the account number, so "6222 0201 23" is sent as "6222020123".
		list.add(new String[]{"bankaccount", activity.preferences.getString("bankaccount", "").replaceAll(" ", "").trim()});
		list.add(new String[]{"brchbank_code", activity.preferences.getString("brchbank_code", "")});
		list.add(new String[]{"pertradeamount", activity.preferences.getString("pertradeamount", "")});
		list.add(new String[]{"monthtradeamount", activity.preferences.getString("monthtradeamount", "")});
		// With channel "abc" src becomes "client_abc". With no channel meta-data it is just
		// "client_".
		String[] source = {"src", "client_" + activity.getUmengChannel()};
		QfLog.logDebug("src is: " + source[1]);
		list.add(source);
		list.add(new String[]{"password", activity.preferences.getString("password", "")});
		list.add(new String[]{"logisticaddr", activity.preferences.getString("logisticaddr", "")});
		list.add(new String[]{"latitude", activity.preferences.getString("latitude", "0")});
		list.add(new String[]{"longitude", activity.preferences.getString("longitude", "0")});
		list.add(new String[]{"provision", activity.preferences.getString("provision", "")});
		list.add(new String[]{"type", "person"});
		list.add(new String[]{"debitfee", "0.01"});
		list.add(new String[]{"creditfee", "0.01"});
		list.add(new String[]{"debitlimit", "-1"});
		list.add(new String[]{"creditlimit", "-1"});
		QfLog.logDebug(list.toString());
		return list;
	}

	/**
	 * Maps the EXIF orientation tag to 0, 90, 180 or 270 degrees. Flipped or transposed
	 * orientations, a missing tag and read errors all give 0.
	 */
	private static int readExifRotation(String filePath) {
		int result = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(filePath);
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_NORMAL:
				break; 
			case ExifInterface.ORIENTATION_ROTATE_90:
				result = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				result = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				result = 270;
				break;
			default:
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return result;
	}	

    private void showPhotoOnClickedView(String path) {
    	Bitmap photo = IdentificationSettingActivity.decodeScaledBitmap(path);
		((ImageView)clickedView).setImageBitmap(photo);    	
    }
    
	/**
	 * Reads the bounds first, then derives the sample size from the height. Example: height 1234 →
	 * 1234/20 = 61 → 61 % 10 ≠ 0, so 71 → 71/10 = 7. Height 4000 → 200 → stays 200 → 20.
	 */
	private static Bitmap decodeScaledBitmap(String path) {
		final BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
		bitmapOptions.inJustDecodeBounds = true;
		Bitmap temp = BitmapFactory.decodeFile(path, bitmapOptions);
		bitmapOptions.inJustDecodeBounds = false;

		int total = bitmapOptions.outHeight;
		int sample = total / 20;
		if (sample % 10 != 0) {
			sample += 10;
		}
		sample /= 10;
		// Small or unreadable images give 0 here; height 100 → 5 → 15 → 1, and anything at or
		// below zero is raised to 1.
		sample = (sample <= 0) ? 1 : sample;
		bitmapOptions.inSampleSize = sample;
		temp = BitmapFactory.decodeFile(path, bitmapOptions);

		return temp;
	}

	// each entry: {form field, file name, mime type, local path}
	static ArrayList buildUploadImages(IdentificationSettingActivity activity) {
		// Only slots with a non-empty saved path are added, in the order idphoto1, idphoto2,
		// requirement, photo4. Paths come from preferences, so saveData must run before this for
		// fresh picks to be included.
		ArrayList list = new ArrayList<>();
		String photo1 = activity.preferences.getString("idphoto1", "");
		String[] photo1Entry = {"idphoto1", "idphoto1.jpg", "image/jpeg", photo1};
		if (!photo1.equals("")) {
			list.add(photo1Entry);
		}
		String photo2 = activity.preferences.getString("idphoto2", "");
		String[] photo2Entry = {"idphoto2", "idphoto2.jpg", "image/jpeg", photo2};
		if (!photo2.equals("")) {
			list.add(photo2Entry);
		}
		String requirement = activity.preferences.getString("requirement", "");
		String[] requirementEntry = {"requirement", "requirement.jpg", "image/jpeg", requirement};
		if (!requirement.equals("")) {
			list.add(requirementEntry);
		}
		String photo4 = activity.preferences.getString("photo4", "");
		String[] photo4Entry = {"photo4", "photo4.jpg", "image/jpeg", photo4};
		if (!photo4.equals("")) {
			list.add(photo4Entry);
		}
		return list;
	}

    /**
     * Redraws clickedView from the slot field matching its tag, then recomputes the next button.
     * Any other tag only updates the button.
     */
    private void refreshClickedPhoto() {
    	switch ((Integer)(clickedView.getTag())) {
			case 100:
				showPhotoOnClickedView(photo1Path);
				break;
			case 101:
				showPhotoOnClickedView(photo2Path);
				break;
			case 102:
				showPhotoOnClickedView(requirementPath);
				break;
			case 103:
				showPhotoOnClickedView(photo4Path);
				break;
		}
		updateNextButtonState();
    }

	/**
	 * Makes sure the pictures directory exists. If it cannot be created, a toast is shown and the
	 * camera is not started.
	 */
	static void takePhoto(IdentificationSettingActivity activity) {
		File photoDirectory = new File(StoragePaths.getPicturesDirectory());
		if (!photoDirectory.exists() && !photoDirectory.mkdirs()) {
			Toast.makeText(activity, "创建文件失败", Toast.LENGTH_LONG).show();
		} else {
			// Set before launch because onActivityResult reads it for request code 10. The camera
			// writes its full image here, and it is later copied into the slot's file.
			activity.cameraImagePath = StoragePaths.getPicturesDirectory() + "carema";
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(activity.cameraImagePath)));
			activity.startActivityForResult(intent, 10);
		}
	}
    
    /**
     * Marks the button selected exactly when at least one of the four paths is non-null and
     * non-empty. This matches the check in validatePhotos.
     */
    private void updateNextButtonState() {
    	if (photo1Path == null || photo1Path.equals("")) {
			if (photo2Path == null || photo2Path.equals("")) {
				if (requirementPath == null || requirementPath.equals("")) {
					if (photo4Path == null || photo4Path.equals("")) {
						nextButton.setSelected(false);
					}
					else {
						nextButton.setSelected(true);
					}
				}
				else {
					nextButton.setSelected(true);
				}
			}
			else {
				nextButton.setSelected(true);
			}
		}
		else {
			nextButton.setSelected(true);
		}
    }

	/**
	 * Starts UploadTask against the register endpoint under AppConfig.apiBaseUrl.
	 */
	static void startUpload(IdentificationSettingActivity activity) {
		new UploadTask(activity, (byte) 0).execute(new String[]{AppConfig.apiBaseUrl + "/reg/v1/register"});
	}
	
	/**
	 * Reads the channel entry from application meta-data. A failed package lookup, missing
	 * meta-data or an absent key all give "".
	 */
	final String getUmengChannel() {
		ApplicationInfo appInfo = null;
		try {
			appInfo = getPackageManager().getApplicationInfo(
					getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}

		String channel = "";
		if (null != appInfo && null != appInfo.metaData) {
			if (appInfo.metaData.containsKey("UMENG_CHANNEL")) {
				channel = appInfo.metaData.getString("UMENG_CHANNEL");
			}
		}
		
		return channel;
	}

	/**
	 * Fails with a toast only when all four slots are empty; a single photo is enough to pass.
	 */
	static boolean validatePhotos(IdentificationSettingActivity activity) {
		boolean valid = true;
		if ((activity.photo1Path == null || activity.photo1Path.equals(""))
				&& (activity.photo2Path == null || activity.photo2Path.equals(""))
				&& (activity.requirementPath == null || activity.requirementPath.equals(""))
				&& (activity.photo4Path == null || activity.photo4Path.equals(""))) {
			Toaster.showShortToast(activity, "请拍摄照片");
			valid = false;
		}
		return valid;
	}
	
	@Override
	protected final void initViews() {
		Button button;
		TextView textView;

		findViewById(R.id.top_main_linearlayout_left).setOnClickListener(
				new ReturnClickListener(this));

		button = (Button)findViewById(R.id.top_main_button_right);
		button.setOnClickListener(new NextClickListener(this));
		button.setText(this.getString(R.string.commom_finish));
		
		textView = (TextView)findViewById(R.id.top_main_textview_title);
		textView.setText(this.getString(R.string.photo_id_top));

		nextButton = (Button)findViewById(R.id.bottom_button_ok);
		nextButton.setSelected(false);
		nextButton.setOnClickListener(new NextClickListener(this));

		// 第一张图片初始化 ///////////////////////////////////
		photo1View = (ImageView)findViewById(R.id.id_photo1_image_item);
		showPhoto(photo1View, photo1Path);

		ImageButton deleteButton = (ImageButton)findViewById(R.id.id_photo1_delete);
		deleteButton.setOnClickListener(new DeletePhoto1Listener(this));
		// 第一张图片初始化结束 ///////////////////////////////

		// 第二张图片初始化 ///////////////////////////////////
		photo2View = (ImageView)findViewById(R.id.id_photo2_image_item);
		showPhoto(photo2View, photo2Path);

		deleteButton = (ImageButton)findViewById(R.id.id_photo2_delete);
		deleteButton.setOnClickListener(new DeletePhoto2Listener(this));
		// 第二张图片初始化结束 ///////////////////////////////

		// 特殊要求图片初始化 ///////////////////////////////////
		requirementView = (ImageView)findViewById(R.id.requirement_photo_image_item);
		showPhoto(requirementView, requirementPath);

		deleteButton = (ImageButton)findViewById(R.id.requirement_photo_delete);
		deleteButton.setOnClickListener(new DeleteRequirementListener(this));
		// 特殊要求图片初始化结束 ///////////////////////////////

		// 第4张图片初始化 ///////////////////////////////////
		photo4View = (ImageView)findViewById(R.id.id_photo4_image_item);
		showPhoto(photo4View, photo4Path);

		deleteButton = (ImageButton)findViewById(R.id.id_photo4_delete);
		deleteButton.setOnClickListener(new DeletePhoto4Listener(this));
		// 第4张图片初始化结束 ///////////////////////////////

		// 初始化点击事件
		Button getPhoto1 = (Button)findViewById(R.id.id_photo1_get);
		Button getPhoto2 = (Button)findViewById(R.id.id_photo2_get);
		Button getRequirement = (Button)findViewById(R.id.requirement_photo_get);
		Button getPhoto4 = (Button)findViewById(R.id.id_photo4_get);

		getPhoto1.setOnClickListener(new PickPhoto1Listener(this));
		getPhoto2.setOnClickListener(new PickPhoto2Listener(this));
		getRequirement.setOnClickListener(new PickRequirementListener(this));
		getPhoto4.setOnClickListener(new PickPhoto4Listener(this));
	}

	@Override
	final protected void initData() {
		// 创建图片路径
		File photoDirectory = new File(StoragePaths.getPicturesDirectory());
		if (!photoDirectory.exists()) {
			photoDirectory.mkdirs();
		}

		dialogItems = this.getResources().getStringArray(R.array.photo_choose_dialog_items);

		photo1Path = getSavedValue("idphoto1");
		photo2Path = getSavedValue("idphoto2");
		requirementPath = getSavedValue("requirement");
		photo4Path = getSavedValue("photo4");
	}
	
	@Override
	final protected void saveData() {
		// 保存当前界面的启动状态数据
		SharedPreferences.Editor editor = preferences.edit();

		editor.putString("idphoto1", photo1Path);
		editor.putString("idphoto2", photo2Path);
		editor.putString("requirement", requirementPath);
		editor.putString("photo4", photo4Path);

		editor.commit();
	}
	
	/**
	 * Request code 1 is the one onActivityResult treats as a gallery pick.
	 */
	protected final void pickPhotoFromGallery() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, 1);
	}

	protected final void openConclusionReminder() {
		android.content.Intent intent = new android.content.Intent(this, ConclusionReminderActivity.class);
		this.startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case 1://gallery
				Uri selectedImage = data.getData();
				String imagePath = "";
				switch ((Integer)(clickedView.getTag())) {
					case 100:
						imagePath = getImagePathFromUri(selectedImage);
						if (!imagePath.equals("")) {
							photo1Path = StoragePaths.getPicturesDirectory() + "idphoto1";
							saveRotatedCopy(photo1Path, imagePath);
						} else {
							// Returning here also skips the super.onActivityResult call at the
							// end.
							return ;
						}
						break;
					case 101:
						imagePath = getImagePathFromUri(selectedImage);
						if (!imagePath.equals("")) {
							photo2Path = StoragePaths.getPicturesDirectory() + "idphoto2";
							saveRotatedCopy(photo2Path, imagePath);
						} else {
							return ;
						}
						break;
					case 102:
						imagePath = getImagePathFromUri(selectedImage);
						if (!imagePath.equals("")) {
							requirementPath = StoragePaths.getPicturesDirectory() + "requirement";
							saveRotatedCopy(requirementPath, imagePath);
						} else {
							return ;
						}
						break;
					case 103:
						imagePath = getImagePathFromUri(selectedImage);
						if (!imagePath.equals("")) {
							photo4Path = StoragePaths.getPicturesDirectory() + "photo4";
							saveRotatedCopy(photo4Path, imagePath);
						} else {
							return ;
						}
						break;
				}
				refreshClickedPhoto();
				break;
			case 10://camera
				// The camera branch does not check the source. saveRotatedCopy reports a missing
				// file through its own toast.
				switch ((Integer)(clickedView.getTag())) {
					case 100:
						photo1Path = StoragePaths.getPicturesDirectory() + "idphoto1";
						saveRotatedCopy(photo1Path, cameraImagePath);
						break;
					case 101:
						photo2Path = StoragePaths.getPicturesDirectory() + "idphoto2";
						saveRotatedCopy(photo2Path, cameraImagePath);
						break;
					case 102:
						requirementPath = StoragePaths.getPicturesDirectory() + "requirement";
						saveRotatedCopy(requirementPath, cameraImagePath);
						break;
					case 103:
						photo4Path = StoragePaths.getPicturesDirectory() + "photo4";
						saveRotatedCopy(photo4Path, cameraImagePath);
						break;
				}
				refreshClickedPhoto();
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before the base onCreate runs, so view lookups made during it find
		// this screen's widgets.
		this.setContentView(R.layout.id_activity);
		super.onCreate(savedInstanceState);
		// Records the analytics event for this registration step.
		AnalyticsHelper.onEvent(this, "REGISTER_STEP4");
		QfLog.logDebug("oncreate id");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

} // end of class: IdentificationSettingActivity
