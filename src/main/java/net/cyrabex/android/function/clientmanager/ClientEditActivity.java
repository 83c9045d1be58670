/*
 * Edits one customer taken from the intent's "data" extra and uploads the changes. onCreate fills
 * the form from that ClientInfo. submit compares the form with it and, only when something
 * differs, starts ClientEditUploadTask against the member update URL. A new avatar goes through
 * showPhotoChoiceDialog, then the camera (request 1) or the gallery (request 3), then the crop
 * screen (request 2), whose bitmap is written to avatar.jpg and remembered in avatarPath. Messages
 * sent to handler reach handleMessage, which maps codes 1 to 7 onto the progress dialog or the
 * dialogs built in onCreateDialog; the flags submitting and destroyed and the field errorMessage
 * are shared across these steps.
 */
package net.cyrabex.android.function.clientmanager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.util.AQUtility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.regex.Pattern;

import net.cyrabex.android.R;
import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.base.KeyboardUtil;
import net.cyrabex.android.base.StoragePaths;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.Toaster;
import net.cyrabex.android.util.Utils;

import org.apache.http.client.methods.HttpPost;

public class ClientEditActivity extends BaseActivity implements Handler.Callback {

	/**
	 * Built in onCreate with this activity as its callback, so every message posted to it is
	 * handled by handleMessage on the UI thread.
	 */
	Handler handler;
	/**
	 * Set first thing in onDestroy; handleMessage drops every message once it is true, so no
	 * dialog is opened on a destroyed activity.
	 */
	private boolean destroyed;
	private Timer keyboardTimer;

	private ProgressBar progressBar;
	private ImageView avatarView;
	private AQuery imageLoader;

	EditText nameEdit;
	EditText mobileEdit;
	TextView birthdayText;
	EditText noteEdit;
	private RadioGroup sexGroup;
	private RadioButton maleRadio;
	private RadioButton femaleRadio;
	/**
	 * Sent as the "sex" field by buildTextFields; submit reads 1 as male and 2 as female when
	 * deciding whether sex changed.
	 */
	int sex = 2;
	Button saveButton;

	/**
	 * Marks an unset birthday: normalizeBirthday and parseBirthday return null for this text, and
	 * formatBirthdayText sets it as the hint when there is no date.
	 */
	String birthdayPlaceholder = "生日";
	/**
	 * Guards against a second upload: submit sets it before starting the task and skips the upload
	 * while it is true; resetSubmitting clears it.
	 */
	boolean submitting;
	AlertDialog choiceDialog;
	/**
	 * Set by takePhoto to the file the camera writes into; request 1 in onActivityResult crops
	 * that file.
	 */
	String cameraImagePath;
	/**
	 * Set by the crop result (request 2) to the saved avatar file and cleared to null when writing
	 * it fails; a non-null value counts as a change in submit and is sent by buildFileFields.
	 */
	String avatarPath;
	ProgressDialog progressDialog;
    ArrayList<String[]> textFields;
    ArrayList<String[]> fileFields;
	HttpPost updateRequest;
	private PhoneNumberTextWatcher2 mobileWatcher;

	/**
	 * Text of dialog 4; message 7 fills in a default when it is null, and onPrepareDialog copies
	 * it into the dialog before each showing.
	 */
	String errorMessage;

	ClientInfo member;
	boolean initialSexSet;

	/**
	 * Gives the "birthday" value sent to the server: the label is parsed and reformatted as
	 * two-digit month plus two-digit day, so " 03 月 15 日 " becomes "0315". Unlike
	 * normalizeBirthday the leading zero is kept; null is returned when the label does not parse.
	 */
	private String formatBirthdayKey(String origin) {

		Calendar c = parseBirthday(origin);
		if (c == null)
			return null;
		return String.format(Locale.getDefault(), "%tm%td", c, c);
	}

	/**
	 * Returns the date in the birthday label, or Utils.getServerCalendar() when the label is empty
	 * or the placeholder; the label is parsed twice when it holds a date.
	 */
	static Calendar getBirthdayCalendar(ClientEditActivity activity) {
		return activity.parseBirthday(activity.birthdayText.getText().toString()) == null ? Utils.getServerCalendar()
				: activity.parseBirthday(activity.birthdayText.getText().toString());
	}

