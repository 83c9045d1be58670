package net.cyrabex.android.activity;

import android.content.DialogInterface;

final class ContactCustomerServiceCallListener implements DialogInterface.OnClickListener {
	final ContactCustomerServiceActivity activity;

	ContactCustomerServiceCallListener(ContactCustomerServiceActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int id) {
		// Hands the dialog's call choice to the activity through openQQ.
		this.activity.openQQ();
	}
}
