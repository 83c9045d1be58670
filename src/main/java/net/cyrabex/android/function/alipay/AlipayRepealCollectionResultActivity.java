/*
 * Shows the outcome of a repeal in one of three panels chosen from the launching intent: success
 * with amount and merchant, failure with the error text, or a query panel when needSearchResult is
 * set. On the query path onCreate queues a trade-info request, QueryResponseHandler turns the
 * reply into pollResult and resultMap, and the query button starts ResultWaiter, which waits for
 * pollResult and posts it to handler. handleMessage then shows the error dialog or calls
 * finishWithResult, which starts this same class again with the outcome in its extras. onDestroy
 * clears BaseApplication.articleInfo when a non-query screen is left.
 */
package net.cyrabex.android.function.alipay;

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
import net.cyrabex.android.apis.json.TradeInfoResponse;
import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.base.StoragePaths;
import net.cyrabex.android.engine.core.ApiRequest;
import net.cyrabex.android.util.Utils;

public class AlipayRepealCollectionResultActivity extends BaseActivity
		implements Handler.Callback {

	private boolean success;

	/**
	 * Ids for showDialog and onCreateDialog; QueryClickListener opens the progress dialog with the
	 * literal 3, so progressDialogId must keep that value.
	 */
	private final int errorDialogId = 2;
	private final int progressDialogId = 3;

	private boolean needSearchResult;

	// using in thread
	Handler handler;

	// using in querying
	int pollResult = -1;
	/**
	 * Set by QueryClickListener before it starts ResultWaiter, so repeated taps on the query
	 * button start only one waiter.
	 */
	boolean querying;
	/**
	 * Filled by QueryResponseHandler with respCode, retcd, resperr and cancel; finishWithResult
	 * reads respCode and resperr. It and handler are created only on the query path, so the
	 * message codes assume that panel was set up.
	 */
	HashMap<String, Object> resultMap;

	private TextView countdownView;
	private TextView messageView;
	private int countdown;

	/**
	 * Starts a new instance of this class carrying the outcome and finishes the current one. On
	 * failure errorInfo is the stored resperr when non-empty, else the app's message for respCode,
	 * else req_error. Example: a top-level reply code "2300" sets pollResult 4 without filling
	 * resultMap, so this path gives req_error with an empty respCode.
	 */
	private void finishWithResult(boolean success) {
		handler.removeMessages(1);

		Intent intent = new Intent();
		intent.setClass(AlipayRepealCollectionResultActivity.this, AlipayRepealCollectionResultActivity.class);
		if (success) {
			intent.putExtra("result", "true");
		} else {
			intent.putExtra("result", "false");
			String respCode = "";
			String errorInfo = "";
			if (resultMap.get("respCode") != null) {
				respCode = (String) resultMap.get("respCode");
				if (resultMap.get("resperr") != null && !resultMap.get("resperr").equals("")) {
					errorInfo = (String) resultMap.get("resperr");
				} else {
					errorInfo = BaseApplication.instance.getErrorMessage((String) resultMap.get("respCode"));
				}
			} else {
				errorInfo = getString(R.string.req_error);
			}
			intent.putExtra("errorInfo", errorInfo);
			intent.putExtra("respCode", respCode);
		}
		AlipayRepealCollectionResultActivity.this.startActivity(intent);
		AlipayRepealCollectionResultActivity.this.finish();
	}

	/**
	 * Runs on the main thread; the code is the pollResult value ResultWaiter read. 2 swaps the
	 * progress dialog for the error dialog, 3 and 4 close it and finish with success or failure,
	 * and 1 advances the countdown.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Posts the next tick only while countdown is positive: starting at 3, the view shows
			// 3, 2 and 1 one second apart and then stops.
			if (countdown > 0) {
				countdownView.setText(
						AlipayRepealCollectionResultActivity.this.getString(
								R.string.timer, countdown));
				countdown--;
				handler.sendEmptyMessageDelayed(1, 1000);
			}
			break;
		case 2:
			AlipayRepealCollectionResultActivity.this.removeDialog(progressDialogId);
			AlipayRepealCollectionResultActivity.this.showDialog(errorDialogId);
			break;
		case 3:
			AlipayRepealCollectionResultActivity.this.removeDialog(progressDialogId);
			finishWithResult(true);
			break;
		case 4:
			AlipayRepealCollectionResultActivity.this.removeDialog(progressDialogId);
			finishWithResult(false);
			break;
		}
		return false;
	}

	/**
	 * Built with the activity on the main thread, so the trade-info reply is handled on the main
	 * looper and writes pollResult and resultMap there.
	 */
	@SuppressLint("HandlerLeak")
	private Handler callbackHandler = new QueryResponseHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alipaycollection_result);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		if (getIntent().getExtras() == null) {
			finish();
			return;
		}
		String result = getIntent().getStringExtra("result");
		success = result != null && result.equals("true");

		if (success) {
			findViewById(R.id.ll_done).setVisibility(View.GONE);
			findViewById(R.id.ll_search).setVisibility(View.GONE);
			findViewById(R.id.ll_ok).setVisibility(View.VISIBLE);

			TextView txRes = (TextView) findViewById(R.id.tx_res);
			TextView txMchnt = (TextView) findViewById(R.id.tx_mchnt);

			txRes.setText(Utils.formatAmount(BaseApplication.articleInfo.getRemark())
					+ getString(R.string.dot_amount));

			// Falls back to the session's merchant name when the trade's extra is null or blank;
			// QueryResponseHandler stores an empty extra when a record has no mchntnm, which lands
			// here.
			String mchntName = BaseApplication.articleInfo.getExtra();
			if (mchntName == null || mchntName.trim().equals("")) {
				mchntName = BaseApplication.articleInfo.getExtra();
				if (mchntName == null || mchntName.trim().equals("")) {
					mchntName = BaseApplication.instance.userSession.getMerchantName();
				}
			}

			txMchnt.setText(mchntName);

			Button okButton = (Button) findViewById(R.id.bt_ok);
			okButton.setOnClickListener(new ConfirmClickListener(this));
		} else {
			needSearchResult = getIntent().getBooleanExtra("needSearchResult",
					false);
			if (needSearchResult) {
				findViewById(R.id.ll_search).setVisibility(View.VISIBLE);
				findViewById(R.id.ll_done).setVisibility(View.GONE);
				findViewById(R.id.ll_ok).setVisibility(View.GONE);

				handler = new Handler(this);
				resultMap = new HashMap<String, Object>();

				Map<String, Object> requestParams = new HashMap<String, Object>();
				requestParams.put("txdtm", BaseApplication.articleInfo.getComment());
				requestParams.put("clisn", BaseApplication.articleInfo.getMinValue());
				requestParams.put("needTerminalId", "false");
				TradeInfoResponse response = new TradeInfoResponse(callbackHandler);
				ApiRequest request = new ApiRequest(
						0,
						requestParams,
						AppConfig.apiBaseUrl + "/trade/v1/tradeinfo",
						response,
						response);
				// Queued before the user taps query, so the reply may already be in pollResult
				// when ResultWaiter starts.
				engine.addToQueue(request);

				Button queryButton = (Button) findViewById(R.id.bt_query);
				queryButton.setOnClickListener(new QueryClickListener(this));
			} else {
				findViewById(R.id.ll_done).setVisibility(View.VISIBLE);
				findViewById(R.id.ll_ok).setVisibility(View.GONE);
				findViewById(R.id.ll_search).setVisibility(View.GONE);
				Button fatalButton = (Button) findViewById(R.id.bt_fatal_ok);
				fatalButton.setOnClickListener(new FinishClickListener(this));
				if (getIntent().getStringExtra("errorInfo") != null) {
					String errorInfo = getIntent().getStringExtra("errorInfo");
					TextView errorText = (TextView) findViewById(R.id.tx_err);
					errorText.setText(errorInfo);

					String respCode = getIntent().getStringExtra("respCode");
					// Response code 1117 relabels the same button and swaps its listener for the
					// login redirect.
					if (respCode != null && respCode.equals("1117")) {
						fatalButton = (Button) findViewById(R.id.bt_fatal_ok);
						fatalButton.setText(getString(R.string.fatal_login));
						fatalButton.setOnClickListener(new LoginRedirectClickListener(
								this));
					}
				}
			}
		}
	}

	/**
	 * Builds each dialog on its first showDialog: the error dialog's only button dials the service
	 * phone, and the progress dialog inflates commondialog, hides its timer and resets countdown.
	 * Neither is cancelable and back is blocked, so the user waits for ResultWaiter's message.
	 * Other ids give null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		AlertDialog alertDialog;
		switch (id) {
		case errorDialogId:
			alertDialog = new AlertDialog.Builder(this).setTitle(R.string.warning)
					.setMessage(R.string.err_tryalipay).setCancelable(false)
					.setPositiveButton(R.string.lb_ok, new DialPhoneClickListener(this))
					.create();
			dialog = alertDialog;
			break;

		case progressDialogId:
			View dialogView = getLayoutInflater().inflate(R.layout.commondialog, null);
			countdownView = (TextView) dialogView.findViewById(R.id.tx_timer);
			countdownView.setVisibility(View.GONE);
			// Reset on every build; handleMessage drops this dialog with removeDialog, so the next
			// showDialog builds it again with a fresh countdown.
			countdown = StoragePaths.maxItemsPerPage;
			messageView = (TextView) dialogView.findViewById(R.id.tx_msg);
			messageView.setText(getString(R.string.msg_query));

			alertDialog = new AlertDialog.Builder(this).setCancelable(false).create();
			alertDialog.setView(dialogView, 0, 0, 0, 0);

			dialog = alertDialog;
			break;
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// currentTrade is kept while a query is pending, or when the screen is only recreated,
		// because the new instance reads it.
		if (!needSearchResult && isFinishing()) {
			BaseApplication.articleInfo = null;
		}
	}

	/**
	 * Back returns false without calling super, so the default back handling never runs and the
	 * screen does not close from the back key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		} else
			return super.onKeyDown(keyCode, event);
	}

}
