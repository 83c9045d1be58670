/*
 * Shows the upgrade outcome named by the isSuccess extra: a success icon with an OK button, or a
 * failure icon with a test-connection button. A missing extra defaults to false, so the screen
 * shows failure unless the caller says otherwise. On success it also stores a marker under the
 * terminal ID and logs an analytics event. In both cases the button goes to
 * ResultCloseClickListener, and the Back key is blocked.
 */
package net.cyrabex.android.function.updatefirmware;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.AnalyticsHelper;

/**
 * 固件升级成功和失败的结果界面
 * */
public class UpdateFirmwareResultActivity extends BaseActivity {

    private ImageView resultIcon;

    private Button actionButton;

    private boolean success;

    private String terminalId;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // 去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_frim_result);

        // 获取是否是升级成功判断
        success = getIntent().getBooleanExtra("isSuccess", false);
        // 获取终端ID
        terminalId = getIntent().getStringExtra("termialID");

        actionButton = (Button) findViewById(R.id.finish_button);
        resultIcon = (ImageView) findViewById(R.id.update_icon);

        // 升级失败和成功的判断显示
        if (success) {

            resultIcon.setBackgroundResource(R.drawable.update_success);

            // The marker stored below is the same string UpdateTask writes for a reader that is
            // already current, so both paths leave the same record for the terminal.
            actionButton.setText(getString(R.string.ok));

            // 在sp中记录该终端无需升级
            BaseApplication.dataEngine.putString(terminalId, "Sep 20 2014" + "%" + "not update");

            AnalyticsHelper.onEvent(this, "UPDATE_QPOS_SUCCESS");

        } else {

            resultIcon.setBackgroundResource(R.drawable.update_fail);
            actionButton.setText(getString(R.string.test_connection));

        }

        actionButton.setOnClickListener(new ResultCloseClickListener(this));
    }

    // 屏蔽返回按键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only Back is blocked here; every other key keeps its default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
