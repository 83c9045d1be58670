/*
 * Checks in order that the agreement is accepted (next button selected) and that the network is
 * available. Only when both pass does it open the phone and password step.
 */
package net.cyrabex.android.register.activity;

import android.content.Intent;
import android.view.View;

import net.cyrabex.android.util.Toaster;

/**
 * 同意协议后进入第一步（手机号、验证码、密码）。
 */
final class PreviewNextClickListener implements View.OnClickListener {
	private final PreviewActivity activity;

	PreviewNextClickListener(PreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (!activity.nextButton.isSelected()) {
			Toaster.showShortToast(activity, "请先阅读并同意协议");
			return;
		}
		if (!PreviewActivity.isNetworkAvailable()) {
			// showDialog is the activity's managed-dialog call, so id 2 must be handled in its
			// onCreateDialog.
			activity.showDialog(2);
			return;
		}
		activity.startActivity(new Intent(activity, QfAccountSetting.class));
	}
}
