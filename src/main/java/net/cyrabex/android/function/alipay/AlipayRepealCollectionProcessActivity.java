/*
 * Runs the repeal of the current trade. onCreate reads the amount and trade number from
 * BaseApplication.articleInfo, starts a one-second countdown through message 1, and launches
 * AlipayRepealCancelRunnable on a worker thread. Message 2 passes failure and message 3 passes
 * success to AlipayRepealCollectionResultActivity, and then this screen finishes. resultData and
 * needSearchResult are read in finishWithResult but never assigned in this class. After onDestroy,
 * every message is dropped.
 */
package net.cyrabex.android.function.alipay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;

import java.util.HashMap;

import net.cyrabex.android.R;
import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.BaseApplication;

public class AlipayRepealCollectionProcessActivity extends BaseActivity implements
		Handler.Callback {
	private TextView hintView;
	private TextView countdownView;
	private int countdownSeconds;
	String tradeAmount;
	String tradeNo;
	boolean needSearchResult;
	Handler handler;
	private boolean destroyed;
	public static final Object lock = new Object();
	HashMap<String, Object> resultData;

	private void finishWithResult(boolean success) {
		// Stopping the countdown chain first keeps ticks from running on a screen that is
		// finishing.
		this.handler.removeMessages(1);
		Intent intent = new Intent();
		intent.setClass(this, AlipayRepealCollectionResultActivity.class);
		if (success) {
			intent.putExtra("result", "true");
		} else {
			intent.putExtra("result", "false");
			String respCode;
			String errorInfo;
			// A missing respCode (or no resultData, when the worker failed first) sends an empty code
			// with the query-error text. Otherwise it sends resperr, or the app's message for the
			// code when resperr is absent or empty.
			if (this.resultData != null && this.resultData.get("respCode") != null) {
				respCode = (String) this.resultData.get("respCode");
				if (this.resultData.get("resperr") == null
						|| this.resultData.get("resperr").equals("")) {
					errorInfo = BaseApplication.instance
							.getErrorMessage(respCode);
				} else {
					errorInfo = (String) this.resultData.get("resperr");
				}
			} else {
				respCode = "";
				errorInfo = this.getString(R.string.query_data_error);
			}

			intent.putExtra("errorInfo", errorInfo);
			intent.putExtra("respCode", respCode);
			// The flag is added only on failure and only when set. Success intents never carry it.
			if (this.needSearchResult) {
				intent.putExtra("needSearchResult", true);
			}
		}

		this.startActivity(intent);
		this.finish();
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (!this.destroyed) {
			switch (msg.what) {
			case 1:
				// With timeoutSeconds 3, the ticks show 3, 2 and 1 a second apart, and the fourth
				// finds 0 and stops. A result message ends the chain earlier through
				// removeMessages.
				if (this.countdownSeconds > 0) {
					this.countdownView
							.setText(this
									.getString(
											R.string.repeal_collection_process_countdown_second,
											new Object[] { Integer
													.valueOf(this.countdownSeconds) }));
					--this.countdownSeconds;
					this.handler.sendEmptyMessageDelayed(1, 1000L);
				}
				break;
			case 2:
				this.finishWithResult(false);
				break;
			case 3:
				this.finishWithResult(true);
			}
		}

		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.repeal_collection_process);
		// 128 is FLAG_KEEP_SCREEN_ON.
		this.getWindow().addFlags(128);
		// Without a current trade there is nothing to repeal, so the screen closes before the
		// countdown or the worker starts.
		if (BaseApplication.articleInfo == null) {
			this.finish();
		} else {
			// The amount of the trade being repealed, sent with the cancel request.
			this.tradeAmount = BaseApplication.articleInfo.getRemark();
			this.tradeNo = BaseApplication.articleInfo.getUnit();
			this.handler = new Handler(this);
			this.hintView = (TextView) this.findViewById(R.id.hint_view);
			this.countdownView = (TextView) this
					.findViewById(R.id.countdown_view);
			this.countdownSeconds = BaseApplication.timeoutSeconds;
			this.hintView.setText(this
					.getString(R.string.repeal_collection_process_hint));
			// The first tick is sent with no delay, so the starting count shows at once rather
			// than after one second.
			this.handler.sendEmptyMessage(1);
			(new Thread(new AlipayRepealCancelRunnable(this))).start();
		}
	}

	@Override
	protected void onDestroy() {
		this.destroyed = true;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		switch (keyCode) {
		// Back is swallowed while the repeal runs, so the screen can only end through messages 2
		// or 3.
		case 4:
			break;
		default:
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}
}
