package net.cyrabex.android.activity;

import android.view.View;

final class ContactCustomerServiceBackListener implements View.OnClickListener {
	final ContactCustomerServiceActivity activity;

	private ContactCustomerServiceBackListener(ContactCustomerServiceActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		// Only id 2131492976 closes the screen; other ids do nothing.
		switch (view.getId()) {
		case 2131492976:
			this.activity.finish();
			break;
		}
	}

	/**
	 * The byte parameter only selects this constructor; its value is ignored.
	 */
	ContactCustomerServiceBackListener(ContactCustomerServiceActivity paramContactCustomerServiceActivity, byte paramByte)
	{
		this(paramContactCustomerServiceActivity);
	}
}
