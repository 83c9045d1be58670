/*
 * Waiting screen for a recharge payment: it shows a countdown while a PaymentRunnable works on its
 * own thread, then hands off to RechargeResultActivity. All screen changes pass through handler
 * into handleMessage: code 1 is a countdown tick, 2 ends in failure and 3 in success. The finished
 * flag, set in onDestroy, turns later messages into no-ops.
 */
package net.cyrabex.android.function.recharge;

import android.annotation.SuppressLint;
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

public class RechargeProcessActivity extends BaseActivity implements Handler.Callback {
    public static final Object lock = new Object();
    private TextView countdownView;
    private int countdown;
    private boolean finished;
    boolean needSearchResult;
    /**
     * Failure details read by finishWithResult; it must be set before message 2 arrives, since the
     * failure path reads it directly.
     */
    HashMap<String, Object> resultData;
    
    @SuppressLint("HandlerLeak")
    Handler handler;

    /**
     * Stops the countdown ticks, opens the result screen with the outcome as extras, then finishes
     * this screen.
     */
    private void finishWithResult(boolean success) {
        this.handler.removeMessages(1);
        Intent intent = new Intent();
        intent.setClass(this, RechargeResultActivity.class);
        String respCode;
        if (success) {
            intent.putExtra("result", "true");
        } else {
            // The error text is resperr when it is present and non-empty. Otherwise it is the
            // application's message for respCode. Without any respCode, a generic failure text and
            // an empty code are used.
            String errorInfo;
            intent.putExtra("result", "false");
            if (this.resultData.get("respCode") != null) {
            	respCode = (String) this.resultData.get("respCode");
                errorInfo = (this.resultData.get("resperr") == null || this.resultData.get("resperr").equals("")) ? BaseApplication.instance.getErrorMessage(respCode) : (String)this.resultData.get("resperr");
            } else {
            	errorInfo = this.getString(R.string.qpos_pay_failure_hint_msg);
            	respCode = "";
            }
            intent.putExtra("errorInfo",errorInfo);
            intent.putExtra("respCode", respCode);
            if (this.needSearchResult) {
                intent.putExtra("needSearchResult", true);
            }
        }
        this.startActivity(intent);
        this.finish();
    }

    public boolean handleMessage(Message msg) {
        if (!this.finished) {
            switch (msg.what) {
                case 1: {
                    // For a countdown of 3, ticks show 3, 2 and 1 a second apart. The tick that
                    // finds 0 shows nothing and schedules nothing more.
                    if (this.countdown > 0) {
                        this.countdownView
                                .setText(this.getString(R.string.remaining_seconds, new Object[]{Integer.valueOf(this.countdown)}));
                        --this.countdown;
                        this.handler.sendEmptyMessageDelayed(1, 1000L);
                    }
                    break;
                }
                case 2: {
                    this.finishWithResult(false);
                    break;
                }
                case 3: {
                    this.finishWithResult(true);
                    break;
                }
                default: {
                    break;
                }
            }
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1 is FEATURE_NO_TITLE and 128 is FLAG_KEEP_SCREEN_ON, so the screen stays lit during the
        // wait.
        this.requestWindowFeature(1);
        this.setContentView(R.layout.recharge_process);
        this.getWindow().addFlags(128);
        this.handler = new Handler(this);
        this.countdownView = (TextView)this.findViewById(R.id.remaining_seconds);
        // Without an ArticleInfo there is nothing to pay, so the screen closes before any
        // countdown or worker starts.
        if (BaseApplication.articleInfo == null) {
            this.finish();
        } else {
            // The first tick is sent at once and the worker starts right after.
            this.countdown = StoragePaths.maxItemsPerPage;
            this.handler.sendEmptyMessage(1);
            new Thread(new PaymentRunnable(this)).start();
        }
    }

    protected void onDestroy() {
        // Messages still queued after this point are ignored by handleMessage.
        this.finished = true;
        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back (4) returns false without calling super, so the default back handling never runs.
        if (keyCode == 4) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
