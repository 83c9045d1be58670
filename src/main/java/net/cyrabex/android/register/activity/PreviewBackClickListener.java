/*
 * Finishes the preview activity on click, leaving the wizard from its opening screen.
 */
package net.cyrabex.android.register.activity;

import android.view.View;

/**
 * 离开注册向导。
 */
final class PreviewBackClickListener implements View.OnClickListener {
	private final PreviewActivity activity;

	PreviewBackClickListener(PreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
