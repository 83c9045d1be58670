package net.cyrabex.android.activity;

import android.view.View;

import net.cyrabex.android.R;

final class ContactCustomerServiceBackListener implements View.OnClickListener {
	final ContactCustomerServiceActivity activity;

	ContactCustomerServiceBackListener(ContactCustomerServiceActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		// Only the action bar back button closes the screen; other ids do nothing.
		switch (view.getId()) {
		case R.id.action_bar_back_button:
			this.activity.finish();
			break;
		}
	}

	/**
	 * The byte parameter only selects this constructor; its value is ignored.
	 */
	ContactCustomerServiceBackListener(ContactCustomerServiceActivity activity, byte marker)
	{
		this(activity);
	}
}
