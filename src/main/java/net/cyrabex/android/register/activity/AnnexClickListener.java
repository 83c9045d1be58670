/*
 * On click, calls activity.openProtocol with the value 2 and does nothing else.
 */
package net.cyrabex.android.register.activity;

import android.view.View;

/**
 * 打开银联说明（RegProtocolActivity 的 protocol 2）。
 */
final class AnnexClickListener implements View.OnClickListener {
	private final MarchantInfoSettingActivity activity;

	AnnexClickListener(MarchantInfoSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.openProtocol(2);
	}
}
