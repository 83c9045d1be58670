/*
 * Sets BaseApplication.reselectReader and then opens a reader selection screen with isFirst false.
 * When activity.hasStarted is true, it opens ChooseVoiceOrBlueActivity with qpos2 false; otherwise
 * it opens ChooseQPOSTypeActivity. ReaderActivity itself is not finished.
 */
package net.cyrabex.android.activity;

import android.content.DialogInterface;
import android.content.Intent;

import net.cyrabex.android.base.BaseApplication;

final class ReaderChooseDeviceClickListener implements
		android.content.DialogInterface.OnClickListener {
	public final void onClick(DialogInterface dialog, int which) {
		BaseApplication.reselectReader = true;
		if (activity.hasStarted) {
			Intent intent = new Intent();
			intent.setClass(activity, ChooseVoiceOrBlueActivity.class);
			intent.putExtra("isFirst", false);
			intent.putExtra("qpos2", false);
			activity.startActivity(intent);
		} else {
			Intent intent = new Intent();
			intent.setClass(activity, ChooseQPOSTypeActivity.class);
			intent.putExtra("isFirst", false);
			activity.startActivity(intent);
		}
	}

	final ReaderActivity activity;

	ReaderChooseDeviceClickListener(ReaderActivity activity) {
		super();
		this.activity = activity;
	}
}
