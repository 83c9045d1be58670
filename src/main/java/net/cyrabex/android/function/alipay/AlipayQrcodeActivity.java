/*
 * Runs the scan-to-pay screen for the trade held in BaseApplication.articleInfo, and finishes at
 * once if there is none. onCreate shows the formatted amount, starts the fetch thread through
 * startLoading and a second worker thread, and creates handler with this activity as its callback.
 * Outcomes then arrive as numbered messages in handleMessage: 1 shows an error dialog, 2 loads the
 * code image and 3 shows the timeout layout. Message 4 ticks a countdown, 5 shows the
 * unknown-result dialog, and 6 or 7 pass success or failure to AlipayQrcodeResultActivity.
 * responseData and errorData carry the reply details; this class reads them but never assigns
 * them.
 */
package net.cyrabex.android.function.alipay;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

import net.cyrabex.android.R;
import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.util.LogManager;
import net.cyrabex.android.util.Utils;

public class AlipayQrcodeActivity extends BaseActivity implements
		Handler.Callback {
	LinearLayout loadingLayout;
	LinearLayout timeoutLayout;
	String tradeAmount;
	private TextView titleView;
	Handler handler;
	private com.androidquery.AQuery qrImageLoader;
	private TextView countdownView;
	/**
	 * Reset to BaseApplication.timeoutSeconds each time dialog 3 is built, and lowered by one on
	 * each message 4.
	 */
	private int countdownSeconds;
	private TextView dialogHintView;
	/**
	 * Set in onDestroy. handleMessage drops every message once this is true, because the worker
	 * threads started in onCreate are not stopped when the screen goes away.
	 */
	private boolean destroyed;
	boolean paused;
	/**
	 * Read only by the back key: false makes back finish the screen, and true opens confirm dialog
	 * 4 instead.
	 */
	boolean cancelable;
	boolean timedOut;
	boolean pendingFlag;
	boolean requesting;
	/**
	 * One-shot guard shared by messages 6 and 7, so only the first of them reaches
	 * finishWithResult. onDestroy sets it too, so a late result cannot start the result screen.
	 */
	boolean resultPosted;
	/**
	 * True while the first-use guide overlay is visible. The back key hides the overlay before it
	 * does anything else.
	 */
	boolean showingGuide;
	/**
	 * Read by messages 1 and 2 and by dialog 5, under the keys "respCode", "resperr" and "url".
	 * errorData is read only on the failure path of finishWithResult.
	 */
	HashMap<String, Object> responseData;
	HashMap<String, Object> errorData;

	/**
	 * A second handler, created at field initialization before onCreate runs. It is separate from
	 * handler, which is the one whose messages reach handleMessage.
	 */
	@SuppressLint("HandlerLeak")
	Handler uiHandler = new AlipayQrcodeHandler(this);

	/**
	 * requesting stops repeated taps from starting a second fetch thread. AlipayQrcodeFetchTask
	 * clears it when the fetch ends.
	 */
	final void startLoading() {
		this.loadingLayout.setVisibility(View.VISIBLE);
		this.timeoutLayout.setVisibility(View.GONE);
		if (!this.requesting) {
			this.requesting = true;
			(new Thread(new AlipayQrcodeFetchTask(this))).start();
		}
	}

	/**
	 * The loading layout stays visible while AQuery loads the image into qrcode_img. The two false
	 * flags turn off its memory and file caches, so each code image is downloaded fresh. The
	 * listener receives the same url.
	 */
	void showQrCode(String url) {
		this.loadingLayout.setVisibility(View.VISIBLE);
		this.timeoutLayout.setVisibility(View.GONE);
		ImageView qrcodeImg = (ImageView) this.findViewById(R.id.qrcode_img);
		this.qrImageLoader.id(qrcodeImg).image(url, false, false, 0, 0,
				new AlipayQrcodeImageLoadListener(this, url));
	}

	/**
	 * On success only "result"="true" is sent. On failure the code and text are derived from
	 * errorData's "retcd" and then sent along with it.
	 */
	private void finishWithResult(boolean isSuccess) {
		Intent intent = new Intent();
		intent.setClass(this, AlipayQrcodeResultActivity.class);
		if (isSuccess) {
			intent.putExtra("result", "true");
		} else {
			intent.putExtra("result", "false");
			String respCode;
			String errorInfo;
			// A null retcd sends an empty code with the query-error text. The value "0000" sends
			// both the code and the text empty. For any other code, errorInfo is resperr when that
			// is non-empty, otherwise the app's message for the code. For example, retcd "1117"
			// with an empty resperr gives getErrorMessage("1117").
			if (this.errorData.get("retcd") == null
					|| this.errorData.get("retcd").equals("0000")) {
				respCode = "";
				errorInfo = "";
				if (this.errorData.get("retcd") == null) {
					errorInfo = this.getString(R.string.query_data_error);
				}
			} else {
				respCode = (String) this.errorData.get("retcd");
				if (this.errorData.get("resperr") != null
						&& !this.errorData.get("resperr").equals("")) {
					errorInfo = (String) this.errorData.get("resperr");
				} else {
					errorInfo = BaseApplication.instance.getErrorMessage(respCode);
				}
			}

			intent.putExtra("errorInfo", errorInfo);
			intent.putExtra("respCode", respCode);
		}

		this.startActivity(intent);
		this.finish();
	}

	/**
	 * Returning false lets the Handler's own handleMessage also run, and for a plain Handler that
	 * does nothing.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		if (!this.destroyed) {
			switch (msg.what) {
			case 1:
				AnalyticsHelper.onEvent(this, "CLICK_ALLIPAY_QR_LOADING_FAIL");
				this.loadingLayout.setVisibility(View.GONE);
				// A respCode of "1117" opens dialog 8, which has that code's message and a got-it
				// button. Any other code, or none, opens the general error dialog 5.
				if (this.responseData.get("respCode") != null
						&& ((String) this.responseData.get("respCode"))
								.equals("1117")) {
					this.showDialog(8);
				} else {
					this.showDialog(5);
				}
				break;
			case 2:
				this.showQrCode((String) this.responseData.get("url"));
				break;
			case 3:
				AnalyticsHelper.onEvent(this, "CLICK_ALLIPAY_QR_TIMEOUT");
				this.loadingLayout.setVisibility(View.GONE);
				this.timeoutLayout.setVisibility(View.VISIBLE);
				break;
			case 4:
				// Each tick shows the remaining seconds, decrements the count and posts itself
				// again one second later. Starting from 3, it shows 3, 2 and 1, and the fourth
				// tick finds 0 and posts nothing. countdownView only exists after dialog 3 has
				// been built.
				if (this.countdownSeconds > 0) {
					this.countdownView
							.setText(this
									.getString(
											R.string.repeal_collection_process_countdown_second,
											new Object[] { Integer
													.valueOf(this.countdownSeconds) }));
					--this.countdownSeconds;
					this.handler.sendEmptyMessageDelayed(4, 1000L);
				}
				break;
			case 5:
				LogManager.getInstance().writeLog(
						this.buildLogMessage("TRADE_INFO_API_TIMEOUT"));
				AnalyticsHelper.onEvent(this, "CLICK_ALLIPAY_QR_UNKNOWN");
				// removeDialog, unlike dismissDialog, discards the cached instance, so a later
				// showDialog(3) rebuilds it and reloads countdownSeconds.
				this.removeDialog(3);
				this.showDialog(7);
				break;
			case 6:
				if (!this.resultPosted) {
					this.resultPosted = true;
					AnalyticsHelper.onEvent(this, "CLICK_ALLIPAY_QR_SUCCESS");
					LogManager.getInstance().writeLog(
							this.buildLogMessage("ALIPAY_QR_RESULT_SUCCESS"));
					this.finishWithResult(true);
				}
				break;
			case 7:
				if (!this.resultPosted) {
					this.resultPosted = true;
					AnalyticsHelper.onEvent(this, "CLICK_ALLIPAY_QR_FAIL");
					LogManager.getInstance().writeLog(
							this.buildLogMessage("ALIPAY_QR_RESULT_FAILED"));
					this.finishWithResult(false);
				}
			}
		}

		return false;
	}

	@Override
	@SuppressWarnings("deprecation")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_alipay_qrcode);
		// 128 is WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, so the screen stays on while the
		// customer scans.
		this.getWindow().addFlags(128);
		// Every later step reads articleInfo, so without a trade the screen closes before any view
		// is bound or any thread starts.
		if (BaseApplication.articleInfo == null) {
			this.finish();
		} else {
			TextView qrcodeTitleView = (TextView) this
					.findViewById(R.id.qrcode_title_view);
			qrcodeTitleView.setText(this.getString(R.string.alipay_scan_pay));
			Button webCloseBtn = (Button) this.findViewById(R.id.webCloseBtn);
			Drawable drawableHelp = this.getResources().getDrawable(
					R.drawable.btn_help);
			drawableHelp.setBounds(0, 0, drawableHelp.getMinimumWidth(),
					drawableHelp.getMinimumHeight());
			webCloseBtn.setCompoundDrawables(null, null,
					drawableHelp, null);
			webCloseBtn.setOnClickListener(new AlipayQrcodeBackClickListener(
					this));
			this.titleView = (TextView) this.findViewById(R.id.title_view);
			// The title shows the trade amount, formatted.
			this.tradeAmount = BaseApplication.articleInfo.getRemark();
			this.titleView.setText(Utils.formatAmount(this.tradeAmount));
			this.loadingLayout = (LinearLayout) this
					.findViewById(R.id.loading_layout);
			this.timeoutLayout = (LinearLayout) this
					.findViewById(R.id.timeout_layout);
			this.timeoutLayout
					.setOnClickListener(new AlipayQrcodeRefreshListener(this));
			this.findViewById(R.id.qr_guide_show).setOnClickListener(
					new AlipayQrcodeGuideShowListener(this));
			this.findViewById(R.id.qr_guide_hide).setOnClickListener(
					new AlipayQrcodeGuideHideListener(this));
			this.qrImageLoader = new com.androidquery.AQuery(this);
			// handler is assigned before startLoading and the poll thread start, and both of those
			// receive this activity.
			this.handler = new Handler(this);
			BaseApplication.alipayQrcodeStarted = true;
			BaseApplication.alipayQrcodeUsed = true;
			BaseApplication.repealState = 1;
			this.startLoading();
			// The preference defaults to true, so the guide shows only on the first visit. commit
			// writes the false value synchronously before the overlay is shown.
			if (BaseApplication.dataEngine.prefs.getBoolean(
					"is_first_use_alipay_qrcode", true)) {
				BaseApplication.dataEngine.prefs
						.edit()
						.putBoolean("is_first_use_alipay_qrcode",
								false).commit();
				this.showingGuide = true;
				this.findViewById(R.id.quick_tips_layout).setVisibility(
						View.VISIBLE);
			}

			(new Thread(new AlipayQrcodePollRunnable(this))).start();
		}
	}

	/**
	 * The Activity caches each dialog after its first build, per id, until removeDialog is called,
	 * so this method runs only on that first showDialog. Ids other than 1 and 3 to 8 return null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 1:
			dialog = super.onCreateDialog(id);
			break;
		case 3:
			LayoutInflater inflater = this.getLayoutInflater();
			View layout = inflater.inflate(
					R.layout.repeal_collection_countdown_dialog, null);
			this.countdownView = (TextView) layout
					.findViewById(R.id.countdown_view);
			// The countdown text starts hidden. Message 4 ticks still update it, so only the hint
			// is visible in the dialog.
			this.countdownView.setVisibility(View.GONE);
			this.countdownSeconds = BaseApplication.timeoutSeconds;
			this.dialogHintView = (TextView) layout
					.findViewById(R.id.hint_view);
			this.dialogHintView.setText(this
					.getString(R.string.alipay_qrcode_pending));
			AlertDialog.Builder builder = (new AlertDialog.Builder(this))
					.setCancelable(false);
			AlertDialog countdownDialog = builder.create();
			dialog = countdownDialog;
			// setView is used with zero padding so the inflated layout fills the dialog edge to
			// edge.
			countdownDialog.setView(layout, 0, 0, 0, 0);
			break;
		case 4:
			dialog = (new AlertDialog.Builder(this))
					.setTitle(this.getString(R.string.repeal_collection_conform))
					.setMessage(this.getString(R.string.alipay_qrcode_confirm))
					.setPositiveButton(
							this.getString(R.string.repeal_collection_ok),
							new AlipayQrcodeCancelConfirmListener(this))
					.setNegativeButton(
							this.getString(R.string.repeal_collection_cancel),
							new AlipayQrcodeDialogListener(this))
					.create();
			break;
		case 5:
			// message holds resperr if that is non-empty, else the app's message for respCode,
			// else the query-error text. The dialog is cached after its first build, so the text
			// reflects responseData at that moment.
			String message;
			if (this.responseData.get("respCode") != null) {
				message = (String) this.responseData.get("respCode");
				if (this.responseData.get("resperr") == null
						|| this.responseData.get("resperr").equals("")) {
					message = BaseApplication.instance
							.getErrorMessage(message);
				} else {
					message = (String) this.responseData
							.get("resperr");
				}
			} else {
				message = this.getString(R.string.query_data_error);
			}

			dialog = (new AlertDialog.Builder(this))
					.setTitle(this.getString(R.string.tips))
					.setMessage(message)
					.setPositiveButton(this.getString(R.string.ok_action),
							new AlipayQrcodeDismissListener(this))
					.setOnCancelListener(new AlipayQrcodeCancelListener(this))
					.create();
			break;
		case 6:
			dialog = (new AlertDialog.Builder(this))
					.setTitle(this.getString(R.string.tips))
					.setMessage(this.getString(R.string.alipay_qrcode_back))
					.setPositiveButton(this.getString(R.string.ok_action),
							new AlipayQrcodeNoopListener(this)).create();
			break;
		case 7:
			dialog = (new AlertDialog.Builder(this))
					.setTitle(R.string.search_timeout_dialog_title)
					.setMessage(R.string.alipay_unknown_hint)
					.setCancelable(false)
					.setPositiveButton(R.string.ok_action,
							new AlipayQrcodeDialListener(this)).create();
			break;
		case 8:
			dialog = new AlertDialog.Builder(this)
					.setMessage(BaseApplication.instance.getErrorMessage("1117"))
					.setPositiveButton(R.string.gotit,
							new AlipayQrcodeLoginDialogListener(this))
					.setCancelable(false).create();
		}

		return dialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The flag is set with resultPosted so that any message still queued after destruction,
		// including 6 or 7, has no effect.
		this.destroyed = true;
		this.resultPosted = true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		switch (keyCode) {
		case 4:
			// The back key works in priority order: it first closes the guide, then finishes the
			// screen if the trade cannot be cancelled, and otherwise asks for confirmation in
			// dialog 4. Back always returns false.
			if (this.showingGuide) {
				this.showingGuide = false;
				this.findViewById(R.id.quick_tips_layout).setVisibility(
						View.GONE);
			} else if (!this.cancelable) {
				this.finish();
			} else {
				AnalyticsHelper.onEvent(this, "CLICK_ALLIPAY_QR_SHOW_CANCEL_DIALOG");
				this.showDialog(4);
			}
			break;
		default:
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.paused = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.paused = false;
	}
}
