/*
 * Shows the outcome of a recharge in one of three layouts chosen from the intent: success, unknown
 * (needSearchResult) or failure. In the unknown case it at once resends the recharge/add request
 * with the serial, amount, method and trade time passed in, and queryRechargeResult can start a
 * poll thread. handleMessage, the callback of queryHandler, maps what 3 and what 4 to
 * relaunchResult, which restarts this same activity with a definite result and finishes the
 * current one. what 2 offers a phone-call dialog.
 */
package net.cyrabex.android.function.clientmanager;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import net.cyrabex.android.R;
import net.cyrabex.android.apis.json.ResultHandler;
import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.engine.core.ApiRequest;
import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.Utils;

public class ClientRechargeResultActivity extends BaseActivity implements
		Handler.Callback {
	private boolean success = false;
	private TextView amountText;
	private TextView tradeTimeText;
	
	/**是否需要去查询**/
	private boolean needSearchResult = false;
	
	private final int retryLimit = 2;
	int queryState = -1;
	Handler queryHandler;
	ClientInfo customer;
	HashMap<String, Object> responseMap;

	/**
	 * Set before the poll thread starts, so while it is true a second call to queryRechargeResult
	 * starts nothing.
	 */
	boolean contacting;
	@SuppressLint("HandlerLeak")
	private Handler rechargeHandler = new ClientRechargeResultHandler(this);

	/**
	 * Builds the next instance from this intent's extras. These hold amount, method, tradeTime and
	 * rechargeAmount because the process screen passes them whenever needSearchResult is set.
	 */
	private void relaunchResult(boolean result) {
		Intent intent = new Intent();
		intent.setClass(this, ClientRechargeResultActivity.class);
		intent.putExtra("data", customer);

		if (result) {
			intent.putExtra("result", "true");
			String amount = this.getIntent().getStringExtra("amount");
			String method = this.getIntent().getStringExtra("method");
			String tradeTime = this.getIntent().getStringExtra("tradeTime");
			String rechargeAmount = this.getIntent().getStringExtra("rechargeAmount");
			intent.putExtra("rechargeAmount", rechargeAmount);
			intent.putExtra("amount", amount);
			intent.putExtra("method", method);
			intent.putExtra("tradeTime", tradeTime);
		} else {
			intent.putExtra("result", "false");
			String respCode = "";
			String resperr = "";
			// Error text uses resperr, or the mapped text for respCode. Example: respCode "0000"
			// matches neither branch, so errorInfo and respCode are both "", and the new screen
			// shows an empty error line.
			if (this.responseMap.get("respCode") != null && !this.responseMap.get("respCode").equals("0000")) {
				respCode = (String) this.responseMap.get("respCode");
				if (this.responseMap.get("resperr") != null && !this.responseMap.get("resperr").equals("")) {
					resperr = (String) this.responseMap.get("resperr");
				} else {
					resperr = BaseApplication.instance.getErrorMessage(respCode);
				}
			}else if (this.responseMap.get("respCode") == null) {
				resperr = getString(R.string.handler_respcode_exception);
			}
			intent.putExtra("errorInfo", resperr);
			intent.putExtra("respCode", respCode);
		}
		this.startActivity(intent);
		this.finish();
	}

	/**
	 * Shows the shared progress dialog before the poll thread starts; handleMessage dismisses it
	 * on any reply.
	 */
	static void queryRechargeResult(ClientRechargeResultActivity activity) {
		if (!activity.contacting) {
			activity.contacting = true;
			Utils.showProgress(activity, activity.getString(R.string.is_searching));
			new Thread(new ClientRechargeResultPollRunnable(activity)).start();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Dismissed for every message, including ones that are not handled below.
		if (Utils.progressDialog != null) {
			Utils.progressDialog.dismiss();
		}
		switch (msg.what) {
		case 3: {
			relaunchResult(true);
			break;
		}
		case 4: {
			relaunchResult(false);
			break;
		}
		// Logs the event before showing the non-cancelable call dialog built in onCreateDialog.
		case 2: {			
			AnalyticsHelper.onEvent(this, "MEMBER_PREPAID_RECHARGE_CONTACT_QF");
			this.showDialog(2);
			break;
		}
		default:
			break;
		}
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.client_recharge_result);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		Bundle data = this.getIntent().getExtras();
		/**充值客户不能为空**/
		if (data == null) {
			finish();
			return;
		}
		customer = (ClientInfo) data.getSerializable("data");

		/**取从上一个页面传来的储值状态**/
		String result = this.getIntent().getStringExtra("result");
		// Only the exact string "true" counts as success; a missing or other value falls to the
		// failure or unknown branch.
		success = (result != null && result.equals("true")) ? true : false;
		if (success) {
			AnalyticsHelper.onEvent(this, "MEMBER_PREPAID_RECHARGE_SUCCESS");
			findViewById(R.id.layout_result_layout).setVisibility(View.GONE);
			findViewById(R.id.layout_retry).setVisibility(View.GONE);
			findViewById(R.id.layout_result_success).setVisibility(View.VISIBLE);

			amountText = (TextView) findViewById(R.id.text_recharge_amount);
			tradeTimeText = (TextView) findViewById(R.id.text_trade_time);

			// The screen shows the actual recharge amount (rechargeAmount), not amount, followed
			// by the currency unit string.
			String rechargeAmount = this.getIntent().getStringExtra("rechargeAmount");
			QfLog.logError(rechargeAmount);
			// 实际储值金额
			amountText.setText(Utils.formatAmount(rechargeAmount) + this.getString(R.string.yuan));

			/** 交易时间**/
			String time = this.getIntent().getStringExtra("tradeTime");
			tradeTimeText.setText(time);
			
			Button viewButton = (Button) findViewById(R.id.btn_view);
			viewButton.setOnClickListener(new ClientRechargeResultRecordClickListener(this));
		} else {
			// Tells an unknown outcome apart from a confirmed failure; it is true only when the
			// process screen sent it.
			needSearchResult = this.getIntent().getBooleanExtra("needSearchResult", false);
			if (needSearchResult) {
				//储值结果未明
				AnalyticsHelper.onEvent(this, "MEMBER_PREPAID_RECHARGE_UNKNOW");
				findViewById(R.id.layout_retry).setVisibility(View.VISIBLE);
				findViewById(R.id.layout_result_layout).setVisibility(
						View.GONE);
				findViewById(R.id.layout_result_success).setVisibility(
						View.GONE);
				queryHandler = new Handler(this);
				String customerId = this.getIntent().getStringExtra("id");
				String amount = this.getIntent().getStringExtra("amount");
				String method = this.getIntent().getStringExtra("method");
				String tradeTime = this.getIntent().getStringExtra("tradeTime");
				String syssn = this.getIntent().getStringExtra("syssn");
				
				// Created empty here; relaunchResult reads it, so it must exist before any failure
				// relaunch in this branch.
				responseMap = new HashMap<String, Object>();
				
				// Same fields and syssn as the original attempt, so this retry refers to the same
				// recharge rather than a new one.
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("customer_id", customerId);
				params.put("amount", amount);
				params.put("method", method);
				params.put("syssn", syssn);
				params.put("trade_time", tradeTime);

				ResultHandler handler = new ResultHandler(rechargeHandler);
				ApiRequest request = new ApiRequest(1, params,
						AppConfig.apiBaseUrl
								+ "/membercard/v2/recharge/add", handler, handler);
				engine.addToQueue(request);

				Button button = (Button) findViewById(R.id.btn_result_retry);
				button.setOnClickListener(new ClientRechargeResultRefreshClickListener(this));
			} else {
				//储值失败
				AnalyticsHelper.onEvent(this, "MEMBER_PREPAID_RECHARGE_FAIL");
				findViewById(R.id.layout_result_layout).setVisibility(
						View.VISIBLE);
				findViewById(R.id.layout_result_success).setVisibility(
						View.GONE);
				findViewById(R.id.layout_retry).setVisibility(View.GONE);
				Button button = (Button) findViewById(R.id.btn_result_child_return);
				button.setOnClickListener(new ClientRechargeResultCloseClickListener(this));
				String errorInfo = this.getIntent().getStringExtra("errorInfo");
				// Without errorInfo the failure layout keeps its default text, and the respCode
				// check below is skipped.
				if (errorInfo != null) {
					TextView errorText = (TextView) findViewById(R.id.error_text_info);
					String errinfo = this.getIntent().getStringExtra("errorInfo");
					errorText.setText(errinfo);
					String respCode = this.getIntent().getStringExtra("respCode");
					// Code "1117" swaps the return button for a login action with its own label.
					if (respCode != null && respCode.equals("1117")) {
						button.setText(this.getString(R.string.title_activity_login_err_more_times_logged_in));
						button.setOnClickListener(new ClientRechargeResultLoginClickListener(this));
					}
				}
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		//发起呼叫手机
		case 2: {
			// Not cancelable, so the user can only close it with the call button; ids other than 2
			// return null.
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.call_qifu)
					.setMessage(R.string.call_qf_tips).setCancelable(false)
					.setPositiveButton(R.string.call, new CallPhoneListener(this))
					.create();
			break;
		}
		default:
			break;
		}

		return dialog;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is ignored here too, so only the on-screen buttons leave the result screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
