/*
 * Handles a dialog button on the transfer form by opening UpdateKeysActivity. The button that was
 * pressed is not checked.
 */
package net.cyrabex.android.activity;

import android.content.DialogInterface;
import android.content.Intent;

final class TransferUpdateKeysDialogListener implements android.content.DialogInterface.OnClickListener {
	
	TransferUpdateKeysDialogListener(TrsAccountsTrsActivity act) {
		activity = act;
	}
	
	final TrsAccountsTrsActivity activity;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity,UpdateKeysActivity.class);
		activity.startActivity(intent);
	}

}