	/**
	 * Asks a crop activity for a square 1:1 crop scaled to 180 by 180 and returned as a bitmap in
	 * the result extras under "data"; the result comes back as request 2.
	 */
	private void cropImage(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 180);
		intent.putExtra("outputY", 180);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 2);
	}

	/**
	 * Resolves a gallery content URI to a file path by reading the MediaStore DATA column of the
	 * first row. A missing row or an empty path shows a toast and returns ""; an exception is only
	 * logged and whatever path was read so far is returned. onActivityResult treats "" as a reason
	 * to stop.
	 */
	private String getImagePathFromUri(Uri uri) {
		String imagePath = "";
		try {
			Cursor cursor = managedQuery(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				imagePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
				if (imagePath == null || imagePath.equals("")) {
					Toaster.showLongToast(ClientEditActivity.this, getResources().getString(R.string.takephoto_failed));
					imagePath = "";
				}
			} else {
				Toaster.showLongToast(ClientEditActivity.this, getResources().getString(R.string.takephoto_failed));
			}
		} catch (Exception e) {
			QfLog.logException(e);
		}
		return imagePath;
	}

	/**
	 * Turns the birthday label into the compact form compared against member.getBirthday() in
	 * submit. For example, " 03 月 15 日 " becomes "0315" and then "315", and "12 月 05 日" becomes
	 * "1205". Only a leading zero of the month is dropped. Null, the placeholder, or fewer than
	 * three characters left gives null.
	 */
	final String normalizeBirthday(String origin) {
		if(origin == null || origin.equals(birthdayPlaceholder))
			return null;

		String intermediate = origin.replace("日", "");
		intermediate = intermediate.replace("月", "");
		intermediate = intermediate.replace(" ", "");
		if(intermediate.length() < 3)
			return null;

		if("0".equals(""+intermediate.charAt(0))){
			intermediate = intermediate.substring(1);
		}
		return intermediate;

	}

	/**
	 * Reads the month and day back from the label in the same way as normalizeBirthday. After
	 * stripping 日, 月 and spaces, three characters mean a one-digit month and two-digit day ("315"
	 * gives March 15); four or more mean a two-digit month and the rest as day ("0315" also gives
	 * March 15). A non-digit left in the text makes Integer.parseInt throw, which is not caught
	 * here.
	 */
	final Calendar parseBirthday(String origin){
		if(origin == null || origin.equals(birthdayPlaceholder))
			return null;

		int month;
		int day;

		String intermediate = origin.replace("日", "");
		intermediate = intermediate.replace("月", "");
		intermediate = intermediate.replace(" ", "");

		if(intermediate.length() < 3)
			return null;



		Calendar c = Calendar.getInstance();
		// The year is fixed at 2000, a leap year, so a stored 29 February stays in February
		// instead of rolling into March.
		c.set(Calendar.YEAR, 2000);

		if(intermediate.length() == 3){
			month = Integer.parseInt(intermediate.substring(0, 1),10);
		} else {
			month = Integer.parseInt(intermediate.substring(0, 2), 10);
		}

		if (intermediate.length() == 3) {
			day = Integer.parseInt(intermediate.substring(1), 10);
		} else {
			day = Integer.parseInt(intermediate.substring(2), 10);
		}
		// Calendar months count from 0, so month 3 is stored as 2.
		c.set(Calendar.MONTH, month - 1);
		c.set(Calendar.DAY_OF_MONTH, day);
		return c;

	}

	/**
	 * Runs when the save button is used. With no network it shows dialog 1; an empty mobile
	 * focuses that field and opens the keyboard; a number failing the pattern shows a toast.
	 * Otherwise it checks the fields in order against member and either finishes the screen when
	 * nothing changed or starts one upload.
	 */
	static void submit(ClientEditActivity activity) {
		if (!Utils.isNetworkAvailable((Context) activity)) {
			activity.showDialog(1);
			return;
		}
		// The field shows the number split by spaces (onCreate sets it via Utils.formatPhoneNumber
		// with " "), so spaces are removed before it is checked or sent.
		String mobile = activity.mobileEdit.getText().toString().trim().replaceAll(" ", "");
		if (mobile.equals("")) {
			activity.mobileEdit.requestFocus();
			KeyboardUtil.showSoftInput(activity, activity.mobileEdit);
			return;
		}
		// matches() needs the whole string to fit: a 1, then one of 3, 4, 5 or 8, then nine more
		// digits, eleven digits in all; "13800138000" passes, "12800138000" fails.
		if (!Pattern.compile("^[1][3458]\\d{9}").matcher(mobile).matches()) {
			Toaster.showShortToast(activity, activity.getString(R.string.invalid_mobile));
			return;
		}

		// sex 1 is male, 2 is female; initialSexSet means the member was female on load
		boolean sexChanged;
		if (activity.initialSexSet) {
			sexChanged = activity.sex == 1;
		} else {
			sexChanged = activity.sex == 2;
		}

		// The first difference found decides, in this order: sex, mobile, trimmed name, a new
		// avatar, birthday, trimmed note. A birthday counts only when the label holds a date, so a
		// label showing the placeholder is never a change; it is compared in normalizeBirthday's
		// form, such as "315".
		boolean changed;
		if (sexChanged) {
			changed = true;
		} else if (!activity.mobileEdit.getText().toString().replace(" ", "").equals(activity.member.getPhone())) {
			changed = true;
		} else if (!activity.nameEdit.getText().toString().trim().equals(activity.member.getCustomerName())) {
			changed = true;
		} else if (activity.avatarPath != null) {
			changed = true;
		} else if (activity.normalizeBirthday(activity.birthdayText.getText().toString()) != null
				&& !activity.normalizeBirthday(activity.birthdayText.getText().toString()).equals(activity.member.getBirthday())) {
			changed = true;
		} else if (!activity.noteEdit.getText().toString().trim().equals(activity.member.getNote())) {
			changed = true;
		} else {
			QfLog.logError("no change");
			changed = false;
		}

		if (!changed) {
			activity.finish();
		} else if (!activity.submitting) {
			// Both AppConfig flags are raised before the upload starts, so they stay set whatever
			// the upload's outcome.
			AppConfig.clientListChanged = true;
			AppConfig.clientDetailChanged = true;
			activity.submitting = true;
			new ClientEditUploadTask(activity)
					.execute(new String[] { AppConfig.apiBaseUrl + "/membercard/v2/member/update" });
		}
	}

	/**
	 * Builds and shows a new choice dialog only when none is currently showing, so repeated taps
	 * open one dialog; the chosen item is handled by ClientEditNetworkDialogListener.
	 */
	static void showPhotoChoiceDialog(ClientEditActivity activity) {
		String[] items = activity.getResources().getStringArray(R.array.photo_choices);
		if (activity.choiceDialog == null || !activity.choiceDialog.isShowing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setItems(items, new ClientEditNetworkDialogListener(activity));
			activity.choiceDialog = builder.create();
			activity.choiceDialog.setCanceledOnTouchOutside(true);
			activity.choiceDialog.show();
		}
	}

	/**
	 * Starts the camera with an output file named camera.jpg in the user photo directory; the name
	 * is joined with no separator, so the directory string must end with one. No directory shows a
	 * toast and stops, as does a directory that is missing and cannot be created.
	 */
	static void takePhoto(ClientEditActivity activity) {
		String dir = StoragePaths.getUserPhotoDirectory();
		if (dir == null) {
			Toast.makeText(activity, activity.getResources().getString(R.string.sdcard_unavailable), Toast.LENGTH_LONG).show();
			return;
		}
		File file = new File(dir);
		if (!file.exists() && !file.mkdirs()) {
			Toast.makeText(activity, activity.getResources().getString(R.string.create_dir_failed), Toast.LENGTH_LONG).show();
			return;
		}
		activity.cameraImagePath = dir + "camera.jpg";
		QfLog.logError("tempFileName:" + activity.cameraImagePath);
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		intent.putExtra("output", Uri.fromFile(new File(activity.cameraImagePath)));
		activity.startActivityForResult(intent, 1);
	}

	/**
	 * Opens the image picker on external media; the chosen URI comes back as request 3.
	 */
	static void pickFromGallery(ClientEditActivity activity) {
		activity.startActivityForResult(new Intent("android.intent.action.PICK",
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 3);
	}

	/**
	 * Builds the name and value pairs for the update request, in this order: customer_id, mobile
	 * without spaces, sex, name, birthday, note. The birthday pair is left out when the label
	 * holds no date, otherwise it holds formatBirthdayKey's value such as "0315".
	 */
	static ArrayList<String[]> buildTextFields(ClientEditActivity activity) {
		ArrayList<String[]> list = new ArrayList<String[]>();
		String mobile = activity.mobileEdit.getText().toString().trim().replaceAll(" ", "");
		list.add(new String[] { "customer_id", activity.member.getCustomerId() });
		list.add(new String[] { "mobile", mobile });
		list.add(new String[] { "sex", "" + activity.sex });
		list.add(new String[] { "name", activity.nameEdit.getText().toString() });
		if (activity.formatBirthdayKey(activity.birthdayText.getText().toString()) != null) {
			list.add(new String[] { "birthday", activity.formatBirthdayKey(activity.birthdayText.getText().toString()) });
		}
		list.add(new String[] { "note", activity.noteEdit.getText().toString() });
		return list;
	}

	/**
	 * Builds the single file entry for the upload as field name, file name, MIME type and local
	 * path, with the path taken from avatarPath.
	 */
	static ArrayList<String[]> buildFileFields(ClientEditActivity activity) {
		ArrayList<String[]> list = new ArrayList<String[]>();
		String[] photo = { "photo", "file.jpg", "image/jpeg", activity.avatarPath };
		QfLog.logError("pic path is: " + activity.avatarPath);
		list.add(photo);
		return list;
	}

	/**
	 * Clears submitting so that a later submit can start another upload; it returns false in every
	 * case.
	 */
	static boolean resetSubmitting(ClientEditActivity activity) {
		activity.submitting = false;
		return false;
	}

	/**
	 * Gives the birthday label text: a date becomes " 03 月 15 日 " style text, whose spaces and 月
	 * and 日 are the parts parseBirthday strips, while null gives empty text and puts the
	 * placeholder in the hint instead.
	 */
	public final String formatBirthdayText(Calendar c){
		String formatted;
		if (c == null) {
			formatted = "";
			birthdayText.setHint(birthdayPlaceholder);
		} else {
			formatted = String.format(Locale.getDefault(), " %tm 月 %td 日 ", c, c);

		}
		return formatted;
	}

	/**
	 * Maps message codes onto the UI: 1 shows dialog 1, 2 dismisses the progress dialog, 3 opens a
	 * new one, 4 shows dialog 2, 5 shows dialog 3, 6 shows dialog 5, and 7 shows the error dialog
	 * 4. It returns false for every message.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		if (destroyed)
			return false;
		switch (msg.what) {
		case 1:
			showDialog(1);
			break;
		case 2:
			// Dismissing is skipped while the activity is finishing, and when no progress dialog
			// was ever opened.
			if (progressDialog != null && isFinishing() == false)
				progressDialog.dismiss();
			break;
		case 3:
			// Each message 3 creates a new dialog and replaces the reference, so message 2
			// dismisses only the most recent one; it cannot be cancelled by the user.
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setMessage(getResources().getString(R.string.submit_progress));
			progressDialog.setCancelable(false);
			progressDialog.show();
			break;
		case 4:
			showDialog(2);
			break;
		case 5:
			showDialog(3);
			break;
		case 6:
			showDialog(5);
			break;
		case 7:
			if (errorMessage == null)
				errorMessage = getString(R.string.err_update_default);
			showDialog(4);
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1: // 相机拍照
				if (cameraImagePath == null) {
					Toaster.showShortToast(this, getString(R.string.msg_create_photo_failed));
				} else {
					cropImage(Uri.fromFile(new File(cameraImagePath)));
				}
				break;
			case 3: // 图库选择
				if (data == null) {
					Toaster.showLongToast(this, "打开文件错误");
					break;
				}
				Uri uri = data.getData();
				String imagePath = getImagePathFromUri(uri);
				if (!imagePath.equals("")) {
					cropImage(uri);
					break;
				}
				return;
			case 2:
				if (StoragePaths.getUserPhotoDirectory() == null) {
					Toaster.showShortToast(this, getString(R.string.msg_create_photo_failed));
					break;
				}

				// The avatar always goes to the same avatar.jpg, so each new crop overwrites the
				// previous one.
				avatarPath = StoragePaths.getUserPhotoDirectory() + "avatar.jpg";
				if (data == null) {
					Toaster.showShortToast(this, getString(R.string.msg_create_photo_failed));
					break;
				}

				Bundle extra = data.getExtras();
				if (extra == null || extra.getParcelable("data") == null) {
					Toaster.showShortToast(this, getString(R.string.msg_create_photo_failed));
					break;
				}

				Bitmap avatar = extra.getParcelable("data");
				File f = new File(avatarPath);
				FileOutputStream os;
				try {
					os = new FileOutputStream(f);
					// JPEG at quality 100; the stream is flushed only when compression succeeds
					// but closed in both cases. A failure to open or write clears avatarPath, so
					// submit does not count a new avatar; the bitmap is still shown in the view.
					if (avatar.compress(Bitmap.CompressFormat.JPEG, 100, os)) {
						os.flush();
					}
					os.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					avatarPath = null;
				} catch (IOException e) {
					e.printStackTrace();
					avatarPath = null;
				}
				BitmapDrawable bmpDraw = new BitmapDrawable(avatar);
				avatarView.setImageDrawable(bmpDraw);
				break;
			default:
				break;
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.client_edit);

		handler = new Handler(this);
		Bundle extras = getIntent().getExtras();

		if (extras == null){
			finish();
		} else {
			try{
				// Loader setup failures are ignored; the AQuery cache directory is changed only
				// when a user photo cache directory is available.
				imageLoader = new AQuery(this);
				String path = StoragePaths.getUserPhotoCacheDirectory();
				if(path!=null)
					AQUtility.setCacheDir(new File(path));
			}catch(Exception e){}
			member = (ClientInfo) extras.getSerializable("data");

			((Button) findViewById(R.id.submit)).setOnClickListener(new ClientEditFinishClickListener(this));

			progressBar = (ProgressBar) findViewById(R.id.process);
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			// Makes the progress bar 10 pixels wider than the screen, so a 720-pixel-wide display
			// gives 730.
			int width = (dm.widthPixels + 10);
			ViewGroup.LayoutParams layoutParams = progressBar.getLayoutParams();
			layoutParams.width = width;
			progressBar.setLayoutParams(layoutParams);

			avatarView = (ImageView) findViewById(R.id.avatar);
            try{
                // The avatar URL is read from getBigPhotoUrl(). A cached file is preferred, then the URL,
                // then the default image. Any failure leaves the view as it is.
                String bigUrl = member.getBigPhotoUrl();
                QfLog.logInfo("bigUrl =" + bigUrl);
                File file = imageLoader.getCachedFile(bigUrl);
                if (file != null) {
                    // AQuery loads the cached file with memory caching on and a target width of 90
                    // pixels.
                    imageLoader.id(avatarView).image(file, true, 90, null);
                } else if (bigUrl != null && !bigUrl.trim().equals("")) {
                    imageLoader.id(avatarView).image(bigUrl);
                } else {
                    imageLoader.id(avatarView).image(R.drawable.default_avatar);
                }
            }catch (Exception e){}

			nameEdit = (EditText) findViewById(R.id.name);
			nameEdit.setText(member.getCustomerName());

			mobileEdit = (EditText) findViewById(R.id.mobile);
			// The watcher is attached before setText, so it also sees the initial formatted
			// number.
			mobileWatcher = new PhoneNumberTextWatcher2(this, member.getPhone());
			mobileEdit.addTextChangedListener(mobileWatcher);
			String newPhone = Utils.formatPhoneNumber(member.getPhone(), " ");
			mobileEdit.setText(newPhone);
			// Puts the cursor after the last character.
			mobileEdit.setSelection(newPhone.length());

			noteEdit = (EditText) findViewById(R.id.note);
			noteEdit.setText(member.getNote());

			birthdayText = ((TextView) findViewById(R.id.birthday));
			birthdayText.setOnClickListener(new ClientEditDatePickerClickListener(this));

			// The stored birthday is parsed and reformatted: "315" becomes " 03 月 15 日 ", while
			// null or the placeholder leaves the text empty with the placeholder hint.
			birthdayText.setText(formatBirthdayText(parseBirthday(member.getBirthday())));

			keyboardTimer = new Timer();
			// Runs the keyboard task once after 300 ms; onDestroy cancels the timer if the screen
			// closes first.
			keyboardTimer.schedule(new ClientEditShowKeyboardTask(this), 300);

			sexGroup = (RadioGroup) findViewById(R.id.sex_selector);
			// The listener is registered before the radios are checked below, so the initial check
			// also reaches it.
			sexGroup.setOnCheckedChangeListener(new ClientEditCheckedChangeListener(this));

			maleRadio = ((RadioButton) findViewById(R.id.male));
			femaleRadio = ((RadioButton) findViewById(R.id.female));
			// initialSexSet is true only when isVip() (server sex "2", female) was true on load,
			// with the female button checked.
			if (member.isVip()) {
				initialSexSet = true;
				femaleRadio.setChecked(true);
			} else {
				maleRadio.setChecked(true);
			}

			saveButton = (Button) findViewById(R.id.save);
			saveButton.setOnClickListener(new ClientEditSubmitClickListener(this));
			saveButton.setBackgroundResource(R.drawable.bg_green_button);

			((LinearLayout) findViewById(R.id.container)).setOnClickListener(new ClientEditActionClickListener(this));
		}
	}

	@Override
	protected Dialog onCreateDialog(int dialogId) {
		Dialog dialog = null;
		switch (dialogId) {
		case 1:
			dialog = super.onCreateDialog(dialogId);
			break;
		case 2:
			dialog = new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.msg_title))
					.setMessage(getResources().getString(R.string.msg_prompt))
					.setPositiveButton(R.string.global_ok, new ClientEditCloseDialogListener(this))
					.setNegativeButton(getResources().getString(R.string.global_btn_network_seting), new ClientEditWirelessSettingsListener(this))
					.create();
			break;
		case 3:
			dialog = new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.msg_title))
					.setMessage(getResources().getString(R.string.update_client_tip))
					.setPositiveButton(R.string.global_ok, new ClientEditCancelListener(this)).create();
			break;
		case 4:
			dialog = new AlertDialog.Builder(this).setTitle(getString(R.string.paying_failed)).setMessage(errorMessage)
					.setPositiveButton(R.string.global_ok, new ClientEditDialogListener(this)).create();
			break;
		case 5:
			dialog = new AlertDialog.Builder(this).setTitle(getString(R.string.paying_failed))
					.setMessage(getString(R.string.btsync_finish_msg))
					.setPositiveButton(R.string.global_ok, new ClientEditFinishDialogListener(this)).create();
			break;
		default:
			break;
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		// Dialog 4 is reused, so it gets the current errorMessage before each showing.
		if (id == 4 && dialog instanceof AlertDialog) {
			((AlertDialog) dialog).setMessage(errorMessage);
		}
	}

	@Override
	protected void onDestroy() {
		// The flag is set before anything else so that messages arriving during teardown are
		// ignored by handleMessage.
		this.destroyed = true;
		if (keyboardTimer != null) {
			keyboardTimer.cancel();
		}
		super.onDestroy();
	}
}
