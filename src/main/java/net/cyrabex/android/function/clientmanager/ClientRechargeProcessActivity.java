/*
 * Runs one member-card recharge attempt behind a countdown screen, then passes the outcome to
 * ClientRechargeResultActivity. onCreate reads the customer, amount, recharge amount and method,
 * fixes a trade time and a fresh random serial (syssn), starts a once-per-second tick on
 * timerHandler and starts ClientRechargeProcessStartRunnable on a new thread. handleMessage drives
 * the rest: what 1 ticks the countdown and on expiry reports an undecided failure, and what 2
 * resends the recharge/add request with the same serial and trade time. goToResult reads the
 * package-visible flags and responseParams to build the result intent.
 */
package net.cyrabex.android.function.clientmanager;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.cyrabex.android.R;
import net.cyrabex.android.apis.json.ResultHandler;
import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.StoragePaths;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.engine.core.ApiRequest;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.Utils;

/**
 * 会员储值流程Activity. 每发起一次会员储值，都会产生一次新的syssn
 */
public class ClientRechargeProcessActivity extends BaseActivity implements
		Handler.Callback {
	@SuppressLint("HandlerLeak")
	private Handler rechargeHandler = new ClientRechargeProcessHandler(this);

	private TextView titleText;
	private TextView countdownText;
	/**
	 * Set in onDestroy; handleMessage ignores every message once it is true, so late ticks or
	 * replies never touch the views of a finished screen.
	 */
	boolean destroyed;
	Handler timerHandler;
	private int countdown;
	/**
	 * timedOut is set when the countdown expires; queried, once true, stops that expiry from
	 * reporting a failure.
	 */
	boolean timedOut;
	boolean queried;

	/** 是否需要队返回结果处理查询 true：需要查询 即储值返回状态不是已经确定的成功或失败,需要查询结果 **/
	boolean needSearchResult;

	HashMap<String, Object> responseParams;
	private ClientInfo customer;
	private String amount;
	private String rechargeAmount;
	private String tradeTime;
	private String payMethod;
	private String sysSerial;

	/**
	 * 跳转到结果页面
	 * 
	 * @param result 储值结果
	 *            true:储值成功 false:储值失败
	 */
	final void goToResult(boolean result) {
		// Drops the pending tick so the countdown cannot call this method a second time after the
		// result screen has been started.
		timerHandler.removeMessages(1);
		Intent intent = new Intent();
		intent.setClass(this, ClientRechargeResultActivity.class);
		intent.putExtra("data", customer);
		if (result) {
			intent.putExtra("result", "true");
			intent.putExtra("amount", amount);
			intent.putExtra("rechargeAmount", rechargeAmount);
			intent.putExtra("method", payMethod);
			intent.putExtra("tradeTime", tradeTime);
		} else {
			intent.putExtra("result", "false");
			// The failure text is chosen in order: the server's resperr, then the text
			// getErrorMessage gives for respCode, then a generic exception string when respCode is
			// missing. For example, respCode "1117" with an empty resperr uses
			// getErrorMessage("1117").
			String resperr = "";
			String respCode = "";
			if (this.responseParams.get("respCode") != null) {
				respCode = (String) responseParams.get("respCode");
				if (responseParams.get("resperr") != null
						&& !responseParams.get("resperr").equals("")) {
					resperr = (String) responseParams.get("resperr");
				} else {
					resperr = BaseApplication.instance.getErrorMessage(respCode);
				}
			} else {
				resperr = getString(R.string.handler_respcode_exception);
			}
			intent.putExtra("errorInfo", resperr);
			intent.putExtra("respCode", respCode);
			// For an undecided outcome the full request data and syssn travel along, so the result
			// screen can resend the same recharge/add request.
			if (needSearchResult) {
				intent.putExtra("amount", amount);
				intent.putExtra("rechargeAmount", rechargeAmount);
				intent.putExtra("method", payMethod);
				intent.putExtra("tradeTime", tradeTime);
				intent.putExtra("syssn", sysSerial);
				intent.putExtra("id", customer.getCustomerId());
				intent.putExtra("needSearchResult", true);
			}
		}
		this.startActivity(intent);
		finish();
	}

	/**
	 * Package-visible setters for queried and needSearchResult; each sets its flag and returns
	 * true.
	 */
	static boolean markQueried(ClientRechargeProcessActivity activity) {
		activity.queried = true;
		return true;
	}

	static boolean markNeedSearchResult(ClientRechargeProcessActivity activity) {
		activity.needSearchResult = true;
		return true;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (!destroyed) {
			switch (msg.what) {
			/** 发起储值的倒计时 **/
			case 1: {
				// Starting from countdown N, the screen shows N, N-1, ... 1, one number per
				// second; the tick that finds 0 ends the wait.
				if (countdown > 0) {
					countdownText.setText(this.getString(
							R.string.client_recharge_wait, countdown));
					countdown--;
					timerHandler.sendEmptyMessageDelayed(1, 1000);
				} else {
					// Expiry counts as an unknown outcome rather than a confirmed failure, so
					// needSearchResult makes the result screen ask the server again.
					if (!queried) {
						timedOut = true;
						needSearchResult = true;
						goToResult(false);
					}
				}
				break;
			}
			/** 重试添加储值，再发起储值 **/
			case 2: {
				// Tells other screens that the client detail and client list data may have
				// changed.
				AppConfig.clientDetailChanged = true;
				AppConfig.clientListChanged = true;

				// Reuses the serial and trade time generated in onCreate, so a retry carries the
				// same syssn and trade_time as the first attempt.
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("customer_id", customer.getCustomerId());
				params.put("amount", amount);
				params.put("method", payMethod);
				params.put("syssn", sysSerial);
				params.put("trade_time", tradeTime);

				ResultHandler handler = new ResultHandler(rechargeHandler);
				ApiRequest request = new ApiRequest(1, params,
						AppConfig.apiBaseUrl
								+ "/membercard/v2/recharge/add",
						handler, handler);
				engine.addToQueue(request);
				break;
			}
			default:
				break;
			}
		}
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.client_recharge_process);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Built on the main thread with this activity as callback, so ticks and posted messages
		// run in handleMessage on the UI thread.
		timerHandler = new Handler(this);
		titleText = (TextView) findViewById(R.id.title_text1);
		countdownText = (TextView) findViewById(R.id.countdown_text);

		Bundle data = getIntent().getExtras();
		// Without extras there is no customer to charge, so the screen closes before any timer or
		// thread starts.
		if (data == null) {
			this.finish();
			return;
		}
		customer = (ClientInfo) data.getSerializable("data");

		this.amount = this.getIntent().getStringExtra("amount");
		
		/**实际储值金额**/
		this.rechargeAmount = this.getIntent().getStringExtra("rechargeAmount");
		/**交易时间，预先设置，重试创建储值时也使用该交易时间**/
		this.tradeTime = Utils.getServerDateTime();
		/**储值支付方式**/
		this.payMethod = this.getIntent().getStringExtra("method");
		
		/** 储值流水号syssn **/
		sysSerial = UUID.randomUUID().toString();
		QfLog.logError("syssn:" + sysSerial);
		
		/**倒计时秒数**/
		countdown = StoragePaths.maxItemsPerPage;

		titleText.setText(this.getString(R.string.client_recharging));
		/**开始进行储值等待倒计时**/
		timerHandler.sendEmptyMessage(1);
		
		// Created in onCreate, before the queued first tick is handled and before the worker
		// thread starts, so goToResult does not find it null.
		this.responseParams = new HashMap<String, Object>();
		
		/**发起储值线程**/
		new Thread(new ClientRechargeProcessStartRunnable(this)).start();
	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false without calling super skips the default back handling, so the user
		// cannot leave this screen while the recharge runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	public static final Object lock = new Object();
}
