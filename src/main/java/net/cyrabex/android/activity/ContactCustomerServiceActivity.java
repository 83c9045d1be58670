/*
 * Gives the user ways to reach customer service. Each contact button handler logs an analytics
 * event, copies a value from AppConfig to the clipboard and shows a non-cancelable dialog whose
 * two buttons are listener classes built with this activity. openQQ and openWeChat, both
 * package-visible, try to bring up a chat client and report a failure with a long toast and a
 * further event. onCreate fills the static SDK handles and onDestroy clears them, so openWeChat
 * depends on running between those two calls.
 */
package net.cyrabex.android.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import net.cyrabex.android.R;
import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.util.Toaster;

@SuppressLint("NewApi")
public class ContactCustomerServiceActivity extends BaseActivity {

	@SuppressWarnings("deprecation")
	private void copyToClipboard(String text) {

		// API levels above HONEYCOMB (11) use the content ClipboardManager with a plain-text
		// ClipData labelled "text". Level 11 and below fall back to the deprecated text
		// ClipboardManager, whose setText does the same job.
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB) {
			ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			android.content.ClipData clip = android.content.ClipData
			    .newPlainText("text", text);
			clipboard.setPrimaryClip(clip);
		} else {
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(text);

		}
	}

	public void openQQCustomService(View view) {
		AnalyticsHelper.onEvent(this, "COPY_QQ_NUMBER");

		// The copy happens before the dialog is built, so the value is already on the clipboard
		// whichever button the user picks.
		copyToClipboard(AppConfig.servicePhone);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// setCancelable(false) keeps back presses and outside taps from closing the dialog, so it
		// closes through one of its two buttons.
		AlertDialog dialog = builder
		    .setTitle(R.string.information)
		    .setMessage(R.string.service_qq_copy)
		    .setCancelable(false)
		    .setNegativeButton(R.string.action_cancel,
		        new ContactCustomerServiceCancelListener(this))
		    .setPositiveButton(R.string.service_qq_call,
		        new ContactCustomerServiceCallListener(this)).create();
		dialog.show();
	}

	public void openWeChatCustomService(View view) {
		AnalyticsHelper.onEvent(this, "COPY_WEIXIN_NUMBER");

		// Copies AppConfig.appKey rather than servicePhone; otherwise this mirrors
		// openQQCustomService with its own pair of listeners.
		copyToClipboard(AppConfig.appKey);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		AlertDialog dialog = builder
		    .setTitle(R.string.information)
		    .setMessage(R.string.service_wechat_copy)
		    .setCancelable(false)
		    .setNegativeButton(R.string.action_cancel,
		        new ContactCustomerServiceDismissListener(this))
		    .setPositiveButton(R.string.service_wechat_call,
		        new ContactCustomerServiceConfirmListener(this)).create();
		dialog.show();
	}

	Button backButton;
	private com.tencent.open.d.a_2 qqShareHelper = null;
	private static Tencent tencentAuth;

	static IWXAPI wxApi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.contact_customer_service);

		TextView titleText = (TextView) this.findViewById(R.id.title_text);
		titleText.setText(R.string.menu_contact_service);

		// back button
		ContactCustomerServiceBackListener backListener = new ContactCustomerServiceBackListener(
		    this);
		backButton = (Button) this.findViewById(R.id.action_bar_back_button);
		backButton.setOnClickListener(backListener);

		// Both SDK handles are static, so every onCreate reassigns them and any instances alive at
		// the same time share them.
		tencentAuth = Tencent.createInstance("YOUR_WX_APP_ID", this);
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the statics drops the references taken in onCreate. A later openWeChat call
		// without a new onCreate would find wxApi null.
		tencentAuth = null;
		wxApi = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	// 依次尝试各个QQ客户端的包名
	void openQQ() {
		AnalyticsHelper.onEvent(this, "OPEN_QQ");
		Toaster.showShortToast(this, "正在打开QQ，请稍等！");
		PackageManager packageManager = getPackageManager();
		String[] packages = { "com.tencent.mobileqq", "com.tencent.qq",
		    "com.tencent.qqlite", "com.tencent.mobileqqi" };
		Intent intent = null;
		try {
			for (int i = 0; i < packages.length; i++) {
				intent = packageManager.getLaunchIntentForPackage(packages[i]);
				if (intent != null) {
					break;
				}
			}
			// Packages are tried in array order and the first that returns a launch intent is
			// used. If none does, intent is still null here. Any exception from the lookup or from
			// startActivity ends in the failure toast and OPEN_QQ_FAIL.
			startActivity(intent);
		} catch (Exception e) {
			Toaster.showLongToast(this, "开启QQ失败，请您手动打开！");
			AnalyticsHelper.onEvent(this, "OPEN_QQ_FAIL");
		}
	}

	void openWeChat() {
		AnalyticsHelper.onEvent(this, "OPEN_WEIXIN");
		Toaster.showShortToast(this, "正在打开微信，请稍等！");
		// The start-up toast shows in every case. A false result from wxApi.c() adds the failure
		// toast and the OPEN_WEIXIN_FAIL event.
		if (!wxApi.c()) {
			Toaster.showLongToast(this, "开启微信失败，请您手动打开！");
			AnalyticsHelper.onEvent(this, "OPEN_WEIXIN_FAIL");
		}
	}
}
