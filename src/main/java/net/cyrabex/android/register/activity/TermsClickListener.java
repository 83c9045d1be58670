/*
 * Passes 0 to openProtocol on click; NoteClickListener passes 1 for the other document.
 */
package net.cyrabex.android.register.activity;

import android.view.View;

/**
 * 打开服务协议（RegProtocolActivity 的 protocol 0）。
 */
final class TermsClickListener implements View.OnClickListener {
	private final MarchantInfoSettingActivity activity;

	TermsClickListener(MarchantInfoSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.openProtocol(0);
	}
}
