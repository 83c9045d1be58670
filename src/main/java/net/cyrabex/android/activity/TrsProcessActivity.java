/*
 * Shows a progress screen for a transfer while ProcessRunnable runs on a new background thread,
 * and sends message 1 to the ProcessHandler once the screen is set up. showResult ends this screen
 * by opening TrsResultActivity with the transfer type and either a success flag or an error text
 * and response code taken from responseParams, after first removing any pending message 1. The
 * back key is swallowed while the transfer runs.
 */
package net.cyrabex.android.activity;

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

public class TrsProcessActivity extends BaseActivity {

    public static final Object lock = new Object();
    int processMode;
    int type;
    boolean needSearchResult = false;

    Handler handler = new ProcessHandler(this);

    HashMap<String, Object> responseParams;

    TextView statusView;
    private TextView titleView;

    private String titleText;

    /*
     * 跳转到结果页面，失败时带上错误信息和返回码
     */
    static void showResult(TrsProcessActivity activity, boolean success) {
        activity.handler.removeMessages(1);
        Intent intent = new Intent();
        intent.setClass(activity, TrsResultActivity.class);
        intent.putExtra("type", activity.type);
        if (success) {
            intent.putExtra("result", "true");
        } else {
            intent.putExtra("result", "false");
            String respCode;
            String errorInfo;
            // On failure responseParams must be non-null. For example, a respCode with an empty
            // resperr falls back to BaseApplication's message for that code; no respCode gives an
            // empty code and the network error string.
            if (activity.responseParams.get("respCode") != null) {
                respCode = (String) activity.responseParams.get("respCode");
                errorInfo = activity.responseParams.get("resperr") != null
                        && !activity.responseParams.get("resperr").equals("")
                        ? (String) activity.responseParams.get("resperr")
                        : BaseApplication.instance.getErrorMessage(respCode);
            } else {
                respCode = "";
                errorInfo = activity.getString(R.string.not_good_network);
            }
            intent.putExtra("errorInfo", errorInfo);
            intent.putExtra("respCode", respCode);
            // Forwarded only after setNeedSearchResult has run; it makes the result screen show
            // its unknown-outcome panel.
            if (activity.needSearchResult) {
                intent.putExtra("needSearchResult", true);
            }
        }
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Always returns true after setting the flag.
     */
    static boolean setNeedSearchResult(TrsProcessActivity activity) {
        activity.needSearchResult = true;
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.trsaccount_process);

        // Keeps the screen on while the transfer runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Intent intent = getIntent();
        type = intent.getExtras().getInt("type");

        titleView = (TextView) findViewById(R.id.trsaccount_process_title);
        statusView = (TextView) findViewById(R.id.trsaccount_process_status);

        // Only type 8 sets a title; other types leave titleText null, so the title shows empty.
        switch (type) {
        case 8:
            titleText = getString(R.string.trsaccount_process_title_to_bank);
            break;
        default:
            break;
        }
        processMode = StoragePaths.maxItemsPerPage;
        titleView.setText(titleText);
        handler.sendEmptyMessage(1);

        new Thread(new ProcessRunnable(this)).start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
