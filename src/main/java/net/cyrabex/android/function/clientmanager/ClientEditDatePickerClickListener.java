/*
 * Birthday field click handler: opens BirthdayDialogHelper.show2, preset with the activity's
 * current birthday calendar, and passes a ClientEditDateSetListener that writes the chosen date
 * back.
 */
package net.cyrabex.android.function.clientmanager;

import android.view.View;

import com.cyrabex.android.ui.function.clientmanager.customview.BirthdayDialogHelper;

final class ClientEditDatePickerClickListener implements View.OnClickListener {

	/**
	 * Package-private so ClientEditDateSetListener can reach the activity through this listener.
	 */
	final ClientEditActivity activity;

	ClientEditDatePickerClickListener(ClientEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		BirthdayDialogHelper.show2(activity,
				ClientEditActivity.getBirthdayCalendar(activity), new ClientEditDateSetListener(this));
	}

}
