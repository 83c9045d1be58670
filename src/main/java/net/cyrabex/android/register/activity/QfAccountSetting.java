/*
 * First registration step: collects a phone number, an SMS code and a password entered twice, and
 * tracks whether the phone and the code have passed their server checks. Field values and the two
 * check flags are written to preferences by saveData and restored in initViews. The static helpers
 * take the activity so the handler and listener objects built with it can drive validation,
 * requests and the submit button. Messages 1 to 3 passed to handleMessage update the send-code
 * button. onCreate also requests location updates, and onLocationChanged writes the coordinates to
 * preferences. onResume registers a connectivity receiver and onDestroy unregisters it.
 */
package net.cyrabex.android.register.activity;

import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.cyrabex.android.R;
import net.cyrabex.android.activity.RegActivity;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.request.PhoneCheckRequest;
import net.cyrabex.android.request.PhoneVerifyRequest;
import net.cyrabex.android.request.SmsCodeRequest;
import net.cyrabex.android.util.Toaster;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.AnalyticsHelper;

/**
 * Implements Handler.Callback so the handler built in initData sends its messages to
 * handleMessage.
 */
public class QfAccountSetting extends RegActivity implements
		LocationListener, Handler.Callback {

	/**
	 * Set to true by requestSmsCode and set back to false only through resetRequestingCode.
	 */
	boolean isRequestingCode;
	/**
	 * Both check flags are persisted by saveData and restored in initViews, and they must be true
	 * before the submit button is selected or checkInputs passes.
	 */
	boolean isRightCode;
	boolean isRightPhone;

	/**
	 * Set to true by verifyCode just before its request is sent and cleared through
	 * resetSubmitting.
	 */
	boolean isSubmitting;

	/**
	 * 判断网络是否连接
	 */
	boolean networkConnected = true;

	/**
	 * Stays null if the static a call in onCreate throws, which is why onDestroy checks for null.
	 */
	public com.amap.mapapi.b.a locationManager = null;

	private Button sendCodeButton;

	/**
	 * Compiled in initData; isPhoneValid throws NullPointerException if it runs before initData.
	 */
	private Pattern phonePattern;
	EditText passwordConfirmInput;
	EditText passwordInput;
	EditText mobileInput;
	EditText codeInput;

	Button submitButton;
	Handler handler;

	private TextView phoneError;
	private TextView codeError;

	/**
	 * 获取验证码的等待时间
	 */
	int countdown;

	/**
	 * Each handler and the runnable is built with this activity, so they can call the static
	 * helpers below on it.
	 */
	private Handler phoneCheckHandler = new PhoneCheckHandler(this);
	Handler smsCodeHandler = new SmsCodeHandler(this);
	Handler phoneVerifyHandler = new PhoneVerifyHandler(this);
	Runnable countdownRunnable = new CountdownRunnable(this);

	private ConnectivityReceiver connectivityReceiver;

	// 清除掉可输入的删除图标
	protected static void clearCompoundDrawables(EditText editText) {
		// Null drawables remove the right-hand icon placed by setCheckIcon, and invalidate forces
		// a redraw.
		editText.setCompoundDrawables(null, null, null, null);
		editText.invalidate();
	}

	static void resetRequestingCode(QfAccountSetting setting) {
		setting.isRequestingCode = false;
	}

	static void showToast(QfAccountSetting setting, String message) {
		Toaster.showShortToast(setting, message);
	}

	// 根据当前输入更新提交按钮的选中状态
	static void updateSubmitButton(QfAccountSetting setting) {
		if (setting.mobileInput != null && setting.codeInput != null
				&& setting.passwordInput != null
				&& setting.passwordConfirmInput != null) {
			String phone = setting.mobileInput.getText().toString();
			String code = setting.codeInput.getText().toString();
			String psw = setting.passwordInput.getText().toString();
			String pswtwo = setting.passwordConfirmInput.getText().toString();
			if (phone != null && !phone.equals("") && !phone.trim().equals("")) {
				if (!setting.isPhoneValid()) {
					setting.submitButton.setSelected(false);
				} else if (!setting.isRightPhone) {
					setting.submitButton.setSelected(false);
				} else if (code != null && !code.equals("")
						&& !code.trim().equals("")) {
					if (!setting.isRightCode) {
						setting.submitButton.setSelected(false);
					} else if (psw != null && !psw.equals("")
							&& !psw.trim().equals("")) {
						if (pswtwo != null && !pswtwo.equals("")
								&& !pswtwo.trim().equals("")) {
							// The length counts untrimmed characters, so spaces count toward the
							// minimum of six.
							if (psw.length() < 6) {
								setting.submitButton.setSelected(false);
							} else if (!psw.equals(pswtwo)) {
								setting.submitButton.setSelected(false);
							} else {
								setting.submitButton.setSelected(true);
							}
						} else {
							setting.submitButton.setSelected(false);
						}
					} else {
						setting.submitButton.setSelected(false);
					}
				} else {
					setting.submitButton.setSelected(false);
				}
			} else {
				setting.submitButton.setSelected(false);
			}
		} else {
			setting.submitButton.setSelected(false);
		}
	}

	private boolean readBoolean(String key) {
		// Missing keys read as false, so on first launch the phone and code count as unchecked.
		return this.preferences.getBoolean(key, false);
	}

	static void resetSubmitting(QfAccountSetting setting) {
		setting.isSubmitting = false;
	}

	/**
	 * 判断手机号是否合法,使用正则判断
	 */
	final boolean isPhoneValid() {
		String input = this.mobileInput.getText().toString();
		// Inputs shorter than 11 characters are rejected before the regex runs.
		if (input != null && !input.equals("") && input.length() >= 11) {
			Matcher matcher = this.phonePattern.matcher(input);
			// find with only a start anchor: "13812345678" matches, "12812345678" fails on its
			// second digit, and a 12-digit input whose first 11 digits match also passes.
			return matcher.find();
		} else {
			return false;
		}
	}

	// 手机号合法且可注册时，向服务器校验验证码
	static void verifyCode(QfAccountSetting setting) {
		// code and inputCode read the same field. When isRightPhone is false, no toast is shown
		// and no request is sent.
		boolean canVerify = false;
		String code = setting.codeInput.getText().toString();
		String phone = setting.mobileInput.getText().toString();
		String inputCode = setting.codeInput.getText().toString();
		if (setting.mobileInput.getText().toString().equals("")) {
			Toaster.showShortToast(setting, setting.getString(R.string.phonenumbernotnull));
		} else if (!setting.isPhoneValid()) {
			Toaster.showShortToast(setting, setting.getString(R.string.phoneNumberError));
		} else if (setting.isRightPhone) {
			if (inputCode == null) {
				Toaster.showShortToast(setting, setting.getString(R.string.confirmationCodenotnull));
			} else if (inputCode.equals("")) {
				Toaster.showShortToast(setting, setting.getString(R.string.confirmationCodenotnull));
			} else {
				canVerify = true;
			}
		}
		if (canVerify) {
			setting.isSubmitting = true;
			Bundle param = new Bundle();
			param.putString("mobile", phone);
			param.putString("code", code);
			// The server result is delivered to smsCodeHandler.
			new SmsCodeRequest().execute(param, setting.smsCodeHandler);
		}
	}

	/**
	 * 提交前检查所有输入，不合法时提示用户
	 */
	static boolean checkInputs(QfAccountSetting setting) {
		// The first failing check picks the single toast. The method returns true only when the
		// network flag is set and every field passes.
		boolean valid = false;
		if (!setting.networkConnected) {
			Toaster.showShortToast(setting, "网络未连接，请检查网络设置");
		} else {
			String phone = setting.mobileInput.getText().toString();
			String code = setting.codeInput.getText().toString();
			String psw = setting.passwordInput.getText().toString();
			String pswtwo = setting.passwordConfirmInput.getText().toString();
			if (phone != null && !phone.equals("") && !phone.trim().equals("")) {
				if (!setting.isPhoneValid()) {
					Toaster.showShortToast(setting, "不合法的手机号，请输入正确手机号");
				} else if (!setting.isRightPhone) {
					Toaster.showShortToast(setting, "已经注册手机号，不能提交请求");
				} else if (code != null && !code.equals("")
						&& !code.trim().equals("")) {
					if (!setting.isRightCode) {
						Toaster.showShortToast(setting, "验证码有误，请重新获得验证码");
					} else if (psw != null && !psw.equals("")
							&& !psw.trim().equals("")) {
						if (pswtwo != null && !pswtwo.equals("")
								&& !pswtwo.trim().equals("")) {
							if (psw.length() < 6) {
								Toaster.showShortToast(setting, "请输入至少6位密码");
							} else if (!psw.equals(pswtwo)) {
								Toaster.showShortToast(setting, "两次输入密码不一样，请检查");
							} else {
								valid = true;
							}
						} else {
							Toaster.showShortToast(setting, "请再次输入密码");
						}
					} else {
						Toaster.showShortToast(setting, "请输入密码");
					}
				} else {
					Toaster.showShortToast(setting, "请输入验证码");
				}
			} else {
				Toaster.showShortToast(setting, "请输入手机号");
			}
		}
		return valid;
	}

	static void checkPhone(QfAccountSetting setting) {
		String phone = setting.mobileInput.getText().toString();
		Bundle param = new Bundle();
		param.putString("mobile", phone);
		// The phone is sent without a validity check, and the reply goes to phoneVerifyHandler.
		new PhoneCheckRequest().execute(param, setting.phoneVerifyHandler);
	}

	@Override
	protected final void initViews() {
		Button button = (Button) findViewById(R.id.btn_back2);
		button.setOnClickListener(new BackClickListener(this));
		// 设置返回按钮的文字
		button.setText(getString(R.string.reg_user));

		TextView titleText = (TextView) findViewById(R.id.tx_common_title2);
		titleText.setText(getString(R.string.reg_basicinfo));

		submitButton = (Button) findViewById(R.id.submit_btn);
		submitButton.setOnClickListener(new SubmitClickListener(this));

		// 设置手机号
		mobileInput = (EditText) findViewById(R.id.phone);
		String lastPhone = getSavedValue("mobile");
		// equals is called on the saved value directly, so getSavedValue must return a non-null
		// string.
		if (!lastPhone.equals("")) {
			mobileInput.setText(lastPhone);
		}

		isRightPhone = readBoolean("isRightPhone");
		// The tick or cross icon is restored only when the saved phone has exactly 11 characters,
		// so partial input comes back without an icon.
		if (lastPhone.length() == 11) {
			setCheckIcon(isRightPhone, mobileInput);
		}

		// 设置验证码
		codeInput = (EditText) findViewById(R.id.code);
		String lastCode = getSavedValue("confirmCode");
		if (!lastCode.equals("")) {
			codeInput.setText(lastCode);
		}

		isRightCode = readBoolean("isRightCode");
		// The same rule applies to the code: an icon is shown only for a saved code of exactly six
		// characters.
		if (lastCode.length() == 6) {
			setCheckIcon(isRightCode, codeInput);
		}

		// 密码
		passwordInput = (EditText) findViewById(R.id.psword);
		// Disabling long-click on both password fields blocks the long-press text menu.
		passwordInput.setLongClickable(false);
		String lastPassword = getSavedValue("password");
		if (!lastPassword.equals("")) {
			passwordInput.setText(lastPassword);
		}

		passwordConfirmInput = (EditText) findViewById(R.id.pswordtwo);
		passwordConfirmInput.setLongClickable(false);
		passwordConfirmInput
				.setOnFocusChangeListener(new PasswordFocusListener(this));

		// These watchers are attached before password2 is restored, so that setText fires them.
		// The saved password, phone and code are set before their watchers exist, so restoring
		// them fires none.
		passwordInput.addTextChangedListener(new PasswordWatcher(this));
		passwordConfirmInput
				.addTextChangedListener(new PasswordWatcher(this));

		String lastPassword2 = getSavedValue("password2");
		if (!lastPassword2.equals("")) {
			passwordConfirmInput.setText(lastPassword2);
		}

		this.sendCodeButton = ((Button) findViewById(R.id.sendcode));
		this.sendCodeButton.setOnClickListener(new SendCodeClickListener(this));

		mobileInput.setOnFocusChangeListener(new PhoneFocusListener(this));
		codeInput.setOnFocusChangeListener(new CodeFocusListener(this));
		
		this.phoneError = (TextView) findViewById(R.id.phone_error);
		this.codeError = (TextView) findViewById(R.id.code_error);
		
		// The phone and code watchers are added last, so the setText calls above do not trigger
		// them.
		codeInput.addTextChangedListener(new CodeWatcher(this));
		mobileInput.addTextChangedListener(new PhoneWatcher(this));
	}

	protected final void hideErrorView(int viewID) {
		// IDs other than the two error views are ignored.
		switch (viewID) {
		case R.id.phone_error:
			phoneError.setVisibility(View.GONE);
			break;
		case R.id.code_error:
			codeError.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	protected final void setCheckIcon(boolean isTrue, TextView textView) {
		// data_up is used for a passed check and cancel_up for a failed one.
		Drawable icon = isTrue ? getResources().getDrawable(
				R.drawable.data_up) : getResources().getDrawable(
				R.drawable.cancel_up);
		// setCompoundDrawables uses the bounds as set, so without them the icon would have empty
		// bounds.
		icon.setBounds(0, 0, icon.getMinimumWidth(),
				icon.getMinimumHeight());
		textView.setCompoundDrawables(null, null, icon, null);
		textView.invalidate();
	}

	@Override
	protected final void initData() {
		// The first digit must be 1, the second 3, 4, 5 or 8, and nine more digits follow.
		phonePattern = Pattern.compile("^[1][3458]\\d{9}");

		// Handler(Callback) binds to the looper of the thread that calls initData.
		handler = new Handler(this);
	}

	/**
	 * The int overload writes a string resource to the phone error view, while the String overload
	 * writes to the code error view.
	 */
	protected final void showError(int txviewid) {
		phoneError.setVisibility(View.VISIBLE);
		phoneError.setText(getResources().getString(txviewid));
		phoneError.setTextColor(getResources().getColor(R.color.account_ferror));
	}

	protected final void showError(String err) {
		codeError.setVisibility(View.VISIBLE);
		codeError.setText(err);
		codeError.setTextColor(getResources().getColor(R.color.account_ferror));
	}

	@Override
	protected final void saveData() {
		// The keys match the ones initViews reads back. commit writes synchronously before
		// returning.
		SharedPreferences.Editor editor = this.preferences.edit();
		String phone = mobileInput.getText().toString();
		String psw = passwordInput.getText().toString();
		String code = codeInput.getText().toString();
		String pswtwo = passwordConfirmInput.getText().toString();

		editor.putString("mobile", phone);
		editor.putBoolean("isRightPhone", this.isRightPhone);
		editor.putString("confirmCode", code);
		editor.putBoolean("isRightCode", this.isRightCode);
		editor.putString("password", psw);
		editor.putString("password2", pswtwo);
		editor.commit();
	}

	/**
	 * 检查两次的密码输入是否符合规范
	 */
	protected final boolean checkPasswords() {
		String pwd1 = passwordInput.getText().toString();
		String pwd2 = passwordConfirmInput.getText().toString();
		if (pwd1.equals("") || pwd1.trim().equals("")) {
			Toaster.showShortToast(this, "密码是空，请输入密码");
			return false;
		}

		if (pwd2.equals("") || pwd2.trim().equals("")) {
			Toaster.showShortToast(this, "请再次输入密码");
			return false;
		}

		// 密码长度不一致，提示出错
		if (pwd1.length() != pwd2.length()) {
			Toaster.showShortToast(this, "密码不一致，请核对");
			return false;
		}

		if (!pwd1.equals(pwd2)) {
			Toaster.showShortToast(this, "密码不一致，请核对");
			return false;
		}
		return true;
	}

	protected final void showCodeExpiredError() {
		this.codeError.setVisibility(View.VISIBLE);
		this.codeError.setText(this.getResources().getString(
				R.string.reg_code_expired));
		this.codeError.setTextColor(this.getResources().getColor(
				R.color.account_ferror));
	}

	/**
	 * 验证用户输入的验证码是否合法,此处我们只判断位数
	 */
	protected final boolean isCodeValid() {
		String input = codeInput.getText().toString();
		// Only the length is checked, so "12ab56" passes.
		return input.length() == 6;
	}

	protected final void requestSmsCode() {
		this.isRequestingCode = true;
		Bundle param = new Bundle();
		param.putString("mobile", this.mobileInput.getText().toString());
		// The reply is delivered to phoneCheckHandler, and isRequestingCode stays true until
		// resetRequestingCode runs.
		new PhoneVerifyRequest().execute(param, phoneCheckHandler);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Other message codes are ignored. Returning false lets the Handler also run its own
		// handleMessage.
		switch (msg.what) {
		case 1:
			sendCodeButton.setText((countdown) + getString(R.string.reg_retry));
			break;
		case 2:
			sendCodeButton.setEnabled(true);
			sendCodeButton.setText(getString(R.string.reg_sendcode));
			break;
		case 3:
			sendCodeButton.setEnabled(false);
			break;
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so any findViewById reached from the base
		// onCreate finds these views.
		setContentView(R.layout.reg_activity_account_step1);
		super.onCreate(savedInstanceState);

		AnalyticsHelper.onEvent(this, "REGISTER_STEP1");
		// Any exception during location setup is swallowed, and the screen still works without
		// location.
		try {
			locationManager = com.amap.mapapi.b.a
					.a((android.content.Context) this);
			Criteria criteria = new Criteria();
			// The criteria ask for coarse accuracy and do not require altitude, bearing or cost.
			criteria.setAccuracy(Criteria.ACCURACY_COARSE);
			criteria.setAltitudeRequired(false);
			criteria.setBearingRequired(false); // 无需方位
			criteria.setCostAllowed(false); // 不允许产生费用

			String bestProvider = locationManager.a(criteria);
			locationManager
					.a(bestProvider, 2000L, 10.0F, this);
		} catch (Exception e) {
			// 定位出错，可以忽略它
		}
	}

	@Override
	protected void onDestroy() {
		// This relies on onResume having registered connectivityReceiver.
		unregisterReceiver(this.connectivityReceiver);
		if (locationManager != null) {
			locationManager
					.a((LocationListener) this);
			locationManager
					.b();
		}
		super.onDestroy();
	}

	@Override
	public void onLocationChanged(Location location) {
		// The coordinates are stored as decimal strings under the keys latitude and longitude.
		if (location != null) {
			Double geoLat = location.getLatitude();
			Double geoLng = location.getLongitude();

			String geoLatString = Double.toString(geoLat.doubleValue());
			String geoLngString = Double.toString(geoLng.doubleValue());
			String gpsx_gpsy = geoLatString + "," + geoLngString;
			QfLog.logDebug("Get Location:" + gpsx_gpsy);
			QfLog.logInfo(Integer.toString(gpsx_gpsy.length()));
			if (gpsx_gpsy != null) {
				QfLog.logDebug("location success");
				QfLog.logDebug("startLocationTime:" + BaseApplication.lastLocationTime);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("latitude", geoLat + "");
				editor.putString("longitude", geoLng + "");
				editor.commit();

				// After the first fix is saved, the same two calls as in onDestroy are made on
				// locationManager.
				locationManager
						.a((LocationListener) this);
				locationManager
						.b();
			}
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	protected void onResume() {
		// 避免重复注册导致旧的接收器泄漏
		if (this.connectivityReceiver != null) {
			unregisterReceiver(this.connectivityReceiver);
		}
		// A fresh receiver is built on each resume and registered for connectivity change
		// broadcasts.
		this.connectivityReceiver = new ConnectivityReceiver(this, (byte) 0);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(connectivityReceiver, intentFilter);
		super.onResume();
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
