/*
 * Click handler that hides the activity's headset layout with GONE, so the layout also stops
 * taking up space on screen.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class VoiceOrBlueHideClickListener implements View.OnClickListener {
	final ChooseVoiceOrBlueActivity activity;

	VoiceOrBlueHideClickListener(ChooseVoiceOrBlueActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		this.activity.headsetLayout.setVisibility(View.GONE);
	}
}
