/*
 * Start-button listener for the training entry screen. It opens SwipeTrainActivity when the shared
 * card reader is connected or a reader type other than -1 is stored. When the reader is
 * disconnected and the stored type is -1, it opens ChooseQPOSTypeActivity with isFirst set to
 * false.
 */
package net.cyrabex.android.function.swipetrain;

import android.content.Intent;
import android.view.View;

import net.cyrabex.android.activity.ChooseQPOSTypeActivity;
import net.cyrabex.android.base.BaseApplication;

final class SwipeTrainStartListener implements View.OnClickListener {
	
	final SwipeTrainDefaultActivity activity;

	SwipeTrainStartListener(SwipeTrainDefaultActivity activity) {
    	super();
    	this.activity = activity;
    }
	
	@Override
	public final void onClick(View v) {
		
		if (BaseApplication.cardReader.isConnected() == true) {
			Intent intent = new Intent(activity, SwipeTrainActivity.class);
			activity.startActivity(intent);
		} else {
			// -1 from getReaderType is the only value that routes to the chooser.
			if (BaseApplication.dataEngine.getReaderType() == -1) {
				Intent intent = new Intent();
				intent.setClass(activity, ChooseQPOSTypeActivity.class);
				intent.putExtra("isFirst", false);
				activity.startActivity(intent);
			} else {
				Intent intent = new Intent(activity, SwipeTrainActivity.class);
				activity.startActivity(intent);
			}
		}
	}
}
