/*
 * Activity for adding a member whose phone number comes from a trade record passed in the
 * launching intent; the user can add a name, sex, note and an optional head photo. A photo comes
 * from the gallery (request code 1) or the camera (10). Either result is sent to a crop activity,
 * and its result (11) is written to a fixed JPEG file and shown as a preview. saveMember validates
 * the phone, sets the saving flag and starts a SaveMemberTask against the member-add URL.
 * buildMemberParams and buildPhotoParams build the request fields and photo part, and
 * fillMemberBean stores the member built by buildMemberParams in the local member database.
 */
package net.cyrabex.android.member;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.cyrabex.android.R;
import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.function.clientmanager.ClientInfo;
import net.cyrabex.android.services.MemberService;
import net.cyrabex.android.util.Utils;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.base.StoragePaths;
import net.cyrabex.android.util.Toaster;

import org.apache.http.client.methods.HttpPost;

public class MemberAddFromResultActivity extends MemberActivity {
	private RadioButton maleButton, femaleButton;
	private RadioGroup sexGroup;
	private EditText nameEdit;
	EditText phoneEdit;
	String phone;
	private EditText noteEdit;
	private ImageView photoView;
	/**
	 * True while a save has been started; saveMember returns at once while it is set, and
	 * resetSaving clears it.
	 */
	boolean saving;
	/**
	 * Local path of the cropped JPEG; it stays null until a crop succeeds and is set back to null
	 * if writing the file fails.
	 */
	private String photoPath;
	private Pattern phonePattern;
	/**
	 * Sex code sent to the server; it starts at 2, and buildMemberParams maps 2 to "2" on the bean
	 * and any other value to "1".
	 */
	int sex = 2;
	AlertDialog choiceDialog;
	private boolean flag = false;
	private String tempName = null;
	String[] choiceItems;
	String pendingName;
	ProgressDialog progressDialog;
	ArrayList paramsList, photoParams;
	HttpPost httpPost;
	private ClientInfo memberBean;
	ClientInfo currentMember;
	/**
	 * Set by takePhoto before the camera starts, so that the camera result (code 10) knows which
	 * file to crop.
	 */
	String cameraImagePath;
	Handler handler = new AddMemberHandler(this);
	private String customerId;
	private MobileTextWatcher phoneWatcher;
	ProgressBar circleProgress;
	private int screenWidth;

