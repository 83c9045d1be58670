/*
 * Dialog button handler with an empty body, so a press changes no app state and only the dialog's
 * own handling applies.
 */
package net.cyrabex.android.activity;

import android.content.DialogInterface;

final class ContactCustomerServiceCancelListener implements DialogInterface.OnClickListener {
	final ContactCustomerServiceActivity activity;

	ContactCustomerServiceCancelListener(ContactCustomerServiceActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int id) {
	}
}
