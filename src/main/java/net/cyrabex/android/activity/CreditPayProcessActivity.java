/*
 * Shows a waiting screen while a background thread runs CreditPayProcessRunnable, and sends
 * message 1 to a handler built with this activity at start. showResult ends the screen: it drops
 * pending message 1, opens CreditPayResultActivity with the type, bank and outcome, then finishes.
 * Meanwhile the screen is kept on and the back key is ignored.
 */
package net.cyrabex.android.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.HashMap;

import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.base.StoragePaths;

@SuppressLint("HandlerLeak")
public class CreditPayProcessActivity extends BaseActivity {

    public static final Object LOCK = new Object();
    boolean needSearchResult = false;
    int processMode;
    int type;
    String bankName;
    HashMap<String, Object> responseData;

    TextView timeText;

    private TextView messageText;

    private String message;

    Handler handler = new CreditPayProcessHandler(this);

    // 跳转到结果页，失败时带上错误码和错误信息
    void showResult(boolean success) {
        // Removing queued message 1 first keeps the handler from acting on it after this activity
        // has moved on.
        handler.removeMessages(1);
        Intent intent = new Intent();
        intent.setClass(this, CreditPayResultActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("bank", bankName);
        if (success) {
            intent.putExtra("result", "true");
        } else {
            intent.putExtra("result", "false");
            String respCode;
            String errorInfo;
            // When a respCode is present, the error text is resperr if that is non-empty,
            // otherwise BaseApplication's message for the code. Without a respCode, the network
            // error string is sent with an empty code. responseData must be set before a failed
            // result is shown.
            if (responseData.get("respCode") != null) {
                respCode = (String) responseData.get("respCode");
                errorInfo = responseData.get("resperr") != null && !responseData.get("resperr").equals("")
                        ? (String) responseData.get("resperr") : BaseApplication.instance.getErrorMessage(respCode);
            } else {
                respCode = "";
                errorInfo = getString(R.string.not_good_network);
            }
            intent.putExtra("errorInfo", errorInfo);
            intent.putExtra("respCode", respCode);
            if (needSearchResult) {
                intent.putExtra("needSearchResult", true);
            }
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_credit_pay_process);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // getExtras() must be non-null here, so callers have to pass the "type" extra.
        type = getIntent().getExtras().getInt("type");
        bankName = getIntent().getStringExtra("bank");

        messageText = (TextView) findViewById(R.id.process_text);
        timeText = (TextView) findViewById(R.id.time);

        // Only type 9 sets a message. Other types leave it null, and setText(null) shows empty
        // text.
        switch (type) {
            case 9:
                message = getString(R.string.credit_pay_processing);
                break;
            default:
                break;
        }

        processMode = StoragePaths.maxItemsPerPage;

        messageText.setText(message);

        handler.sendEmptyMessage(1);
        new Thread(new CreditPayProcessRunnable(this)).start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super gives the back key no default handling, so back
        // does not close this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 禁止back键
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
