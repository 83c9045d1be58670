/*
 * Handles a dialog button on the input-method screen by opening UpdateKeysActivity. Every button
 * does the same, because which is not checked.
 */
package net.cyrabex.android.activity;

import android.content.DialogInterface;
import android.content.Intent;

final class UpdateKeysDialogListener2 implements android.content.DialogInterface.OnClickListener {
	
	UpdateKeysDialogListener2(TrsAccountSelectInputMethodActivity act) {
		activity = act;
	}
	
	final TrsAccountSelectInputMethodActivity activity;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity,UpdateKeysActivity.class);
		activity.startActivity(intent);
	}

}