	// 获取照片路径
	private String getPathFromUri(Uri uri) {
		// Returns "" when the cursor is missing or empty, when the DATA column is empty, or on any
		// exception; only the first two cases show a toast.
		String filePath = "";
		try {
			Cursor cursor = managedQuery(uri,
					new String[] { MediaStore.Images.Media.DATA }, null, null,
					null);
			if (null != cursor && cursor.moveToFirst()) {
				filePath = cursor
						.getString(cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
				if (null == filePath || filePath.equals("")) {
					showToast(getResources().getString(
							R.string.getpathfromuri_error));
					return "";
				} else {
					return filePath;
				}
			} else {
				showToast(getResources().getString(
						R.string.getpathfromuri_error));
			}
		} catch (Exception e) {
			QfLog.logException(e);
		}
		return "";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is Activity.RESULT_OK, so cancelled pickers, cameras or crops fall through to super
		// without effect.
		if (resultCode == -1) {
			switch (requestCode) {
			case 1: // 选图片
				if (data == null) {
					Toaster.showShortToast(this, "打开文件错误");
					break;
				}
				Uri uri = data.getData();
				String bitmapPath = getPathFromUri(uri);
				// An empty path means the lookup failed, and the method returns before
				// super.onActivityResult is reached.
				if (!bitmapPath.equals("")) {
					startCrop(uri);
				} else {
					return;
				}
				break;
			case 10: // 拍照

				if (cameraImagePath != null) {
					File cameraFile = new File(cameraImagePath);
					startCrop(Uri.fromFile(cameraFile));
				} else {
					QfLog.logDebug("未找到临时文件！");
				}

				break;
			case 11: // 截图

				// The file name is fixed, so each crop overwrites the previous photo file.
				photoPath = StoragePaths.getPicturesDirectory() + "idphoto1";
				if (data != null) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						// The crop was started with return-data true, so the 180x180 bitmap
						// arrives in the "data" extra rather than as a file.
						Bitmap photo = extras.getParcelable("data");
						String s = photoPath;
						File f = new File(s);
						try {
							FileOutputStream fos = new FileOutputStream(f);
							// The bitmap is written at JPEG quality 100, and it is flushed only
							// when compress reports success.
							if (photo
									.compress(Bitmap.CompressFormat.JPEG, 100,
											fos)) {
								fos.flush();
							}
							fos.close();
						} catch (FileNotFoundException e) {
							e.printStackTrace();
							// Clearing photoPath means buildPhotoParams and the only-phone check
							// in saveMember treat the member as having no photo; break also leaves
							// the preview unchanged.
							photoPath = null;
							break;
						} catch (IOException e) {
							e.printStackTrace();
							photoPath = null;
							break;
						}
						BitmapDrawable drawable = new BitmapDrawable(photo);
						photoView.setImageDrawable(drawable);
					}
				}

				break;
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	private void showToast(String string) {
		Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private void startCrop(Uri uri) {
		// Asks for a square crop scaled to 180x180 pixels and returns the result under request
		// code 11.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 180);
		intent.putExtra("outputY", 180);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 11);
	}

	// 保存会员最后修改时间
	static void saveLastModifyTime(MemberAddFromResultActivity activity,
			String time) {
		// Mode 0 is a private preferences file. The key is the user id followed by
		// "member_last_modify_time", so each logged-in user keeps a separate value.
		SharedPreferences preferences = activity.getSharedPreferences(
				"qianfang.member", 0);
		// Null, the literal text "null" and empty strings are ignored, so a missing server value
		// never overwrites a stored time.
		if (time != null && !time.equals("null") && !time.equals("")) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(BaseApplication.instance.userSession.getUserId()
					+ "member_last_modify_time", time);
			editor.commit();
		}
	}

	static void resetSaving(MemberAddFromResultActivity activity) {
		activity.saving = false;
	}

	// 选择头像来源
	static void showPhotoChoiceDialog(MemberAddFromResultActivity activity) {
		// A new dialog is built only when none is showing, so repeated taps do not stack several
		// choice dialogs.
		if (activity.choiceDialog == null
				|| !activity.choiceDialog.isShowing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setItems(activity.choiceItems, new PhotoChoiceListener(
					activity));
			activity.choiceDialog = builder.create();
			activity.choiceDialog.setCanceledOnTouchOutside(true);
			activity.choiceDialog.show();
		}
	}

	// 调用系统相机拍照
	static void takePhoto(MemberAddFromResultActivity activity) {
		if (!StoragePaths.isStorageMounted()) {
			Toast.makeText(activity,
					activity.getResources().getString(R.string.cannotfindsdcard),
					Toast.LENGTH_LONG).show();
		} else {
			File dir = new File(StoragePaths.getPicturesDirectory());
			// mkdirs runs only when the directory is missing; a failed create stops the capture
			// with a toast.
			if (!dir.exists() && !dir.mkdirs()) {
				Toast.makeText(activity,
						activity.getResources().getString(R.string.failCreateFile),
						Toast.LENGTH_LONG).show();
			} else {
				// The file name is fixed, so each capture overwrites the last one. The "output"
				// extra makes the camera write the full image to that file, which the code 10
				// branch then crops.
				activity.cameraImagePath = StoragePaths.getPicturesDirectory()
						+ "carema.jpg";
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
				intent.putExtra("output",
						Uri.fromFile(new File(activity.cameraImagePath)));
				activity.startActivityForResult(intent, 10);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.member_add);
		BaseApplication.setCurrentActivity(this);
		Intent intent = getIntent();
		// type, tradeBean and phoneNumber are fields declared outside this class; a null mobile on
		// the trade record becomes "" so the phone field stays empty.
		type = intent.getStringExtra("type");
		tradeBean = ((TradeBean) intent.getSerializableExtra("tradebean"));
		phoneNumber = tradeBean.getMobile() == null ? "" : tradeBean.getMobile();
		// 启动服务
		Intent memberService = new Intent(this, MemberService.class);
		startService(memberService);

		TextView tv = (TextView) findViewById(R.id.tv_header_title);
		tv.setText(getResources().getString(R.string.member_add_from_result));

		// 保存按键
		Button rightButton = (Button) findViewById(R.id.bt_header_right);
		Drawable drawable = getResources().getDrawable(R.drawable.title_send);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		rightButton.setCompoundDrawables(null, null, drawable, null);
		rightButton.setOnClickListener(new AddMemberSaveListener(this));

		((ImageView) findViewById(R.id.iv_header_right)).setBackgroundDrawable(this
				.getResources().getDrawable(R.drawable.refresh));
		((TextView) findViewById(R.id.tv_header_right)).setText("保存");

		// top back button
		View backBt = findViewById(R.id.layout_header_left);
		backBt.setOnClickListener(new BackClickListener(this));

		phonePattern = Pattern
				.compile("^((13[0-9])|(147)|(15[^4,\\D])|(18[0-9]))\\d{8}$");

		noteEdit = (EditText) findViewById(R.id.UPDATETRADENOTE);

		sexGroup = (RadioGroup) findViewById(R.id.rg_sex);
		sexGroup.setOnCheckedChangeListener(new SexCheckedListener(this));

		maleButton = (RadioButton) findViewById(R.id.rb_male);
		femaleButton = (RadioButton) findViewById(R.id.rb_female);

		choiceItems = getResources().getStringArray(R.array.member_choice_text);

		// to choose a head icon image
		View pickHeadIcon = findViewById(R.id.layout_camera);
		pickHeadIcon.setOnClickListener(new PickPhotoListener(this));
		photoView = (ImageView) findViewById(R.id.iv_u_icon);

		nameEdit = (EditText) findViewById(R.id.et_customer_name);
		phoneEdit = (EditText) findViewById(R.id.et_customer_phone);
		phoneWatcher = new MobileTextWatcher(this, phoneNumber);
		phoneEdit.addTextChangedListener(phoneWatcher);
		if (phoneNumber != null && !phoneNumber.equals("")) {
			// The number is shown with space separators, and saveMember and buildMemberParams
			// remove them again. The cursor is placed after the last character.
			String formatted = Utils.formatPhoneNumber(phoneNumber, " ");
			phoneEdit.setText(formatted);
			phoneEdit.setSelection(formatted.length());
		}

		circleProgress = (ProgressBar) findViewById(R.id.iv_circle_progress);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The progress bar is set 10 pixels wider than the screen; for example, a 1080-pixel
		// display gives a width of 1090.
		screenWidth = (dm.widthPixels + 10);
		ViewGroup.LayoutParams lp = circleProgress.getLayoutParams();
		lp.width = screenWidth;
		circleProgress.setLayoutParams(lp);

		AnalyticsHelper.onEvent(this, "MEMBER_ADD_FROM_RESULT_ACTIVITY");

		// super.onCreate runs last, after every view and listener here has been set up.
		super.onCreate(savedInstanceState);
	}

	protected final void saveMember() {
		// 检查参数合法性
		// 检查手机号有效
		if (saving) {
			return;
		}
		// Spaces added by the formatter are removed before validation, so "138 1234 5678" is
		// checked as "13812345678".
		phone = phoneEdit.getText().toString().replaceAll(" ", "");
		boolean check = true;
		// The duplicate lookup runs only for the "addFromResultActivity" type and comes before the
		// empty check, so an empty phone is looked up first.
		if ((type != null)
				&& type.equals("addFromResultActivity")
				&& MemberDatabase.getInstance().contains(
						BaseApplication.instance.userSession.getUserId(), phone)) {
			Toaster.showShortToast(this, getResources()
					.getString(R.string.member_save_exits));
			check = false;
		} else if ((phone == null) || phone.equals("")) {
			Toaster.showShortToast(this, getResources()
					.getString(R.string.member_save_input_phone));
			check = false;
		} else {
			// The pattern is anchored, so find acts as a full match: 11 digits starting with 13x,
			// 147, 15x other than 154, or 18x. For example, "13812345678" passes and "15412345678"
			// fails.
			Matcher m = phonePattern.matcher(phone);
			boolean result = m.find();
			if (!result) {
				Toaster.showShortToast(this, getResources()
						.getString(R.string.member_save_input_wrong));
				check = false;
			}
		}
		if (check) {
			String customerName = nameEdit.getText().toString().trim();

			String customerNote = noteEdit.getText().toString().trim();

			boolean onlyPhone = false;

			// The only-phone case is used just for the analytics event; the save goes ahead either
			// way.
			if (null == photoPath && customerName.equals("")
					&& customerNote.equals(""))
				onlyPhone = true;

			if (onlyPhone)
				AnalyticsHelper.onEvent(this, "MEMBER_ADD_ONLY_PHONE_NUMBER");

			// The flag is set before the task starts, so a second tap on save returns early until
			// resetSaving is called.
			saving = true;
			new SaveMemberTask(this, (byte) 0).execute(AppConfig.apiBaseUrl + "/membercard/v2/member/add");
			QfLog.logDebug("save data 2 server! "
					+ AppConfig.apiBaseUrl + "/membercard/v2/member/add");
		}
	}

	public final void fillMemberBean(String customerId, String photoUrl) {
		// memberBean is created by buildMemberParams, so that method must run before this one. The
		// server-assigned id and photo URL are filled in before the member is inserted under the
		// current user's id.
		memberBean.setCustomerId(customerId);
		memberBean.setBigPhotoUrl(photoUrl);
		String shopId = BaseApplication.instance.userSession.getUserId();
		MemberDatabase.getInstance().insert(memberBean, shopId);
	}

	@Override
	protected final void openGallery() {
		// 调用系统的图片选择应用
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, 1);
	}

	public final ArrayList buildMemberParams() {
		// A fresh ClientInfo is made on each call, and every request field is also copied onto it
		// for the later local insert.
		memberBean = new ClientInfo();
		ArrayList params = new ArrayList();

		String name = nameEdit.getText().toString();
		String[] nameParam = new String[] { "name", name };
		memberBean.setCustomerName(name);
		params.add(nameParam);

		// Unlike the name and note, the phone is trimmed and stripped of spaces, so the request
		// and the stored bean get the same digits that saveMember validated.
		String phone = phoneEdit.getText().toString().trim().replaceAll(" ", "");

		String[] phoneParam = new String[] { "mobile", phone };
		memberBean.setPhone(phone);
		params.add(phoneParam);

		String[] shopParam = new String[] { "shop_id",
				BaseApplication.instance.userSession.getUserId() };
		params.add(shopParam);

		String[] sexParam = new String[] { "sex", sex + "" };
		if (sex == 2)
			memberBean.setSex("2");
		else
			memberBean.setSex("1");
		params.add(sexParam);

		String note = noteEdit.getText().toString();
		String[] noteParam = new String[] { "note", note };
		memberBean.setNote(note);
		params.add(noteParam);
		// customer_id is sent only for the "modify" type; other types send the five basic fields.
		if ((type != null) && type.equals("modify")) {
			String[] customerParam = new String[] { "customer_id", customerId };
			memberBean.setCustomerId(customerId);
			params.add(customerParam);
		}

		return params;
	}

	public final ArrayList buildPhotoParams() {
		ArrayList params = new ArrayList();

		// Each entry is field name, file name, MIME type and local path; the path is null when no
		// crop succeeded.
		String[] photoParam = new String[] { "photo", "photo.jpg",
				"image/jpeg", photoPath };
		QfLog.logDebug("pic path is: " + photoPath);
		params.add(photoParam);

		return params;
	}

	@Override
	protected void onDestroy() {
		// The shared member database is closed when this activity is destroyed.
		MemberDatabase.getInstance().close();
		super.onDestroy();
	}
}
