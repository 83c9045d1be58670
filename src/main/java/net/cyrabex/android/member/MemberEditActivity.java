/*
 * Edits a member's name, mobile number, sex, note and photo, and serves both adding a new member
 * and modifying an existing one; the mode comes from the intent's "type" extra. onCreate fills the
 * fields from intent extras and attaches change watchers. Photos come from the gallery or the
 * camera, pass through the system crop screen and land in onActivityResult, which writes the
 * cropped bitmap to photoPath. Saving validates the number, then starts a SaveTask against the add
 * or update endpoint. buildMemberParams and buildPhotoParams build the request fields, and
 * cacheMemberInfo writes the resulting memberInfo to MemberDatabase.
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
import android.provider.MediaStore.Images.Media;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Pattern;

import net.cyrabex.android.R;
import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.function.clientmanager.ClientInfo;
import net.cyrabex.android.util.Utils;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.base.StoragePaths;
import net.cyrabex.android.util.Toaster;

import org.apache.http.client.methods.HttpPost;

public class MemberEditActivity extends MemberActivity {
	EditText mobileEdit;
	private EditText nameEdit;
	private EditText commentEdit;

	private RadioGroup sexGroup;
	private RadioButton radioMale;
	private RadioButton radioFemale;

	private AQuery imageLoader;

	String[] pickOptions;
	private ImageView photoView;
	/**
	 * Guards submitMember against double submission; it is set there and cleared only through
	 * resetSubmitting.
	 */
	boolean submitting;

	private String comments;
	private String name;
	private String smallUrl;
	String bigUrl;

	private int screenWidth;
	ProgressBar progressBar;
	private String photoPath;
	private MobileTextWatcher mobileWatcher;
	private InputWatcher nameWatcher;
	private InputWatcher commentWatcher;
	/**
	 * Sex loaded for the member: true in add mode, and the "females" extra (default true) in
	 * modify mode; saveMember compares it with sex.
	 */
	private boolean females;

	// / 校验手机号
	private Pattern phonePattern;

	/**
	 * Set by takePhoto and read when the camera result (request 10) arrives, so it must survive
	 * between the two.
	 */
	String cameraImagePath;
	AlertDialog pickDialog;

	ArrayList list;
	ArrayList pendingList;

	HttpPost uploadRequest;

	private String customerId;
	ClientInfo memberBackup;
	ProgressDialog progressDialog;
	ClientInfo memberInfo;
	int sex = 2;

	private boolean isFemale = false;
	private String extraInfo = null;

	Handler uiHandler = new UiHandler(this);

	@Override
	protected void onDestroy() {
		// MemberDatabase is a shared instance, so closing it here ends its use for the whole
		// screen's lifetime.
		MemberDatabase.getInstance().close();
		super.onDestroy();
	}

	private void cropImage(Uri uri) {

		// Asks for a 1:1 crop scaled to 180x180 with "return-data", so the cropped bitmap comes
		// back in the result extras under "data", which request 11 reads.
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

	private void showToast(String info) {
		Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
	}

	/** 保存会员最后修改时间 */
	static void saveModifyTime(MemberEditActivity activity, String time) {
		// The key is prefixed with the current user id, so each merchant keeps its own time; null,
		// the literal "null" and empty strings are ignored and leave the stored value as it is.
		SharedPreferences preferences = activity.getSharedPreferences("qianfang.member", 0);
		if (time != null && !time.equals("null") && !time.equals("")) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(BaseApplication.instance.userSession.getUserId() + "member_last_modify_time", time);
			editor.commit();
		}
	}

	/**
	 * 获取选择照片地址
	 */
	private String getImagePath(Uri uri) {
		// Returns "" when the content resolver gives no row or an empty path, after showing an
		// error toast; an exception is only logged and the path assigned so far is returned.
		String path = "";
		try {
			Cursor cursor = managedQuery(uri,
					new String[] { Media.DATA }, null, null, null);
			if (cursor == null || !cursor.moveToFirst()) {
				showToast(getResources().getString(R.string.choose_error));
				return "";
			}
			path = cursor.getString(cursor.getColumnIndexOrThrow(Media.DATA));
			if (path == null || path.equals("")) {
				showToast(getResources().getString(R.string.choose_error));
				return "";
			}
		} catch (Exception e) {
			QfLog.logException(e);
		}

		return path;
	}

	private static boolean isMemberExists(String number) {
		// Lookup is scoped to the current user id, so the same number under another merchant does
		// not count as existing.
		return MemberDatabase.getInstance().contains(
				BaseApplication.instance.userSession.getUserId(), number);
	}

	static void resetSubmitting(MemberEditActivity activity) {
		activity.submitting = false;
	}

	/**
	 * The duplicate-number check runs before the empty and format checks. In modify mode it runs
	 * only when mobileWatcher.isChanged() is true, so keeping the member's own number does not count as a
	 * duplicate.
	 */
	private boolean validateInput() {
		boolean pass = false;

		// Spaces are stripped because onCreate shows the number formatted with " " separators.
		String mobile = mobileEdit.getText().toString().replaceAll(" ", "");

		if (type != null && type.equals("add") && isMemberExists(mobile)) {
			Toaster.showShortToast(this, getResources()
							.getString(R.string.toast_telnum_exist));
			return false;
		}
		if (type != null && type.equals("modify")
				&& mobileWatcher.isChanged() && isMemberExists(mobile)) {
			Toaster.showShortToast(this, getResources()
							.getString(R.string.toast_telnum_exist));
			return false;
		}
		if (null == mobile || mobile.equals("")) {
			Toaster.showShortToast(this,
					getResources().getString(R.string.toast_telnum_empty));
		} else if (!phonePattern.matcher(mobile).find()) {
			Toaster.showShortToast(this,
					getResources().getString(R.string.toast_telnum_error));
		} else {
			pass = true;
		}
		return pass;
	}

	/** 弹出选择头像来源的对话框 */
	static void showPhotoDialog(MemberEditActivity activity) {
		// Builds a new dialog only when none is showing, so repeated taps do not stack dialogs.
		if (activity.pickDialog == null || !activity.pickDialog.isShowing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setItems(activity.pickOptions, new PhotoOptionClickListener(activity));
			activity.pickDialog = builder.create();
			activity.pickDialog.setCanceledOnTouchOutside(true);
			activity.pickDialog.show();
		}
	}

	/** 拍照获取头像 */
	static void takePhoto(MemberEditActivity activity) {
		if (!StoragePaths.isStorageMounted()) {
			Toast.makeText(activity, activity.getResources().getString(R.string.cannotfindsdcard),
					Toast.LENGTH_LONG).show();
		} else {
			File dir = new File(StoragePaths.getPicturesDirectory());
			if (!dir.exists() && !dir.mkdirs()) {
				Toast.makeText(activity, activity.getResources().getString(R.string.failCreateFile),
						Toast.LENGTH_LONG).show();
			} else {
				// The file name is fixed, so each capture overwrites the previous temporary image.
				activity.cameraImagePath = StoragePaths.getPicturesDirectory() + "carema.jpg";
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
				intent.putExtra("output", Uri.fromFile(new File(activity.cameraImagePath)));
				activity.startActivityForResult(intent, 10);
			}
		}
	}

	protected final void saveMember() {
		// Unlike submitMember, this path has no submitting guard.
		if (!validateInput())
			return;

		// Traced: females true with sex 1 gives isFemale true; females true with sex 2 gives
		// false; females false with sex 1 gives false; females false with sex 2 gives true; other
		// sex values keep the previous isFemale.
		if (females) {
			if (sex == 1) {
				isFemale = true;
			} else if (sex == 2) {
				isFemale = false;
			}
		} else {
			if (sex == 1) {
				isFemale = false;
			} else if (sex == 2) {
				isFemale = true;
			}
		}

		// Any changed field, a newly cropped photo, or the isFemale result above triggers the
		// update request.
		if (isFemale || mobileWatcher.isChanged()
						|| nameWatcher.isChanged()
						|| commentWatcher.isChanged()
						|| photoPath != null) {
			// 更新数据
			new SaveTask(this, (byte) 0).execute(new String[]{
					AppConfig.apiBaseUrl + "/membercard/v2/member/update"});
			QfLog.logDebug("save data 2 server! "
					+ AppConfig.apiBaseUrl + "/membercard/v2/member/update");
		} else {
			// Nothing changed, so the screen closes without any network call.
			finish();
		}

	}

	/**
	 * Relies on memberInfo created by buildMemberParams, which is the only place it is assigned.
	 * In add mode the url argument is stored as the customer id.
	 */
	public final void cacheMemberInfo(final String url, final String imagePath) {

		if (type != null && type.equals("add")) {
			memberInfo.setCustomerId(url);
			memberInfo.setBigPhotoUrl(imagePath);
		} else if (type != null && type.equals("modify")) {
			memberInfo.setBigPhotoUrl(imagePath);
		}

		String merchantId = BaseApplication.instance.userSession.getUserId();
		if (type != null) {
			if (type.equals("add")) {
				MemberDatabase.getInstance().insert(memberInfo,
						merchantId);
			} else if (type.equals("modify")) {
				MemberDatabase.getInstance().update(memberInfo,
						merchantId);
			}
		}
	}

	protected final void submitMember() {
		// A validation failure returns before the flag is set, so the user can correct the input
		// and retry.
		if (submitting)
			return;
		if (!validateInput())
			return;
		submitting = true;
		new SaveTask(this, (byte) 0).execute(new String[]{
				AppConfig.apiBaseUrl + "/membercard/v2/member/add"});
		QfLog.logDebug("save data 2 server! "
				+ AppConfig.apiBaseUrl + "/membercard/v2/member/add");
	}

	protected final void pickImage() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		// Request code 1 routes the picked image to the gallery branch of onActivityResult.
		startActivityForResult(intent, 1);
	}

	public final ArrayList buildMemberParams() {
		// memberInfo is rebuilt on every call so that it mirrors exactly the values being sent.
		// Each parameter is a two-element name/value String array.
		memberInfo = new ClientInfo();
		ArrayList params = new ArrayList();
		String mname = nameEdit.getText().toString();
		String[] nameParam = new String[]{"name", mname};

		memberInfo.setCustomerName(mname);

		params.add(nameParam);

		// Trimmed and stripped of spaces, e.g. "138 0000 0000" becomes "13800000000".
		String mmobile = mobileEdit.getText().toString().trim().replaceAll(" ", "");
		String[] mobileParam = new String[]{"mobile", mmobile};

		memberInfo.setPhone(mmobile);

		params.add(mobileParam);
		String[] shopParam = new String[]{"shop_id", BaseApplication.instance.userSession.getUserId()};

		params.add(shopParam);

		String[] sexParam;

		// Sent as text, e.g. sex 2 becomes "2", and memberInfo.setSex("2") is set.
		sexParam = new String[]{"sex", new StringBuilder().append(sex).toString()};

		// Only sex 2 is stored as "2"; any other value, e.g. 0, is stored as "1" while the request
		// still carries "0".
		if (sex == 2) {
			memberInfo.setSex("2");
		} else {
			memberInfo.setSex("1");
		}

		params.add(sexParam);

		String mcomments = commentEdit.getText().toString();
		String[] noteParam = new String[]{"note", mcomments};

		memberInfo.setNote(mcomments);

		params.add(noteParam);

		// customer_id is added only when modifying; in add mode the id comes back later through
		// cacheMemberInfo.
		if ((type != null) && (type.equals("modify"))) {
			String[] customerParam = new String[]{"customer_id", customerId};

			memberInfo.setCustomerId(customerId);

			params.add(customerParam);
		}

		return params;
	}

	public final ArrayList buildPhotoParams() {
		ArrayList params = new ArrayList();
		// Four fields: form field name, file name, MIME type and local file path; photoPath is
		// null when no photo was cropped.
		String[] sp = new String[]{"photo", "photo.jpg",
				"image/jpeg", photoPath};
		QfLog.logDebug("pic path is: " + photoPath);
		params.add(sp);
		return params;
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {

		// -1 is Activity.RESULT_OK; cancelled or failed results skip all branches and go straight
		// to super.
		if (resultCode == -1) {
			switch (requestCode) {
			case 1: {

				Uri uri;
				if (data == null) {
					Toaster.showLongToast(this, "打开文件错误");
				} else {

					uri = data.getData();
					// Cropping starts only when the URI resolves to a file path; getImagePath has
					// already shown the error toast otherwise.
					if (!getImagePath(uri).equals("")) {
						cropImage(uri);
					} else {
						return;
					}
				}
				break;
			}
			case 10: {
				if (cameraImagePath != null) {
					cropImage(Uri.fromFile(new File(cameraImagePath)));
				} else
					QfLog.logDebug("未找到临时文件！");
				break;
			}
			
			case 11: {
				// The fixed file name means each crop overwrites the last saved photo.
				photoPath = (StoragePaths.getPicturesDirectory() + "idphoto" + 1);
				if (data != null) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						Bitmap bm = (Bitmap) extras.getParcelable("data");
						String name = photoPath;
						File file = new File(name);
						try {
							FileOutputStream out = new FileOutputStream(file);
							// The stream is flushed only when compress returns true.
							if (bm.compress(Bitmap.CompressFormat.JPEG, 100,
									out)) {
								out.flush();
							}
							out.close();
						} catch (FileNotFoundException e) {
							e.printStackTrace();
							// Clearing photoPath on a write failure keeps saveMember from treating
							// a missing file as a new photo.
							photoPath = null;
						} catch (IOException e) {
							e.printStackTrace();
							photoPath = null;
						}
						// The preview is set from the bitmap even if writing the file failed.
						BitmapDrawable bd = new BitmapDrawable(bm);
						photoView.setImageDrawable(bd);
					}
				}
				break;
			}
			default: {
				break;
			}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.member_edit_page);
		Intent intent = getIntent();
		type = intent.getStringExtra("type");

		fromTradePage = intent.getBooleanExtra("fromTradePage", false);
		if (type != null && type.equals("add")) {

			// The prefilled number from the trade page, if any, is shown in the mobile field
			// further down.
			memberNum = getIntent().getStringExtra("phoneNumber");

			if (memberNum != null && !memberNum.equals("")) {
				memberNum.length();
			}
			females = true;
		} else if (type != null && type.equals("modify")) {

			customerId = intent.getStringExtra("id");
			// Every missing extra becomes "", so the watchers and setText calls below get non-null
			// text.
			if (customerId == null)
				customerId = "";
			name = intent.getStringExtra("name");
			if (name == null)
				name = "";
			memberNum = intent.getStringExtra("memberNum");
			if (memberNum == null)
				memberNum = "";
			smallUrl = intent.getStringExtra("smallUrl");
			if (smallUrl == null)
				smallUrl = "";
			bigUrl = intent.getStringExtra("bigUrl");
			if (bigUrl == null)
				bigUrl = "";
			females = intent.getBooleanExtra("females", true);
			comments = intent.getStringExtra("comments");
			if (comments == null)
				comments = "";
		}

		TextView tv_title = (TextView) this.findViewById(R.id.headerText);

		if (type != null && type.equals("add")) {
			tv_title.setText(getResources().getString(R.string.add_member));
		} else if (type != null && type.equals("modify")) {
			tv_title.setText(getResources().getString(R.string.edit_members));
		}

		Button mReturnButton = (Button) findViewById(R.id.backbutton);
		Drawable img = getResources().getDrawable(R.drawable.backbtn);
		img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
		mReturnButton.setCompoundDrawables(null, null, img, null);
		mReturnButton.setOnClickListener(new BackClickListener(this));

		ImageView iv = (ImageView) findViewById(R.id.saveimage);
		iv.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.btnpic_save));

		TextView tv_save = (TextView) findViewById(R.id.savetxt);
		tv_save.setText("保存");

		findViewById(R.id.headerbtn).setOnClickListener(new SaveClickListener(this));

		imageLoader = new AQuery(this);

		// Accepts 11 digits beginning 13x, 147, 15x with x not 4, or 18x; spaces must be removed
		// before matching.
		phonePattern = Pattern.compile("^((13[0-9])|(147)|(15[^4,\\D])|(18[0-9]))\\d{8}$");

		commentEdit = (EditText) findViewById(R.id.remarkinput);
		commentWatcher = new InputWatcher(this, comments);

		commentEdit.addTextChangedListener(commentWatcher);
		 sexGroup = (RadioGroup) findViewById(R.id.sex);
		sexGroup.setOnCheckedChangeListener(new SexCheckListener(this));
		radioFemale = (RadioButton) findViewById(R.id.female);
		radioMale = (RadioButton) findViewById(R.id.male);
		if (!females) {
			radioMale.setChecked(true);
		}
		pickOptions = getResources().getStringArray(R.array.member_detail_photo);
		findViewById(R.id.modifyphoto).setOnClickListener(
						new PhotoClickListener(this));

		photoView = (ImageView) findViewById(R.id.headerpic);

		nameEdit = (EditText) findViewById(R.id.mbnnameinput);
		nameWatcher = new InputWatcher(this, name);
		nameEdit.addTextChangedListener(nameWatcher);

		mobileEdit = (EditText) findViewById(R.id.telnuminput);
		mobileWatcher = new MobileTextWatcher(this, memberNum);
		mobileEdit.addTextChangedListener(mobileWatcher);

		// The watchers are already attached, so these setText calls reach them as text changes.
		if (type != null && type.equals("modify")) {
			commentEdit.setText(comments);
			if (females) {
				radioFemale.setSelected(true);
			} else {
				radioMale.setSelected(true);
			}
			String formatted = Utils.formatPhoneNumber(memberNum, " ");
			mobileEdit.setText(formatted);
			mobileEdit.setSelection(formatted.length());
			nameEdit.setText(name);
			String url = bigUrl;

			String userId = customerId;

			ImageView iv_tmp = photoView;
			// The photo source is the AQuery cached file first, then a download of bigUrl, then a
			// local file named customer id + user id + "B" loaded at 180 pixels wide.
			File file = imageLoader.getCachedFile(url);

			if (file != null) {
				// 使用缓存文件
				QfLog.logDebug(" aq use cachedfile file path " + file.getAbsolutePath());

				((AQuery) imageLoader.id(iv_tmp))
						.image(imageLoader.getCachedImage(url));

			} else if (url != null && !url.equals("")) {

				// 获取图片
				((AQuery) imageLoader.id(iv_tmp))
						.image(url);

			} else {
				/**
				 * url is null
				 */
				QfLog.logDebug(" aq url is null");
				String name = userId + BaseApplication.instance.userSession.getUserId() + "B";

				File file_tmp = new File(MembersManageActivity2.imageDir
							+ name);
				if (file_tmp.exists()) {
					QfLog.logDebug(" aq url is null & local is null use dyg'cache ");
					/**
					 * use local file
					 */

					((AQuery) imageLoader.id(iv_tmp))
								.image(file_tmp, 180);
				}
			}

		} else {
			if (memberNum != null && !memberNum.equals("")) {
				String formatted = Utils.formatPhoneNumber(memberNum, " ");
				mobileEdit.setText(formatted);
				mobileEdit.setSelection(formatted.length());
			}
		}
		progressBar = (ProgressBar) findViewById(R.id.progressBar2);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// The bar is made 10 pixels wider than the screen, e.g. 720 pixels gives 730.
		screenWidth = dm.widthPixels + 10;
		ViewGroup.LayoutParams layout = progressBar
				.getLayoutParams();
		layout.width = screenWidth;
		progressBar.setLayoutParams(layout);
		AnalyticsHelper.onEvent(this, "MEMBER_IN_EDIT_PAGE");
		super.onCreate(savedInstanceState);
	}

}
