/*
 * Confirm handler that resets the application-wide session first and then clears the registration
 * activity's stored preferences.
 */
package net.cyrabex.android.activity;

import android.content.DialogInterface;

import net.cyrabex.android.base.BaseApplication;

final class RegLogoutConfirmListener implements DialogInterface.OnClickListener {

	private final RegActivity activity;

	RegLogoutConfirmListener(RegActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
	    BaseApplication.instance.resetSession();
		activity.clearPreferences();
	}
}
