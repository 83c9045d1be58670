/*
 * Shows the result of a reader settings change. onCreate reads the result extra, then picks the
 * success or failure layout, icon and texts, and binds the visible buttons to one shared click
 * listener. While alive, the activity sits in the application's resultActivities list: it is added
 * in onCreate and removed in onDestroy. The back key is swallowed and never closes the screen.
 */
package net.cyrabex.android.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.cyrabex.android.R;
import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.AnalyticsHelper;

/**
 * 
 * Description:刷卡器设置结果页面（选择刷卡器类型、激活刷卡器）
 * 
 */
public class SettingsResultActivity extends BaseActivity {

	private ImageView resultIcon;
	private TextView resultTitle;
	private TextView resultMessage;

	private LinearLayout successLayout;
	private LinearLayout failureLayout;

	// 前台：成功时按钮
	private Button successButton;
	// 前台：失败时按钮
	Button leftButton;
	Button rightButton;

	// 是否修改成功
	boolean success;
	boolean firstLaunch;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_settings_result);
		BaseApplication.instance.resultActivities
				.add(SettingsResultActivity.this);
		// 保持屏幕常亮
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// 取出修改密码结果页
		String result = getIntent()
				.getStringExtra("result");

		// Read from the isFirst extra, which defaults to false.
		firstLaunch = getIntent().getBooleanExtra("isFirst",
				false);

		// Only the exact string false counts as failure; a missing extra or any other value is
		// success. Success also sets the application's settingsChanged flag.
		success = result == null || !result.equals("false");
		if (success) {
			BaseApplication.settingsChanged = true;
		}

		// 前台：顶部图标
		resultIcon = (ImageView) findViewById(R.id.settings_result_icon);
		// 前台：顶部标题
		resultTitle = (TextView) findViewById(R.id.settings_result_title);
		// 前台：顶部描述
		resultMessage = (TextView) findViewById(R.id.settings_result_msg);

		// 前台：成功状态灰色布局
		successLayout = (LinearLayout) findViewById(R.id.settings_result_infos_success);
		// 前台：失败状态灰色布局
		failureLayout = (LinearLayout) findViewById(R.id.settings_result_infos_failed);

		// 前台：成功时按钮
		successButton = (Button) findViewById(R.id.set_result_success_ensure_btn);
		// 前台：失败时按钮
		leftButton = (Button) findViewById(R.id.settings_result_infos_failed_again);
		rightButton = (Button) findViewById(R.id.settings_result_infos_failed_check);

		// 判断修改是否成功
		if (success) {

			// The analytics event fires only when isAlipayEnabled was set before launch. The flag
			// is cleared at the end of onCreate either way, so each setting triggers at most one
			// event.
			if (AppConfig.isAlipayEnabled)
				AnalyticsHelper.onEvent(SettingsResultActivity.this, "UPDATE_QPOS_2_LINE_SET");

			successLayout.setVisibility(View.VISIBLE);
			failureLayout.setVisibility(View.INVISIBLE);

			// 顶部图标
			resultIcon.setImageResource(R.drawable.ic_settings_modify_success);
			// 顶部标题
			resultTitle.setText(getString(R.string.alter_setting_success));
			// 顶部描述
			resultMessage.setText(getString(R.string.pswd_change_success));

			// 绑定底部成功状态按钮
			successButton.setText(getString(R.string.complish));
			// Field initializers run before onCreate, so clickListener already exists when the
			// buttons are bound.
			successButton.setOnClickListener(clickListener);

		} else {
			successLayout.setVisibility(View.INVISIBLE);
			failureLayout.setVisibility(View.VISIBLE);
			// 失败状态顶部图标
			resultIcon.setImageResource(R.drawable.ic_settings_modify_failed);
			// 顶部标题
			resultTitle.setText(getString(R.string.alter_setting_fail));
			// 顶部描述
			resultMessage.setText(getString(R.string.pswd_change_fail));

			// 底部失败状态按钮
			leftButton.setText(getString(R.string.btn_fail_again));
			leftButton.setOnClickListener(clickListener);

			rightButton.setText(getString(R.string.check_error_code));
			rightButton.setOnClickListener(clickListener);
		}
		AppConfig.isAlipayEnabled = false;
	}

	/**
	 * 各种按钮点击监听
	 */
	private View.OnClickListener clickListener =  new SettingsResultClickListener(this);

	@Override
	protected void onDestroy() {
		// Removed before super.onDestroy, so the list drops this instance as it is destroyed.
		BaseApplication.instance.resultActivities
				.remove(SettingsResultActivity.this);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is consumed; other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
