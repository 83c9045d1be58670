/*
 * Dialog button handler that opens ChooseBondBlueActivity, passing the firstLaunch flag along,
 * only while headsetPlugged is false. When a headset is reported plugged, it shows dialog 4
 * instead.
 */
package net.cyrabex.android.activity;

import android.content.DialogInterface;
import android.content.Intent;

final class VoiceOrBlueBondListener implements DialogInterface.OnClickListener {
	final ChooseVoiceOrBlueActivity activity;

	VoiceOrBlueBondListener(ChooseVoiceOrBlueActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		if (!this.activity.headsetPlugged) {
			Intent intent = new Intent(this.activity, ChooseBondBlueActivity.class);
			intent.putExtra("isFirst", this.activity.firstLaunch);
			this.activity.startActivity(intent);
		}
		else
			this.activity.showDialog(4);
	}
}
