/*
 * Waiting screen for a pre-authorization completion: onCreate starts a countdown on a Handler
 * bound to the main thread and runs PreAuthProcessTask on a new thread. Every screen change goes
 * through handleMessage, where what 1 ticks the countdown, 2 ends as failure and 3 as success.
 * finishWithResult then opens the success, unknown or failure screen and finishes this one,
 * reading unknownResult and resultMap, both package-visible.
 */
package net.cyrabex.android.function.preauthorization;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.TextView;

import java.util.HashMap;

import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.base.StoragePaths;

public class PreAuthorizationCompleteProcessActivity extends
		BaseActivity implements Handler.Callback {
	public static final Object lock = new Object();
	private int countdown;
	Handler handler;
	HashMap<String, Object> resultMap;
	private TextView countdownView;
	private TextView statusView;
	boolean unknownResult;
	private boolean destroyed;

	private void finishWithResult(boolean success) {
		// Removes the pending countdown tick so it cannot fire after the result screen starts.
		this.handler.removeMessages(1);
		if (success)
			startActivity(new Intent(this,
					SuccessPreAuthorizationCompleteActivity.class));
        else {
            // unknownResult takes priority over resultMap, so the map is not read in that case.
            if (this.unknownResult)
                startActivity(new Intent(this, UnknowPreAuthorizationCompleteActivity.class));
            else {
                String respCode = "";
                String errorInfo = "";
                // With respCode present, a non-empty resperr wins, else getErrorMessage(respCode)
                // is used; without respCode, an empty code and a generic message are sent.
                if (this.resultMap.get("respCode") != null) {
                    respCode = (String) this.resultMap.get("respCode");
                    if ((this.resultMap.get("resperr") == null) || (this.resultMap.get("resperr").equals("")))
                        errorInfo = BaseApplication.instance.getErrorMessage(respCode);
                    else
                        errorInfo = (String) this.resultMap.get("resperr");
                } else
                    errorInfo = getString(R.string.order_fail_or_initiate_order);
            Intent intent = new Intent(this, FailedPreAuthorizationCompleteActivity.class);
            intent.putExtra("respCode", respCode);
            intent.putExtra("errorInfo", errorInfo);
            startActivity(intent);
            }
        }
		finish();
	}

	public boolean handleMessage(Message msg) {
		boolean success = false;
		if (!this.destroyed)
			switch (msg.what) {
			case 2:
				finishWithResult(success);
				break;
			case 3:
				success = true;
				finishWithResult(success);
				break;
			case 1:
				// Starting from N (StoragePaths.maxItemsPerPage), the label shows N, N-1 ... 1 a
				// second apart; once countdown reaches 0 no tick is posted and 1 stays shown.
				if (this.countdown > 0) {
					String text = getString(R.string.order_count_down,
							new Object[] { Integer.valueOf(this.countdown) });
					this.countdownView.setText(text);
					this.countdown = (-1 + this.countdown);
					this.handler.sendEmptyMessageDelayed(1, 1000L);
				}
				break;
			}
		return false;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(1);
		setContentView(R.layout.pre_authorization_process);
		getWindow().addFlags(128);
		this.handler = new Handler(this);
        this.statusView = ((TextView) findViewById(R.id.tx_phone_number));
        this.countdownView = ((TextView) findViewById(R.id.tx_count_down));
        if (BaseApplication.articleInfo == null)
            finish();
        else {
            this.countdown = StoragePaths.maxItemsPerPage;
            this.statusView.setText(getString(R.string.preauthorization_contact_stockaccount));
            // The first tick is queued before the thread starts; ticks continue until countdown
            // reaches 0 or finishWithResult removes them.
            this.handler.sendEmptyMessage(1);
            new Thread(new PreAuthProcessTask(this)).start();
        }
	}

	protected void onDestroy() {
		// Set before super.onDestroy so handleMessage ignores any message that arrives from now
		// on.
		this.destroyed = true;
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode)
			return false;
		return super.onKeyDown(keyCode, event);
	}
}
