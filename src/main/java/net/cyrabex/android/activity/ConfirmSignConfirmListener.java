package net.cyrabex.android.activity;

import android.view.View;

import net.cyrabex.android.base.BaseApplication;

final class ConfirmSignConfirmListener implements View.OnClickListener {
	final ConfirmSignActivity activity;

	ConfirmSignConfirmListener(ConfirmSignActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		// signDismissed is set before finish(), which only schedules the close.
		BaseApplication.signDismissed = true;
		this.activity.finish();
	}
}
