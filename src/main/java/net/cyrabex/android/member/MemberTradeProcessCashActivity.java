/*
 * Waiting screen shown while a member cash payment is processed. It keeps the screen on, shows the
 * processing message, starts a timer with a what=1 message on MyTimerHandler, and starts a
 * PostRunnable on a worker thread. showCashResult stops the timer, opens
 * MemberTradeCashResultActivity and closes this screen.
 */
package net.cyrabex.android.member;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.HashMap;

import net.cyrabex.android.R;
import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.BaseApplication;

/**
 * 会员现金支付处理中的界面
 */
public class MemberTradeProcessCashActivity extends BaseActivity {
	private String message;
	boolean timedOut = false;
	long startTime = 0;
	TextView messageView;
	TextView hintView;
	Handler timerHandler = new MyTimerHandler(this);
	HashMap extras;
	int payType;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.member_trade_wait);

		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		messageView = (TextView)findViewById(R.id.textView2);
		hintView = (TextView)findViewById(R.id.textView1);
		message = getString(R.string.member_trade_message);
		payType = AppConfig.onlineTimeout;

		messageView.setText(message);

		// This first what=1 message starts the timer; showCashResult and onDestroy both remove
		// messages with the same code.
		timerHandler.sendEmptyMessage(1);
		new Thread(new PostRunnable(this)).start();
	}

	/**
	 * 停止计时并跳转到现金支付结果界面
	 */
	final void showCashResult() {
		// Pending ticks are removed before the result screen opens so none of them act on this
		// closed screen.
		timerHandler.removeMessages(1);
		startActivity(new Intent(this, MemberTradeCashResultActivity.class));
		finish();
	}

	@Override
	protected void onDestroy() {
		// Left by back before the result shows: no later tick may open the result screen.
		timerHandler.removeMessages(1);
		super.onDestroy();
	}
}
