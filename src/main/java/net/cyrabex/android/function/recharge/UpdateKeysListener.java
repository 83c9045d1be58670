/*
 * Opens UpdateKeysActivity from a dialog button of the recharge web activity, leaving that
 * activity running beneath the new screen.
 */
package net.cyrabex.android.function.recharge;

import android.content.DialogInterface;
import android.content.Intent;

import net.cyrabex.android.activity.UpdateKeysActivity;

final class UpdateKeysListener implements DialogInterface.OnClickListener{

	final RechargeDefaultActivity activity;
	
	UpdateKeysListener(RechargeDefaultActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent startIntent = new Intent(activity,UpdateKeysActivity.class);
		activity.startActivity(startIntent);
	}

}
