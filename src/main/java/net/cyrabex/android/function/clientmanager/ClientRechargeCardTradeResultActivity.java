/*
 * Shows the outcome of a card recharge in one of three panels: succeeded, failed or uncertain. The
 * panel is chosen from the "result" and "needSearchResult" extras. In the uncertain case, onCreate
 * resends the trade/add request with the same syssn at once, and a retry button can start
 * searchTradeResult on a worker thread. handleMessage, run through searchHandler, dismisses the
 * shared progress dialog. It then either shows the contact dialog or calls showResult, which
 * relaunches this activity with success or failure extras and finishes the current instance.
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
import net.cyrabex.android.apis.json.CardBalanceHandler;
import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.engine.core.ApiRequest;
import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.util.Utils;

/*
 * 储值结果页面
 */
public class ClientRechargeCardTradeResultActivity extends BaseActivity implements
                                          Handler.Callback {

	/**
	 * needSearchResult is read from the intent only on the non-success path.
	 */
	private boolean success, needSearchResult = false;
	
	/**
	 * Forwarded by showResult(true) only when it is non-empty.
	 */
	String cardBalance;
	ClientInfo customer;
	private final int contactDialogId = 2;
	int statusCode = -1;

	@SuppressLint("HandlerLeak")
	private Handler messageHandler = new ClientRechargeCardTradeResultHandler(this);
	/**
	 * Created only in the uncertain branch of onCreate, with this activity as its callback; it is
	 * null in the other two states.
	 */
	Handler searchHandler;

	private TextView amountText, balanceText, tradeTimeText;
	/**
	 * Created only in the uncertain branch; showResult(false) reads respCode and resperr from it.
	 */
	HashMap<String, Object> responseParams;
	/**
	 * Set by searchTradeResult, so repeated taps start at most one poll thread while it stays
	 * true.
	 */
	boolean searching;

	/**
	 * Relaunches this same activity instead of updating the views, so onCreate lays out the final
	 * panel. Neither branch sets needSearchResult, so the new instance never enters the uncertain
	 * state again.
	 */
	private void showResult(boolean result) {
		Intent intent = new Intent();
		intent.setClass(this, ClientRechargeCardTradeResultActivity.class);
		intent.putExtra("data", customer);

		if (result) {
			intent.putExtra("result", "true");
			// The trade details are copied from this instance's own intent extras.
			String amount = getIntent().getStringExtra("amount");
			String method = getIntent().getStringExtra("method");
			String memo = getIntent().getStringExtra("memo");
			String tradeTime = getIntent().getStringExtra("tradeTime");
			intent.putExtra("amount", amount);
			intent.putExtra("method", method);
			intent.putExtra("tradeTime", tradeTime);
			intent.putExtra("memo", memo);

			if (null != cardBalance && !cardBalance.equals("")) {
				intent.putExtra("card_balance", cardBalance);
			}
		} else {
			intent.putExtra("result", "false");
			String errorInfo = "";
			String respCode = "";

			// A respCode other than "0000" uses the server's resperr or the local table. A missing
			// respCode uses the network-down text. A respCode of "0000" on this path leaves both
			// errorInfo and respCode empty.
			if (responseParams.get("respCode") != null
					&& !responseParams.get("respCode").equals("0000")) {
				respCode = (String) responseParams.get("respCode");
				if (responseParams.get("resperr") != null
						&& !responseParams.get("resperr").equals("")) {
					// 如果服务端后台已经返回错误信息则直接显示此错误信息
					errorInfo = (String) responseParams.get("resperr");
				} else {
					// 如果服务端后台还未返回错误信息则通过错误代码解析本地错误代码表获得错误信息
					errorInfo = BaseApplication.instance
							.getErrorMessage(respCode);
				}
			} else {
				if (responseParams.get("respCode") == null) {
					errorInfo = getString(R.string.toast_network_down);
				}
			}

			intent.putExtra("errorInfo", errorInfo);
			intent.putExtra("respCode", respCode);
		}

		startActivity(intent);
		finish();
	}

	// 显示进度框并在后台线程中查询交易结果
	void searchTradeResult() {
		if (!searching) {
			searching = true;
			// Progress is shown through Utils' shared dialog, which handleMessage dismisses on any
			// reply.
			Utils.showProgress(this, getString(R.string.dialog_searching_result));
			new Thread(new ClientRechargeCardTradeResultPollRunnable(this)).start();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {

		// This runs before the switch, so every message, even one with an unknown what, closes the
		// progress dialog.
		if (Utils.progressDialog != null) {
			Utils.progressDialog.dismiss();
		}

		switch (msg.what) {
		// what 3 and what 4 end in a relaunch through showResult; what 2 keeps this screen and
		// shows the contact dialog.
		case 3:
			showResult(true);
			break;

		case 4:
			showResult(false);
			break;
		case 2:
			AnalyticsHelper.onEvent(
					ClientRechargeCardTradeResultActivity.this,
					"MEMBER_PREPAID_CONSUMPTION_CONTACT_QF");
			showDialog(contactDialogId);
			break;
		}
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_client_recharge_trade_result);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			customer = (ClientInfo) bundle.getSerializable("data");
		} else {
			// Missing extras close the screen at once.
			finish();
			return;
		}

		/*
		 * 解析处理结果
		 */
		String result = getIntent().getStringExtra("result");
		// Only the exact string "true" counts as success; null or any other value takes the
		// failure paths.
		success = (result == null || !result.equals("true")) ? false : true;
		if (success) {
			AnalyticsHelper.onEvent(this, "MEMBER_PREPAID_CONSUMPTION_SUCCESS");
			
			findViewById(R.id.result_failed_container).setVisibility(View.GONE);
			findViewById(R.id.result_uncertain_container).setVisibility(
					View.GONE);
			findViewById(R.id.result_succeed_container)
					.setVisibility(View.VISIBLE);

			amountText = (TextView) findViewById(R.id.amount);
			balanceText = (TextView) findViewById(R.id.balance);
			tradeTimeText = (TextView) findViewById(R.id.trade_time);

			String amount = getIntent().getStringExtra("amount");
			amountText.setText(Utils.formatAmount(amount)
					+ getString(R.string.activity_settlement_unit));

			String balance = getIntent().getStringExtra("card_balance");

			// The balance line is hidden when the reply carried no card_balance.
			if (null != balance && !balance.equals("")) {
				balanceText.setText(Utils.formatAmount(balance)
						+ getString(R.string.activity_settlement_unit));
			} else {
				balanceText.setVisibility(View.GONE);
			}

			String tradeTime = getIntent().getStringExtra("tradeTime");
			tradeTimeText.setText(tradeTime);

			Button doneButton = (Button) findViewById(R.id.watch_history);
			doneButton.setOnClickListener(new ClientRechargeCardTradeResultRecordClickListener(
							this));
		} else {
			// 是否需要搜索结果
			needSearchResult = getIntent().getBooleanExtra("needSearchResult",
					false);

			if (needSearchResult) {
				AnalyticsHelper.onEvent(this, "MEMBER_PREPAID_CONSUMPTION_UNKNOW");
				findViewById(R.id.result_uncertain_container).setVisibility(
						View.VISIBLE);
				findViewById(R.id.result_failed_container).setVisibility(
						View.GONE);
				findViewById(R.id.result_succeed_container).setVisibility(
						View.GONE);

				// Built before the request is queued; handleMessage is its callback.
				searchHandler = new Handler(this);

				String customerId = getIntent().getStringExtra("id");
				String amount = getIntent().getStringExtra("amount");
				String method = getIntent().getStringExtra("method");
				String memo = getIntent().getStringExtra("memo");
				String tradeTime = getIntent().getStringExtra("tradeTime");
				String serialNumber = getIntent().getStringExtra("syssn");
				responseParams = new HashMap<String, Object>();

				Map<String, Object> params = new HashMap<String, Object>();
				params.put("customer_id", customerId);
                params.put("amount", amount);
                params.put("method", method);
                params.put("memo", memo);
                params.put("syssn", serialNumber);
                params.put("trade_time", tradeTime);

                // The resend reuses the original syssn, trade time and amount from the extras, and
                // its replies go to messageHandler rather than searchHandler.
                CardBalanceHandler cardBalanceHandler = new CardBalanceHandler(messageHandler);
                ApiRequest request = new ApiRequest(
                        1, params,
                        AppConfig.apiBaseUrl+"/membercard/v2/trade/add", cardBalanceHandler,
                        cardBalanceHandler);
                engine.addToQueue(request);

				Button retryButton = (Button) findViewById(R.id.retry_charge);
				retryButton
						.setOnClickListener(new ClientRechargeCardTradeResultRetryClickListener(
										this));
			} else {
				AnalyticsHelper.onEvent(this, "MEMBER_PREPAID_CONSUMPTION_FAIL");
				// 失败
				findViewById(R.id.result_failed_container).setVisibility(
						View.VISIBLE);
				findViewById(R.id.result_uncertain_container).setVisibility(
						View.GONE);
				findViewById(R.id.result_succeed_container).setVisibility(
						View.GONE);

				Button closeButton = (Button) findViewById(R.id.close_button);
				closeButton
						.setOnClickListener(new ClientRechargeCardTradeResultCloseClickListener(this));

				if (getIntent().getStringExtra("errorInfo") != null) {
					String errorInfo = getIntent().getStringExtra("errorInfo");
					TextView errorText = (TextView) findViewById(R.id.text_error);
					errorText.setText(errorInfo);

					String respCode = getIntent().getStringExtra("respCode");
					// Response code "1117" turns the close button into a re-login button with its
					// own listener.
					if (null != respCode && respCode.equals("1117")) {
						// 将关闭按钮改为重新登录按钮
						Button button = (Button) findViewById(R.id.close_button);
						button.setText(getString(R.string.toast_reaccess));
						// 关闭按钮改为重新登录
						button.setOnClickListener(new ClientRechargeCardTradeResultLoginClickListener(this));
					}
				}
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// Built once with setCancelable(false), so the dialog closes only through its OK button.
		case contactDialogId:
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.dialog_contact_qf_title)
					.setMessage(R.string.dialog_contact_qf)
					.setCancelable(false)
					.setPositiveButton(
							R.string.dialog_ok,
							new ClientRechargeCardTradeResultCallDialogListener(this))
					.create();
		default:
			break;
		}
		return dialog;
	}

	// 重写物理键盘事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed without calling super, so it does not close the result screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}
}
