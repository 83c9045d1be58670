/*
 * Dialog button handler that opens the update-keys screen and finishes the repeal screen, so back
 * from update keys doesn't return here.
 */
package net.cyrabex.android.activity;

import android.content.DialogInterface;
import android.content.Intent;

final class RepealUpdateKeysListener implements DialogInterface.OnClickListener {

	private final RepealActivity activity;

	RepealUpdateKeysListener(RepealActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity, UpdateKeysActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
