package net.cyrabex.android.activity;

import android.view.View;

import net.cyrabex.android.base.BaseApplication;

final class ConfirmSignConfirmListener implements View.OnClickListener {
	final ConfirmSignActivity activity;

	ConfirmSignConfirmListener(ConfirmSignActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		// PaintActivity clears its canvas on resume when needResetSign is set.
		BaseApplication.needResetSign = true;
		this.activity.finish();
	}
}
