/*
 * Dialog button listener that starts UpdateKeysActivity from the amount-entry activity, whatever
 * button index is passed in.
 */
package net.cyrabex.android.function.clientmanager;

import android.content.DialogInterface;
import android.content.Intent;

import net.cyrabex.android.activity.UpdateKeysActivity;

final class ClientInputAmountUpdateKeysListener implements
		DialogInterface.OnClickListener {

	private final ClientInputAmountActivity activity;
	
	ClientInputAmountUpdateKeysListener(ClientInputAmountActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(activity, UpdateKeysActivity.class));
	}

}
