/*
 * Entry screen of the firmware upgrade flow. It removes the window title, sets the title text,
 * wires the back button to FinishClickListener and hands the reader-upgrade button to
 * UpdateStartClickListener, which moves the flow on to the next screen.
 */
package net.cyrabex.android.function.updatefirmware;

import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseActivity;

/**
 * 升级固件的默认界面，即选择升级流程的界面
 * */

public class UpdateFirmwareDefaultActivity extends BaseActivity {

    private Button button;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // 去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature must run before setContentView, because Android rejects window
        // feature requests once content has been added.
        setContentView(R.layout.activity_frim_default);

        // 退出按钮
        findViewById(R.id.common_title_back_button).setOnClickListener(new FinishClickListener(this));

        // 设置title
        TextView title = (TextView) findViewById(R.id.common_title_text);
        title.setText(getString(R.string.update_firmware));

        // 采集器设备升级，按钮点击监听
        button = (Button) findViewById(R.id.bt_framer);
        button.setOnClickListener(new UpdateStartClickListener(this));
    }
}
