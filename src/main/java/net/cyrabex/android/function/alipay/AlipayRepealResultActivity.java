/*
 * Shows the outcome of a repeal passed on by AlipayRepealProcessActivity: amount and merchant on
 * success, the error text on failure, or, when needSearchResult is set, a query panel that asks
 * the server for the trade's final state. On the query path onCreate queues a trade-info request
 * answered through AlipayRepealResultHandler, and handleMessage turns codes 2, 3 and 4 posted to
 * handler into the error dialog or finishWithResult. finishWithResult starts this class again with
 * result, errorInfo and respCode extras, so the new instance shows the success or failure panel.
 * The trade is shared through BaseApplication.articleInfo.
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

public class AlipayRepealResultActivity extends BaseActivity implements
		Handler.Callback {

	/**
	 * Decides both the panel shown and, in onDestroy, whether articleInfo is cleared.
	 */
	private boolean success;

	/**
	 * Ids passed to showDialog and removeDialog; onCreateDialog builds the matching dialog for
	 * each.
	 */
	private final int errorDialogId = 2;
	private final int progressDialogId = 3;

	private boolean needSearchResult;

	// using in thread
	Handler handler;

	// using in querying
	int pollResult = -1;
	boolean querying;
	/**
	 * Holds respCode and resperr for finishWithResult; it and handler exist only on the query
	 * path, so message codes 2 to 4 assume that panel was set up.
	 */
	HashMap<String, Object> resultMap;
	private TextView countdownView;
	private TextView messageView;
	private int countdown;

	/**
	 * Restarts this class with the outcome and finishes this instance. The failure intent never
	 * carries needSearchResult, so the new instance shows the failure panel rather than the query
	 * panel again. Failure text is resperr when non-empty, else getErrorMessage(respCode), else
	 * req_error.
	 */
	private void finishWithResult(boolean success) {
		// Cancels any pending countdown tick before this instance is replaced.
		handler.removeMessages(1);

		Intent intent = new Intent();
		intent.setClass(AlipayRepealResultActivity.this,
				AlipayRepealResultActivity.class);
		if (success) {
			intent.putExtra("result", "true");
		} else {
			intent.putExtra("result", "false");
			String respCode = "";
			String errorInfo = "";
			if (resultMap.get("respCode") != null) {
				respCode = (String) resultMap.get("respCode");
				if (resultMap.get("resperr") != null
						&& (!resultMap.get("resperr").equals(""))) {
					errorInfo = (String) resultMap.get("resperr");
				} else {
					errorInfo = BaseApplication.instance.getErrorMessage((String) resultMap
							.get("respCode"));
				}
			} else {
				errorInfo = getString(R.string.req_error);
			}
			intent.putExtra("errorInfo", errorInfo);
			intent.putExtra("respCode", respCode);
		}
		AlipayRepealResultActivity.this.startActivity(intent);
		AlipayRepealResultActivity.this.finish();
	}

	/**
	 * Runs on the main thread: code 1 advances the countdown, 2 swaps the progress dialog for the
	 * error dialog, and 3 and 4 close it and finish with success or failure; other codes are
	 * ignored.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Ticks stop at zero: from 2 the view shows 2 then 1, and no third tick is posted.
			if (countdown > 0) {
				countdownView.setText(AlipayRepealResultActivity.this.getString(
						R.string.timer, countdown));
				countdown--;
				handler.sendEmptyMessageDelayed(1, 1000);
			}
			break;
		case 2:
			AlipayRepealResultActivity.this.removeDialog(progressDialogId);
			AlipayRepealResultActivity.this.showDialog(errorDialogId);
			break;
		case 3:
			AlipayRepealResultActivity.this.removeDialog(progressDialogId);
			finishWithResult(true);
			break;
		case 4:
			AlipayRepealResultActivity.this.removeDialog(progressDialogId);
			finishWithResult(false);
			break;
		}
		return false;
	}

	/**
	 * Field-initialised with the activity on the main thread, so the trade-info reply is handled
	 * on the main looper.
	 */
	@SuppressLint("HandlerLeak")
	private Handler callbackHandler = new AlipayRepealResultHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alipayrefund_result);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// With no extras the screen only closes; finish does not end onCreate, so the else keeps
		// the panels from being set up.
		if (getIntent().getExtras() == null) {
			this.finish();
		} else {
			String result = getIntent().getStringExtra("result");
			// A missing result or any value other than "true" is treated as failure.
			success = result != null && result.equals("true");

			if (success) {
				findViewById(R.id.ll_done).setVisibility(View.GONE);
				findViewById(R.id.ll_search).setVisibility(View.GONE);
				findViewById(R.id.ll_ok).setVisibility(View.VISIBLE);

				TextView txRes = (TextView) findViewById(R.id.tx_res);
				TextView txMchnt = (TextView) findViewById(R.id.tx_mchnt);

				txRes.setText(Utils.formatAmount(BaseApplication.articleInfo.getRemark())
						+ this.getString(R.string.dot_amount));

				// A null or blank extra falls back to the session's merchant name.
				String mchntName = BaseApplication.articleInfo.getExtra();
				if (mchntName == null || mchntName.trim().equals("")) {
					mchntName = BaseApplication.articleInfo.getExtra();
					if (mchntName == null || mchntName.trim().equals("")) {
						mchntName = BaseApplication.instance.userSession.getMerchantName();
					}
				}
				txMchnt.setText(mchntName);

				View okButton = findViewById(R.id.bt_ok);
				okButton.setOnClickListener(new AlipayRepealResultExitListener(this));
			} else {
				needSearchResult = getIntent().getBooleanExtra(
						"needSearchResult", false);
				if (needSearchResult) {
					findViewById(R.id.ll_search).setVisibility(View.VISIBLE);
					findViewById(R.id.ll_done).setVisibility(View.GONE);
					findViewById(R.id.ll_ok).setVisibility(View.GONE);

					handler = new Handler(this);
					resultMap = new HashMap<String, Object>();

					Map<String, Object> requestParams = new HashMap<String, Object>();
					// The query keys are articleInfo's raw value and short name, unlike the
					// collection result screen, which uses its comment and min value.
					requestParams.put("txdtm", BaseApplication.articleInfo.getRawValue());
					requestParams.put("clisn", BaseApplication.articleInfo.getShortName());
					requestParams.put("needTerminalId", "false");
					TradeInfoResponse response = new TradeInfoResponse(
							callbackHandler);
					ApiRequest request = new ApiRequest(0,
							requestParams,
							AppConfig.apiBaseUrl + "/trade/v1/tradeinfo", response,
							response);
					engine.addToQueue(request);

					View queryButton = findViewById(R.id.bt_query);
					queryButton.setOnClickListener(new AlipayRepealResultRetryListener(this));
				} else {
					findViewById(R.id.ll_done).setVisibility(View.VISIBLE);
					findViewById(R.id.ll_ok).setVisibility(View.GONE);
					findViewById(R.id.ll_search).setVisibility(View.GONE);
					// The finish listener is set before errorInfo is checked, so the button works
					// without it; code 1117 then relabels the button and replaces the listener
					// with the login one.
					findViewById(R.id.bt_fatal_ok).setOnClickListener(
							new AlipayRepealResultFinishListener(this));
					if (getIntent().getStringExtra("errorInfo") != null) {
						String errorInfo = getIntent().getStringExtra(
								"errorInfo");
						TextView errorText = (TextView) findViewById(R.id.tx_err);
						errorText.setText(errorInfo);

						String respCode = getIntent().getStringExtra(
								"respCode");
						if (respCode != null && respCode.equals("1117")) {
							Button fatalButton = (Button) findViewById(R.id.bt_fatal_ok);
							fatalButton.setText(getString(R.string.fatal_login));
							findViewById(R.id.bt_fatal_ok).setOnClickListener(
									new AlipayRepealResultLoginListener(
											AlipayRepealResultActivity.this));
						}
					}
				}
			}
		}
	}

	/**
	 * Builds each dialog on its first showDialog: a non-cancelable warning whose single button
	 * uses AlipayRepealResultDialListener, and a non-cancelable progress dialog from commondialog
	 * with its timer hidden. Other ids give null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		AlertDialog alertDialog;
		switch (id) {
		case errorDialogId:
			alertDialog = new AlertDialog.Builder(this).setTitle(R.string.warning)
					.setMessage(R.string.err_tryalipay).setCancelable(false)
					.setPositiveButton(R.string.lb_ok,
							new AlipayRepealResultDialListener(this))
					.create();
			dialog = alertDialog;
			break;

		case progressDialogId:
			View dialogView = getLayoutInflater().inflate(R.layout.commondialog, null);
			countdownView = (TextView) dialogView.findViewById(R.id.tx_timer);
			countdownView.setVisibility(View.GONE);
			// Reset on each build; because handleMessage uses removeDialog, a later showDialog
			// builds a fresh dialog and countdown.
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
		// currentTrade is cleared only after success, and only when the screen is left, not when
		// it is recreated; failure and query screens leave it for the next step.
		if (success && isFinishing()) {
			BaseApplication.articleInfo = null;
		}
	}

	/**
	 * Back is consumed without calling super, so it does not close this screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		} else
			return super.onKeyDown(keyCode, event);
	}

}
