/*
 * Waits while a repeal runs on a worker thread and then hands its outcome to
 * AlipayRepealResultActivity. onCreate reads payType from the intent, shows a confirm message with
 * a countdown on handler, and starts AlipayRepealProcessTask for type 1 or WechatRepealProcessTask
 * for type 2. Message 2 or 3 on handler ends in finishWithResult with failure or success, and the
 * destroyed flag turns late messages into no-ops.
 */
package net.cyrabex.android.function.alipay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.HashMap;

import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.base.StoragePaths;
import net.cyrabex.android.util.QfLog;

public class AlipayRepealProcessActivity extends BaseActivity implements
		Handler.Callback {

	Handler handler;
	/**
	 * When set, a failed outcome also carries needSearchResult, so the result screen shows its
	 * query panel instead of the plain failure panel.
	 */
	boolean searchRequested;

	private TextView countdownView;
	private TextView messageView;
	private int countdown;

	String tradeAmount;
	String tradeNo;
	/**
	 * Set before super.onDestroy; handleMessage checks it first, so a late tick or worker message
	 * cannot start a result screen from a destroyed instance.
	 */
	private boolean destroyed;

	/**
	 * Stays -1 when the intent has no payType; onCreate then closes the screen.
	 */
	private int payType = -1;

	public static final Object LOCK = new Object();
	HashMap<String, Object> resultMap;

	/**
	 * Failure text is resperr when non-empty, else the app's message for respCode, else req_error
	 * with respCode left empty. Example: respCode "1117" with no resperr and no search requested
	 * gives that code's message, and the result screen switches to its login button.
	 */
	private void finishWithResult(boolean success) {
		handler.removeMessages(1);

		Intent intent = new Intent();
		intent.setClass(AlipayRepealProcessActivity.this,
				AlipayRepealResultActivity.class);
		if (success) {
			intent.putExtra("result", "true");
		} else {
			intent.putExtra("result", "false");
			String respCode = "";
			String errorInfo = "";
			// The worker may fail before it sets resultMap.
			if (resultMap != null && resultMap.get("respCode") != null) {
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
			if (searchRequested) {
				intent.putExtra("needSearchResult", true);
			}
		}
		AlipayRepealProcessActivity.this.startActivity(intent);
		AlipayRepealProcessActivity.this.finish();
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (destroyed) {
			return false;
		}
		switch (msg.what) {
		case 1:
			if (countdown > 0) {
				countdownView.setText(AlipayRepealProcessActivity.this
						.getString(R.string.timer, countdown));
				countdown--;
				handler.sendEmptyMessageDelayed(1, 1000);
			}
			break;
		case 2:
			finishWithResult(false);
			break;
		case 3:
			finishWithResult(true);
			break;
		}
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alipay_repeal_process);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Without a current trade there is nothing to confirm; finish only schedules the close, so
		// the else keeps setup from running.
		if (BaseApplication.articleInfo == null) {
			this.finish();
		} else {

			payType = getIntent().getIntExtra("payType", -1);
			QfLog.logInfo("payType = " + payType);

			tradeAmount = BaseApplication.articleInfo.getRemark();
			tradeNo = BaseApplication.articleInfo.getUnit();

			handler = new Handler(this);
			messageView = (TextView) findViewById(R.id.tx_msg);
			countdownView = (TextView) findViewById(R.id.tx_timer);

			// Checked after handler is made but before any tick is posted or worker started, so a
			// missing payType leaves nothing running.
			if (payType < 0) {
				finish();
				return;
			}

			switch (payType) {
			case 1:
				// Both branches show the same text and countdown and differ only in the worker;
				// the first tick is sent without delay so the starting number appears at once.
				countdown = StoragePaths.maxItemsPerPage;
				messageView.setText(getString(R.string.msg_confirm_result));
				handler.sendEmptyMessage(1);
				Thread alipayThread = new Thread(new AlipayRepealProcessTask(this));
				alipayThread.start();
				break;
			case 2:
				countdown = StoragePaths.maxItemsPerPage;
				messageView.setText(getString(R.string.msg_confirm_result));
				handler.sendEmptyMessage(1);
				Thread wechatThread = new Thread(new WechatRepealProcessTask(this));
				wechatThread.start();
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		} else
			return super.onKeyDown(keyCode, event);
	}

}
