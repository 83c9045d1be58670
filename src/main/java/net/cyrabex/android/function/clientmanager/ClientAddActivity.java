/*
 * An Android screen for entering a new client's mobile number, name, sex, birthday, note and
 * optional avatar, then sending them to the member-add endpoint. onCreate wires the views to
 * listener objects, pre-fills the mobile field from the "contactString" extra and schedules a
 * keyboard task after 300 ms. An avatar goes from camera or gallery through the system crop
 * action, and onActivityResult saves the cropped bitmap as avatar.jpg, whose path buildPhotoParts
 * later sends. submitClient validates the number and uses the submitting flag so only one request
 * starts; resetSubmitting clears it. Message codes posted to the handler reach handleMessage,
 * which opens managed dialogs through showDialog and onCreateDialog and stops once onDestroy sets
 * destroyed.
 */
package net.cyrabex.android.function.clientmanager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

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
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.KeyboardUtil;
import net.cyrabex.android.base.StoragePaths;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.Toaster;
import net.cyrabex.android.util.Utils;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONObject;

public class ClientAddActivity extends BaseActivity implements Handler.Callback {

	/**
	 * Request codes for startActivityForResult that onActivityResult dispatches on: camera
	 * capture, crop result and gallery pick.
	 */
	private static final int CAMERA_WITH_DATA = 1;
	private static final int REQ_PROC_PIC = 2;
	private static final int PHOTO_PICKED_WITH_DATA = 3;

	/**
	 * Message what codes read by handleMessage; each opens a dialog or shows or dismisses the
	 * progress dialog.
	 */
	private static final int WHAT_NETWORK_ERROR = 1;
	private static final int WHAT_DISMISS_UPLOADAVATAR_DIALOG = 2;
	private static final int WHAT_SHOW_UPLOADAVATAR_DIALOG = 3;
	private static final int WHAT_NOT_LOGGED_IN_DETECTED = 4;
	private static final int WHAT_SHOW_CONFIRM_CLOSE = 5;
	private static final int WHAT_CANT_CREATE_CLIENT = 6;
	private static final int WHAT_SHOW_ERROR = 7;

	/**
	 * Managed dialog ids passed to showDialog and built in onCreateDialog; DIALOG_NETWORK_ERROR is
	 * delegated to the superclass.
	 */
	private static final int DIALOG_NETWORK_ERROR = 1;
	private static final int DIALOG_NOT_LOGGED_IN = 2;
	private static final int DIALOG_CONFIRM_CLOSE_DEVICE = 3;
	private static final int DIALOG_SHOW_ERROR = 4;
	private static final int DIALOG_CANT_CREATE_CLIENT = 5;

