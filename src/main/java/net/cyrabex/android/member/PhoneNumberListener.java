/*
 * Checks the SIM state on every tap and calls the activity's sendMessges only when it is
 * SIM_STATE_READY.
 */
package net.cyrabex.android.member;

import android.telephony.TelephonyManager;
import android.view.View;

import net.cyrabex.android.util.Toaster;

/**
 * 发送按钮：有可用的 SIM 卡才发送短信。
 */
final class PhoneNumberListener implements View.OnClickListener {
	private final MemberSendMsgActivity activity;
	private final TelephonyManager telephonyManager;

	PhoneNumberListener(MemberSendMsgActivity activity, TelephonyManager telephonyManager) {
		this.activity = activity;
		this.telephonyManager = telephonyManager;
	}

	@Override
	public void onClick(View v) {
		// Absent, locked and unknown SIM states all land here and stop the send with a toast.
		if (telephonyManager.getSimState() != TelephonyManager.SIM_STATE_READY) {
			Toaster.showShortToast(activity, "未检测到可用的SIM卡，无法发送短信");
			return;
		}
		activity.sendMessges();
	}
}
