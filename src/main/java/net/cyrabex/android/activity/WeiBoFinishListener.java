/*
 * Click handler that finishes the activity it was built with, whatever view was clicked, so any
 * Activity can use it.
 */
package net.cyrabex.android.activity;

import android.app.Activity;
import android.view.View;

/**
 * 返回按钮：关闭当前页面
 */
final class WeiBoFinishListener implements View.OnClickListener {
	private final Activity activity;

	WeiBoFinishListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