	/**
	 * Sent as the "sex" parameter; starts at 2, and parseClientInfo sets the VIP flag only when
	 * the value is 2.
	 */
	int sex = 2;
	private ProgressBar progressBar;
	private ImageView avatarView;
	/**
	 * Set by takePhoto before the camera starts; onActivityResult crops this file, and null there
	 * means no photo.
	 */
	String cameraFilePath;
	ProgressDialog progressDialog;
	Handler handler;
	AlertDialog photoSourceDialog;
	/**
	 * Path of the cropped JPEG written in onActivityResult; set back to null when writing the file
	 * fails.
	 */
	String avatarPath;
	/**
	 * Text for the error dialog; handleMessage substitutes a default message when it is null.
	 */
	String errorMessage;
	ClientInfo clientInfo;
	EditText nameEdit;
	EditText mobileEdit;
	TextView birthdayText;
	ArrayList<String[]> pendingFields;
	ArrayList<String[]> uploadParts;
	HttpPost uploadRequest;
	Button submitButton;
	/**
	 * Guards against a second add request while one is running; submitClient sets it and
	 * resetSubmitting clears it.
	 */
	boolean submitting;
	boolean backToTradeList;
	/**
	 * Set in onDestroy so handleMessage ignores messages that arrive after the screen is gone.
	 */
	private boolean destroyed;
	private Timer keyboardTimer;
	private RadioGroup sexGroup;
	EditText noteEdit;
	/**
	 * Hint shown when no birthday is chosen; parseBirthday treats this exact text as no birthday.
	 */
	String defaultBirthdayText = "生日";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_addclient);
		// Passing this activity as the callback routes every message sent to the handler into
		// handleMessage on the thread that runs onCreate.
		handler = new Handler(this);

		Button cancelButton = (Button) findViewById(R.id.ac_btn_cancel);
		cancelButton.setOnClickListener(new ClientAddFinishListener(this));

		progressBar = (ProgressBar) findViewById(R.id.ac_pb_social);

		// The progress bar is widened to the screen width plus 10 pixels, so a 1080 px wide
		// display gives a 1090 px bar.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels + 10;
		ViewGroup.LayoutParams layout = progressBar.getLayoutParams();
		layout.width = width;
		progressBar.setLayoutParams(layout);
		avatarView = (ImageView) findViewById(R.id.ac_iv_avatar);

		nameEdit = (EditText) findViewById(R.id.ac_et_name);
		mobileEdit = (EditText) findViewById(R.id.ac_et_mobile);

		submitButton = (Button) findViewById(R.id.ac_btn_submit);
		submitButton.setOnClickListener(new ClientAddSubmitListener(this));
		// A contact string from the caller is formatted with space separators, the cursor is moved
		// to its end and the submit button is marked selected.
		String originContact = getIntent().getStringExtra("contactString");
		backToTradeList = getIntent().getBooleanExtra("backToTradeList", false);
		mobileEdit.addTextChangedListener(new PhoneNumberWatcher(this));
		if (!TextUtils.isEmpty(originContact)) {
			String formatNumber = Utils.formatPhoneNumber(originContact, " ");
			mobileEdit.setText(formatNumber);
			mobileEdit.setSelection(formatNumber.length());
			submitButton.setSelected(true);
		}

		// The Timer runs the task once after 300 ms on its own thread; onDestroy cancels it if the
		// screen closes first.
		keyboardTimer = new Timer();
		keyboardTimer.schedule(new ClientAddShowKeyboardTask(this), 300);

		sexGroup = (RadioGroup) findViewById(R.id.ac_rg_sex);
		sexGroup.setOnCheckedChangeListener(new ClientTypeCheckListener(this));

		LinearLayout layoutAvatar = (LinearLayout) findViewById(R.id.ac_layout_avatar);
		layoutAvatar.setOnClickListener(new ClientAddClickListener(this));

		noteEdit = (EditText) findViewById(R.id.ac_et_note);
		noteEdit.setText("");

		birthdayText = (TextView) findViewById(R.id.ac_tv_birthday);
		birthdayText.setOnClickListener(new DatePickerClickListener(this));
		// parseBirthday(null) returns null, so formatBirthdayText sets the hint and the field
		// starts with empty text.
		birthdayText.setText(formatBirthdayText(parseBirthday(null)));

	}

	/**
	 * Asks the system crop action for a square 180 by 180 bitmap returned inside the result
	 * intent, which comes back with REQ_PROC_PIC.
	 */
	private void startCrop(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 180);
		intent.putExtra("outputY", 180);
		intent.putExtra("return-data", true);

		startActivityForResult(intent, REQ_PROC_PIC);
	}

	/** Validates the mobile number and starts the add request if no request is running. */
	static void submitClient(ClientAddActivity activity) {
		// The network check comes first; with no network the dialog is shown and the number is not
		// validated.
		if (!Utils.isNetworkAvailable(activity)) {
			activity.showDialog(DIALOG_NETWORK_ERROR);
		} else {
			// Spaces added by the formatter are removed, so "138 0013 8000" becomes "13800138000".
			String mobile = activity.mobileEdit.getText().toString().trim().replaceAll(" ", "");
			boolean valid;
			// An empty number focuses the field and opens the keyboard. Otherwise it must be 1,
			// then 3, 4, 5 or 8, then nine digits, eleven in all: 13800138000 passes, 12800138000
			// shows the toast.
			if (mobile.equals("")) {
				activity.mobileEdit.requestFocus();
				KeyboardUtil.showSoftInput(activity, activity.mobileEdit);
				valid = false;
			} else if (!Pattern.compile("^[1][3458]\\d{9}").matcher(mobile).matches()) {
				Toaster.showLongToast(activity, activity.getString(R.string.wrong_mobile_num));
				valid = false;
			} else {
				valid = true;
			}
			// The submitting flag blocks repeat taps while a request runs; clientListChanged is
			// set before the request starts.
			if (valid && !activity.submitting) {
				AppConfig.clientListChanged = true;
				activity.submitting = true;
				new ClientUploadTask(activity)
						.execute(new String[] { AppConfig.apiBaseUrl + "/membercard/v2/member/add" });
			}
		}
	}

	/** Builds the client info from the server response and the entered values. */
	static void parseClientInfo(ClientAddActivity activity, JSONObject object) {
		// Runs only when the response has "data". Id and photo URLs come from the server, while
		// mobile and name come from the fields. Any exception is caught and ignored, so a missing
		// "id" leaves a new, empty ClientInfo.
		try {
			if (object.has("data")) {
				JSONObject dataObject = object.getJSONObject("data");
				activity.clientInfo = new ClientInfo();
				String id = dataObject.getString("id");
				activity.clientInfo.setCustomerId(id);
				String mobile = activity.mobileEdit.getText().toString().trim().replaceAll(" ", "");
				activity.clientInfo.setPhone(mobile);
				String name = activity.nameEdit.getText().toString();
				activity.clientInfo.setCustomerName(name);
				if (("" + activity.sex).equals("2")) {
					activity.clientInfo.setVip(true);
				} else {
					activity.clientInfo.setVip(false);
				}
				activity.clientInfo.setMarked(false);
				activity.clientInfo.setPoints("0");
				String bigPhotoUrl = dataObject.getString("big_photo_url");
				activity.clientInfo.setBigPhotoUrl(bigPhotoUrl);
				String smallPhotoUrl = dataObject.getString("small_photo_url");
				activity.clientInfo.setSmallPhotoUrl(smallPhotoUrl);
			}
		} catch (Exception e) {
		}
	}

	static void showPhotoSourceDialog(ClientAddActivity activity) {
		String[] items = activity.getResources().getStringArray(R.array.reg_id_popmenu);
		// A new chooser is built only when none is showing, so repeated taps do not stack dialogs.
		if (activity.photoSourceDialog == null || !activity.photoSourceDialog.isShowing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setItems(items, new NetworkDialogListener(activity));
			activity.photoSourceDialog = builder.create();
			activity.photoSourceDialog.setCanceledOnTouchOutside(true);
			activity.photoSourceDialog.show();
		}
	}

	static void takePhoto(ClientAddActivity activity) {
		// A null pictures directory means no storage, so the user gets a toast; a missing
		// directory is created first.
		String dirPath = StoragePaths.getPicturesDirectory();
		if (dirPath == null) {
			Toast.makeText(activity, activity.getResources().getString(R.string.no_sdcard_can_not_take_photo), Toast.LENGTH_LONG).show();
		} else {
			File dir = new File(dirPath);
			if (!dir.exists() && !dir.mkdirs()) {
				Toast.makeText(activity, activity.getResources().getString(R.string.create_photo_file_failed), Toast.LENGTH_LONG).show();
			} else {
				// The path is the directory string followed directly by camera.jpg, for example
				// /x/pics/ gives /x/pics/camera.jpg; each capture overwrites the same file.
				activity.cameraFilePath = dirPath + "camera.jpg";
				QfLog.logDebug("tempFileName:" + activity.cameraFilePath);
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
				intent.putExtra("output", Uri.fromFile(new File(activity.cameraFilePath)));
				activity.startActivityForResult(intent, CAMERA_WITH_DATA);
			}
		}
	}

	/**
	 * The picked image's content URI returns in the result intent under PHOTO_PICKED_WITH_DATA.
	 */
	static void pickPhoto(ClientAddActivity activity) {
		activity.startActivityForResult(new Intent("android.intent.action.PICK",
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PHOTO_PICKED_WITH_DATA);
	}

	/**
	 * Builds name and value pairs: the mobile number without spaces, sex, name, and the note even
	 * when empty. A birthday is added only when formatBirthday gives non-null, for example " 03 月
	 * 07 日 " becomes "0307".
	 */
	static ArrayList<String[]> buildClientParams(ClientAddActivity activity) {
		ArrayList<String[]> list = new ArrayList<String[]>();
		list.add(new String[] { "mobile", activity.mobileEdit.getText().toString().trim().replaceAll(" ", "") });
		list.add(new String[] { "sex", "" + activity.sex });
		list.add(new String[] { "name", activity.nameEdit.getText().toString() });
		if (activity.formatBirthday(activity.birthdayText.getText().toString()) != null) {
			list.add(new String[] { "birthday", activity.formatBirthday(activity.birthdayText.getText().toString()) });
		}
		String[] note = new String[2];
		String noteText = activity.noteEdit.getText().toString();
		note[0] = "note";
		note[1] = noteText;
		list.add(note);
		return list;
	}

	/**
	 * Builds one multipart entry holding field name, file name, MIME type and the local
	 * avatarPath, which may be null.
	 */
	static ArrayList<String[]> buildPhotoParts(ClientAddActivity activity) {
		ArrayList<String[]> list = new ArrayList<String[]>();
		String[] part = { "photo", "file.jpg", "image/jpeg", activity.avatarPath };
		QfLog.logDebug("pic path is: " + activity.avatarPath);
		list.add(part);
		return list;
	}

	/**
	 * Clears the submit guard and always returns false.
	 */
	static boolean resetSubmitting(ClientAddActivity activity) {
		activity.submitting = false;
		return false;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Messages arriving after onDestroy are dropped, and false is returned in every case.
		if (!destroyed) {
			switch (msg.what) {
			case WHAT_NETWORK_ERROR:
				showDialog(DIALOG_NETWORK_ERROR);
				break;
			case WHAT_DISMISS_UPLOADAVATAR_DIALOG:
				// The progress dialog is dismissed only while the activity is not finishing.
				if (progressDialog != null && !isFinishing()) {
					progressDialog.dismiss();
				}
				break;
			case WHAT_SHOW_UPLOADAVATAR_DIALOG:
				// A new progress dialog is built on each show, and it cannot be cancelled, so only
				// the dismiss message closes it.
				progressDialog = new ProgressDialog(this);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog
						.setMessage(getResources().getString(R.string.loading));
				progressDialog.setCancelable(false);
				progressDialog.show();
				break;
			case WHAT_NOT_LOGGED_IN_DETECTED:
				showDialog(DIALOG_NOT_LOGGED_IN);
				break;
			case WHAT_SHOW_CONFIRM_CLOSE:
				showDialog(DIALOG_CONFIRM_CLOSE_DEVICE);
				break;
			case WHAT_CANT_CREATE_CLIENT:
				showDialog(DIALOG_CANT_CREATE_CLIENT);
				break;
			case WHAT_SHOW_ERROR:
				if (errorMessage == null) {
					errorMessage = getString(R.string.client_add_unknown_error);
				}
				showDialog(DIALOG_SHOW_ERROR);
				break;
			default:
				break;
			}
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored, but the superclass still receives them.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// The camera wrote to cameraFilePath, so that file goes to the crop step.
			case CAMERA_WITH_DATA:
				if (cameraFilePath != null) {
					File camfile = new File(cameraFilePath);
					Uri uri = Uri.fromFile(camfile);
					startCrop(uri);
				} else {
					Toaster.showLongToast(this,
							getString(R.string.no_photo_detected));
				}
				break;
			// The crop returns the bitmap under the "data" extra. It is saved at quality 100 as
			// avatar.jpg in the pictures directory. If writing fails, avatarPath becomes null but
			// the preview still shows the bitmap.
			case REQ_PROC_PIC:
				if (StoragePaths.getPicturesDirectory() == null) {
					Toaster.showLongToast(this,
							getString(R.string.no_photo_detected));
					break;
				}
				avatarPath = StoragePaths.getPicturesDirectory() + "avatar.jpg";
				Bundle extras = null;
				if (data != null) {
					extras = data.getExtras();
				} else {
					Toaster.showLongToast(this,
							getString(R.string.no_photo_detected));
					break;
				}
				if (extras != null && extras.getParcelable("data") != null) {
					Bitmap photo = (Bitmap) extras.getParcelable("data");
					File avatarFile = new File(avatarPath);
					try {
						FileOutputStream stream = new FileOutputStream(avatarFile);
						if (photo.compress(Bitmap.CompressFormat.JPEG, 100, stream)) {
							stream.flush();
						}
						stream.close();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						avatarPath = null;
					} catch (IOException e) {
						e.printStackTrace();
						avatarPath = null;
					}
					BitmapDrawable drawable = new BitmapDrawable(photo);
					avatarView.setImageDrawable(drawable);
				} else {
					Toaster.showLongToast(this,
							getString(R.string.no_photo_detected));
				}
				break;
			case PHOTO_PICKED_WITH_DATA:
				// 处理如果没照片的情况
				if (data == null) {
					Toaster.showShortToast(this, "打开文件错误");
					break;
				}
				// The file path serves only to check that the image resolves; the crop receives
				// the original URI.
				Uri uri = data.getData();
				String path = getImagePath(uri);
				// An empty path returns at once, which skips the superclass call at the end.
				if (path.equals("")) {
					return;
				}
				startCrop(uri);
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * Reads the DATA column for the URI from the media store. An empty string comes back, with a
	 * toast, when there is no row or the value is empty. On an exception it logs it and returns
	 * the path reached so far.
	 */
	private String getImagePath(Uri uri) {
		Exception ex;
		String path = "";
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = managedQuery(uri, proj, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				path = cursor.getString(column_index);
				if (path != null && !path.equals("")) {
					return path;
				} else {
					Toaster.showShortToast(this,
							getResources().getString(R.string.photo_err));
					return "";
				}
			} else {
				Toaster.showShortToast(this,
						getResources().getString(R.string.photo_err));
				return "";
			}
		} catch (Exception e) {
			ex = e;
		}
		QfLog.logException(ex);
		return path;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Each id is built once and then reused by the framework; unknown ids return null.
		Dialog dialog = null;
		switch (id) {
		case DIALOG_NETWORK_ERROR:
			dialog = super.onCreateDialog(id);
			break;
		case DIALOG_NOT_LOGGED_IN:
			dialog = new AlertDialog.Builder(this)
					.setTitle(getResources().getString(R.string.warning))
					.setMessage(getResources().getString(R.string.not_logined))
					.setPositiveButton(R.string.ok, new DialogDismissListener(
							this))
					.setNegativeButton(
							getResources().getString(R.string.wireless_set),
							new WirelessSettingsListener(this)).create();
			break;
		case DIALOG_CONFIRM_CLOSE_DEVICE:
			dialog = new AlertDialog.Builder(this)
					.setTitle(getResources().getString(R.string.warning))
					.setMessage(getResources().getString(R.string.client_add_cancel_confirm))
					.setPositiveButton(R.string.ok,
							new ClientAddDialogListener(this)).create();
			break;
		// Managed dialogs are created once per id and then reused; onPrepareDialog sets the
		// current errorMessage before each showing.
		case DIALOG_SHOW_ERROR:
			dialog = new AlertDialog.Builder(this)
					.setTitle(getString(R.string.err_title))
					.setMessage(errorMessage)
					.setPositiveButton(R.string.ok,
							new ClientAddDialogClickListener(this)).create();
			break;
		case DIALOG_CANT_CREATE_CLIENT:
			dialog = new AlertDialog.Builder(this)
					.setTitle(getString(R.string.err_title))
					.setMessage(getString(R.string.client_add_fail))
					.setPositiveButton(R.string.ok,
							new ClientAddDialogClickListener2(this)).create();
			break;
		default:
			break;
		}

		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		if (id == DIALOG_SHOW_ERROR && dialog instanceof AlertDialog) {
			((AlertDialog) dialog).setMessage(errorMessage);
		}
	}

	/** Converts the birthday text to the MMdd form, or null when no birthday is set. */
	private String formatBirthday(String oldText) {
		// "%tm%td" gives a two-digit month and day, so March 7 becomes "0307".
		Calendar birth = parseBirthday(oldText);
		if (birth == null) {
			return null;
		}
		return String
				.format(Locale.getDefault(), "%tm%td", birth, birth);
	}

	/**
	 * With null, it also sets the hint on birthdayText as a side effect and returns empty text;
	 * otherwise March 7 gives " 03 月 07 日 ".
	 */
	public final String formatBirthdayText(Calendar birth) {

		String text;
		if (birth == null) {
			birthdayText.setHint(defaultBirthdayText);
			text = "";
		} else {
			text = String.format(Locale.getDefault(), " %tm 月 %td 日 ", birth,
					birth);
		}

		return text;
	}

	private Calendar parseBirthday(String birthdayStr) {
		// Removes 月, 日 and spaces, then splits the digits. Three digits give a one-digit month, so
		// "307" is March 7; four or more give a two-digit month, so "0307" is also March 7. Fewer
		// than three, as with the empty starting text, give null. The remaining text must be
		// digits only.
		if (birthdayStr == null || birthdayStr.equals(defaultBirthdayText)) {
			return null;
		}
		birthdayStr = birthdayStr.replace("日", "");
		birthdayStr = birthdayStr.replace("月", "");
		birthdayStr = birthdayStr.replace(" ", "");
		if (birthdayStr.length() < 3) {
			return null;
		}
		Calendar c = Calendar.getInstance();
		// The year is fixed at 2000, a leap year, so February 29 stays valid.
		c.set(Calendar.YEAR, 2000);
		int month, day;
		if (birthdayStr.length() == 3) {
			month = Integer.parseInt(birthdayStr.substring(0, 1), 10);
		} else {
			month = Integer.parseInt(birthdayStr.substring(0, 2), 10);
		}
		if (birthdayStr.length() == 3) {
			day = Integer.parseInt(birthdayStr.substring(1), 10);
		} else {
			day = Integer.parseInt(birthdayStr.substring(2), 10);
		}
		
		// Calendar months start at zero, so month 3 is stored as 2.
		month--;
		c.set(Calendar.MONTH, month);
		c.set(Calendar.DAY_OF_MONTH, day);
		return c;
	}

	@Override
	protected void onDestroy() {
		// The flag is set before the superclass call, and cancelling the timer stops the keyboard
		// task if it has not run yet.
		destroyed = true;
		if (keyboardTimer != null) {
			keyboardTimer.cancel();
		}
		super.onDestroy();
	}
}
