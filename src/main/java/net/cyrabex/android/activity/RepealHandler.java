/*
 * Reacts to query results on the handler's thread. Every message first hides the progress bar and
 * restores the confirm label. Any other code gets only that reset.
 */
package net.cyrabex.android.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import net.cyrabex.android.R;

final class RepealHandler extends Handler {

	private final RepealActivity activity;

	RepealHandler(RepealActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("deprecation")
	public final void handleMessage(Message msg) {
		activity.progressBar.setVisibility(View.INVISIBLE);
		activity.submitButton.setText(activity.getString(R.string.confirm_button_label));
		switch (msg.what) {
		case 1: 
			// Code 1 stores the password before the repeal starts.
			RepealActivity.savePassword(activity);
			RepealActivity.startRepeal(activity);
			break;
		case 6: 
			RepealActivity.resetSubmitting(activity); 
			// Removing dialog 1 before showing it makes the activity create it anew instead of
			// reusing the cached instance.
			activity.removeDialog(1);
			activity.showDialog(1);
			break;
		case 5: 
			RepealActivity.resetSubmitting(activity);
			activity.showDialog(4);
			break;
		}
	}
}
