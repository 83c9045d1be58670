/*
 * Opens CheckNetworkActivity from QfMainActivity with the extra "network" set to 2. Request code 1
 * is used, so the result returns to the activity's onActivityResult under that code.
 */
package net.cyrabex.android.activity;

import android.content.Intent;
import android.view.View;

/**
 * 显示网络监测界面按钮的点击处理
 */
final class MainCheckNetworkClickListener implements View.OnClickListener {

	//外部类
	final QfMainActivity activity;

	/**
	 * 构造函数
	 * @param mainActivity	外部类对象
	 */
	MainCheckNetworkClickListener(QfMainActivity mainActivity) {
		this.activity = mainActivity;
	}

	/**
	 * 显示网络监测界面
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, CheckNetworkActivity.class);
		intent.putExtra("network", 2);
		activity.startActivityForResult(intent, 1);
	}
}
