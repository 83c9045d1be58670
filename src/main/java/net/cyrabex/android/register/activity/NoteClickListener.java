/*
 * Passes 1 to openProtocol on click; TermsClickListener passes 0 for the other document.
 */
package net.cyrabex.android.register.activity;

import android.view.View;

/**
 * 打开隐私说明（RegProtocolActivity 的 protocol 1）。
 */
final class NoteClickListener implements View.OnClickListener {
	private final MarchantInfoSettingActivity activity;

	NoteClickListener(MarchantInfoSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.openProtocol(1);
	}
}
