/*
 * Shows the outcome of a recharge from the shared article info. It has three sections: success
 * with order details, failure with an error reason, and a pending state that queries the trade
 * status. In the pending case onCreate queues a trade-info request, and ResultHandler writes
 * resultCode from the answer. The retry button starts ResultPollRunnable, which waits for that
 * code and posts it to handleMessage through callbackHandler. handleMessage then either shows the
 * support dialog or relaunches this same activity with a result extra, so the final outcome is
 * drawn by a new instance.
 */
package net.cyrabex.android.function.recharge;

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
import net.cyrabex.android.engine.core.ApiRequest;
import net.cyrabex.android.util.Utils;

public class RechargeResultActivity extends BaseActivity implements
		Handler.Callback {

	private TextView merchantText;
	private TextView amountText;
	private TextView orderNoText;
	private TextView timeText;
	
	/**
	 * 充值是否成功，默认是失败
	 */

	private boolean resultSuccess;

	/**
	 * 充值成功
	 */
	private final static int SUCCESS_DIALOG = 3;

	/**
	 * 充值失败
	 */
	private final static int FAIL_DIALOG = 2;
	
	/**
	 * Message code for a failed result; handleMessage relaunches this screen in the failure
	 * layout.
	 */
	private static final int  RESULTFAIL = 4;

	/**
	 * Read from the intent in onCreate; while it is true, onDestroy keeps the article info for the
	 * relaunched instance.
	 */
	private boolean needSearchResult = false;

	private final int failDialogId = FAIL_DIALOG;
	
	/**
	 * Filled by ResultHandler from the trade-info record and read by finishWithResult to build the
	 * error text.
	 */
	HashMap<String, Object> resultMap;
	/**
	 * A value of -1 means no answer yet. ResultHandler sets 2, 3 or 4, and ResultPollRunnable
	 * waits for that value and forwards it as the message code.
	 */
	int resultCode = -1;
	/**
	 * Set by RetryQueryListener so that a second tap starts no second poll thread.
	 */
	boolean querying;
    /**
     * Created in onCreate only in the pending case; ResultPollRunnable posts the final code to it.
     */
    Handler callbackHandler;

	/**
	 * Receives the trade-info response and records its outcome on this activity.
	 */
	@SuppressLint("HandlerLeak")
	private Handler responseHandler = new ResultHandler(this
	);

	/**
	 * Relaunches this activity with a result extra so that onCreate draws the matching section; on
	 * failure it also passes errorInfo and respCode. Example: retcd 1117 with an empty resperr
	 * gives errorInfo from getErrorMessage("1117") and respCode 1117, which the new instance turns
	 * into a login button.
	 */
	private void finishWithResult(boolean success) {
		Intent intent = new Intent();
		intent.setClass(RechargeResultActivity.this,
				RechargeResultActivity.class);
		if (success == true) {
			intent.putExtra("result", "true");
		} else {
			intent.putExtra("result", "false");
			// A null map is replaced by an empty one, which then takes the retcd == null branch
			// below.
			if (resultMap == null) {
				resultMap = new HashMap<String, Object>();
			}
			/**
			 * 当返回结果中存在retcd，执行错误描述查询工作
			 */
			String respCode = "";
			String errorInfo = "";
			// When retcd is 0000 on this failure path, neither branch runs and both extras stay
			// empty strings.
			if (resultMap.get("retcd") != null
					&& !resultMap.get("retcd").equals("0000")) {
				respCode = (String) resultMap.get("retcd");
				if (resultMap.get("resperr") == null
						|| resultMap.get("resperr").equals("")) {
					errorInfo = BaseApplication.instance.getErrorMessage(respCode);
				} else {
					errorInfo = (String) resultMap.get("resperr");
				}
			} else if (resultMap.get("retcd") == null) {
				errorInfo = getString(R.string.qf_exec_fail);
			}
			intent.putExtra("errorInfo", errorInfo);
			intent.putExtra("respCode", respCode);
		}
		startActivity(intent);
		// In the pending case needSearchResult is true, so onDestroy here keeps articleInfo for
		// the new instance to read in onCreate.
		finish();
	}
	/**
	 * Receives the code posted by ResultPollRunnable on the main thread and first dismisses the
	 * shared progress dialog. Code 2 shows the support dialog, 3 relaunches this screen as a
	 * success and 4 as a failure; any other code only dismisses the progress dialog.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		if (Utils.progressDialog != null) {
			Utils.progressDialog.dismiss();
		}

		switch (msg.what) {
		case FAIL_DIALOG:
			showDialog(failDialogId);
			break;
		case SUCCESS_DIALOG:
			finishWithResult(true);
			break;

		case RESULTFAIL:
			finishWithResult(false);
			break;
		}
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.pay_result);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Without shared article info there is nothing to show, so the screen closes at once.
		if (BaseApplication.articleInfo == null) {
			finish();
		} else {
			String result = getIntent().getStringExtra("result");
			// Only the exact string true counts as success; a missing extra or any other value
			// means failure.
			resultSuccess = (result == null) ? false
					: result.equals("true") ? true : false;

			if (resultSuccess) {
				findViewById(R.id.section_failed).setVisibility(View.GONE);
				findViewById(R.id.fail_fix).setVisibility(View.GONE);
				findViewById(R.id.section_success).setVisibility(View.VISIBLE);
				/**
				 * 充值成功提供订单信息
				 */
				merchantText = (TextView) findViewById(R.id.mc_name_value);
				amountText = (TextView) findViewById(R.id.amount_value);
				orderNoText = (TextView) findViewById(R.id.orderno_value);
				timeText = (TextView) findViewById(R.id.trade_time_value);

				merchantText.setText(BaseApplication.articleInfo.getExtra());
				amountText.setText(Utils.formatAmount(BaseApplication.articleInfo
						.getRemark())
						+ getString(R.string.qf_yuan));
				orderNoText.setText(BaseApplication.articleInfo.getUnit());
				timeText.setText(BaseApplication.articleInfo.getComment());
				((Button) findViewById(R.id.btn_close_success))
						.setOnClickListener(new SessionResetListener(this));
			} else {
				// A pending result hides both final sections and asks the server for the trade
				// status.
				needSearchResult = getIntent().getBooleanExtra("needSearchResult", false);
				if (needSearchResult) {
					findViewById(R.id.fail_fix).setVisibility(View.VISIBLE);
					findViewById(R.id.section_failed).setVisibility(View.GONE);
					findViewById(R.id.section_success).setVisibility(View.GONE);
                    // 启动查找并定时返回结果
					callbackHandler = new Handler(this);

					Map<String, Object> params = new HashMap<String, Object>();
					// The trade is looked up by the article's comment, which the success section
					// also shows as the trade time, and by its min value.
					params.put("txdtm", BaseApplication.articleInfo.getComment());
					params.put("clisn", BaseApplication.articleInfo.getMinValue());

					TradeInfoResponse tradeInfoResponse = new TradeInfoResponse(
							responseHandler);

					// The request is only queued here; its answer arrives later on
					// responseHandler, which sets resultCode.
					ApiRequest request = new ApiRequest(0, params,
							AppConfig.apiBaseUrl + "/trade/v1/tradeinfo",
							tradeInfoResponse, tradeInfoResponse);
					engine.addToQueue(request);

					((Button) findViewById(R.id.btn_close_fail_fix))
							.setOnClickListener(new RetryQueryListener(this
									));
				} else {
					/** 充值失败细分处理 **/
					findViewById(R.id.section_failed).setVisibility(View.VISIBLE);
					findViewById(R.id.section_success).setVisibility(View.GONE);
					findViewById(R.id.fail_fix).setVisibility(View.GONE);

					((Button) findViewById(R.id.btn_close_fail))
							.setOnClickListener(new CloseResultListener(this));

					// Without an errorInfo extra, the failure reason keeps the text from the
					// layout.
					if (getIntent().getStringExtra("errorInfo") != null) {

						String errorInfo = getIntent().getStringExtra(
								"errorInfo");
						((TextView) findViewById(R.id.failReason))
								.setText(errorInfo);

						String respCode = getIntent().getStringExtra("respCode");
						// For response code 1117 the close button is relabelled and now sends the
						// user to login instead of closing.
						if (respCode != null && respCode.equals("1117")) {
							((Button) findViewById(R.id.btn_close_fail))
									.setText(getString(R.string.btn_login));
							((Button) findViewById(R.id.btn_close_fail))
									.setOnClickListener(new LoginRedirectListener(this));
						}
					}
				}
			}
		}
	}

	/**
	 * Builds the non-cancelable support dialog for FAIL_DIALOG; its button dials support through
	 * CallServiceListener. Any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {

		case FAIL_DIALOG:
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle(R.string.title_warning)
                    .setMessage(R.string.err_result_error).setCancelable(false)
                    .setPositiveButton(R.string.btn_call_service,
                            new CallServiceListener(this)
                    );
			dialog = builder.create();
			return dialog;

		default:
			break;
		}
		return dialog;
	}

	/**
	 * Clears the shared article info unless a result query is pending, since a relaunched instance
	 * reads it in onCreate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(needSearchResult != true){
			BaseApplication.articleInfo = null;
		}
	}



	/**
	 * For the back key it returns false without calling super, so back does not close this screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 按下的如果是BACK
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
