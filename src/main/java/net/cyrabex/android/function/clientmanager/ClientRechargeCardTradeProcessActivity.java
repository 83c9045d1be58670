/*
 * Submits a card recharge trade and turns its outcome into a launch of
 * ClientRechargeCardTradeResultActivity. onCreate fixes the trade's amount, method, memo, server
 * time and a random UUID serial number, starts a once-per-second countdown on timerHandler, and
 * starts a worker thread. A what-2 message on timerHandler queues the membercard/v2/trade/add
 * request, which is built around responseHandler. The countdown and responseHandler both lead to
 * finishWithResult, and timedOut and responseReceived decide which one reports. Timeouts and
 * network-layer failures pass needSearchResult, so the result screen can resend the same serial
 * number.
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
import net.cyrabex.android.apis.json.CardBalanceHandler;
import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.base.StoragePaths;
import net.cyrabex.android.engine.core.ApiRequest;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.Utils;

public class ClientRechargeCardTradeProcessActivity extends BaseActivity
                                                    implements Handler.Callback {

	public static final Object lock = new Object();
	private ClientInfo customer;
	private String amount;
	private String method, tradeTime, memo;
	/**
	 * A random UUID made in onCreate; the result screen reuses it when it resends the trade, so
	 * both sends carry the same syssn.
	 */
	private String serialNumber;
	Handler timerHandler;
	/**
	 * destroyed stops both handlers from acting after onDestroy; timedOut is set once the
	 * countdown expires without a reply.
	 */
	boolean timedOut, destroyed;
	private int countdown;
	private TextView countdownText, statusText;
	boolean responseReceived;
	boolean needSearchResult;
	/**
	 * Holds respCode and resperr from the last server reply. It starts empty, so after a timeout
	 * or a network failure respCode is absent and finishWithResult reports the network-down text.
	 */
	HashMap<String, Object> responseParams;

	final void finishWithResult(boolean success, Bundle data) {
		// Stops the countdown first, so no later tick can start a second result screen.
		timerHandler.removeMessages(1);
		Intent intent = new Intent();
		intent.setClass(this, ClientRechargeCardTradeResultActivity.class);
		intent.putExtra("data", customer);

		if (success) {
			intent.putExtra("result", "true");
			intent.putExtra("amount", amount);
			intent.putExtra("method", method);
			intent.putExtra("tradeTime", tradeTime);
			intent.putExtra("memo", memo);

			// card_balance is passed on only when the success reply carried it; a null data bundle
			// simply omits it.
			if (null != data && data.containsKey("card_balance")) {
				intent.putExtra("card_balance", data.getString("card_balance"));
			}
		} else {
			intent.putExtra("result", "false");
			String errorInfo = "";
			String respCode = "";

			// No respCode in the params means no usable server reply was received.
			if (responseParams.get("respCode") != null) {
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
				errorInfo = getString(R.string.toast_network_down);
			}

			intent.putExtra("errorInfo", errorInfo);
			intent.putExtra("respCode", respCode);
			// In this class the timeout and a network-layer failure set needSearchResult. These extras, including the
			// same syssn, let the result screen resend this trade.
			if (needSearchResult) {
				intent.putExtra("amount", amount);
				intent.putExtra("method", method);
				intent.putExtra("tradeTime", tradeTime);
				intent.putExtra("memo", memo);
				intent.putExtra("syssn", serialNumber);
				intent.putExtra("id", customer.getCustomerId());
				intent.putExtra("needSearchResult", true);
			}
		}
		startActivity(intent);
		finish();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// 如果activity已经被destroy，则不在处理消息
		if (destroyed) {
			return false;
		}
		switch (msg.what) {
		case 1:
			// With countdown at 3, the text shows 3, 2 and 1 at one-second steps. On the tick that
			// finds 0, the trade is declared timed out unless a reply has already arrived.
			if (countdown > 0) {
				countdownText.setText(getString(R.string.activity_process_already_count,
						countdown));
				countdown--;
				timerHandler.sendEmptyMessageDelayed(
						1, 1000);
			} else {
				if (!responseReceived) {
					timedOut = true;
					needSearchResult = true;

					finishWithResult(false, null);
				}
			}
			break;
		case 2:
			// Marks client detail and list data as changed before the trade is sent.
			AppConfig.clientDetailChanged = true;
			AppConfig.clientListChanged = true;
			QfLog.logError("刷新客户列表");
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("customer_id", customer.getCustomerId());
            params.put("amount", amount);
            params.put("method", method);
            params.put("memo", memo);
            params.put("syssn", serialNumber);
            params.put("trade_time", tradeTime);
			
            // The same CardBalanceHandler, built around responseHandler, fills both callback
            // positions of the request.
            CardBalanceHandler cardBalanceHandler = new CardBalanceHandler(responseHandler);
            ApiRequest request = new ApiRequest(
                    1, params,
                    AppConfig.apiBaseUrl+"/membercard/v2/trade/add", cardBalanceHandler,
                    cardBalanceHandler);
            engine.addToQueue(request);
		default:
			break;
		}
		return false;
	}

	@SuppressLint("HandlerLeak")
	private Handler responseHandler = new Handler() {
		public void handleMessage(Message msg) {
			// 如果activity已经被destroy，则不在处理消息
			if (destroyed) {
				return;
			}
			// 处理服务端返回的错误码和错误信息，网络层异常需查询交易结果
			if (msg.what == 1) {

				// Any server reply (what 1) counts as received, even a failure, so the countdown no
				// longer reports a timeout.
				responseReceived = true;

				Bundle data = msg.getData();

				if (data != null) {

					responseParams = null;
					responseParams = new HashMap<String, Object>();

					String respcode = data.getString("respCode");

					if (respcode != null) {

						responseParams.put("respCode", respcode);
						responseParams.put("resperr", data.getString("resperr"));
						// Only "0000" is success. Every other outcome, including an empty reply, falls
						// to the failure path below.
						if (respcode.equals("0000")) {

							finishWithResult(true, data);
							return;
						}
					}
				}
			}

			// Reached for non-success replies and for any message other than what 1. Once timedOut
			// is set, the countdown has already launched the result screen, so nothing more is
			// done.
			if (!timedOut) {
				timerHandler.removeMessages(1);
			}
			if (!timedOut) {
				// needSearchResult is true only for non-reply messages: what 2 gives true, and
				// what 1 gives false.
				needSearchResult = msg.what != 1;
				finishWithResult(false, null);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_client_recharge_card_trade_process);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		timerHandler = new Handler(this);
		statusText = (TextView) findViewById(R.id.text_finish);
		countdownText = (TextView) findViewById(R.id.count);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			customer = (ClientInfo) bundle.getSerializable("data");
		} else {
			return;
		}

		// The trade time comes from the server clock once, here, and is sent unchanged in every
		// request for this trade.
		amount = getIntent().getStringExtra("amount");
		tradeTime = Utils.getServerDateTime();
		method = getIntent().getStringExtra("method");
		memo = getIntent().getStringExtra("memo");

		serialNumber = UUID.randomUUID().toString();
		QfLog.logError("syssn:" + serialNumber);

		// The countdown length in seconds is read from StoragePaths.maxItemsPerPage.
		countdown = StoragePaths.maxItemsPerPage;
		statusText.setText(getString(R.string.activity_process));
		// The first tick is immediate, so the first countdown value shows at once.
		timerHandler.sendEmptyMessage(1);

		responseParams = new HashMap<String, Object>();
		
		// The worker receives this activity; the trade request itself is queued by the what-2
		// branch of handleMessage.
		new Thread(new ClientRechargeCardTradeProcessStartRunnable(this)).start();
	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		super.onDestroy();
	}

	// 重写物理键盘事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back skips super, so it does not close this screen while the trade is pending.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

}
