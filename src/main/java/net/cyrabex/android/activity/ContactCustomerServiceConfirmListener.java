package net.cyrabex.android.activity;

import android.content.DialogInterface;

final class ContactCustomerServiceConfirmListener implements DialogInterface.OnClickListener {
	final ContactCustomerServiceActivity activity;

	ContactCustomerServiceConfirmListener(ContactCustomerServiceActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int id) {
		// Hands the dialog's confirm choice to the activity through openWeChat.
		this.activity.openWeChat();
	}
}
