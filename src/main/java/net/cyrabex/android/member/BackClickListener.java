/*
 * Works with any Activity: it ignores the clicked view and finishes the activity it was given.
 */
package net.cyrabex.android.member;

import android.app.Activity;
import android.view.View;

/**
 * 标题栏返回：关闭页面。
 */
final class BackClickListener implements View.OnClickListener {
	private final Activity activity;

	BackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
